/*
 * Colour decoding of com.test.ColorTest: NV21 preview frames to ARGB pixels, and the pad colours
 * of a test strip found in a (320x240) bitmap.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FOREGROUND_DIFF 60

static int clamp255(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

/* Called as YUV2BGR(width, height, nv21, out): out gets 0xFFRRGGBB per pixel, row by row. */
JNIEXPORT void JNICALL Java_com_test_ColorTest_YUV2BGR(JNIEnv *env, jclass clazz, jint width, jint height,
                                                       jbyteArray yuv, jintArray out) {
    jsize len = (*env)->GetArrayLength(env, yuv);
    if (width <= 0 || height <= 0 || len < width * height * 3 / 2 ||
        (*env)->GetArrayLength(env, out) < width * height)
        return;
    unsigned char *src = (unsigned char *) (*env)->GetByteArrayElements(env, yuv, NULL);
    jint *dst = (*env)->GetIntArrayElements(env, out, NULL);
    const unsigned char *uv = src + width * height;
    for (int j = 0; j < height; j++) {
        for (int i = 0; i < width; i++) {
            int y = src[j * width + i] - 16;
            int k = (j >> 1) * width + (i & ~1);
            int v = uv[k] - 128, u = uv[k + 1] - 128;
            if (y < 0) y = 0;
            int r = clamp255((1192 * y + 1634 * v) >> 10);
            int g = clamp255((1192 * y - 833 * v - 400 * u) >> 10);
            int b = clamp255((1192 * y + 2066 * u) >> 10);
            dst[j * width + i] = (jint) (0xFF000000u | (r << 16) | (g << 8) | b);
        }
    }
    (*env)->ReleaseIntArrayElements(env, out, dst, 0);
    (*env)->ReleaseByteArrayElements(env, yuv, (jbyte *) src, JNI_ABORT);
}

/* Per-channel median of the border pixels, taken as the background colour. */
static void border_median(const jint *px, int w, int h, int *bg) {
    for (int ch = 0; ch < 3; ch++) {
        long hist[256] = {0}, n = 0;
        int shift = 16 - 8 * ch;
        for (int x = 0; x < w; x++) {
            hist[(px[x] >> shift) & 0xFF]++;
            hist[(px[(h - 1) * w + x] >> shift) & 0xFF]++;
            n += 2;
        }
        for (int y = 1; y < h - 1; y++) {
            hist[(px[y * w] >> shift) & 0xFF]++;
            hist[(px[y * w + w - 1] >> shift) & 0xFF]++;
            n += 2;
        }
        long acc = 0;
        int k = 0;
        while (k < 255 && (acc += hist[k]) * 2 < n) k++;
        bg[ch] = k;
    }
}

/*
 * Finds the strip as the longest band of rows (or columns when transposed) with at least a quarter
 * of foreground pixels, and its ends as the first and last lines mostly foreground across that
 * band. Returns 0 if none.
 */
static int find_strip(const int *mask, int w, int h, int transposed, int *a0, int *a1, int *b0, int *b1) {
    int len = transposed ? h : w, across = transposed ? w : h;
#define M(along, acr) (transposed ? mask[(along) * w + (acr)] : mask[(acr) * w + (along)])
    int best0 = -1, best1 = -1, start = -1, gap = 0;
    for (int c = 0; c <= across; c++) {
        int count = 0;
        if (c < across)
            for (int a = 0; a < len; a++) count += M(a, c);
        int on = c < across && count * 4 >= len;
        if (on) {
            if (start < 0) start = c;
            gap = 0;
        } else if (start >= 0 && (++gap > 2 || c == across)) {
            int end = c - gap;
            if (end - start > best1 - best0) { best0 = start; best1 = end; }
            start = -1;
            gap = 0;
        }
    }
    if (best0 < 0 || best1 - best0 + 1 < 4 || (best1 - best0 + 1) * 3 > across) return 0;
    int thick = best1 - best0 + 1, first = -1, last = -1;
    for (int a = 0; a < len; a++) {
        int count = 0;
        for (int c = best0; c <= best1; c++) count += M(a, c);
        if (count * 2 >= thick) { if (first < 0) first = a; last = a; }
    }
#undef M
    if (first < 0 || last - first + 1 < 3 * thick) return 0;
    *a0 = first; *a1 = last; *b0 = best0; *b1 = best1;
    return 1;
}

/*
 * testBoard(bitmap, positions, out, itemNum, bk): finds the strip (the pixels that differ from the
 * background colour at the border) and writes R,G,B of each pad,
 * averaged over a small window at positions[i] along the strip, to out[3i..3i+2].
 */
JNIEXPORT jboolean JNICALL Java_com_test_ColorTest_testBoard(JNIEnv *env, jclass clazz, jobject bitmap,
                                                           jfloatArray positions, jintArray out, jint itemNum,
                                                           jobject bk) {
    if (bitmap == NULL || positions == NULL || out == NULL || itemNum <= 0) return JNI_FALSE;
    if ((*env)->GetArrayLength(env, positions) < itemNum || (*env)->GetArrayLength(env, out) < itemNum * 3)
        return JNI_FALSE;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (w < 8 || h < 8) return JNI_FALSE;
    jintArray pixelArray = (*env)->NewIntArray(env, w * h);
    if (pixelArray == NULL) return JNI_FALSE;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixelArray, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return JNI_FALSE;
    jint *px = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    int *mask = malloc(sizeof(int) * w * h);
    jboolean found = JNI_FALSE;
    if (mask != NULL) {
        int bg[3];
        border_median(px, w, h, bg);
        for (int i = 0; i < w * h; i++) {
            jint c = px[i];
            mask[i] = abs(((c >> 16) & 0xFF) - bg[0]) + abs(((c >> 8) & 0xFF) - bg[1]) + abs((c & 0xFF) - bg[2]) > FOREGROUND_DIFF;
        }
        int a0, a1, b0, b1, transposed = 0;
        if (!find_strip(mask, w, h, 0, &a0, &a1, &b0, &b1)) transposed = 1;
        if (!transposed || find_strip(mask, w, h, 1, &a0, &a1, &b0, &b1)) {
            float *pos = (*env)->GetFloatArrayElements(env, positions, NULL);
            jint *res = (*env)->GetIntArrayElements(env, out, NULL);
            int mid = (b0 + b1) / 2, thick = b1 - b0 + 1, r = thick / 4;
            if (r < 1) r = 1;
            for (int i = 0; i < itemNum; i++) {
                int a = a0 + (int) (pos[i] * (a1 - a0) + 0.5f);
                if (a < a0) a = a0;
                if (a > a1) a = a1;
                long sr = 0, sg = 0, sb = 0, n = 0;
                for (int da = -r; da <= r; da++) {
                    for (int dc = -r; dc <= r; dc++) {
                        int x = transposed ? mid + dc : a + da, y = transposed ? a + da : mid + dc;
                        if (x < 0 || y < 0 || x >= w || y >= h) continue;
                        jint c = px[y * w + x];
                        sr += (c >> 16) & 0xFF; sg += (c >> 8) & 0xFF; sb += c & 0xFF; n++;
                    }
                }
                res[3 * i] = n ? (jint) (sr / n) : 0;
                res[3 * i + 1] = n ? (jint) (sg / n) : 0;
                res[3 * i + 2] = n ? (jint) (sb / n) : 0;
            }
            (*env)->ReleaseIntArrayElements(env, out, res, 0);
            (*env)->ReleaseFloatArrayElements(env, positions, pos, JNI_ABORT);
            found = JNI_TRUE;
        }
    }
    free(mask);
    (*env)->ReleaseIntArrayElements(env, pixelArray, px, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixelArray);
    return found;
}
