package com.valberia.phmsnet.server;

import static com.valberia.phmsnet.server.ServerData.texts;
import static org.junit.Assert.assertEquals;

import com.valberia.phmsnet.DoctorNetInterface;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CaseServerTest {
    private File data;
    private String reply;

    @Before
    public void seed() throws Exception {
        data = ServerData.copySample();
        reply = new File(data, "reply.xml").getPath();
    }

    private List<String> waitingFor(String doctor) throws Exception {
        assertEquals(100000, DoctorNetInterface.GetUnanalyzedCaseList(reply, doctor, "", 20, 1));
        return texts(reply, "caseid");
    }

    private List<String> eventTypes(String caseId) throws Exception {
        assertEquals(100000, DoctorNetInterface.GetEventStream(reply, caseId, ""));
        return texts(reply, "type");
    }

    @Test
    public void searchFiltersAndPages() throws Exception {
        assertEquals(100000, DoctorNetInterface.SearchCaseFromServer(reply, "", "2,4,7", "0,1,2,3,4,5", "7,9", "", "",
                "1001", "2024-05-01", "2024-05-31", "", "", "", "", "", "", "", "2", "", 0, 1));
        assertEquals(Arrays.asList("2"), texts(reply, "recordtotal"));
        assertEquals(Arrays.asList("2"), texts(reply, "pagetotal"));
        assertEquals(Arrays.asList("5003"), texts(reply, "caseid"));
        assertEquals(Arrays.asList("第一医院体检中心"), texts(reply, "sendername"));
        assertEquals(Arrays.asList("1"), texts(reply, "reports"));
        assertEquals(102801, DoctorNetInterface.SearchCaseFromServer(reply, "", "", "", "", "", "", "", "2024-02-30",
                "", "", "", "", "", "", "", "", "2", "", 0, 20));
    }

    @Test
    public void transmitMovesTheCaseOrSaysWhyNot() throws Exception {
        assertEquals(Arrays.asList("5002", "5001"), waitingFor("1001"));
        assertEquals(101403, DoctorNetInterface.TransmitCase("5001", "1002", "102", "", "1003", ""));
        assertEquals(101405, DoctorNetInterface.TransmitCase("5003", "1001", "102", "", "1003", ""));
        assertEquals(101401, DoctorNetInterface.TransmitCase("5001", "1001", "101", "", "1003", ""));
        assertEquals(100000, DoctorNetInterface.TransmitCase("5001", "1001", "102", "", "1003", ""));
        assertEquals(101407, DoctorNetInterface.TransmitCase("5001", "1003", "102", "", "1003", ""));

        assertEquals(Arrays.asList("5002"), waitingFor("1001"));
        assertEquals(Arrays.asList("5001"), waitingFor("1003"));
        assertEquals(Arrays.asList("8"), texts(reply, "casestate"));
        assertEquals(Arrays.asList("3"), eventTypes("5001"));
        assertEquals(Arrays.asList("101", "102", "王芳"),
                Arrays.asList(texts(reply, "hospitalid").get(0), texts(reply, "tohid").get(0), texts(reply, "todname").get(0)));
    }

    @Test
    public void caseGoesThroughDownloadAnalysisAndRollback() throws Exception {
        File local = new File(data, "5001.ecg");
        assertEquals(100000, DoctorNetInterface.ManualDownloadCase("5001", "5001.ecg", "", "", local.getPath(), 57, null, 1001));
        assertEquals(57, local.length());
        assertEquals("4", ServerData.get("cases/5001.properties", "casestate"));
        assertEquals(100001, DoctorNetInterface.ManualDownloadCase("5004", "", "", "", local.getPath(), 0, null, 1001));

        assertEquals(100000, DoctorNetInterface.AnalyzeBegin("5001", "1001"));
        assertEquals("5", ServerData.get("cases/5001.properties", "casestate"));
        assertEquals(100000, DoctorNetInterface.AnalyzeComplete("5001", ""));
        assertEquals(Arrays.asList("0", "6"), eventTypes("5001"));
        assertEquals(100003, DoctorNetInterface.InvalidCase("5001", "P0001", ""));

        assertEquals(100000, DoctorNetInterface.RollbackCase("5002", "非本科室病例", ""));
        assertEquals("101", ServerData.get("cases/5002.properties", "receiverid"));
        assertEquals(Arrays.asList("3", "2"), eventTypes("5002"));
        assertEquals(100003, DoctorNetInterface.RollbackCase("5002", "", ""));
        assertEquals(100000, DoctorNetInterface.InvalidCase("5002", "P0002", ""));
        assertEquals("6", ServerData.get("cases/5002.properties", "casestate"));
    }
}
