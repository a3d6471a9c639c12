/*
 * Adds user-side calls to the native network layer, each a static native resolved in the library
 * that CommonNetInterface's static initializer loads, which runs first because it is the
 * superclass. Most methods take only String arguments, in an order the native functions alone
 * define. A few also take String arrays that native code can write into, NetDataProgressCallback
 * listeners, or java.util.List collections of trend records. Every method returns an int, and the
 * class keeps no Java state, so nothing here checks argument values or call order.
 */
package com.valberia.phmsnet;

import com.valberia.phmsdatatype.RecordData;
import com.valberia.phmsdatatype.RecordDataString;

import java.util.List;

public class UserNetInterface extends CommonNetInterface {

    /**
     * sResult is a String array, so native code can store values in it for the caller. The five
     * Strings before it are immutable inputs.
     */
    public static native int UserLogin(String strAccount, String strPwd, String strMachin, String strSystem,
                                       String strAppVersionId, String[] sResult);

    public static native int GetUserInfo(String strSessionID);

    public static native int GetDataDictionary(String cityType);

    public static native int MyFollowing(String param1, String param2, String param3, String param4);

    public static native int MyFans(String param1, String param2, String param3);

    public static native int SearchSomebody(String param1, String param2);

    /**
     * Takes fifteen Strings and then two ints. A swapped pair of Strings still compiles, so only
     * matching the native implementation's order keeps a call correct.
     */
    public static native int UserGetCaseList(String param1, String param2, String param3, String param4,
                                             String param5, String param6, String param7, String param8,
                                             String param9, String param10, String param11, String param12,
                                             String param13, String param14, String param15, int nParam1, int paramInt1);

    public static native int GetAdvice(String param1, String param2, String param3, String param4,
                                       String param5, String param6, String param7, String param8,
                                       int nParam1, int nParam2);

    public static native int FollowSomebody(String strSessionID, String param1, String param2, String param3);

    public static native int ChangeViewLikeCollectCount(String strSessionID, String id, String param1, String param2,
                                                        String param3, String param4);

    public static native int ShareDaily(String strUserID, String strSessionID, String param1);

    public static native int GetDailyOfDate(String strSessionID, String param1, String param2);

    public static native int GetDailyList(String strUserId, String param1, String strSessionId, String strProvince,
                                          String strCity, String strAge, String strSex);

    public static native int UploadDaily(String param1, String param2, String param3);

    public static native int ChangeDeviceType(String param1, String param2);

    public static native int GetDateListOfDaily(String strSessionID, String param1, String param2);

    public static native int CancelFollowing(String strDoctorID);

    /**
     * Sixteen parameters of one type, so nothing on the Java side checks that arguments are in the
     * right positions.
     */
    public static native int PersonIdRegister(String sUid, String sSeriesNum, String sOpenId, String sOpenName, String sAccessToken, String sName,
                                              String sNickName, String sTheSex, String sBirthDate, String sMobilePhone, String sAddress,
                                              String sCountry, String sNation, String sReligion, String sMarriage, String sScrupleCountry);

    public static native int CardBindPhone(String strName, String strCode);

    /**
     * sResult here is a plain String, unlike UserLogin's String[]. Since Strings are immutable, no
     * value can come back to the caller through this parameter.
     */
    public static native int PersonIdRegisterAndLogin(String sIdKeyVal, String sProject, String sResult, String sOpenId, String sOpenName, String sAccessToken,
                                                      String sNickName, String sMachinId, String sSystem, String clientTerId, String sAppVersionId);

    public static native int ResetPassword(String param1, String param2, String param3);

    public static native int ChangeNicknameOfFollowed(String strSessionId, String alertName);

    public static native int DeleteDaily(String strSessionId, String dailyID);

    /**
     * str is a String array the native side can write into, while QrcodeFd is passed in as a plain
     * String.
     */
    public static native int PhoneScanQR(String[] str, String QrcodeFd);

    public static native int CliniqueChangeInfo(String strSessionId, String strClinique, String strHospital, String strFamily);

    /**
     * sStepTaget is an array, while the other four values, including nReminds and nTotalStep, are
     * Strings. Numeric values therefore reach this call as text formatted by the caller.
     */
    public static native int UpdateCaseInfo(String[] sStepTaget, String sSleepStart, String sSleepEnd, String nReminds, String nTotalStep);

    public static native int RegisterBluetoothDevice(String access_info, String userName, String userSex, String userHeight, String userWeigth);

    public static native int UnregisterBluetoothDevice(String access_info);

    public static native int GetBluetoothInfoOfDevice(String strAccess, String strDevice);

    public static native int NotifyCheckXinJie(String nModel, String nType, String time);

    public static native int ValidatePayXinJie(String strSet1, String nTotal, String strUnused);

    /**
     * param is the only array, and progressCallBack comes last after nineteen Strings. All
     * nineteen share one type, so their order is checked only against the native side.
     */
    public static native int UploadCase(String[] param, String strSequence, String strSex, String strBirthday, String strFstJoin, String strCheckDate,
                                        String strWaistline, String strDockType, String strFloor, String strMouth, String strSmoking, String strSmokingYear,
                                        String strSport, String strPsychology, String strNutrition, String strSleep, String strRest,
                                        String strAllergy, String strHobby, String strNote, NetDataProgressCallback
                                        progressCallBack);

    public static native int GetCaseReportState(String[] result, String strCaseId);

    /**
     * nTotalCount and nTotalPage are longs passed by value, so native code cannot change the
     * caller's copies.
     */
    public static native int UserGetReportList(String strSessionId, String strUser, String strRitId, String strOrderBy,
                                               String strAccount, String strTearch, String strCaseOrder, long nTotalCount, long nTotalPage);

    /**
     * param5 is a long, and progressCallBack is a NetDataProgressCallback reference native code
     * can invoke.
     */
    public static native int UserDownloadReport(String strSessionId, String strUserSid, String nUser, String timerecord,
                                                long param5, NetDataProgressCallback progressCallBack);

    public static native int MarkReportRead(String strReportId);

    public static native int GenerateOrDeletePngZlibReport(String param1, String param2, String param3);

    public static native int ChangeAdviceExecutiveState(String strCode, String param1);

    public static native int GetDoctorInfo(String param1, String param2);

    public static native int GetHospitalInfo(String param1, String param2);

    public static native int GetHospitalListOfArea(String param1, String param2, String param3, String param4);

    public static native int GetDoctorList999120(String strUserArContact, String strClientId, String strSerchKey);

    public static native int UpdateCaseForConsumerRecord999120(String param1, String param2, String param3, String param4);

    public static native int ValidatePay999120(String strUserCode, String param1, String param2, String param3,
                                               String param4, String param5, String param6);

    public static native int VerifyThirdId(String[] strSessionId, String nInType, String sOpenId);

    public static native int CardUserChangeInfo(String param1, String param2, String param3, String param4, String param5, String param6,
                                                String param7, String param8, String param9, String param10, String param11, String param12, String param13);

    public static native int PhoneScanQRVerify(String strSid);

    /**
     * Generic type arguments are erased at run time, so native code receives a raw java.util.List.
     * The compile-time check is the only guard that its elements are RecordData. intX is a
     * separate int that nothing here ties to the list's size.
     */
    public static native int UploadTrendData(String strClientId, String strUserId, String nRitId, String nType, List<RecordData> arr, int intX);

    /**
     * Same shape as UploadTrendData, but with RecordDataString elements. intPlusCount is passed
     * separately from the list and is not checked against it.
     */
    public static native int UploadTrendDataString(String strSessionId, String userId, String strType, String nSyncId, List<RecordDataString> arr, int intPlusCount);

    public static native int UploadTrendDataFile(String strFileName);

    /**
     * Twenty-four String parameters with generic names. Only the native implementation gives each
     * position its meaning, so callers must keep their argument order in step with it.
     */
    public static native int LoggingHealthBaseInfo(String param1, String param2, String param3, String param4,
                                                   String param5, String param6, String param7, String param8,
                                                   String param9, String param10, String param11, String param12,
                                                   String param13, String param14, String param15, String param16,
                                                   String param17, String param18, String param19, String param20,
                                                   String param21, String param22, String param23, String param24);

    /**
     * Thirty-one positional Strings, seven more than LoggingHealthBaseInfo. A call with the wrong
     * count fails to compile, but one with the wrong order does not.
     */
    public static native int LoggingHealthCurrentInfo(String param1, String param2, String param3, String param4,
                                                      String param5, String param6, String param7, String param8,
                                                      String param9, String param10, String param11, String param12,
                                                      String param13, String param14, String param15, String param16,
                                                      String param17, String param18, String param19, String param20,
                                                      String param21, String param22, String param23, String param24,
                                                      String param25, String param26, String param27, String param28,
                                                      String param29, String param30, String param31);

}
