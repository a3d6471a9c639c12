/*
 * Keeps an INI-style file in memory as ordered sections of ordered keys. The constructor parses
 * the file, getValue and putValue work on the maps, and commit rewrites the whole file in the same
 * order.
 */
package com.JallaTec.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置文件读写: [SECTION] 下的 key=value 行, UTF-8 编码. 文件不存在时内容为空, commit 时创建.
 */
public class IniFileIO {
	private File m_file;
	private Map<String, Map<String, String>> m_sections = new LinkedHashMap<String, Map<String, String>>();

	public IniFileIO(String path) throws IOException {
		m_file = new File(path);
		if (!m_file.exists()) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(m_file), "UTF-8"));
		try {
			Map<String, String> section = null;
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				// The index is taken on the untrimmed line, so leading spaces count; a line
				// starting with "=" gives 0 and is skipped, as are key lines before the first
				// section.
				int i = line.indexOf('=');
				if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
					// A repeated section header continues the earlier section rather than starting
					// a new one.
					section = getSection(trimmed.substring(1, trimmed.length() - 1).trim());
				} else if (section != null && i > 0) {
					// Keys are trimmed but values keep their spaces: " a = b" gives key "a" and
					// value " b". A later duplicate key overwrites the earlier one.
					section.put(line.substring(0, i).trim(), line.substring(i + 1));
				}
			}
		} finally {
			reader.close();
		}
	}

	/** 未设置的键返回 null */
	public String getValue(String section, String key) {
		Map<String, String> values = m_sections.get(section);
		return values == null ? null : values.get(key);
	}

	public void putValue(String section, String key, String value) {
		getSection(section).put(key, value);
	}

	public void commit() throws IOException {
		File parent = m_file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// The file is truncated and rewritten from memory; lines that are not in the maps, such as
		// comments, are lost, and an empty section still writes its header.
		Writer writer = new OutputStreamWriter(new FileOutputStream(m_file), "UTF-8");
		try {
			for (Map.Entry<String, Map<String, String>> section : m_sections.entrySet()) {
				writer.write("[" + section.getKey() + "]\n");
				for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
					// a null value leaves its key out, so that it reads back as null
					if (entry.getValue() != null) {
						writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
					}
				}
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * Creates the section on first use, so putValue with a new section adds it at the end of the
	 * order.
	 */
	private Map<String, String> getSection(String name) {
		Map<String, String> values = m_sections.get(name);
		if (values == null) {
			values = new LinkedHashMap<String, String>();
			m_sections.put(name, values);
		}
		return values;
	}
}
