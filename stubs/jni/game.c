/*
 * Stand-in for the game's native side (libgame.so, the cocos2d-x game's C++ code, not in this tree).
 * One JNI function per native method of com.fensaria.utility. Each prints its call and arguments
 * through Java's System.out (a write to fd 1 would corrupt surefire's channel). A localized string is
 * its key; a config value is the JVM system property of the key's name ("" when unset), so
 * -DKey=value or System.setProperty is the setting.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jstring text(JNIEnv *env, const char *s)
{
	return (*env)->NewStringUTF(env, s);
}

static jstring number(JNIEnv *env, jint n)
{
	char buffer[16];
	snprintf(buffer, sizeof buffer, "%d", (int) n);
	return text(env, buffer);
}

/* prints "[game] call(arg, arg, ...)", each arg a java.lang.String or null */
static void say(JNIEnv *env, const char *call, int count, ...)
{
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
	char head[96];
	snprintf(head, sizeof head, "[game] %s(", call);
	jobject line = text(env, head);
	va_list args;
	va_start(args, count);
	for (int i = 0; i < count; i++) {
		if (i > 0)
			line = (*env)->CallObjectMethod(env, line, concat, text(env, ", "));
		jobject arg = (*env)->CallStaticObjectMethod(env, string, valueOf, va_arg(args, jobject));
		line = (*env)->CallObjectMethod(env, line, concat, arg);
	}
	va_end(args);
	line = (*env)->CallObjectMethod(env, line, concat, text(env, ")"));
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, line);
}

static jstring config(JNIEnv *env, jstring key)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (*env)->CallStaticObjectMethod(env, system, getProperty, key, text(env, ""));
}

/* UrlConnect */

JNIEXPORT jstring JNICALL Java_com_fensaria_utility_UrlConnect_GetEnvironmentStr(JNIEnv *env, jclass cls)
{
	say(env, "UrlConnect.GetEnvironmentStr", 0);
	return config(env, text(env, "Environment"));
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_ShowMessage(JNIEnv *env, jclass cls, jstring msg)
{
	say(env, "UrlConnect.ShowMessage", 1, msg);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_ShowAlert(JNIEnv *env, jclass cls, jstring button, jstring message)
{
	say(env, "UrlConnect.ShowAlert", 2, button, message);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_ForceLogout(JNIEnv *env, jclass cls)
{
	say(env, "UrlConnect.ForceLogout", 0);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_ClickBackButton(JNIEnv *env, jclass cls)
{
	say(env, "UrlConnect.ClickBackButton", 0);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_SetLoginAccount(JNIEnv *env, jclass cls, jstring uid)
{
	say(env, "UrlConnect.SetLoginAccount", 1, uid);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_SetIsAutoLoginFromLobby(JNIEnv *env, jclass cls, jstring isAutoLogin, jstring uid)
{
	say(env, "UrlConnect.SetIsAutoLoginFromLobby", 2, isAutoLogin, uid);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UrlConnect_CallExitGame(JNIEnv *env, jclass cls)
{
	say(env, "UrlConnect.CallExitGame", 0);
}

/* MultiLanguage */

JNIEXPORT jstring JNICALL Java_com_fensaria_utility_MultiLanguage_GetLocalizedStringWithCPlus(JNIEnv *env, jobject self, jstring key, jstring table)
{
	say(env, "MultiLanguage.GetLocalizedStringWithCPlus", 2, key, table);
	return key;
}

/* NicknameRegister */

JNIEXPORT void JNICALL Java_com_fensaria_utility_NicknameRegister_nativeCallNotifyRegisterNicknameResult(JNIEnv *env, jclass cls, jboolean success)
{
	say(env, "NicknameRegister.nativeCallNotifyRegisterNicknameResult", 1, text(env, success ? "true" : "false"));
}

/* UserPictureChangerAvatar */

JNIEXPORT void JNICALL Java_com_fensaria_utility_UserPictureChangerAvatar_onImagePick(JNIEnv *env, jobject self, jstring path, jint width, jint height)
{
	say(env, "UserPictureChangerAvatar.onImagePick", 3, path, number(env, width), number(env, height));
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UserPictureChangerAvatar_picSavedCallBack(JNIEnv *env, jobject self, jstring uri)
{
	say(env, "UserPictureChangerAvatar.picSavedCallBack", 1, uri);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UserPictureChangerAvatar_onCancelPickImage(JNIEnv *env, jobject self)
{
	say(env, "UserPictureChangerAvatar.onCancelPickImage", 0);
}

JNIEXPORT void JNICALL Java_com_fensaria_utility_UserPictureChangerAvatar_cancelCapturePic(JNIEnv *env, jobject self)
{
	say(env, "UserPictureChangerAvatar.cancelCapturePic", 0);
}

/* CPlusConnect */

JNIEXPORT void JNICALL Java_com_fensaria_utility_CPlusConnect_CallLoadPayWebWithUrl(JNIEnv *env, jobject self, jstring url)
{
	say(env, "CPlusConnect.CallLoadPayWebWithUrl", 1, url);
}

JNIEXPORT jstring JNICALL Java_com_fensaria_utility_CPlusConnect_CallGetConfigValue(JNIEnv *env, jobject self, jstring key)
{
	say(env, "CPlusConnect.CallGetConfigValue", 1, key);
	return config(env, key);
}
