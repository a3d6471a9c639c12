/*
 * Declares the Java side of a native networking library, and every declared method is a static
 * native bound to code in the PhmsNet library. The static initializer loads that library when the
 * class is first initialized. Because DoctorNetInterface and UserNetInterface extend this class,
 * initializing either of them initializes this class first and so loads the library. Calls pass
 * strings, arrays, primitives and callback objects straight into native code and get back an int
 * whose meaning the native side defines. No Java fields exist, so nothing is stored on the Java
 * side between calls.
 */
package com.valberia.phmsnet;

public class CommonNetInterface {

    static {
        // If the library is not found, loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails. After that, later uses of this class or its subclasses fail with
        // NoClassDefFoundError.
        System.loadLibrary("PhmsNet");
    }

    /**
     * Instances carry nothing, and every member is static, so calling through the class name is
     * enough.
     */
    public CommonNetInterface() {
    }

    /**
     * With standard JNI naming, the native symbol is built from package, class and method name.
     * Renaming a native method or moving the package breaks the link, which shows up as
     * UnsatisfiedLinkError on the first call unless the library registers its functions
     * explicitly.
     */
    public static native int InitializeNetLibObject();

    public static native int SetTerminalType(String terminalType);

    public static native int SetSDcardDir(String sdcardDir);

    public static native int AbortSession();

    public static native int ValidateUserAccount(String strAccount, String strPwd, String strType, String strFlag);

    public static native int ChangePwd(String strOldPwd, String strNewPwd);

    public static native int KeepSession();

    public static native int Logout();

    public static native int SetSessionId(String sessionId);

    /**
     * The long result has the same type as the threadId taken by AbortSessionByThreadId.
     */
    public static native long GetThreadself();

    public static native int AbortSessionByThreadId(long threadId);

    /**
     * nLen, numbers and the lengths of the two arrays are passed independently. Nothing on the
     * Java side checks that they agree.
     */
    public static native int PostForm(String adress, int nLen, String szFirstLevel, String szSecondLevel,
                                      String[] sz, String[] pictureLen, int numbers);

    public static native int GetEventStream(String strFileName, String strCaseId, String strTime);

    /**
     * pushCallback must be an instance of a concrete HttpPushCallback subclass. Native code
     * receives the reference and can invoke its methods.
     */
    public static native int BeginMsgListPush(String strSid, String strAppid, String strSmsType, String strMsgid,
                                              String strMsg, String strClientId, HttpPushCallback pushCallback);

    public static native int EndPush();

    public static native int GetFileWithHttp(String url, String imgName, int pictureType);

    /**
     * listener is typed Object, so any object compiles here. This declaration fixes nothing about
     * what native code expects of it.
     */
    public static native int UploadCommonFile(String[] upfile, String uptype, String sessionid, String doctorId,
                                              Object listener);

    /**
     * dst is an array, so native code can store into its elements and the caller sees those
     * stores. A plain String parameter cannot offer that, because Strings are immutable.
     */
    public static native int GetSessionId(String[] dst, int i);

    public static native int GetVerificationCode(String mobilePhone, String codeType);

    public static native int SendPhoneMsg(String phone, String mobile, String code);

    public static native int GetCaseTypeList(String userId, String userType);

    public static native int GetReportListOfCase(String strFileName, String strCaseId);

    public static native int Feedback(String SessionID, String StrTime, String content, String contact);

    public static native int ApplyQRCode(String strsessionId, String strQrcodeFd, String strPwd);

    public static native int GetImList(String strUserId, String strSessionId, String strClientTerType, String strID,
                                       String strStartDate, String strEndDate);

    public static native int GetImList2(String strClientTerType, String strDoctorId);

    public static native int UploadIm(String strSenderId, String strSenderName, String strReceiverId, String strMsgType,
                                      String strMsgDirection, String strMsgContent, String param7, String strCaseId,
                                      String strCaseType);

    public static native int DownloadIm(String strMsgId, String strFilePath, String strFileName, long nParam);

    public static native int DownloadImComplete(String strBroadcast);

    public static native int DownloadPhoto(String strLocalPath, String strServerPath, long nFileSize,
                                           NetDataProgressCallback progressCallBack);

    public static native int GetListOfHealthyKnowledge(String param1, String param2, String param3, String param4,
                                                       String param5, String param6);

    public static native int GetHospitalListOfGroup(String strFileName, String strGroupId, String strArea, String strCaseType,
                                                    int nPageNumber, int nPageSize);

    public static native int GetDoctorListOfHospital(String strFileName, String strHospitalId, String strSerchKey, String strCaseType,
                                                     String cliniqueId, int nPageNumber, int nPageSize);

    public static native int GetCardUserReportList(String strSessionID, String param1, String param2, String param3,
                                                   String param4, String param5, String param6, String param7, String param8,
                                                   String param9, String param10);
}
