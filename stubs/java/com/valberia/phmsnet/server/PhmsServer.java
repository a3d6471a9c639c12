/*
 * Stand-in for the native client library PhmsNet (libPhmsNet.so) and the case server behind it;
 * neither can be had. The C entry points in stubs/jni pass each native call of the app here by
 * name, with its arguments (ints and longs as Long); this class does the server's work on the
 * data folder (see Data) and returns 100000 or an error code. A reply file is written only on
 * success. The sign-in service is not rebuilt: the session belongs to the doctor named in
 * session.properties. The message push is a thread that watches messages.tsv.
 */
package com.valberia.phmsnet.server;

import com.valberia.phmsnet.HttpPushCallback;
import com.valberia.phmsnet.NetDataProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PhmsServer {
    static final int OK = 100000;
    /** Unknown id, missing file or an argument the call cannot use. */
    static final int NOT_FOUND = 100001;
    static final int ABORTED = 100002;
    /** The case's state does not allow the change. */
    static final int BAD_STATE = 100003;

    static final class Fail extends Exception {
        final int code;

        Fail(int code) {
            this.code = code;
        }
    }

    private static final String[] CASE_TAGS = {"thirdid", "name", "description", "casetype", "casesource",
            "casestate", "receiverid", "senderid", "checktime", "createtime", "deviceid", "devicename",
            "otherparams", "horgorder", "diagnostic", "caseorigin", "applicationno", "yzlb", "sex", "isreview",
            "deductionstate", "isread"};
    private static final List<String> CASE_NUMBERS = Arrays.asList("casetype", "casesource", "casestate",
            "caseorigin", "sex", "isreview", "deductionstate", "isread");
    private static final String[] EVENT_TAGS = {"type", "starttime", "endtime", "opid", "opname", "hospitalid",
            "hname", "tohid", "tohname", "todid", "todname", "reportid"};
    private static final List<String> CLOSED = Arrays.asList("6", "7", "9");
    private static final String[] IM_TAGS = {"id", "msgdirection", "sendername", "casetype", "sendtime", "msgtype",
            "caseid", "senderid", "msgcontent", "needack"};

    private static final Set<Long> busy = ConcurrentHashMap.newKeySet();
    private static final Set<Long> aborted = ConcurrentHashMap.newKeySet();

    private PhmsServer() {
    }

    /** Called from the native entry points. */
    public static long call(String method, Object[] a) {
        long thread = Thread.currentThread().getId();
        if (method.equals("GetThreadself")) {
            return thread;
        }
        if (method.equals("AbortSessionByThreadId")) {
            long target = (Long) a[0];
            return busy.contains(target) && aborted.add(target) ? OK : NOT_FOUND;
        }
        aborted.remove(thread);
        busy.add(thread);
        try {
            return dispatch(method, a);
        } catch (Fail f) {
            return f.code;
        } catch (Exception e) {
            return NOT_FOUND;
        } finally {
            busy.remove(thread);
        }
    }

    static void checkAbort() throws Fail {
        if (aborted.contains(Thread.currentThread().getId())) {
            throw new Fail(ABORTED);
        }
    }

    /** One call at a time, as the files are read and rewritten whole. */
    private static synchronized int dispatch(String m, Object[] a) throws Exception {
        Data d = new Data();
        switch (m) {
        case "DoctorGetSelfInfo":
            return doctorInfo(d, s(a, 0), s(a, 1));
        case "DoctorChangeInfo":
            return changeInfo(d, a);
        case "ChangePwd":
            return changePwd(d, s(a, 0), s(a, 1));
        case "GetDoctorListOfHospital":
            return doctorList(d, s(a, 0), s(a, 1), s(a, 2), s(a, 3), s(a, 4), n(a, 5), n(a, 6));
        case "GetHospitalListOfGroup":
            return hospitalList(d, s(a, 0), s(a, 1), s(a, 2), s(a, 3), n(a, 4), n(a, 5));
        case "GetCliniqueListOfHospital":
            return unitList(d, s(a, 0), s(a, 1));
        case "GetUnanalyzedCaseList":
            return waitingList(d, s(a, 0), s(a, 1), s(a, 2), n(a, 4), n(a, 3));
        case "SearchCaseFromServer":
            return search(d, a);
        case "TransmitCase":
            return transmit(d, s(a, 0), s(a, 1), s(a, 2), s(a, 4));
        case "ManualDownloadCase":
            return download(d, s(a, 0), s(a, 4), a[6], String.valueOf(a[7]));
        case "InvalidCase":
            return changeCase(d, s(a, 0), "6", null, null);
        case "RollbackCase":
            return changeCase(d, s(a, 0), "2", "2", s(a, 1));
        case "AnalyzeBegin":
            return changeCase(d, s(a, 0), "5", "0", d.get("doctors", s(a, 1)).get("id"));
        case "AnalyzeComplete":
            return changeCase(d, s(a, 0), "7", "6", s(a, 1));
        case "GetEventStream":
            return events(d, s(a, 0), s(a, 1));
        case "GetReportListOfCase":
            return reportsOfCase(d, s(a, 0), s(a, 1));
        case "GetReviewReportList":
            return reviewList(d, s(a, 0), s(a, 1), s(a, 2), n(a, 7), n(a, 8));
        case "ReviewReport":
            return review(d, s(a, 0), s(a, 1));
        case "DoctorDownloadReport":
        case "DownloadPhoto":
            copy(need(d.file(s(a, 1))), s(a, 0), a[3]);
            return OK;
        case "UploadPhoto":
            return uploadPhoto(d, s(a, 0));
        case "UploadIm":
            return uploadIm(d, a);
        case "BeginMsgListPush":
            return beginPush((HttpPushCallback) a[6]);
        case "EndPush":
            push = null;
            return OK;
        case "DownloadIm":
            return downloadIm(d, s(a, 0), s(a, 1), s(a, 2));
        default:
            return NOT_FOUND;
        }
    }

    // ---- doctors, hospitals, units

    private static int doctorInfo(Data d, String reply, String id) throws Exception {
        Map<String, String> doc = d.get("doctors", id.isEmpty() ? session(d) : id);
        Map<String, String> hos = d.get("hospitals", doc.get("hospital"));
        Map<String, String> group = d.get("groups", hos.get("group"));
        Reply r = new Reply("doctorinfo").leaf("id", doc.get("id")).leaf("uid", doc.get("id"))
                .leaf("senderid", doc.get("id"))
                .leaves(doc, "name", "sex", "phone", "photo", "state", "birthyear", "position", "notes", "createdate",
                        "breview", "bhreview", "answertype", "suggesttype", "doctortype")
                .leaf("photosize", size(d, doc.get("photo")))
                .leaf("hospitalid", hos.get("id")).leaf("hospitalname", hos.get("name"))
                .leaf("hgroupid", hos.get("id")).leaf("hgroupname", hos.get("name"))
                .leaf("groupid", group.get("id")).leaf("groupname", group.get("name"));
        specialities(d, doc, r, "dataid");
        r.write(reply);
        return OK;
    }

    private static void specialities(Data d, Map<String, String> doc, Reply r, String idTag) throws Exception {
        Map<String, String> names = d.find("", "casetypes");
        r.open("specialty");
        for (String type : list(doc.get("specialities"))) {
            r.open("casetype").leaf(idTag, type).leaf("name", names == null ? null : names.get(type)).close();
        }
        r.close();
    }

    private static int changeInfo(Data d, Object[] a) throws Exception {
        Map<String, String> doc = d.get("doctors", session(d));
        if (s(a, 0).isEmpty() || !Arrays.asList("0", "1", "2").contains(s(a, 1))) {
            return NOT_FOUND;
        }
        String[] keys = {"name", "sex", "phone", "birthyear", "position", "notes"};
        for (int i = 0; i < keys.length; i++) {
            doc.put(keys[i], s(a, i));
        }
        d.save("doctors", doc);
        return OK;
    }

    private static int changePwd(Data d, String oldPwd, String newPwd) throws Exception {
        Map<String, String> doc = d.get("doctors", session(d));
        if (!oldPwd.equals(doc.get("password"))) {
            return 104102;
        }
        if (newPwd.isEmpty()) {
            return NOT_FOUND;
        }
        doc.put("password", newPwd);
        d.save("doctors", doc);
        return OK;
    }

    private static int uploadPhoto(Data d, String path) throws Exception {
        Map<String, String> doc = d.get("doctors", session(d));
        File from = need(new File(path).isFile() ? new File(path) : null);
        String name = doc.get("id") + "_" + System.currentTimeMillis() + from.getName().replaceAll("^[^.]*", "");
        new File(d.root, "files").mkdirs();
        checkAbort();
        Files.copy(from.toPath(), new File(d.root, "files/" + name).toPath());
        doc.put("photo", name);
        d.save("doctors", doc);
        return OK;
    }

    private static int doctorList(Data d, String reply, String hospital, String key, String type, String unit,
                                  long page, long size) throws Exception {
        d.get("hospitals", hospital);
        boolean allUnits = unit.isEmpty() || unit.equals("0");
        if (!allUnits && !hospital.equals(d.get("units", unit).get("hospital")) || size < 1) {
            return NOT_FOUND;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> doc : d.all("doctors")) {
            if (hospital.equals(doc.get("hospital")) && str(doc, "name").contains(key)
                    && (type.isEmpty() || list(doc.get("specialities")).contains(type))
                    && (allUnits || list(doc.get("units")).contains(unit))) {
                found.add(doc);
            }
        }
        Reply r = new Reply("doctorlist");
        for (Map<String, String> doc : r.page(found, page, 1, size)) {
            r.open("doctor").leaf("doctorid", doc.get("id"))
                    .leaves(doc, "name", "phone", "photo", "position", "notes", "online", "answertype", "suggesttype")
                    .leaf("photosize", size(d, doc.get("photo"))).leaf("age", age(doc.get("birthyear")));
            specialities(d, doc, r, "id");
            r.close();
        }
        r.write(reply);
        return OK;
    }

    private static int hospitalList(Data d, String reply, String group, String area, String type, long page,
                                    long size) throws Exception {
        d.get("groups", group);
        if (size < 1) {
            return NOT_FOUND;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> hos : d.all("hospitals")) {
            boolean handles = type.isEmpty();
            for (Map<String, String> doc : d.all("doctors")) {
                handles |= hos.get("id").equals(doc.get("hospital")) && list(doc.get("specialities")).contains(type);
            }
            if (group.equals(hos.get("group")) && (area.equals("0") || area.isEmpty() || area.equals(hos.get("areaid")))
                    && handles) {
                found.add(hos);
            }
        }
        Reply r = new Reply("hospitallist");
        for (Map<String, String> hos : r.page(found, page, 1, size)) {
            r.open("hospital").leaf("hospitalid", hos.get("id")).leaves(hos, "name", "photo", "rank", "notes", "areaid", "area")
                    .leaf("photosize", size(d, hos.get("photo"))).close();
        }
        r.write(reply);
        return OK;
    }

    private static int unitList(Data d, String reply, String hospital) throws Exception {
        d.get("hospitals", hospital);
        Reply r = new Reply("unitlist");
        for (Map<String, String> unit : d.all("units")) {
            if (hospital.equals(unit.get("hospital"))) {
                r.open("unit").leaf("uid", unit.get("id")).leaves(unit, "senderid", "name", "phone").close();
            }
        }
        r.write(reply);
        return OK;
    }

    // ---- cases

    private static int waitingList(Data d, String reply, String doctor, String types, long page, long size)
            throws Exception {
        String id = d.get("doctors", doctor.isEmpty() ? session(d) : doctor).get("id");
        if (size < 1) {
            return NOT_FOUND;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : cases(d, "2")) {
            if (id.equals(c.get("receiverid")) && Arrays.asList("2", "8").contains(c.get("casestate"))
                    && (types.isEmpty() || list(types).contains(c.get("casetype")))) {
                found.add(c);
            }
        }
        writeCases(d, reply, found, page, 1, size);
        return OK;
    }

    private static int search(Data d, Object[] a) throws Exception {
        long page = n(a, 19), size = n(a, 20);
        String[] dates = {s(a, 8), s(a, 9), s(a, 10), s(a, 11)};
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            for (int i = 0; i < dates.length; i++) {
                dates[i] = dates[i].isEmpty() ? null : f.format(f.parse(dates[i]));
            }
        } catch (ParseException e) {
            return 102801;
        }
        if (size < 1 || page < 0) {
            return 102801;
        }
        // tag -> filter: exact value, comma list of values, or text to contain
        String[][] filters = {{"id", s(a, 1), "="}, {"casetype", s(a, 2), ","}, {"casesource", s(a, 3), ","},
                {"casestate", s(a, 4), ","}, {"name", s(a, 5), "~"}, {"senderid", s(a, 6), ","},
                {"receiverid", s(a, 7), "="}, {"sendername", s(a, 12), "~"}, {"diagnostic", s(a, 13), "~"},
                {"caseorigin", s(a, 14), ","}, {"yzlb", s(a, 15), "="}, {"sex", s(a, 16), "="},
                {"thirdid", s(a, 18), "="}};
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : cases(d, s(a, 17))) {
            boolean match = within(c.get("createtime"), dates[0], dates[1])
                    && within(c.get("checktime"), dates[2], dates[3]);
            for (String[] filter : filters) {
                String v = str(c, filter[0]);
                match &= filter[1].isEmpty() || (filter[2].equals("=") ? v.equals(filter[1])
                        : filter[2].equals(",") ? list(filter[1]).contains(v) : v.contains(filter[1]));
            }
            if (match) {
                found.add(c);
            }
        }
        writeCases(d, s(a, 0), found, page, 0, size);
        return OK;
    }

    private static boolean within(String time, String from, String to) {
        String day = time == null || time.length() < 10 ? "" : time.substring(0, 10);
        return (from == null || day.compareTo(from) >= 0) && (to == null || !day.isEmpty() && day.compareTo(to) <= 0);
    }

    private static int transmit(Data d, String caseId, String receiver, String toHospital, String toDoctor)
            throws Exception {
        if (caseId.isEmpty() || toHospital.isEmpty()) {
            return 101401;
        }
        Map<String, String> c = d.find("cases", caseId);
        if (c == null) {
            return 101402;
        }
        if (!receiver.equals(c.get("receiverid"))) {
            return 101403;
        }
        if (CLOSED.contains(str(c, "casestate"))) {
            return 101405;
        }
        Map<String, String> hos = d.find("hospitals", toHospital);
        Map<String, String> doc = toDoctor.isEmpty() ? null : d.find("doctors", toDoctor);
        if (hos == null || !toDoctor.isEmpty() && (doc == null || !toHospital.equals(doc.get("hospital")))) {
            return 101401;
        }
        String target = doc == null ? toHospital : toDoctor;
        if (target.equals(c.get("receiverid"))) {
            return 101407;
        }
        Map<String, String> from = hospitalOf(d, c.get("receiverid"));
        Map<String, String> e = event(d, "3", null);
        e.put("hospitalid", from == null ? null : from.get("id"));
        e.put("hname", from == null ? null : from.get("name"));
        e.put("tohid", toHospital);
        e.put("tohname", hos.get("name"));
        e.put("todid", toDoctor);
        e.put("todname", doc == null ? null : doc.get("name"));
        c.put("receiverid", target);
        c.put("casestate", "8");
        d.save("cases", c);
        d.append("events/" + caseId + ".tsv", e);
        return OK;
    }

    private static int download(Data d, String caseId, String localPath, Object progress, String doctor)
            throws Exception {
        Map<String, String> c = d.get("cases", caseId);
        d.get("doctors", doctor);
        copy(need(d.file(c.get("file"))), localPath, progress);
        if (doctor.equals(c.get("receiverid")) && Arrays.asList("2", "8").contains(c.get("casestate"))) {
            c.put("casestate", "4");
            d.save("cases", c);
        }
        return OK;
    }

    /**
     * Moves an open case to the state; with an event type it also records that event, where note
     * is the rollback reason, the analysing doctor (begin) or the end time (complete).
     */
    private static int changeCase(Data d, String caseId, String state, String type, String note) throws Exception {
        Map<String, String> c = d.get("cases", caseId);
        if (CLOSED.contains(str(c, "casestate"))) {
            return BAD_STATE;
        }
        if (type == null) {
            c.put("casestate", state);
            d.save("cases", c);
            return OK;
        }
        Map<String, String> e = event(d, type, type.equals("0") ? note : null);
        if (type.equals("2")) {
            Map<String, String> hos = hospitalOf(d, c.get("receiverid"));
            if (hos == null || hos.get("id").equals(c.get("receiverid"))) {
                return BAD_STATE;
            }
            e.put("reason", note);
            e.put("hospitalid", hos.get("id"));
            e.put("hname", hos.get("name"));
            e.put("tohid", hos.get("id"));
            e.put("tohname", hos.get("name"));
            c.put("receiverid", hos.get("id"));
        } else if (type.equals("6") && !note.isEmpty()) {
            e.put("endtime", note);
        }
        c.put("casestate", state);
        d.save("cases", c);
        d.append("events/" + caseId + ".tsv", e);
        return OK;
    }

    /** A new event done by the doctor (the session's when null), now. */
    private static Map<String, String> event(Data d, String type, String doctor) throws Exception {
        Map<String, String> doc = d.get("doctors", doctor == null ? session(d) : doctor);
        Map<String, String> e = new LinkedHashMap<>();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        e.put("type", type);
        e.put("starttime", now);
        e.put("endtime", now);
        e.put("opid", doc.get("id"));
        e.put("opname", doc.get("name"));
        return e;
    }

    private static int events(Data d, String reply, String caseId) throws Exception {
        d.get("cases", caseId);
        Reply r = new Reply("eventstream");
        for (Map<String, String> e : d.table("events/" + caseId + ".tsv")) {
            r.open("event").leaves(e, EVENT_TAGS).close();
        }
        r.write(reply);
        return OK;
    }

    /** Every case with its computed fields, newest first when order is "2", else oldest first. */
    private static List<Map<String, String>> cases(Data d, String order) throws Exception {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> c : d.all("cases")) {
            for (String tag : CASE_NUMBERS) {
                c.put(tag, str(c, tag).isEmpty() ? "0" : c.get(tag));
            }
            Map<String, String> receiver = d.find("doctors", c.get("receiverid"));
            receiver = receiver != null ? receiver : d.find("hospitals", c.get("receiverid"));
            c.put("receivername", receiver == null ? null : receiver.get("name"));
            for (Map<String, String> unit : d.all("units")) {
                if (str(unit, "senderid").equals(c.get("senderid"))) {
                    c.put("sendername", unit.get("name"));
                }
            }
            all.add(c);
        }
        Comparator<Map<String, String>> byTime = Comparator.comparing(c -> str(c, "createtime") + c.get("id"));
        all.sort(order.equals("2") ? byTime.reversed() : byTime);
        return all;
    }

    private static void writeCases(Data d, String reply, List<Map<String, String>> found, long page, long first,
                                   long size) throws Exception {
        Map<String, String> types = d.find("", "casetypes");
        Reply r = new Reply("caselist");
        for (Map<String, String> c : r.page(found, page, first, size)) {
            int reports = 0, unread = 0;
            for (Map<String, String> rep : d.all("reports")) {
                if (c.get("id").equals(rep.get("caseid"))) {
                    reports++;
                    unread += str(rep, "bread").equals("1") ? 0 : 1;
                }
            }
            r.open("case").leaf("caseid", c.get("id")).leaves(c, CASE_TAGS).leaves(c, "receivername", "sendername")
                    .leaf("casetypename", types == null ? null : types.get(c.get("casetype")))
                    .leaf("path", c.get("file")).leaf("size", size(d, c.get("file")))
                    .leaf("reports", reports).leaf("unreadreports", unread).close();
        }
        r.write(reply);
    }

    // ---- reports

    private static int reportsOfCase(Data d, String reply, String caseId) throws Exception {
        d.get("cases", caseId);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> rep : reports(d)) {
            if (caseId.equals(rep.get("caseid"))) {
                found.add(rep);
            }
        }
        writeReports(d, reply, found, null);
        return OK;
    }

    private static int reviewList(Data d, String reply, String doctor, String types, long page, long size)
            throws Exception {
        String id = d.get("doctors", doctor.isEmpty() ? session(d) : doctor).get("id");
        if (size < 1) {
            return NOT_FOUND;
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> rep : reports(d)) {
            Map<String, String> c = d.find("cases", rep.get("caseid"));
            if (id.equals(rep.get("reviewerid")) && (types.isEmpty() || c != null && list(types).contains(c.get("casetype")))) {
                found.add(rep);
            }
        }
        writeReports(d, reply, found, new long[] {page, size});
        return OK;
    }

    private static List<Map<String, String>> reports(Data d) throws Exception {
        List<Map<String, String>> all = new ArrayList<>(d.all("reports"));
        all.sort(Comparator.comparing((Map<String, String> rep) -> str(rep, "createtime") + rep.get("id")).reversed());
        return all;
    }

    private static void writeReports(Data d, String reply, List<Map<String, String>> found, long[] paging)
            throws Exception {
        Map<String, String> types = d.find("", "casetypes");
        Reply r = new Reply("reportlist");
        for (Map<String, String> rep : paging == null ? found : r.page(found, paging[0], 1, paging[1])) {
            Map<String, String> c = d.find("cases", rep.get("caseid"));
            Map<String, String> doc = d.find("doctors", rep.get("doctorid"));
            Map<String, String> hos = doc == null ? null : d.find("hospitals", doc.get("hospital"));
            Map<String, String> reviewer = d.find("doctors", rep.get("reviewerid"));
            String type = c == null ? null : c.get("casetype");
            r.open("report").leaf("reportid", rep.get("id"))
                    .leaves(rep, "caseid", "createtime", "handleseconds", "doctorid", "bread", "state", "diagnostic",
                            "reviewerid", "reviewdate")
                    .leaf("reviewstate", str(rep, "reviewstate").isEmpty() ? "0" : rep.get("reviewstate"))
                    .leaf("casetype", type).leaf("casetypename", types == null || type == null ? null : types.get(type))
                    .leaf("cname", c == null ? null : c.get("name"))
                    .leaf("path", rep.get("file")).leaf("size", size(d, rep.get("file")))
                    .leaf("dname", doc == null ? null : doc.get("name"))
                    .leaf("hospitalid", hos == null ? null : hos.get("id")).leaf("hname", hos == null ? null : hos.get("name"))
                    .leaf("reviewername", reviewer == null ? null : reviewer.get("name")).close();
        }
        r.write(reply);
    }

    private static int review(Data d, String reportId, String state) throws Exception {
        Map<String, String> rep = d.get("reports", reportId);
        if (!state.equals("1") && !state.equals("2")) {
            return NOT_FOUND;
        }
        rep.put("reviewstate", state);
        rep.put("reviewerid", session(d));
        rep.put("reviewdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        d.save("reports", rep);
        return OK;
    }

    // ---- messages

    private static int uploadIm(Data d, Object[] a) throws Exception {
        d.get("doctors", s(a, 0));
        boolean known = d.find("doctors", s(a, 2)) != null;
        for (Map<String, String> unit : d.all("units")) {
            known |= !s(a, 2).isEmpty() && s(a, 2).equals(unit.get("senderid"));
        }
        if (!known) {
            return NOT_FOUND;
        }
        String[] columns = {"senderid", "sendername", "receiverid", "msgtype", "msgdirection", "msgcontent", "extra",
                "caseid", "casetype"};
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(d.table("messages.tsv").size() + 1));
        row.put("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], s(a, i));
        }
        d.append("messages.tsv", row);
        return OK;
    }

    private static int downloadIm(Data d, String id, String dir, String name) throws Exception {
        for (Map<String, String> row : d.table("messages.tsv")) {
            if (id.equals(row.get("id"))) {
                new Reply("msglist").open("msg").leaves(row, IM_TAGS).write(new File(dir, name).getPath());
                return OK;
            }
        }
        return NOT_FOUND;
    }

    // ---- message push

    /** The watcher of the running push; one that is no longer this stops. */
    private static volatile Thread push;

    /** Watches messages.tsv and pushes the id of each row for the session's doctor once. */
    private static int beginPush(HttpPushCallback callback) {
        Thread watcher = new Thread(() -> {
            Set<String> pushed = new HashSet<>();
            while (push == Thread.currentThread()) {
                for (String id : newMessages(pushed)) {
                    if (push == Thread.currentThread()) {
                        callback.pushSuccessFully(id, 0);
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "PhmsNet push");
        watcher.setDaemon(true);
        push = watcher;
        watcher.start();
        return OK;
    }

    /** The ids of the rows addressed to the session's doctor that are not in pushed yet; adds them. */
    private static synchronized List<String> newMessages(Set<String> pushed) {
        List<String> ids = new ArrayList<>();
        try {
            Data d = new Data();
            String doctor = session(d);
            for (Map<String, String> row : d.table("messages.tsv")) {
                if (doctor.equals(row.get("receiverid")) && pushed.add(str(row, "id"))) {
                    ids.add(row.get("id"));
                }
            }
        } catch (Exception e) {
            // no data folder or session: nothing to push now
        }
        return ids;
    }

    // ---- helpers

    private static String session(Data d) throws Exception {
        return str(d.get("", "session"), "doctor");
    }

    /** The hospital that the receiver is or belongs to. */
    private static Map<String, String> hospitalOf(Data d, String receiver) throws Exception {
        Map<String, String> doc = d.find("doctors", receiver);
        return d.find("hospitals", doc == null ? receiver : doc.get("hospital"));
    }

    /** Copies a stored file, telling the callback the bytes done and the total after each block. */
    private static void copy(File from, String to, Object progress) throws Exception {
        long total = from.length(), done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                checkAbort();
                out.write(buf, 0, n);
                done += n;
                if (progress instanceof NetDataProgressCallback) {
                    ((NetDataProgressCallback) progress).onProgressAndSpeed(done, total);
                }
            }
        } catch (Fail f) {
            new File(to).delete();
            throw f;
        }
    }

    private static File need(File f) throws Fail {
        if (f == null) {
            throw new Fail(NOT_FOUND);
        }
        return f;
    }

    private static String size(Data d, String name) {
        File f = d.file(name);
        return f == null ? null : String.valueOf(f.length());
    }

    private static String age(String birthyear) {
        try {
            return String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()))
                    - Integer.parseInt(birthyear.substring(0, 4)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : (commaList == null ? "" : commaList).split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static String str(Map<String, String> rec, String key) {
        String v = rec.get(key);
        return v == null ? "" : v;
    }

    private static String s(Object[] a, int i) {
        return a[i] == null ? "" : a[i].toString();
    }

    private static long n(Object[] a, int i) {
        return ((Number) a[i]).longValue();
    }
}
