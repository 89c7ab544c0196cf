/*
 * sketchndklibrary: the pencil-sketch effects behind NdkSketchProcess.
 *
 * A sketch is the colour dodge of the grey picture with its blur: a flat area, where a pixel
 * equals its blur, comes out white, and the dark side of an edge comes out dark. The effect
 * number sets the blur radius and how dark the strokes are; a texture, when asked for, is
 * multiplied over the result. Pixels are read with Bitmap.getPixels and written back with
 * Bitmap.copyPixelsFromBuffer, which also writes the immutable bitmaps that BitmapFactory gives.
 */
#include <jni.h>
#include <stdlib.h>

typedef struct {
	int width, height;
	unsigned char *grey;
} GreyImage;

/* Reads a bitmap as grey levels (0..255); grey is NULL when it could not be read. */
static GreyImage readGrey(JNIEnv *env, jobject bitmap) {
	GreyImage image = { 0, 0, NULL };
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	image.width = (*env)->CallIntMethod(env, bitmap,
			(*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	image.height = (*env)->CallIntMethod(env, bitmap,
			(*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	int count = image.width * image.height;
	jintArray pixels = (*env)->NewIntArray(env, count);
	if (pixels == NULL) {
		return image;
	}
	(*env)->CallVoidMethod(env, bitmap,
			(*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
			pixels, 0, image.width, 0, 0, image.width, image.height);
	if ((*env)->ExceptionCheck(env)) {
		return image;
	}
	jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
	image.grey = malloc(count);
	for (int i = 0; i < count; i++) {
		int r = (argb[i] >> 16) & 0xFF, g = (argb[i] >> 8) & 0xFF, b = argb[i] & 0xFF;
		image.grey[i] = (unsigned char) ((r * 77 + g * 150 + b * 29) >> 8);
	}
	(*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
	(*env)->DeleteLocalRef(env, pixels);
	return image;
}

/* The grey level of image at (x, y) of a width x height picture, scaled when the sizes differ. */
static int greyAt(const GreyImage *image, int x, int y, int width, int height) {
	return image->grey[(y * image->height / height) * image->width + x * image->width / width];
}

/*
 * One pass of a box blur of the given radius along lines of the given length: pixels of a line
 * lie step apart, and lines start lineStep apart.
 */
static void blurPass(const unsigned char *in, unsigned char *out, int lines, int length,
		int lineStep, int step, int radius) {
	for (int line = 0; line < lines; line++) {
		for (int i = 0; i < length; i++) {
			int sum = 0, n = 0;
			for (int k = i - radius; k <= i + radius; k++) {
				if (k >= 0 && k < length) {
					sum += in[line * lineStep + k * step];
					n++;
				}
			}
			out[line * lineStep + i * step] = (unsigned char) (sum / n);
		}
	}
}

/* A box blur of the given radius, run along the rows and then along the columns. */
static unsigned char *boxBlur(const unsigned char *grey, int width, int height, int radius) {
	unsigned char *rows = malloc(width * height), *blurred = malloc(width * height);
	blurPass(grey, rows, height, width, width, 1, radius);
	blurPass(rows, blurred, width, height, 1, width, radius);
	free(rows);
	return blurred;
}

/* Writes grey levels into the bitmap as opaque pixels (R, G and B equal, alpha last). */
static void writeGrey(JNIEnv *env, jobject bitmap, const unsigned char *grey, int count) {
	unsigned char *bytes = malloc(count * 4);
	for (int i = 0; i < count; i++) {
		bytes[i * 4] = bytes[i * 4 + 1] = bytes[i * 4 + 2] = grey[i];
		bytes[i * 4 + 3] = 0xFF;
	}
	jobject buffer = (*env)->NewDirectByteBuffer(env, bytes, count * 4);
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	(*env)->CallVoidMethod(env, bitmap,
			(*env)->GetMethodID(env, bitmapClass, "copyPixelsFromBuffer", "(Ljava/nio/Buffer;)V"),
			buffer);
	free(bytes);
}

/*
 * Turns image into a sketch in place. blurred is the blur of the image's grey levels; when
 * tex is 1 the texture's grey levels are multiplied in.
 */
static void sketch(JNIEnv *env, jobject image, GreyImage *picture, const GreyImage *blurred,
		jobject texture, int effectNo, int tex) {
	int count = picture->width * picture->height;
	GreyImage paper = { 0, 0, NULL };
	if (tex == 1 && texture != NULL) {
		paper = readGrey(env, texture);
	}
	int darkening = effectNo % 3;
	for (int y = 0; y < picture->height; y++) {
		for (int x = 0; x < picture->width; x++) {
			int i = y * picture->width + x;
			int grey = picture->grey[i];
			int blur = greyAt(blurred, x, y, picture->width, picture->height);
			int value = blur == 0 ? 255 : grey * 255 / blur;
			if (value > 255) {
				value = 255;
			}
			for (int d = 0; d < darkening; d++) {
				value = value * value / 255;
			}
			if (paper.grey != NULL) {
				value = value * greyAt(&paper, x, y, picture->width, picture->height) / 255;
			}
			picture->grey[i] = (unsigned char) value;
		}
	}
	writeGrey(env, image, picture->grey, count);
	free(paper.grey);
}

JNIEXPORT void JNICALL Java_com_example_sketchesndkimplementation_NdkSketchProcess_applySketchEffect(
		JNIEnv *env, jobject self, jobject image, jobject texture, jint effectNo, jint tex) {
	GreyImage picture = readGrey(env, image);
	if (picture.grey == NULL) {
		return;
	}
	GreyImage blurred = picture;
	blurred.grey = boxBlur(picture.grey, picture.width, picture.height, 2 + (effectNo / 3) % 4);
	sketch(env, image, &picture, &blurred, texture, effectNo, tex);
	free(blurred.grey);
	free(picture.grey);
}

JNIEXPORT void JNICALL Java_com_example_sketchesndkimplementation_NdkSketchProcess_applySketchEffectWithGauss(
		JNIEnv *env, jobject self, jobject image, jobject gauss, jobject texture, jint effectNo,
		jint tex) {
	GreyImage picture = readGrey(env, image);
	GreyImage blurred = readGrey(env, gauss);
	if (picture.grey != NULL && blurred.grey != NULL) {
		sketch(env, image, &picture, &blurred, texture, effectNo, tex);
	}
	free(blurred.grey);
	free(picture.grey);
}
