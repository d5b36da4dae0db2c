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

JNIEXPORT void JNICALL Java_com_calritro_pay_CalriTroPay_nativeInit(JNIEnv *env, jobject self, jint mode)
{
	say(env, "nativeInit(%d)", mode);
}

JNIEXPORT void JNICALL Java_com_calritro_pay_CalriTroPay_BerUppayCallBack(JNIEnv *env, jobject self,
		jstring responseMessage, jint pCallback, jint pCallbackParams)
{
	char m[1024];
	say(env, "BerUppayCallBack(%s, %d, %d)", text(env, responseMessage, m, sizeof m), pCallback, pCallbackParams);
}

JNIEXPORT void JNICALL Java_com_calritro_pay_CalriTroPay_BeraliPayCallBack(JNIEnv *env, jobject self,
		jint tradeStatus, jstring memo, jstring result, jint pCallback, jint pCallbackParams)
{
	char m[1024], r[1024];
	say(env, "BeraliPayCallBack(%d, %s, %s, %d, %d)", tradeStatus, text(env, memo, m, sizeof m),
			text(env, result, r, sizeof r), pCallback, pCallbackParams);
}

JNIEXPORT void JNICALL Java_com_calritro_pay_CalriTroPay_BerZhongSYPayCallBack(JNIEnv *env, jobject self,
		jstring responseMessage, jint pCallback, jint pCallbackParams)
{
	char m[1024];
	say(env, "BerZhongSYPayCallBack(%s, %d, %d)", text(env, responseMessage, m, sizeof m), pCallback, pCallbackParams);
}

JNIEXPORT void JNICALL Java_com_calritro_pay_CalriTroPay_BerCloudPaymentCallBack(JNIEnv *env, jobject self,
		jstring merId, jstring userId, jstring payType, jstring orderId, jstring phone, jint amount, jstring orderType,
		jstring orderPayType, jint merPayAmount, jint userPayAmount, jstring sign)
{
	char a[256], b[256], c[256], d[256], e[256], f[256], g[256], h[256];
	say(env, "BerCloudPaymentCallBack(%s, %s, %s, %s, %s, %d, %s, %s, %d, %d, %s)", text(env, merId, a, sizeof a),
			text(env, userId, b, sizeof b), text(env, payType, c, sizeof c), text(env, orderId, d, sizeof d),
			text(env, phone, e, sizeof e), amount, text(env, orderType, f, sizeof f), text(env, orderPayType, g, sizeof g),
			merPayAmount, userPayAmount, text(env, sign, h, sizeof h));
}
