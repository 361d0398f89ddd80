/* Stand-in for the host's trace sink: prints "[level] message" on System.err. */
#include <jni.h>
#include <stdio.h>

static jboolean enabled;

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_startTracingNative(JNIEnv *env, jclass cls) { return enabled = JNI_TRUE; }

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_isTraceEnabled(JNIEnv *env, jclass cls) { return enabled; }

JNIEXPORT void JNICALL Java_UiPath_UiPathTrace_trace(JNIEnv *env, jclass cls, jstring msg, jint level) {
    char prefix[16];
    sprintf(prefix, "[%d] ", level);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, err);
    (*env)->CallVoidMethod(env, err, (*env)->GetMethodID(env, stream, "print", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, prefix));
    (*env)->CallVoidMethod(env, err, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), msg);
}
