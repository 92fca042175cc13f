/*
 * Shrinks a picture for upload. A bounds-only decode picks a power-of-two sample size, the sampled
 * bitmap is re-encoded as JPEG, and the bytes come back as an in-memory stream.
 */
package com.elrilor.xxgy.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前压缩图片：长边不超过 MAX_SIDE，JPEG 质量 QUALITY
 */
public class ImageCompress {

	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 压缩后的图片数据；文件不能解码为图片时返回原文件的数据
	 */
	public static InputStream getCompressInputStream(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles until the long side fits: for 4000x3000 the long side goes 4000, then 2000, then
		// 1000 at sampleSize 4, decoding to about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			// A file that cannot be decoded is passed through unchanged; a missing file makes this
			// constructor throw FileNotFoundException.
			return new FileInputStream(path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		bitmap.recycle();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
