/* Stand-in for the automation host's native trace sink: the three JNI natives of UiPath.UiPathTrace. */
#include <jni.h>
#include <stdio.h>

static jboolean enabled = JNI_FALSE;

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_startTracingNative(JNIEnv *env, jclass cls) {
    return enabled = JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_isTraceEnabled(JNIEnv *env, jclass cls) {
    return enabled;
}

/* Prints "[level] message" on System.err. */
JNIEXPORT void JNICALL Java_UiPath_UiPathTrace_trace(JNIEnv *env, jclass cls, jstring msg, jint level) {
    char prefix[16];
    snprintf(prefix, sizeof prefix, "[%d] ", (int) level);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, err);
    (*env)->CallVoidMethod(env, err, (*env)->GetMethodID(env, stream, "print", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, prefix));
    (*env)->CallVoidMethod(env, err, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), msg);
}
