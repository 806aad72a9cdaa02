/*
 * Stand-in for the game's C++ library (libcocos2dcpp.so): the game itself is not rebuilt.
 * Each JNI entry point that the Java declares logs what it received through android.util.Log.i
 * with tag "cocos2dcpp", as "<method> <argument>". isEndTutorial reads the boolean
 * "isEndTutorial" of Cocos2dxPrefsFile, where cocos2d-x keeps its UserDefault.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *method, jstring arg) {
    jclass logClass = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring line = (*env)->NewStringUTF(env, method);
    if (arg != NULL) {
        jmethodID concat = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, line), "concat",
                "(Ljava/lang/String;)Ljava/lang/String;");
        line = (*env)->CallObjectMethod(env, line, concat, (*env)->NewStringUTF(env, " "));
        line = (*env)->CallObjectMethod(env, line, concat, arg);
    }
    (*env)->CallStaticIntMethod(env, logClass, info, (*env)->NewStringUTF(env, "cocos2dcpp"), line);
}

JNIEXPORT void JNICALL
Java_jp_co_obraria_android_conanmysterytown_UtilityAndroid_onDialogButton(JNIEnv *env, jclass cls, jint index) {
    char text[16];
    snprintf(text, sizeof text, "%d", (int) index);
    logCall(env, "onDialogButton", (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL
Java_jp_co_obraria_android_conanmysterytown_AppActivity_onPurchaseSetuped(JNIEnv *env, jclass cls, jstring json) {
    logCall(env, "onPurchaseSetuped", json);
}

JNIEXPORT void JNICALL
Java_jp_co_obraria_android_conanmysterytown_AppActivity_onPurchaseFinished(JNIEnv *env, jclass cls, jstring json) {
    logCall(env, "onPurchaseFinished", json);
}

JNIEXPORT void JNICALL
Java_jp_co_obraria_android_conanmysterytown_AppActivity_onPurchaseConsumed(JNIEnv *env, jclass cls, jstring json) {
    logCall(env, "onPurchaseConsumed", json);
}

JNIEXPORT jboolean JNICALL
Java_jp_co_obraria_android_conanmysterytown_AppActivity_isEndTutorial(JNIEnv *env, jclass cls) {
    jfieldID field = (*env)->GetStaticFieldID(env, cls, "appActivity",
            "Ljp/co/obraria/android/conanmysterytown/AppActivity;");
    jobject activity = (*env)->GetStaticObjectField(env, cls, field);
    jmethodID getPrefs = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity),
            "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
    jobject prefs = (*env)->CallObjectMethod(env, activity, getPrefs,
            (*env)->NewStringUTF(env, "Cocos2dxPrefsFile"), 0);
    jmethodID getBoolean = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, prefs),
            "getBoolean", "(Ljava/lang/String;Z)Z");
    return (*env)->CallBooleanMethod(env, prefs, getBoolean,
            (*env)->NewStringUTF(env, "isEndTutorial"), JNI_FALSE);
}

JNIEXPORT void JNICALL
Java_jp_co_obraria_android_conanmysterytown_AppActivity_sendSerialCode(JNIEnv *env, jclass cls) {
    logCall(env, "sendSerialCode", NULL);
}
