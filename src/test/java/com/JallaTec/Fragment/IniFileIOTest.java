/*
 * Checks that IniFileIO returns null for keys of a file that does not exist yet, inside a missing
 * subdirectory. It also checks that values put in two sections survive commit and a fresh read,
 * while an absent key stays null.
 */
package com.JallaTec.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileIOTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingFileReadsEmptyAndCommitRoundTrips() throws Exception {
		String path = new File(tmp.getRoot(), "acc/Setting.ini").getPath();
		IniFileIO ini = new IniFileIO(path);
		assertNull(ini.getValue("REPORT_TITLE", "Radio"));
		ini.putValue("REPORT_TITLE", "Radio", "3");
		// This value contains a space and an equals sign, and the round trip must return it
		// unchanged.
		ini.putValue("REPORT_TITLE", "Custom", "心电 报告=一");
		ini.putValue("OTHER", "Radio", "1");
		ini.commit();

		IniFileIO read = new IniFileIO(path);
		assertEquals("3", read.getValue("REPORT_TITLE", "Radio"));
		assertEquals("心电 报告=一", read.getValue("REPORT_TITLE", "Custom"));
		assertEquals("1", read.getValue("OTHER", "Radio"));
		assertNull(read.getValue("OTHER", "Custom"));
	}
}
