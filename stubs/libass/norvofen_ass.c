/*
 * Stand-in for the app's native caption library "norvofen_ass" (a libass-based renderer whose
 * build is not available). It carries the JNI functions that the two Java bridges declare
 * (ai.ixtero.caption.comm.jni.LibassJNI and cn.norvofen.caption.jni.LibassJNI):
 *  - font measurements are real, read with FreeType from the font bytes handed in;
 *  - no caption frames are rendered: getWantPixels answers null and the bitmap size stays 0x0.
 * Build (Linux, JDK 17, Debian's libfreetype-dev):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       $(pkg-config --cflags freetype2) stubs/libass/norvofen_ass.c \
 *       -o <dir>/libnorvofen_ass.so $(pkg-config --libs freetype2)
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ft2build.h>
#include FT_FREETYPE_H
#include FT_TRUETYPE_TABLES_H

static char font_dir[4096];

/* ---- shared answers of the (non-)renderer ---- */

static jint bitmap_width(void) { return 0; }
static jint bitmap_height(void) { return 0; }

/* ---- ai.ixtero.caption.comm.jni.LibassJNI ---- */

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_setNativeEnvironmentVariable(
        JNIEnv *env, jclass cls, jstring name, jstring value) {
    if (name == NULL || value == NULL) {
        return -1;
    }
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    int rc = setenv(n, v, 1);
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return rc;
}

JNIEXPORT void JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_setFontDir(JNIEnv *env, jclass cls, jstring dir) {
    if (dir == NULL) {
        font_dir[0] = 0;
        return;
    }
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(font_dir, sizeof font_dir, "%s", d);
    (*env)->ReleaseStringUTFChars(env, dir, d);
}

JNIEXPORT jintArray JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getWantPixels(
        JNIEnv *env, jclass cls, jint width, jint height, jstring content, jint time, jboolean flag) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getBitmapWidth(JNIEnv *env, jclass cls) {
    return bitmap_width();
}

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getBitmapHeight(JNIEnv *env, jclass cls) {
    return bitmap_height();
}

JNIEXPORT void JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_freeNativeEffectSpace(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getEffectViewLeft(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getEffectViewTop(JNIEnv *env, jclass cls) {
    return 0;
}

/* Opens the font bytes at a pixel size; 0 on success. */
static int open_face(JNIEnv *env, jbyteArray buffer, jlong size, double px, FT_Library *lib, FT_Face *face, jbyte **bytes) {
    *bytes = NULL;
    if (buffer == NULL || size <= 0 || px <= 0) {
        return -1;
    }
    jsize len = (*env)->GetArrayLength(env, buffer);
    if (size > len) {
        size = len;
    }
    *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    if (FT_Init_FreeType(lib) != 0) {
        return -1;
    }
    if (FT_New_Memory_Face(*lib, (const FT_Byte *) *bytes, (FT_Long) size, 0, face) != 0) {
        FT_Done_FreeType(*lib);
        return -1;
    }
    if (FT_Set_Pixel_Sizes(*face, 0, (FT_UInt) (px + 0.5)) != 0) {
        FT_Done_Face(*face);
        FT_Done_FreeType(*lib);
        return -1;
    }
    return 0;
}

static void close_face(JNIEnv *env, jbyteArray buffer, FT_Library lib, FT_Face face, jbyte *bytes, int opened) {
    if (opened) {
        FT_Done_Face(face);
        FT_Done_FreeType(lib);
    }
    if (bytes != NULL) {
        (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
    }
}

/* The font's line height (pixels) at targetSize pixels; -1 when the font cannot be read. */
JNIEXPORT jdouble JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getFontSizeByBuffer(
        JNIEnv *env, jclass cls, jbyteArray buffer, jlong size, jdouble targetSize) {
    FT_Library lib;
    FT_Face face;
    jbyte *bytes;
    if (open_face(env, buffer, size, targetSize, &lib, &face, &bytes) != 0) {
        close_face(env, buffer, lib, face, bytes, 0);
        return -1;
    }
    double height = face->size->metrics.height / 64.0;
    close_face(env, buffer, lib, face, bytes, 1);
    return height;
}

/* Next code point of a UTF-8 string (advances *s). */
static unsigned long next_code_point(const unsigned char **s) {
    const unsigned char *p = *s;
    unsigned long c = *p++;
    int extra = c >= 0xf0 ? 3 : c >= 0xe0 ? 2 : c >= 0xc0 ? 1 : 0;
    if (extra) {
        c &= 0x3f >> extra;
    }
    while (extra-- > 0 && (*p & 0xc0) == 0x80) {
        c = (c << 6) | (*p++ & 0x3f);
    }
    *s = p;
    return c;
}

static void json_string(char *out, size_t cap, const char *s) {
    size_t n = 0;
    out[n++] = '"';
    for (; s != NULL && *s && n + 7 < cap; s++) {
        unsigned char ch = (unsigned char) *s;
        if (ch == '"' || ch == '\\') {
            out[n++] = '\\';
            out[n++] = (char) ch;
        } else if (ch < 0x20) {
            n += (size_t) snprintf(out + n, cap - n, "\\u%04x", ch);
        } else {
            out[n++] = (char) ch;
        }
    }
    out[n++] = '"';
    out[n] = 0;
}

/*
 * Metrics of the font at fontSize pixels, as JSON: ascender, descender (negative), x_height,
 * cap_height, family and style names, total_height (ascender - descender) and, measured from the
 * text's glyphs, naked_text_height (ink height) with top_margin / bottom_margin (space between
 * the ink and the ascender / descender lines). null when the font cannot be read.
 */
JNIEXPORT jstring JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getTextMetricsByBuffer(
        JNIEnv *env, jclass cls, jbyteArray buffer, jlong size, jdouble fontSize, jstring text, jboolean flag) {
    FT_Library lib;
    FT_Face face;
    jbyte *bytes;
    if (open_face(env, buffer, size, fontSize, &lib, &face, &bytes) != 0) {
        close_face(env, buffer, lib, face, bytes, 0);
        return NULL;
    }
    double ascender = face->size->metrics.ascender / 64.0;
    double descender = face->size->metrics.descender / 64.0;
    double scale = face->units_per_EM > 0 ? fontSize / face->units_per_EM : 0;
    double x_height = 0;
    double cap_height = 0;
    TT_OS2 *os2 = (TT_OS2 *) FT_Get_Sfnt_Table(face, FT_SFNT_OS2);
    if (os2 != NULL && os2->version >= 2) {
        x_height = os2->sxHeight * scale;
        cap_height = os2->sCapHeight * scale;
    }
    if (x_height <= 0 && FT_Load_Char(face, 'x', FT_LOAD_DEFAULT) == 0) {
        x_height = face->glyph->metrics.horiBearingY / 64.0;
    }
    if (cap_height <= 0 && FT_Load_Char(face, 'H', FT_LOAD_DEFAULT) == 0) {
        cap_height = face->glyph->metrics.horiBearingY / 64.0;
    }
    double ink_top = 0;
    double ink_bottom = 0;
    int any = 0;
    if (text != NULL) {
        const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
        const unsigned char *p = (const unsigned char *) utf;
        while (*p) {
            unsigned long cp = next_code_point(&p);
            if (FT_Load_Char(face, cp, FT_LOAD_DEFAULT) != 0) {
                continue;
            }
            FT_Glyph_Metrics *m = &face->glyph->metrics;
            if (m->width == 0 || m->height == 0) {
                continue;
            }
            double top = m->horiBearingY / 64.0;
            double bottom = (m->horiBearingY - m->height) / 64.0;
            if (!any || top > ink_top) {
                ink_top = top;
            }
            if (!any || bottom < ink_bottom) {
                ink_bottom = bottom;
            }
            any = 1;
        }
        (*env)->ReleaseStringUTFChars(env, text, utf);
    }
    char family[512];
    char style[512];
    json_string(family, sizeof family, face->family_name);
    json_string(style, sizeof style, face->style_name);
    double naked = any ? ink_top - ink_bottom : 0;
    double top_margin = any ? ascender - ink_top : 0;
    double bottom_margin = any ? ink_bottom - descender : 0;
    char json[2048];
    snprintf(json, sizeof json,
             "{\"ascender\":%.4f,\"descender\":%.4f,\"x_height\":%.4f,\"cap_height\":%.4f,"
             "\"family_name\":%s,\"style_name\":%s,\"top_margin\":%.4f,\"bottom_margin\":%.4f,"
             "\"naked_text_height\":%.4f,\"total_height\":%.4f}",
             ascender, descender, x_height, cap_height, family, style, top_margin, bottom_margin,
             naked, ascender - descender);
    close_face(env, buffer, lib, face, bytes, 1);
    return (*env)->NewStringUTF(env, json);
}

/* ---- cn.norvofen.caption.jni.LibassJNI ---- */

JNIEXPORT jintArray JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getWantPixels(
        JNIEnv *env, jclass cls, jint x, jint y, jstring fragPath, jint subIndex) {
    return NULL;
}

JNIEXPORT void JNICALL Java_cn_norvofen_caption_jni_LibassJNI_freeNativeEffectSpace(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getBitmapHeight(JNIEnv *env, jclass cls) {
    return bitmap_height();
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getBitmapWidth(JNIEnv *env, jclass cls) {
    return bitmap_width();
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getEffectViewLeft(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getEffectViewTop(JNIEnv *env, jclass cls) {
    return 0;
}
