/*
 * Stand-in for the app's native caption library "norvofen_ass" (a libass-based renderer whose
 * build is not available). It carries the JNI functions that the two Java bridges declare
 * (ai.ixtero.caption.comm.jni.LibassJNI and cn.norvofen.caption.jni.LibassJNI):
 *  - font measurements are real, read with FreeType from the font bytes handed in;
 *  - ai.ixtero...LibassJNI.getWantPixels hands the ASS script on to the machine's libass
 *    (libass.so.9, Debian's libass9, opened at run time, so no headers are needed): the frame at the
 *    given time is rendered, and the pixels of the part drawn are returned (ARGB, straight alpha
 *    when asked, else premultiplied) with its left/top and size; null when nothing is drawn or
 *    libass is missing;
 *  - the older app's bridge (cn.norvofen...LibassJNI) renders no frames: null, 0x0.
 * Build (Linux, JDK 17, Debian's libfreetype-dev):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       $(pkg-config --cflags freetype2) stubs/libass/norvofen_ass.c \
 *       -o <dir>/libnorvofen_ass.so $(pkg-config --libs freetype2)
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <dlfcn.h>
#include <ft2build.h>
#include FT_FREETYPE_H
#include FT_TRUETYPE_TABLES_H

static char font_dir[4096];

/* ---- libass, opened at run time (the calls and the image record of its public API) ---- */

typedef struct ass_image {
    int w, h;
    int stride;
    unsigned char *bitmap;
    uint32_t color; /* RGBA, A = transparency */
    int dst_x, dst_y;
    struct ass_image *next;
    int type;
} AssImage;

static struct {
    int tried;
    void *lib;
    void *(*library_init)(void);
    void (*set_fonts_dir)(void *, const char *);
    void *(*renderer_init)(void *);
    void (*set_frame_size)(void *, int, int);
    void (*set_fonts)(void *, const char *, const char *, int, const char *, int);
    void *(*read_memory)(void *, char *, size_t, char *);
    AssImage *(*render_frame)(void *, void *, long long, int *);
    void (*free_track)(void *);
} ass;

static void *ass_library;
static void *ass_renderer;
static char ass_fonts_dir[4096];

/* The part drawn by the last getWantPixels. */
static int drawn_left, drawn_top, drawn_width, drawn_height;

static int load_libass(void) {
    if (ass.tried) {
        return ass.lib != NULL;
    }
    ass.tried = 1;
    ass.lib = dlopen("libass.so.9", RTLD_NOW);
    if (ass.lib == NULL) {
        ass.lib = dlopen("libass.so", RTLD_NOW);
    }
    if (ass.lib == NULL) {
        return 0;
    }
    ass.library_init = (void *(*)(void)) dlsym(ass.lib, "ass_library_init");
    ass.set_fonts_dir = (void (*)(void *, const char *)) dlsym(ass.lib, "ass_set_fonts_dir");
    ass.renderer_init = (void *(*)(void *)) dlsym(ass.lib, "ass_renderer_init");
    ass.set_frame_size = (void (*)(void *, int, int)) dlsym(ass.lib, "ass_set_frame_size");
    ass.set_fonts = (void (*)(void *, const char *, const char *, int, const char *, int)) dlsym(ass.lib, "ass_set_fonts");
    ass.read_memory = (void *(*)(void *, char *, size_t, char *)) dlsym(ass.lib, "ass_read_memory");
    ass.render_frame = (AssImage *(*)(void *, void *, long long, int *)) dlsym(ass.lib, "ass_render_frame");
    ass.free_track = (void (*)(void *)) dlsym(ass.lib, "ass_free_track");
    if (!ass.library_init || !ass.set_fonts_dir || !ass.renderer_init || !ass.set_frame_size || !ass.set_fonts
            || !ass.read_memory || !ass.render_frame || !ass.free_track) {
        dlclose(ass.lib);
        ass.lib = NULL;
        return 0;
    }
    return 1;
}

/* The library and renderer, made once; the font folder the app set is handed on when it changes. */
static int ensure_renderer(void) {
    if (!load_libass()) {
        return 0;
    }
    if (ass_library == NULL) {
        ass_library = ass.library_init();
        if (ass_library == NULL) {
            return 0;
        }
    }
    if (strcmp(ass_fonts_dir, font_dir) != 0) {
        snprintf(ass_fonts_dir, sizeof ass_fonts_dir, "%s", font_dir);
        ass.set_fonts_dir(ass_library, ass_fonts_dir[0] ? ass_fonts_dir : NULL);
        ass_renderer = NULL; /* fonts are read when a renderer is set up */
    }
    if (ass_renderer == NULL) {
        ass_renderer = ass.renderer_init(ass_library);
        if (ass_renderer == NULL) {
            return 0;
        }
        /* 1 = the system's font provider (fontconfig), as the default */
        ass.set_fonts(ass_renderer, NULL, "sans-serif", 1, NULL, 1);
    }
    return 1;
}

/* ---- shared answers of the renderer ---- */

static jint bitmap_width(void) { return drawn_width; }
static jint bitmap_height(void) { return drawn_height; }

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

/*
 * Renders the ASS script (content) at time ms on a width x height frame and returns the pixels of
 * the rectangle the images cover (row by row, ARGB), blending the images in their order; its
 * left/top and size are kept for getEffectViewLeft/Top and getBitmapWidth/Height. flag asks for
 * straight alpha (else premultiplied). null when nothing is drawn at that time.
 */
JNIEXPORT jintArray JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getWantPixels(
        JNIEnv *env, jclass cls, jint width, jint height, jstring content, jint time, jboolean flag) {
    drawn_left = drawn_top = drawn_width = drawn_height = 0;
    if (content == NULL || width <= 0 || height <= 0 || !ensure_renderer()) {
        return NULL;
    }
    const char *utf = (*env)->GetStringUTFChars(env, content, NULL);
    size_t len = strlen(utf);
    char *script = malloc(len + 1);
    memcpy(script, utf, len + 1);
    (*env)->ReleaseStringUTFChars(env, content, utf);
    void *track = ass.read_memory(ass_library, script, len, NULL);
    free(script);
    if (track == NULL) {
        return NULL;
    }
    ass.set_frame_size(ass_renderer, width, height);
    AssImage *images = ass.render_frame(ass_renderer, track, (long long) time, NULL);
    int x0 = width, y0 = height, x1 = 0, y1 = 0;
    for (AssImage *im = images; im != NULL; im = im->next) {
        /* an empty or fully transparent image draws nothing */
        if (im->w <= 0 || im->h <= 0 || (im->color & 0xff) == 0xff) {
            continue;
        }
        if (im->dst_x < x0) x0 = im->dst_x;
        if (im->dst_y < y0) y0 = im->dst_y;
        if (im->dst_x + im->w > x1) x1 = im->dst_x + im->w;
        if (im->dst_y + im->h > y1) y1 = im->dst_y + im->h;
    }
    if (x1 <= x0 || y1 <= y0) {
        ass.free_track(track);
        return NULL;
    }
    int w = x1 - x0, h = y1 - y0;
    /* premultiplied RGBA in floats while blending */
    float *acc = calloc((size_t) w * h * 4, sizeof(float));
    for (AssImage *im = images; im != NULL; im = im->next) {
        if (im->w <= 0 || im->h <= 0 || (im->color & 0xff) == 0xff) {
            continue;
        }
        float r = ((im->color >> 24) & 0xff) / 255.0f;
        float g = ((im->color >> 16) & 0xff) / 255.0f;
        float b = ((im->color >> 8) & 0xff) / 255.0f;
        float opacity = (255 - (im->color & 0xff)) / 255.0f;
        for (int y = 0; y < im->h; y++) {
            for (int x = 0; x < im->w; x++) {
                float a = im->bitmap[y * im->stride + x] / 255.0f * opacity;
                if (a <= 0) {
                    continue;
                }
                float *px = acc + (((size_t) (im->dst_y + y - y0) * w) + (im->dst_x + x - x0)) * 4;
                px[0] = r * a + px[0] * (1 - a);
                px[1] = g * a + px[1] * (1 - a);
                px[2] = b * a + px[2] * (1 - a);
                px[3] = a + px[3] * (1 - a);
            }
        }
    }
    ass.free_track(track);
    jint *argb = malloc((size_t) w * h * sizeof(jint));
    for (size_t i = 0; i < (size_t) w * h; i++) {
        float *px = acc + i * 4;
        float a = px[3];
        float r = px[0], g = px[1], b = px[2];
        if (flag && a > 0) {
            r /= a;
            g /= a;
            b /= a;
        }
        uint32_t A = (uint32_t) (a * 255 + 0.5f), R = (uint32_t) (r * 255 + 0.5f);
        uint32_t G = (uint32_t) (g * 255 + 0.5f), B = (uint32_t) (b * 255 + 0.5f);
        argb[i] = (jint) ((A << 24) | (R << 16) | (G << 8) | B);
    }
    free(acc);
    jintArray out = (*env)->NewIntArray(env, w * h);
    if (out != NULL) {
        (*env)->SetIntArrayRegion(env, out, 0, w * h, argb);
        drawn_left = x0;
        drawn_top = y0;
        drawn_width = w;
        drawn_height = h;
    }
    free(argb);
    return out;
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
    return drawn_left;
}

JNIEXPORT jint JNICALL Java_ai_ixtero_caption_comm_jni_LibassJNI_getEffectViewTop(JNIEnv *env, jclass cls) {
    return drawn_top;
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
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getBitmapWidth(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getEffectViewLeft(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_norvofen_caption_jni_LibassJNI_getEffectViewTop(JNIEnv *env, jclass cls) {
    return 0;
}
