package com.valberia.phmsnet.server;

import static com.valberia.phmsnet.server.ServerData.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valberia.phmsnet.DoctorNetInterface;
import com.valberia.phmsnet.NetDataProgressCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Replies are checked by tag; com.JallaTec tests read them through XMLParse. */
public class DoctorServerTest {
    private File data;
    private String reply;

    @Before
    public void seed() throws Exception {
        data = ServerData.copySample();
        reply = new File(data, "reply.xml").getPath();
    }

    @Test
    public void settingsChangeTheSessionDoctor() throws Exception {
        assertEquals(104102, DoctorNetInterface.ChangePwd("654321", "abc"));
        assertEquals(100000, DoctorNetInterface.ChangePwd("123456", "abc"));
        assertEquals("abc", ServerData.get("doctors/1001.properties", "password"));
        assertEquals(100000, DoctorNetInterface.DoctorChangeInfo("张明明", "1", "139", "1970", "院长", "简介"));

        assertEquals(100000, DoctorNetInterface.DoctorGetSelfInfo(reply, ""));
        assertEquals(Arrays.asList("1001"), texts(reply, "senderid"));
        assertEquals(Arrays.asList("张明明", "心电工作站", "动态心电"), texts(reply, "name"));
        assertEquals(Arrays.asList("1"), texts(reply, "sex"));
        assertEquals(Arrays.asList("101"), texts(reply, "hospitalid"));
        assertEquals(Arrays.asList("康宁医疗集团"), texts(reply, "groupname"));

        new File(reply).delete();
        assertEquals(100001, DoctorNetInterface.DoctorGetSelfInfo(reply, "9999"));
        assertFalse(new File(reply).exists());
    }

    @Test
    public void uploadedPhotoIsDownloadedWithProgress() throws Exception {
        File picked = new File(data, "picked.bmp");
        Files.write(picked.toPath(), new byte[] {1, 2, 3, 4, 5});
        assertEquals(100000, DoctorNetInterface.UploadPhoto(picked.getPath()));
        DoctorNetInterface.DoctorGetSelfInfo(reply, "1001");
        assertEquals(Arrays.asList("5"), texts(reply, "photosize"));

        final double[] progress = new double[2];
        File local = new File(data, "DoctorPhoto.bmp");
        assertEquals(100000, DoctorNetInterface.DownloadPhoto(local.getPath(), texts(reply, "photo").get(0), 5,
                new NetDataProgressCallback() {
                    @Override
                    public void onProgressAndSpeed(double done, double total) {
                        progress[0] = done;
                        progress[1] = total;
                    }
                }));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(local.toPath()));
        assertArrayEquals(new double[] {5, 5}, progress, 0);
        assertEquals(100001, DoctorNetInterface.DownloadPhoto(local.getPath() + "2", "1001.bmp.old", 5, null));
    }

    @Test
    public void hospitalsDoctorsAndUnitsAreFiltered() throws Exception {
        assertEquals(100000, DoctorNetInterface.GetHospitalListOfGroup(reply, "1", "12", "7", 1, 100));
        assertEquals(Arrays.asList("102"), texts(reply, "hospitalid"));

        assertEquals(100000, DoctorNetInterface.GetDoctorListOfHospital(reply, "101", "", "2", "0", 1, 100));
        assertEquals(Arrays.asList("1002"), texts(reply, "doctorid"));
        assertEquals(Arrays.asList("2", "4"), texts(reply, "id"));

        assertEquals(100000, DoctorNetInterface.GetCliniqueListOfHospital(reply, "102"));
        assertEquals(Arrays.asList("303"), texts(reply, "senderid"));
        assertEquals(100001, DoctorNetInterface.GetDoctorListOfHospital(reply, "999", "", "", "0", 1, 100));
    }
}
