/* libcrc: com.norletor.tool.common.CRC.crc16(File file, int poly), the CRC-16 of a file's bytes.
   Variant: the polynomial is the caller's, in normal (not reflected) form without the x^16 term
   (e.g. 0x1021, 0x8005); initial value 0x0000; bits fed most significant first (input and result
   not reflected); no final xor. With 0x1021 this is CRC-16/XMODEM, with 0x8005 CRC-16/UMTS.
   Returns the CRC (0 to 65535), or -1 when the file cannot be read. */
#include <jni.h>
#include <stdio.h>

static jint crc16_file(const char *path, unsigned poly) {
    FILE *in = fopen(path, "rb");
    if (in == NULL) return -1;
    unsigned crc = 0x0000;
    unsigned char buffer[8192];
    size_t count;
    while ((count = fread(buffer, 1, sizeof buffer, in)) > 0) {
        for (size_t i = 0; i < count; i++) {
            crc ^= (unsigned) buffer[i] << 8;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 0x8000) ? ((crc << 1) ^ poly) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
    }
    int failed = ferror(in);
    fclose(in);
    return failed ? -1 : (jint) crc;
}

JNIEXPORT jint JNICALL Java_com_norletor_tool_common_CRC_crc16(JNIEnv *env, jobject self, jobject file, jint poly) {
    jclass fileClass = (*env)->GetObjectClass(env, file);
    jmethodID getAbsolutePath = (*env)->GetMethodID(env, fileClass, "getAbsolutePath", "()Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallObjectMethod(env, file, getAbsolutePath);
    if (path == NULL) return -1;
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    if (chars == NULL) return -1;
    jint crc = crc16_file(chars, (unsigned) poly & 0xFFFF);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return crc;
}
