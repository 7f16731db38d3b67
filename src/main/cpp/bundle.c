/* libbundle: com.norletor.rn.bundle.BundleZipWrapper.unzip(String from, String to), unpacks the zip
   file `from` into the folder `to` (made if missing) with zlib. Reads the central directory; takes
   stored and deflated entries, checks each entry's size and CRC-32. Refuses, before writing
   anything, a zip with an entry name that would leave `to` (absolute, "..", backslash), encrypted
   or zip64 entries, or other methods. Returns true only when every entry was written. */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <zlib.h>

static unsigned u16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned long u32(const unsigned char *p) { return u16(p) | (unsigned long) u16(p + 2) << 16; }

/* Makes the folder and its parents; `path` is changed and restored on the way. */
static int mkdirs(char *path) {
    for (char *p = path + 1; *p; p++) {
        if (*p != '/') continue;
        *p = '\0';
        int failed = mkdir(path, 0755) != 0 && errno != EEXIST;
        *p = '/';
        if (failed) return 0;
    }
    return mkdir(path, 0755) == 0 || errno == EEXIST;
}

/* The path guard: a relative name whose parts are never "..". */
static int safe_name(const char *name, size_t length) {
    if (length == 0 || name[0] == '/' || memchr(name, '\\', length) || memchr(name, '\0', length)) return 0;
    size_t start = 0;
    for (size_t i = 0; i <= length; i++) {
        if (i == length || name[i] == '/') {
            if (i - start == 2 && name[start] == '.' && name[start + 1] == '.') return 0;
            start = i + 1;
        }
    }
    return 1;
}

static int inflate_to(const unsigned char *data, unsigned long size, FILE *out, unsigned long *written, unsigned long *crc) {
    z_stream stream;
    memset(&stream, 0, sizeof stream);
    if (inflateInit2(&stream, -MAX_WBITS) != Z_OK) return 0;
    stream.next_in = (unsigned char *) data;
    stream.avail_in = (uInt) size;
    unsigned char buffer[16384];
    int result;
    do {
        stream.next_out = buffer;
        stream.avail_out = sizeof buffer;
        result = inflate(&stream, Z_NO_FLUSH);
        if (result != Z_OK && result != Z_STREAM_END) break;
        size_t count = sizeof buffer - stream.avail_out;
        if (count == 0 && result == Z_OK) { result = Z_DATA_ERROR; break; } /* input ran out */
        if (fwrite(buffer, 1, count, out) != count) { result = Z_ERRNO; break; }
        *crc = crc32(*crc, buffer, (uInt) count);
        *written += count;
    } while (result != Z_STREAM_END);
    inflateEnd(&stream);
    return result == Z_STREAM_END;
}

/* Walks the central directory; with write == 0 only checks it. */
static int walk(const unsigned char *zip, unsigned long size, const char *to, int write) {
    if (size < 22) return 0;
    long end = -1;
    for (long i = (long) size - 22; i >= 0 && (unsigned long) i + 65557 >= size; i--)
        if (u32(zip + i) == 0x06054b50UL) { end = i; break; }
    if (end < 0) return 0;
    unsigned entries = u16(zip + end + 10);
    unsigned long offset = u32(zip + end + 16);
    size_t base = strlen(to);
    for (unsigned n = 0; n < entries; n++) {
        if (offset + 46 > size || u32(zip + offset) != 0x02014b50UL) return 0;
        const unsigned char *central = zip + offset;
        unsigned flags = u16(central + 8), method = u16(central + 10);
        unsigned long crc = u32(central + 16), packed = u32(central + 20), plain = u32(central + 24);
        size_t nameLength = u16(central + 28);
        unsigned long local = u32(central + 42);
        const char *name = (const char *) central + 46;
        offset += 46 + nameLength + u16(central + 30) + u16(central + 32);
        if (offset > size || !safe_name(name, nameLength)) return 0;
        if ((flags & 1) || (method != 0 && method != 8) || packed == 0xFFFFFFFFUL || plain == 0xFFFFFFFFUL) return 0;
        if (local + 30 > size || u32(zip + local) != 0x04034b50UL) return 0;
        unsigned long data = local + 30 + u16(zip + local + 26) + u16(zip + local + 28);
        if (data > size || packed > size - data || (method == 0 && packed != plain)) return 0;
        if (!write) continue;

        char *path = malloc(base + 1 + nameLength + 1);
        if (path == NULL) return 0;
        memcpy(path, to, base);
        path[base] = '/';
        memcpy(path + base + 1, name, nameLength);
        path[base + 1 + nameLength] = '\0';
        int ok;
        if (name[nameLength - 1] == '/') {
            path[base + nameLength] = '\0';
            ok = mkdirs(path);
        } else {
            char *slash = strrchr(path, '/');
            *slash = '\0';
            ok = mkdirs(path);
            *slash = '/';
            FILE *out = ok ? fopen(path, "wb") : NULL;
            unsigned long written = 0, sum = crc32(0L, Z_NULL, 0);
            if (out == NULL) {
                ok = 0;
            } else if (method == 0) {
                ok = fwrite(zip + data, 1, packed, out) == packed;
                sum = crc32(sum, zip + data, (uInt) packed);
                written = packed;
            } else {
                ok = inflate_to(zip + data, packed, out, &written, &sum);
            }
            if (out != NULL && fclose(out) != 0) ok = 0;
            ok = ok && written == plain && sum == crc;
        }
        free(path);
        if (!ok) return 0;
    }
    return 1;
}

static int unzip(const char *from, const char *to) {
    FILE *in = fopen(from, "rb");
    if (in == NULL) return 0;
    unsigned char *zip = NULL;
    long size = -1;
    if (fseek(in, 0, SEEK_END) == 0 && (size = ftell(in)) > 0 && fseek(in, 0, SEEK_SET) == 0
        && (zip = malloc((size_t) size)) != NULL && fread(zip, 1, (size_t) size, in) != (size_t) size) {
        free(zip);
        zip = NULL;
    }
    fclose(in);
    if (zip == NULL) return 0;
    char *target = strdup(to);
    size_t length = target ? strlen(target) : 0;
    while (length > 1 && target[length - 1] == '/') target[--length] = '\0';
    int ok = target != NULL && length > 0
             && walk(zip, (unsigned long) size, target, 0) && mkdirs(target)
             && walk(zip, (unsigned long) size, target, 1);
    free(target);
    free(zip);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_norletor_rn_bundle_BundleZipWrapper_unzip(JNIEnv *env, jobject self, jstring from, jstring to) {
    if (from == NULL || to == NULL) return JNI_FALSE;
    const char *source = (*env)->GetStringUTFChars(env, from, NULL);
    const char *target = source ? (*env)->GetStringUTFChars(env, to, NULL) : NULL;
    int ok = source && target && unzip(source, target);
    if (target) (*env)->ReleaseStringUTFChars(env, to, target);
    if (source) (*env)->ReleaseStringUTFChars(env, from, source);
    return ok ? JNI_TRUE : JNI_FALSE;
}
