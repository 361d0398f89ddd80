/* Stand-in for the automation host's native trace sink: the three JNI natives of UiPath.UiPathTrace. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jboolean enabled = JNI_FALSE;

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_startTracingNative(JNIEnv *env, jclass cls) {
    enabled = JNI_TRUE;
    return enabled;
}

JNIEXPORT jboolean JNICALL Java_UiPath_UiPathTrace_isTraceEnabled(JNIEnv *env, jclass cls) {
    return enabled;
}

/* Prints "[level] message" on System.err. */
JNIEXPORT void JNICALL Java_UiPath_UiPathTrace_trace(JNIEnv *env, jclass cls, jstring msg, jint level) {
    const char *text = (*env)->GetStringUTFChars(env, msg, NULL);
    size_t size = strlen(text) + 16;
    char *line = malloc(size);
    snprintf(line, size, "[%d] %s", (int) level, text);
    (*env)->ReleaseStringUTFChars(env, msg, text);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
    jobject err = (*env)->GetStaticObjectField(env, system, errField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
    free(line);
}
