package com.valberia.phmsnet.server;

import static com.valberia.phmsnet.server.ServerData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valberia.phmsnet.DoctorNetInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ReportServerTest {
    private File data;
    private String reply;

    @Before
    public void seed() throws Exception {
        data = ServerData.copySample();
        reply = new File(data, "reply.xml").getPath();
    }

    @Test
    public void reportIsListedReviewedAndDownloaded() throws Exception {
        assertEquals(100000, DoctorNetInterface.GetReportListOfCase(reply, "5003"));
        assertEquals(Arrays.asList("7001", "赵强", "张明"),
                Arrays.asList(texts(reply, "reportid").get(0), texts(reply, "cname").get(0), texts(reply, "dname").get(0)));
        assertEquals(100001, DoctorNetInterface.GetReportListOfCase(reply, "9999"));

        assertEquals(100000, DoctorNetInterface.GetReviewReportList(reply, "", "2", "", "", "", "", 1, 20));
        assertEquals(Arrays.asList("7002"), texts(reply, "reportid"));
        assertEquals(Arrays.asList("0"), texts(reply, "reviewstate"));
        assertEquals(100001, DoctorNetInterface.ReviewReport("7002", "3"));
        assertEquals(100000, DoctorNetInterface.ReviewReport("7002", "2"));
        DoctorNetInterface.GetReviewReportList(reply, "1001", "", "", "", "", "", 1, 20);
        assertEquals(Arrays.asList("2"), texts(reply, "reviewstate"));
        assertEquals(Arrays.asList("张明"), texts(reply, "reviewername"));

        File local = new File(data, "report.txt");
        assertEquals(100000, DoctorNetInterface.DoctorDownloadReport(local.getPath(), texts(reply, "path").get(0), 0, null));
        assertEquals(texts(reply, "size").get(0), String.valueOf(local.length()));
    }

    @Test
    public void chatMessageIsStoredForAKnownReceiver() throws Exception {
        assertEquals(100001, DoctorNetInterface.UploadIm("1001", "张明", "999", "1", "0", "您好", "", "5001", "4"));
        assertEquals(100000, DoctorNetInterface.UploadIm("1001", "张明", "301", "1", "0", "您好", "", "5001", "4"));
        String stored = new String(Files.readAllBytes(new File(data, "messages.tsv").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("1001\t张明\t301\t1\t0\t您好\t\t5001\t4"));
    }
}
