/*
 * Stand-in for the app's native engine library libberbonpay.so (C++, not in this project): each native method of
 * the app prints one line with its name and arguments through Java's System.out, and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into buf as modified UTF-8; "null" for null. */
static const char *text(JNIEnv *env, jstring value, char *buf, size_t size)
{
	if (value == NULL) {
		snprintf(buf, size, "null");
	} else {
		const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
		snprintf(buf, size, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
	return buf;
}

JNIEXPORT void JNICALL Java_com_calleto_calleto_jsCallbackMessage(JNIEnv *env, jobject self, jint webViewId,
		jint jsCallbackId, jstring message, jint pCallback, jint pCallbackParams)
{
	char m[1024];
	say(env, "jsCallbackMessage(%d, %d, %s, %d, %d)", webViewId, jsCallbackId, text(env, message, m, sizeof m),
			pCallback, pCallbackParams);
}
