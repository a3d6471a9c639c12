/*
 * Stand-in for the native client library PhmsNet (libPhmsNet.so) and its case server; neither
 * can be had. Each native method that the app calls hands its name and arguments (numbers as
 * java.lang.Long, the progress and push callbacks as they are) to the Java class
 * com.valberia.phmsnet.server.PhmsServer, which does the server's work on its data folder.
 * The other native methods are not implemented.
 */
#include <stdarg.h>
#include "com_valberia_phmsnet_CommonNetInterface.h"
#include "com_valberia_phmsnet_DoctorNetInterface.h"

static jobject num(JNIEnv *env, jlong value)
{
	jclass c = (*env)->FindClass(env, "java/lang/Long");
	return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/lang/Long;"), value);
}

static jlong call(JNIEnv *env, const char *method, int count, ...)
{
	jclass server = (*env)->FindClass(env, "com/valberia/phmsnet/server/PhmsServer");
	if (server == NULL)
		return 100001;
	jobjectArray args = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
	va_list ap;
	va_start(ap, count);
	for (int i = 0; i < count; i++)
		(*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
	va_end(ap);
	jmethodID m = (*env)->GetStaticMethodID(env, server, "call", "(Ljava/lang/String;[Ljava/lang/Object;)J");
	return (*env)->CallStaticLongMethod(env, server, m, (*env)->NewStringUTF(env, method), args);
}

#define COMMON(name) JNICALL Java_com_valberia_phmsnet_CommonNetInterface_##name
#define DOCTOR(name) JNICALL Java_com_valberia_phmsnet_DoctorNetInterface_##name
typedef jstring S;

JNIEXPORT jlong COMMON(GetThreadself)(JNIEnv *env, jclass c)
{
	return call(env, "GetThreadself", 0);
}

JNIEXPORT jint COMMON(AbortSessionByThreadId)(JNIEnv *env, jclass c, jlong thread)
{
	return call(env, "AbortSessionByThreadId", 1, num(env, thread));
}

JNIEXPORT jint COMMON(ChangePwd)(JNIEnv *env, jclass c, S oldPwd, S newPwd)
{
	return call(env, "ChangePwd", 2, oldPwd, newPwd);
}

JNIEXPORT jint COMMON(GetEventStream)(JNIEnv *env, jclass c, S reply, S caseId, S time)
{
	return call(env, "GetEventStream", 3, reply, caseId, time);
}

JNIEXPORT jint COMMON(GetReportListOfCase)(JNIEnv *env, jclass c, S reply, S caseId)
{
	return call(env, "GetReportListOfCase", 2, reply, caseId);
}

JNIEXPORT jint COMMON(UploadIm)(JNIEnv *env, jclass c, S sender, S senderName, S receiver, S msgType, S direction,
		S content, S param7, S caseId, S caseType)
{
	return call(env, "UploadIm", 9, sender, senderName, receiver, msgType, direction, content, param7, caseId, caseType);
}

JNIEXPORT jint COMMON(BeginMsgListPush)(JNIEnv *env, jclass c, S sid, S appId, S smsType, S msgId, S msg,
		S clientId, jobject callback)
{
	return call(env, "BeginMsgListPush", 7, sid, appId, smsType, msgId, msg, clientId, callback);
}

JNIEXPORT jint COMMON(EndPush)(JNIEnv *env, jclass c)
{
	return call(env, "EndPush", 0);
}

JNIEXPORT jint COMMON(DownloadIm)(JNIEnv *env, jclass c, S msgId, S dir, S name, jlong param)
{
	return call(env, "DownloadIm", 4, msgId, dir, name, num(env, param));
}

JNIEXPORT jint COMMON(DownloadPhoto)(JNIEnv *env, jclass c, S localPath, S photo, jlong size, jobject progress)
{
	return call(env, "DownloadPhoto", 4, localPath, photo, num(env, size), progress);
}

JNIEXPORT jint COMMON(GetHospitalListOfGroup)(JNIEnv *env, jclass c, S reply, S group, S area, S type,
		jint page, jint size)
{
	return call(env, "GetHospitalListOfGroup", 6, reply, group, area, type, num(env, page), num(env, size));
}

JNIEXPORT jint COMMON(GetDoctorListOfHospital)(JNIEnv *env, jclass c, S reply, S hospital, S key, S type,
		S unit, jint page, jint size)
{
	return call(env, "GetDoctorListOfHospital", 7, reply, hospital, key, type, unit, num(env, page), num(env, size));
}

JNIEXPORT jint DOCTOR(DoctorGetSelfInfo)(JNIEnv *env, jclass c, S reply, S doctor)
{
	return call(env, "DoctorGetSelfInfo", 2, reply, doctor);
}

JNIEXPORT jint DOCTOR(DoctorChangeInfo)(JNIEnv *env, jclass c, S name, S sex, S phone, S birth, S position, S note)
{
	return call(env, "DoctorChangeInfo", 6, name, sex, phone, birth, position, note);
}

JNIEXPORT jint DOCTOR(UploadPhoto)(JNIEnv *env, jclass c, S path)
{
	return call(env, "UploadPhoto", 1, path);
}

JNIEXPORT jint DOCTOR(GetCliniqueListOfHospital)(JNIEnv *env, jclass c, S reply, S hospital)
{
	return call(env, "GetCliniqueListOfHospital", 2, reply, hospital);
}

JNIEXPORT jint DOCTOR(SearchCaseFromServer)(JNIEnv *env, jclass c, S reply, S caseId, S type, S source, S state,
		S patient, S sender, S receiver, S start, S end, S checkStart, S checkEnd, S senderName, S diagnostic,
		S origin, S yzlb, S sex, S orderBy, S thirdId, jint page, jint size)
{
	return call(env, "SearchCaseFromServer", 21, reply, caseId, type, source, state, patient, sender, receiver, start,
			end, checkStart, checkEnd, senderName, diagnostic, origin, yzlb, sex, orderBy, thirdId, num(env, page),
			num(env, size));
}

JNIEXPORT jint DOCTOR(GetUnanalyzedCaseList)(JNIEnv *env, jclass c, S reply, S doctor, S types, jint size,
		jint page)
{
	return call(env, "GetUnanalyzedCaseList", 5, reply, doctor, types, num(env, size), num(env, page));
}

JNIEXPORT jint DOCTOR(TransmitCase)(JNIEnv *env, jclass c, S caseId, S receiver, S hospital, S hospitalName,
		S doctor, S doctorName)
{
	return call(env, "TransmitCase", 6, caseId, receiver, hospital, hospitalName, doctor, doctorName);
}

JNIEXPORT jint DOCTOR(ManualDownloadCase)(JNIEnv *env, jclass c, S caseId, S caseFile, S session, S createTime,
		S localPath, jlong size, jobject progress, jint doctor)
{
	return call(env, "ManualDownloadCase", 8, caseId, caseFile, session, createTime, localPath, num(env, size),
			progress, num(env, doctor));
}

JNIEXPORT jint DOCTOR(InvalidCase)(JNIEnv *env, jclass c, S caseId, S patientId, S session)
{
	return call(env, "InvalidCase", 3, caseId, patientId, session);
}

JNIEXPORT jint DOCTOR(RollbackCase)(JNIEnv *env, jclass c, S caseId, S reason, S session)
{
	return call(env, "RollbackCase", 3, caseId, reason, session);
}

JNIEXPORT jint DOCTOR(AnalyzeBegin)(JNIEnv *env, jclass c, S caseId, S doctor)
{
	return call(env, "AnalyzeBegin", 2, caseId, doctor);
}

JNIEXPORT jint DOCTOR(AnalyzeComplete)(JNIEnv *env, jclass c, S caseId, S time)
{
	return call(env, "AnalyzeComplete", 2, caseId, time);
}

JNIEXPORT jint DOCTOR(GetReviewReportList)(JNIEnv *env, jclass c, S reply, S doctor, S types, S param4, S param5,
		S param6, S param7, jint page, jint size)
{
	return call(env, "GetReviewReportList", 9, reply, doctor, types, param4, param5, param6, param7, num(env, page),
			num(env, size));
}

JNIEXPORT jint DOCTOR(ReviewReport)(JNIEnv *env, jclass c, S reportId, S state)
{
	return call(env, "ReviewReport", 2, reportId, state);
}

JNIEXPORT jint DOCTOR(DoctorDownloadReport)(JNIEnv *env, jclass c, S localPath, S reportFile, jlong size,
		jobject progress)
{
	return call(env, "DoctorDownloadReport", 4, localPath, reportFile, num(env, size), progress);
}
