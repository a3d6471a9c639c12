/*
 * Adds doctor-side calls to the native network layer, each a static native resolved in the library
 * that CommonNetInterface's static initializer loads before this subclass is initialized.
 * Arguments cross into native code as Strings, ints, longs, String arrays, a HealthyKnowledge
 * record and NetDataProgressCallback objects. Results come back as ints, plus whatever native code
 * stores into a passed array or reports through a callback. The class has no fields and no Java
 * logic, so any required call order is not enforced on the Java side.
 */
package com.valberia.phmsnet;

import com.valberia.phmsdatatype.HealthyKnowledge;

public class DoctorNetInterface extends CommonNetInterface {

    public static native int GetAllTeamList(String strSessionId);

    public static native int GetDoctorListOfTeam(String strSessionId, String strSystemTeam);

    public static native int GetHealthDegree(String strSessionId, String strUserID, String strContract, String strYears);

    /**
     * sResult is the only array parameter, so native code can store strings into its elements for
     * the caller to read after the call. The other nine arguments are immutable Strings.
     */
    public static native int DoctorLogin(String mobile, String strSystem, String strMachin, String strSoftId,
                                         String strAdDess, String strUserId, String strPwd, String strType,
                                         String strClientTerId, String[] sResult);

    public static native int UploadAdvice(String strCaseID, String advice, String docRemarks, String reMark, String command);

    public static native int AnalyzeBegin(String strCaseConsultSummaryID, String doctorId);

    public static native int AnalyzeComplete(String strCaseID, String transTime);

    public static native int DoctorHandledCaseStatistics(String strSessionID, String strRitId, String startDate, String endDate);

    /**
     * Here the String[] sResult comes first, whereas DoctorLogin takes it last.
     */
    public static native int GetAdviceImplemention(String[] sResult, String strReportID, String strDocId);

    public static native int GetCliniqueListOfHospital(String strFileName, String strHospitalId);

    /**
     * Nineteen String parameters in a row: swapping two at a call site still compiles, because
     * they share one type. Only the native implementation defines their order. pageNumber and
     * pageSize are 32-bit ints.
     */
    public static native int SearchCaseFromServer(String strFileName, String strCaseId, String strCaseType, String strCaseSource,
                                                  String strCaseState, String strPatientName, String strSenderId, String strReceiverId,
                                                  String strStartDate, String strEndDate, String strCheckStartDate, String strCheckEndDate,
                                                  String strSenderName, String strDiagnostic, String strCaseOrigin, String strYzlb,
                                                  String strSex, String strOrderBy, String strThirdId, int pageNumber, int pageSize);

    /**
     * pageSize comes before pageNumber here, the reverse of SearchCaseFromServer and
     * GetReviewReportList. Both are int, so a swapped call compiles and sends each value in the
     * other's role.
     */
    public static native int GetUnanalyzedCaseList(String strFileName, String strDoctorId, String strCaseTypes, int pageSize, int pageNumber);

    public static native int InvalidCase(String strCaseId, String petentId, String sessionId);

    public static native int UploadSign(String sign_fileName);

    public static native int UploadPhoto(String photoName);

    public static native int GetUserListOfNoAdvice(String param1, String param2, int pageNumber, int pageSize);

    public static native int GetUserListOfAdvicing(String param1, int pageNumber, int pageSize);

    public static native int GetUserOfNoAdviceAndMostData(String param1, String param2);

    public static native int RollbackCase(String strCaseId, String strReason, String strSessionid);

    /**
     * nFileSize is a 64-bit long, so sizes past the int range fit. doctorId is an int here, unlike
     * the String ids used elsewhere. callBack passes as a reference that native code can invoke.
     */
    public static native int ManualDownloadCase(String strCaseId, String strFileUrl, String sessionid,
                                                String creatTime, String strLocalPath, long nFileSize, NetDataProgressCallback callBack, int doctorId);

    public static native int GetTrendRangeValue(String strCaseId);

    public static native int MarkCaseException(String strCaseId, String strSessionId);

    public static native int AdviceComplete(String nCaseId, String mutDown, String dTimeStr);

    public static native int AdviceDelay(String strCaseId, String strDelay);

    /**
     * strTeam and strBelong are declared int, so callers pass numbers for them, not text.
     */
    public static native int GetStatisticsInfo(String strSessionID, String strStartdate, String strEnddate, int strTeam, int strBelong);

    /**
     * The third parameter is literally named string, so only its position tells a caller what goes
     * there.
     */
    public static native int GetAutoCaseInfo(String clientId, String teamId, String string, String strSessionId);

    public static native int DoctorChangeInfo(String strName, String strSex, String strPhoneNum,
                                              String strBirth, String strPosition, String strNote);

    public static native int DoctorGetSelfInfo(String strFileName, String strDoctorId);

    public static native int GetUserHealthList(String areaId, String fromAdvice, String searchNumber, String cityId, String hospital, String clinique, String doctorId, String assistantId, String bindType,
                                               String sex, String age, String startageTime, String endageTime, String user);

    public static native int AdviceBegin(String strCaseId);

    /**
     * The last parameter is named strStyle but typed NetDataProgressCallback, so it takes a
     * progress listener, not a String. nFileSize is a long.
     */
    public static native int DoctorDownloadCaseAndOneReportOfOldCm(String strDownloadUrl, String strSessionId, String strMacTime,
                                                                   String strSequenceId, long nFileSize, NetDataProgressCallback
                                                                           strStyle);

    public static native int DoctorDownloadReport(String strLocalPath, String strReportUrl, long nFileSize, NetDataProgressCallback
            progressCallBack);

    /**
     * result is a String array the native side can fill. nParam is an int, and progressCallBack is
     * the listener native code can invoke with progress values.
     */
    public static native int UploadReport(String[] result, String param1, String param2, String param3, String param4,
                                          String param5, String param6, int nParam, NetDataProgressCallback progressCallBack);

    public static native int ReviewReport(String strReportId, String strReviewState);

    /**
     * Hands native code the whole HealthyKnowledge object as one reference rather than separate
     * String values. nInt travels beside it as a plain int.
     */
    public static native int PublishHealthyKnowledge(HealthyKnowledge record, int nInt);

    public static native int TransmitCase(String strCaseId, String strReceiverId, String strToHospitalId, String strToHospitalName,
                                          String strToDoctorId, String strToDoctorName);

    public static native int SetNextVisitTime(String param1, String param2, String param3);

    public static native int GetAskList(String param1, String param2, String param3, String param4, String param5,
                                        String param6, String param7, String param8, int pageNumber, int pageSize);

    public static native int GetAskDetail(String param1, String param2);

    public static native int SubmitQuestion(String param1, String param2, String param3, String param4, String param5,
                                            String param6);

    public static native int ChangePersonType(String strTag, String nSessionId, String sSystem);

    public static native int GetPersonTypeList(String param1, String param2);

    /**
     * Seven Strings precede the paging pair, which keeps the pageNumber-then-pageSize order of
     * SearchCaseFromServer.
     */
    public static native int GetReviewReportList(String strFileName, String strDoctorId, String strCaseTypes, String param4,
                                                 String param5, String param6, String param7, int pageNumber, int pageSize);

    /**
     * nFrom and param9 are the only ints, trailing seven Strings. Swapping either pair compiles
     * without complaint.
     */
    public static native int GetCardUserList(String param1, String param2, String param3, String param4, String param5, String param6,
                                             String param7, int nFrom, int param9);
}
