/*
 * Stand-in for the native library "tidaaudio" (the app's own JNI glue, which can't be had).
 * It gives the JNI entry points of common.androiddev.audio.NativeMP3Decoder (getHeaderInfo,
 * shiftFile), common.androiddev.audio.timescale.TimeScale (cancel, setRepeatA, setRepeatB),
 * AudioTimeScale.shiftFile and vocal.VocalRemove (shiftFile, setVoiceLevel), and hands the
 * work on to served libraries: libmpg123 decodes, libsonic changes the tempo keeping the pitch,
 * libmp3lame encodes.
 *
 * Contract (as the Java callers use it):
 * - getHeaderInfo calls onGetInfo(version, layer, bitrate kbps, sample rate Hz) once; rate 0 on
 *   failure.
 * - shiftFile(in, out, den, num, rate, 1, 2, listener, outType, quality, pcm, pcmSize, bitrate)
 *   plays (outType 2: pcm filled with mono 16-bit PCM, onRead(srcSec, outSec, bytes)) or writes
 *   a WAV (0) or MP3 (1) file at speed num/den; onProgress(srcSec, outSec) reports progress and
 *   onFinish(code) the end: 0 done, 1 cancelled, -1 failed. It returns the same code.
 * - setRepeatA/B(ms, rate): source points in ms, -1 for none; A is where a pass starts, B where it
 *   ends (read live). cancel() ends the running pass. TimeScale has no fields: the state is global.
 * Output is mono: the input's channels are mixed, keeping voiceLevel percent of the centre (the
 * voice) and the rest of the sides (VocalRemove); AudioTimeScale keeps the plain mix.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <mpg123.h>
#include <lame/lame.h>
#include <sonic.h>

#define OUT_WAV 0
#define OUT_MP3 1
#define OUT_PLAY 2
#define CHUNK 4096

static volatile int g_cancel = 0;
static volatile int g_repeatA = -1;
static volatile int g_repeatB = -1;
static volatile int g_voiceLevel = 100;
static int g_init = 0;

static mpg123_handle *open_mp3(const char *path, long *rate, int *channels)
{
	int enc, err;
	size_t i, n;
	const long *rates;
	mpg123_handle *mh;

	if (!g_init) {
		mpg123_init();
		g_init = 1;
	}
	mh = mpg123_new(NULL, &err);
	if (mh == NULL)
		return NULL;
	mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0.);
	mpg123_format_none(mh);
	mpg123_rates(&rates, &n);
	for (i = 0; i < n; i++)
		mpg123_format(mh, rates[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
	if (mpg123_open(mh, path) != MPG123_OK
			|| mpg123_getformat(mh, rate, channels, &enc) != MPG123_OK || *rate <= 0) {
		mpg123_delete(mh);
		return NULL;
	}
	return mh;
}

static void close_mp3(mpg123_handle *mh)
{
	mpg123_close(mh);
	mpg123_delete(mh);
}

static long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static void put_le16(unsigned char *p, int v)
{
	p[0] = v & 0xff;
	p[1] = (v >> 8) & 0xff;
}

static void put_le32(unsigned char *p, long v)
{
	put_le16(p, (int) (v & 0xffff));
	put_le16(p + 2, (int) ((v >> 16) & 0xffff));
}

static void write_wav_header(FILE *f, long rate, long dataBytes)
{
	unsigned char h[44];
	memcpy(h, "RIFF", 4);
	put_le32(h + 4, 36 + dataBytes);
	memcpy(h + 8, "WAVEfmt ", 8);
	put_le32(h + 16, 16);
	put_le16(h + 20, 1);
	put_le16(h + 22, 1);
	put_le32(h + 24, rate);
	put_le32(h + 28, rate * 2);
	put_le16(h + 32, 2);
	put_le16(h + 34, 16);
	memcpy(h + 36, "data", 4);
	put_le32(h + 40, dataBytes);
	fseek(f, 0, SEEK_SET);
	fwrite(h, 1, sizeof h, f);
}

/* One scaling pass; see the contract at the top. */
typedef struct {
	JNIEnv *env;
	jobject listener;
	jmethodID onRead, onProgress;
	int outType;
	long rate;
	FILE *out;
	lame_global_flags *lame;
	unsigned char *mp3buf;
	int mp3bufSize;
	jbyteArray pcm;
	unsigned char *play;
	int playSize, playFill;
	long srcPos, outPos, dataBytes, lastReport;
	int totalSec, cancellable;
} Job;

static int failed(Job *job)
{
	return (*job->env)->ExceptionCheck(job->env) || (job->cancellable && g_cancel);
}

static int secs(long samples, long rate)
{
	return (int) (samples / rate);
}

static void report(Job *job)
{
	/* onProgress(source seconds, output seconds), or (seconds, total) for a plain decode */
	int second = job->totalSec >= 0 ? job->totalSec : secs(job->outPos, job->rate);
	(*job->env)->CallVoidMethod(job->env, job->listener, job->onProgress,
			secs(job->srcPos, job->rate), second);
}

static void flush_play(Job *job)
{
	JNIEnv *env = job->env;
	if (job->playFill == 0)
		return;
	(*env)->SetByteArrayRegion(env, job->pcm, 0, job->playFill, (jbyte *) job->play);
	(*env)->CallVoidMethod(env, job->listener, job->onRead, secs(job->srcPos, job->rate),
			secs(job->outPos, job->rate), job->playFill);
	job->playFill = 0;
	if (!(*env)->ExceptionCheck(env))
		report(job);
}

static int emit(Job *job, short *samples, int n)
{
	int i;
	job->outPos += n;
	if (job->outType == OUT_PLAY) {
		for (i = 0; i < n; i++) {
			put_le16(job->play + job->playFill, samples[i]);
			job->playFill += 2;
			if (job->playFill + 2 > job->playSize) {
				flush_play(job);
				if (failed(job))
					return -1;
			}
		}
		return 0;
	}
	if (job->outType == OUT_MP3) {
		int bytes = lame_encode_buffer(job->lame, samples, NULL, n, job->mp3buf, job->mp3bufSize);
		if (bytes < 0 || (int) fwrite(job->mp3buf, 1, bytes, job->out) != bytes)
			return -1;
	} else {
		unsigned char b[2 * CHUNK];
		for (i = 0; i < n; i++)
			put_le16(b + 2 * i, samples[i]);
		if ((int) fwrite(b, 2, n, job->out) != n)
			return -1;
		job->dataBytes += 2L * n;
	}
	if (job->lastReport == 0 || now_ms() - job->lastReport >= 500) {
		job->lastReport = now_ms();
		report(job);
	}
	return failed(job) ? -1 : 0;
}

static int drain(Job *job, sonicStream s)
{
	short buf[CHUNK];
	int n;
	while ((n = sonicReadShortFromStream(s, buf, CHUNK)) > 0) {
		if (emit(job, buf, n) < 0)
			return -1;
	}
	return 0;
}

/*
 * Decodes src from the A point to the B point (repeat set) or the whole file, scales it by speed
 * and sends it to the job's output. Returns 0 done, 1 cancelled, -1 failed.
 */
static int run(Job *job, const char *src, float speed, int useRepeat, int vocal, int quality,
		int bitrate, const char *dst)
{
	JNIEnv *env = job->env;
	short in[2 * CHUNK], mono[CHUNK];
	size_t done;
	int channels, result = 0, i, err;
	long rate, limit;
	sonicStream s;
	mpg123_handle *mh = open_mp3(src, &rate, &channels);

	if (mh == NULL || speed <= 0)
		return -1;
	job->rate = rate;
	if (job->outType != OUT_PLAY) {
		job->out = fopen(dst, "w+b"); /* lame reads back its tag frame */
		if (job->out == NULL) {
			close_mp3(mh);
			return -1;
		}
	}
	if (job->outType == OUT_WAV)
		write_wav_header(job->out, rate, 0);
	if (job->outType == OUT_MP3) {
		int q = 9 - quality;
		job->lame = lame_init();
		lame_set_in_samplerate(job->lame, (int) rate);
		lame_set_out_samplerate(job->lame, (int) rate);
		lame_set_num_channels(job->lame, 1);
		lame_set_mode(job->lame, MONO);
		lame_set_brate(job->lame, bitrate > 0 ? bitrate : 128);
		lame_set_quality(job->lame, q < 0 ? 0 : (q > 9 ? 9 : q));
		job->mp3bufSize = CHUNK * 5 / 4 + 7200;
		job->mp3buf = malloc(job->mp3bufSize);
		if (lame_init_params(job->lame) < 0)
			result = -1;
	}
	if (job->totalSec == 0)
		job->totalSec = (int) (mpg123_length(mh) / rate);
	if (useRepeat && g_repeatA > 0)
		job->srcPos = mpg123_seek(mh, (off_t) ((long long) g_repeatA * rate / 1000), SEEK_SET);
	if (job->srcPos < 0)
		job->srcPos = 0;
	s = sonicCreateStream((int) rate, 1);
	sonicSetSpeed(s, speed);

	while (result == 0) {
		err = mpg123_read(mh, (unsigned char *) in, (size_t) channels * CHUNK * 2, &done);
		if (err != MPG123_OK && err != MPG123_DONE && err != MPG123_NEW_FORMAT) {
			result = -1;
			break;
		}
		int frames = (int) (done / (2 * channels));
		int last = err == MPG123_DONE;
		if (useRepeat && g_repeatB >= 0) {
			limit = (long) ((long long) g_repeatB * rate / 1000);
			if (job->srcPos + frames >= limit) {
				frames = job->srcPos < limit ? (int) (limit - job->srcPos) : 0;
				last = 1;
			}
		}
		for (i = 0; i < frames; i++) {
			int l = in[channels * i], r = in[channels * i + channels - 1];
			int level = vocal ? g_voiceLevel : 100;
			mono[i] = (short) (((l + r) * level + (l - r) * (100 - level)) / 200);
		}
		job->srcPos += frames;
		if (frames > 0 && (!sonicWriteShortToStream(s, mono, frames) || drain(job, s) < 0))
			result = -1;
		if (result == 0 && last) {
			if (!sonicFlushStream(s) || drain(job, s) < 0)
				result = -1;
			break;
		}
	}
	sonicDestroyStream(s);
	close_mp3(mh);

	if (result == 0 && job->outType == OUT_PLAY)
		flush_play(job);
	if (job->lame != NULL) {
		if (result == 0) {
			int bytes = lame_encode_flush(job->lame, job->mp3buf, job->mp3bufSize);
			if (bytes > 0)
				fwrite(job->mp3buf, 1, bytes, job->out);
			lame_mp3_tags_fid(job->lame, job->out);
		}
		lame_close(job->lame);
		free(job->mp3buf);
	}
	if (job->outType == OUT_WAV)
		write_wav_header(job->out, rate, job->dataBytes);
	if (job->out != NULL && fclose(job->out) != 0 && result == 0)
		result = -1;
	if (result < 0 && job->cancellable && g_cancel)
		result = 1;
	if ((*env)->ExceptionCheck(env))
		result = -1;
	return result;
}

static jint finish(JNIEnv *env, jobject listener, jint result)
{
	jclass cls;
	if ((*env)->ExceptionCheck(env))
		return result;
	cls = (*env)->GetObjectClass(env, listener);
	(*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, cls, "onFinish", "(I)V"), result);
	return result;
}

static jint shift(JNIEnv *env, jstring inFile, jstring outFile, jint den, jint num,
		jobject listener, jint outType, jint quality, jbyteArray pcm, jint pcmSize, jint bitrate,
		int vocal)
{
	Job job;
	const char *in, *out;
	jclass cls = (*env)->GetObjectClass(env, listener);
	jint result;

	g_cancel = 0;
	memset(&job, 0, sizeof job);
	job.env = env;
	job.listener = listener;
	job.onRead = (*env)->GetMethodID(env, cls, "onRead", "(III)V");
	job.onProgress = (*env)->GetMethodID(env, cls, "onProgress", "(II)V");
	job.outType = outType == OUT_PLAY && pcm != NULL ? OUT_PLAY : (outType == OUT_MP3 ? OUT_MP3 : OUT_WAV);
	job.pcm = pcm;
	job.playSize = pcmSize;
	job.totalSec = -1;
	job.cancellable = 1;
	if (job.outType == OUT_PLAY)
		job.play = malloc(pcmSize > 2 ? pcmSize : 2);
	in = (*env)->GetStringUTFChars(env, inFile, NULL);
	out = (*env)->GetStringUTFChars(env, outFile, NULL);
	result = den > 0 && num > 0
			? run(&job, in, (float) num / (float) den, 1, vocal, quality, bitrate, out) : -1;
	(*env)->ReleaseStringUTFChars(env, inFile, in);
	(*env)->ReleaseStringUTFChars(env, outFile, out);
	free(job.play);
	return finish(env, listener, result);
}

JNIEXPORT void JNICALL Java_common_androiddev_audio_NativeMP3Decoder_getHeaderInfo(JNIEnv *env,
		jobject self, jstring src, jobject listener)
{
	struct mpg123_frameinfo fi;
	long rate = 0;
	int channels, version = 0, layer = 0, bitrate = 0;
	const char *path = (*env)->GetStringUTFChars(env, src, NULL);
	mpg123_handle *mh = open_mp3(path, &rate, &channels);
	jclass cls = (*env)->GetObjectClass(env, listener);

	(*env)->ReleaseStringUTFChars(env, src, path);
	if (mh != NULL) {
		if (mpg123_info(mh, &fi) == MPG123_OK) {
			version = fi.version;
			layer = fi.layer;
			bitrate = fi.bitrate;
		}
		close_mp3(mh);
	}
	(*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, cls, "onGetInfo", "(IIII)V"),
			version, layer, bitrate, (jint) rate);
}

/* Decodes src into a mono WAV file dst at tempo rate; onProgress(seconds, total seconds). */
JNIEXPORT jint JNICALL Java_common_androiddev_audio_NativeMP3Decoder_shiftFile(JNIEnv *env,
		jobject self, jstring src, jstring dst, jfloat rate, jobject listener)
{
	Job job;
	jint result;
	jclass cls = (*env)->GetObjectClass(env, listener);
	const char *in = (*env)->GetStringUTFChars(env, src, NULL);
	const char *out = (*env)->GetStringUTFChars(env, dst, NULL);

	memset(&job, 0, sizeof job);
	job.env = env;
	job.listener = listener;
	job.onProgress = (*env)->GetMethodID(env, cls, "onProgress", "(II)V");
	job.outType = OUT_WAV;
	result = run(&job, in, rate, 0, 0, 0, 0, out);
	(*env)->ReleaseStringUTFChars(env, src, in);
	(*env)->ReleaseStringUTFChars(env, dst, out);
	return finish(env, listener, result);
}

JNIEXPORT jint JNICALL Java_common_androiddev_audio_timescale_AudioTimeScale_shiftFile(JNIEnv *env,
		jobject self, jstring inFile, jstring outFile, jint den, jint num, jint sampleRate,
		jint mode, jint quality, jobject listener, jint outType, jint outQuality, jbyteArray pcm,
		jint pcmSize, jint bitrate)
{
	return shift(env, inFile, outFile, den, num, listener, outType, outQuality, pcm, pcmSize,
			bitrate, 0);
}

JNIEXPORT jint JNICALL Java_common_androiddev_audio_vocal_VocalRemove_shiftFile(JNIEnv *env,
		jobject self, jstring inFile, jstring outFile, jint den, jint num, jint sampleRate,
		jobject listener, jint outType, jint outQuality, jbyteArray pcm, jint pcmSize,
		jint bitrate)
{
	return shift(env, inFile, outFile, den, num, listener, outType, outQuality, pcm, pcmSize,
			bitrate, 1);
}

JNIEXPORT void JNICALL Java_common_androiddev_audio_vocal_VocalRemove_setVoiceLevel(JNIEnv *env,
		jobject self, jint percent)
{
	g_voiceLevel = percent;
}

JNIEXPORT void JNICALL Java_common_androiddev_audio_timescale_TimeScale_cancel(JNIEnv *env,
		jobject self)
{
	g_cancel = 1;
}

JNIEXPORT void JNICALL Java_common_androiddev_audio_timescale_TimeScale_setRepeatA(JNIEnv *env,
		jobject self, jint ms, jint sampleRate)
{
	g_repeatA = ms;
}

JNIEXPORT void JNICALL Java_common_androiddev_audio_timescale_TimeScale_setRepeatB(JNIEnv *env,
		jobject self, jint ms, jint sampleRate)
{
	g_repeatB = ms;
}
