/*
 * Stand-in for the missing native tempo analyzer (libBPMAnalyzer.so) that
 * com.meldavik.bellefen.core.util.BPMAnalyzer loads. The Maven build compiles it with gcc into
 * target/native/libBPMAnalyzer.so; the JVM finds it through java.library.path.
 *
 * init(key): takes the key as given and does nothing with it.
 * analyze(path): estimates the tempo of a plain PCM WAV file (8/16/24/32-bit integer samples,
 * any channel count): an onset envelope (rise of log energy over 5 ms frames), its
 * autocorrelation over the lags of 60-200 BPM with a mild preference for tempi near 120, and a
 * parabolic refinement of the best lag. Returns 0 when the file is not a readable PCM WAV.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static uint32_t le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t)p[3] << 24; }
static uint16_t le16(const unsigned char *p) { return (uint16_t)(p[0] | p[1] << 8); }

/* Reads a PCM WAV file mixed down to mono samples in [-1, 1]; returns the sample count or -1. */
static long read_wav(const char *path, float **out, int *rate) {
    unsigned char head[12], chunk[8], fmt[16];
    int format = 0, channels = 0, bits = 0;
    long n = -1;
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    if (fread(head, 1, 12, f) != 12 || memcmp(head, "RIFF", 4) || memcmp(head + 8, "WAVE", 4)) goto done;
    while (fread(chunk, 1, 8, f) == 8) {
        uint32_t size = le32(chunk + 4);
        if (!memcmp(chunk, "fmt ", 4)) {
            if (size < 16 || fread(fmt, 1, 16, f) != 16) goto done;
            format = le16(fmt); channels = le16(fmt + 2); *rate = (int)le32(fmt + 4); bits = le16(fmt + 14);
            fseek(f, (long)(size - 16 + (size & 1)), SEEK_CUR);
        } else if (!memcmp(chunk, "data", 4)) {
            int bps = bits / 8;
            unsigned char *raw;
            if ((format != 1 && format != 0xFFFE) || channels < 1 || *rate < 200 || bps < 1 || bps > 4) goto done;
            if (!(raw = malloc(size ? size : 1))) goto done;
            n = (long)(fread(raw, 1, size, f) / (size_t)(bps * channels));
            if (!(*out = malloc(sizeof(float) * (n ? n : 1)))) { free(raw); n = -1; goto done; }
            for (long i = 0; i < n; i++) {
                float s = 0;
                for (int c = 0; c < channels; c++) {
                    const unsigned char *p = raw + ((size_t)i * channels + c) * bps;
                    uint32_t u = 0;
                    if (bps == 1) u = (uint32_t)(p[0] ^ 0x80) << 24; /* 8-bit WAV is unsigned */
                    else for (int b = 0; b < bps; b++) u |= (uint32_t)p[b] << (32 - 8 * bps + 8 * b);
                    s += (float)((int32_t)u / 2147483648.0);
                }
                (*out)[i] = s / channels;
            }
            free(raw);
            goto done;
        } else {
            fseek(f, (long)(size + (size & 1)), SEEK_CUR);
        }
    }
done:
    fclose(f);
    return n;
}

/* Tempo in BPM of n mono samples at the given rate, or 0 when there is no clear beat. */
static float tempo(const float *x, long n, int rate) {
    const int hop = rate / 200;              /* 5 ms frames: the envelope runs at rate / hop Hz */
    const double fps = (double)rate / hop;
    const long m = n / hop;
    const int lo = (int)floor(fps * 60 / 200), hi = (int)ceil(fps * 60 / 60);
    double prev = 0, mean = 0, best = 0, *acf;
    float *env;
    int lag = 0;
    if (m < 2 * hi + 2 || !(env = malloc(sizeof(float) * m))) return 0;
    if (!(acf = calloc(hi + 2, sizeof(double)))) { free(env); return 0; }
    for (long i = 0; i < m; i++) {
        double e = 0;
        for (int j = 0; j < hop; j++) e += (double)x[i * hop + j] * x[i * hop + j];
        e = log1p(1000.0 * e / hop);
        env[i] = (float)(i && e > prev ? e - prev : 0);
        prev = e;
        mean += env[i];
    }
    mean /= m;
    for (long i = 0; i < m; i++) env[i] -= (float)mean;
    for (int k = lo - 1; k <= hi + 1; k++) {
        for (long i = 0; i + k < m; i++) acf[k] += (double)env[i] * env[i + k];
    }
    for (int k = lo; k <= hi; k++) {
        double octaves = log2(60.0 * fps / k / 120.0);
        double w = acf[k] * exp(-0.5 * octaves * octaves);
        if (acf[k] > 0 && w > best) { best = w; lag = k; }
    }
    double peak = lag;
    if (lag) {
        double a = acf[lag - 1], b = acf[lag], c = acf[lag + 1], d = a - 2 * b + c;
        if (d < 0) peak += 0.5 * (a - c) / d;
    }
    free(acf);
    free(env);
    return lag ? (float)(60.0 * fps / peak) : 0;
}

JNIEXPORT void JNICALL Java_com_meldavik_bellefen_core_util_BPMAnalyzer_init(JNIEnv *env, jobject self, jstring key) {
    (void)env; (void)self; (void)key;
}

JNIEXPORT jfloat JNICALL Java_com_meldavik_bellefen_core_util_BPMAnalyzer_analyze(JNIEnv *env, jobject self, jstring path) {
    float *samples = NULL, bpm = 0;
    int rate = 0;
    const char *p;
    (void)self;
    if (!path || !(p = (*env)->GetStringUTFChars(env, path, NULL))) return 0;
    long n = read_wav(p, &samples, &rate);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (n > 0) bpm = tempo(samples, n, rate);
    free(samples);
    return bpm;
}
