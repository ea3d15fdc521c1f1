/*
 * Replacement for the native library zlhcore behind com.pelralia.libcore (the original binary is
 * not available). ZlhLibCore.init stores the app's values; commonParam builds the common query
 * from them; sigurl signs a path for a time window; preEncrypt hashes a password; and
 * decryptMessageV1 decodes a hex message, or answers null for one it cannot decode.
 * The hash is 64-bit FNV-1a, written as 16 lowercase hex digits.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *app_name, *app_version, *app_udid, *app_market;

static char *copy_string(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void fnv_hex(const char *text, char out[17]) {
    unsigned long long h = 14695981039346656037ULL;
    for (const unsigned char *p = (const unsigned char *) text; *p; p++) {
        h ^= *p;
        h *= 1099511628211ULL;
    }
    snprintf(out, 17, "%016llx", h);
}

/* Appends value to out, percent-encoding all but unreserved characters. */
static void append_encoded(char *out, const char *value) {
    static const char *hex = "0123456789ABCDEF";
    out += strlen(out);
    for (const unsigned char *p = (const unsigned char *) value; *p; p++) {
        if ((*p >= 'a' && *p <= 'z') || (*p >= 'A' && *p <= 'Z') || (*p >= '0' && *p <= '9')
                || *p == '-' || *p == '_' || *p == '.' || *p == '~') {
            *out++ = *p;
        } else {
            *out++ = '%';
            *out++ = hex[*p >> 4];
            *out++ = hex[*p & 15];
        }
    }
    *out = 0;
}

static const char *or_empty(const char *s) { return s ? s : ""; }

JNIEXPORT jboolean JNICALL Java_com_pelralia_libcore_ZlhLibCore_initData(JNIEnv *env, jclass cls,
        jstring name, jstring version, jstring udid, jstring market, jobject context) {
    free(app_name); free(app_version); free(app_udid); free(app_market);
    app_name = copy_string(env, name);
    app_version = copy_string(env, version);
    app_udid = copy_string(env, udid);
    app_market = copy_string(env, market);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_pelralia_libcore_url_CommonParam_commonParam(JNIEnv *env, jclass cls) {
    const char *keys[] = {"appname", "version", "udid", "market"};
    const char *values[] = {or_empty(app_name), or_empty(app_version), or_empty(app_udid), or_empty(app_market)};
    size_t size = 64;
    for (int i = 0; i < 4; i++) size += strlen(keys[i]) + 3 * strlen(values[i]) + 2;
    char *query = calloc(size, 1);
    for (int i = 0; i < 4; i++) {
        strcat(query, i ? "&" : "");
        strcat(query, keys[i]);
        strcat(query, "=");
        append_encoded(query, values[i]);
    }
    strcat(query, "&os=android");
    jstring result = (*env)->NewStringUTF(env, query);
    free(query);
    return result;
}

/*
 * Called as sigurl(appName, pathAndQuery, seconds). The signature covers the app name, the path
 * with its query and an expiry: the end of the next 10-minute window, so a URL signed twice in one
 * window is the same URL.
 */
JNIEXPORT jstring JNICALL Java_com_pelralia_libcore_url_URLSig_sigurl(JNIEnv *env, jclass cls,
        jstring app, jstring url, jint seconds) {
    char *a = copy_string(env, app), *u = copy_string(env, url);
    long long expires = ((long long) seconds / 600 + 2) * 600;
    size_t size = strlen(a) + strlen(u) + 64;
    char *text = malloc(size), sign[17];
    snprintf(text, size, "%s|%s|%lld", a, u, expires);
    fnv_hex(text, sign);
    char *signed_url = malloc(size + 32);
    snprintf(signed_url, size + 32, "%s&expires=%lld&sign=%s", u, expires, sign);
    jstring result = (*env)->NewStringUTF(env, signed_url);
    free(a); free(u); free(text); free(signed_url);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_pelralia_libcore_user_Password_preEncrypt(JNIEnv *env, jclass cls,
        jstring password) {
    char *p = copy_string(env, password);
    size_t size = strlen(p) + strlen(or_empty(app_name)) + 2;
    char *text = malloc(size), hash[17];
    snprintf(text, size, "%s:%s", or_empty(app_name), p);
    fnv_hex(text, hash);
    free(p); free(text);
    return (*env)->NewStringUTF(env, hash);
}

static int hex_value(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_pelralia_libcore_Message_Message_decryptMessageV1(JNIEnv *env,
        jclass cls, jstring message) {
    if (message == NULL) return NULL;
    char *m = copy_string(env, message);
    size_t len = strlen(m);
    jbyteArray result = NULL;
    if (len % 2 == 0) {
        jbyte *bytes = malloc(len / 2 + 1);
        size_t i = 0;
        for (; i < len / 2; i++) {
            int hi = hex_value(m[2 * i]), lo = hex_value(m[2 * i + 1]);
            if (hi < 0 || lo < 0) break;
            bytes[i] = (jbyte) (hi << 4 | lo);
        }
        if (i == len / 2) {
            result = (*env)->NewByteArray(env, (jsize) i);
            (*env)->SetByteArrayRegion(env, result, 0, (jsize) i, bytes);
        }
        free(bytes);
    }
    free(m);
    return result;
}
