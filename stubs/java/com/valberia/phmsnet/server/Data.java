/*
 * Part of the stand-in for the native client library PhmsNet and its case server (see PhmsServer).
 * The server's data: a folder of plain UTF-8 files named by the system property phmsnet.data,
 * else the environment variable PHMSNET_DATA, looked up again for every call. A record is a
 * key=value file, dir/<id>.properties; a table is a tab-separated file whose first line names
 * the columns; stored files (case files, reports, photos) sit in files/.
 */
package com.valberia.phmsnet.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Data {
    final File root;
    private final Map<String, List<Map<String, String>>> loaded = new HashMap<>();

    Data() throws PhmsServer.Fail {
        String dir = System.getProperty("phmsnet.data", System.getenv("PHMSNET_DATA"));
        if (dir == null || !new File(dir).isDirectory()) {
            throw new PhmsServer.Fail(PhmsServer.NOT_FOUND);
        }
        root = new File(dir);
    }

    /** The record dir/id with its id under the key "id", or null when there is none. */
    Map<String, String> find(String dir, String id) throws IOException {
        if (id == null || id.isEmpty() || id.contains("/") || id.contains("\\")) {
            return null;
        }
        File f = new File(root, dir + "/" + id + ".properties");
        if (!f.isFile()) {
            return null;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("id", id);
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.startsWith("#")) {
                rec.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).trim()));
            }
        }
        return rec;
    }

    Map<String, String> get(String dir, String id) throws IOException, PhmsServer.Fail {
        Map<String, String> rec = find(dir, id);
        if (rec == null) {
            throw new PhmsServer.Fail(PhmsServer.NOT_FOUND);
        }
        return rec;
    }

    /** Every record of dir, ordered by id. */
    List<Map<String, String>> all(String dir) throws IOException {
        List<Map<String, String>> list = loaded.get(dir);
        if (list == null) {
            list = new ArrayList<>();
            String[] names = new File(root, dir).list();
            if (names != null) {
                java.util.Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".properties")) {
                        list.add(find(dir, name.substring(0, name.length() - 11)));
                    }
                }
            }
            loaded.put(dir, list);
        }
        return list;
    }

    void save(String dir, Map<String, String> rec) throws IOException, PhmsServer.Fail {
        PhmsServer.checkAbort();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : rec.entrySet()) {
            if (!e.getKey().equals("id") && e.getValue() != null) {
                sb.append(e.getKey()).append('=').append(escape(e.getValue())).append('\n');
            }
        }
        Files.write(new File(root, dir + "/" + rec.get("id") + ".properties").toPath(),
                sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The rows of a table; none when the file is missing. */
    List<Map<String, String>> table(String path) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        File f = new File(root, path);
        if (f.isFile()) {
            List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
            String[] head = lines.isEmpty() ? new String[0] : lines.get(0).split("\t");
            for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < head.length && i < cells.length; i++) {
                    row.put(head[i].trim(), unescape(cells[i]));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Appends a row; columns that the table lacks are added to its first line. */
    void append(String path, Map<String, String> row) throws IOException, PhmsServer.Fail {
        PhmsServer.checkAbort();
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        List<String> lines = f.isFile() ? new ArrayList<>(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<>();
        List<String> head = new ArrayList<>();
        for (String column : lines.isEmpty() ? new String[0] : lines.get(0).split("\t")) {
            head.add(column.trim());
        }
        for (String key : row.keySet()) {
            if (!head.contains(key)) {
                head.add(key);
            }
        }
        List<String> cells = new ArrayList<>();
        for (String column : head) {
            String v = row.get(column);
            cells.add(v == null ? "" : escape(v).replace("\t", "\\t"));
        }
        if (lines.isEmpty()) {
            lines.add("");
        }
        lines.set(0, String.join("\t", head));
        lines.add(String.join("\t", cells));
        Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A stored file by its name, or null when the name is empty or there is no such file. */
    File file(String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\")) {
            return null;
        }
        File f = new File(root, "files/" + name);
        return f.isFile() ? f : null;
    }

    private static String escape(String v) {
        return v.replace("\\", "\\\\").replace("\n", "\\n");
    }

    private static String unescape(String v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' && i + 1 < v.length()) {
                c = v.charAt(++i);
                c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
