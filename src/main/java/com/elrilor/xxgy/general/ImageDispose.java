/*
 * Corrects photo orientation from the EXIF tag. readPictureDegree turns the tag into 0, 90, 180 or
 * 270 degrees, and saveRotated decodes, rotates and writes a full-quality JPEG, either as a copy
 * under TEMP_DIR or over the source. DeleteTempFile clears those copies.
 */
package com.elrilor.xxgy.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：按 EXIF 方向纠正图片，纠正后的图片放在临时目录
 */
public class ImageDispose {

	/**
	 * 临时图片目录
	 */
	private static final String TEMP_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "xxgy" + File.separator + "temp";

	/**
	 * 图片需要旋转时，把纠正后的图片存入临时目录并返回其路径；
	 * 不需旋转或处理失败时返回原路径
	 */
	public static String ReRotaingImage(String path) {
		int degree = readPictureDegree(path);
		if (degree == 0) {
			return path;
		}
		File dir = new File(TEMP_DIR);
		dir.mkdirs();
		// The copy keeps the source file name, so two sources with the same name in different
		// folders write to the same temp file.
		File outFile = new File(dir, new File(path).getName());
		if (saveRotated(path, degree, outFile)) {
			return outFile.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 按 EXIF 方向旋转图片并覆盖原文件
	 */
	public static void ResetRotaingImage(String path) {
		int degree = readPictureDegree(path);
		if (degree != 0) {
			// The result of saveRotated is ignored, so callers cannot tell whether the file was
			// rewritten.
			saveRotated(path, degree, new File(path));
		}
	}

	/**
	 * 删除临时目录中的图片
	 */
	public static void DeleteTempFile(Context context) {
		// Deletes only the direct entries of TEMP_DIR; if the directory is missing, listFiles
		// gives null and nothing is deleted.
		File[] files = new File(TEMP_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * 读取 EXIF 中的旋转角度，无法读取时为 0
	 */
	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				// Mirrored, transposed and undefined orientations all map to 0, so such images are
				// left unrotated.
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static boolean saveRotated(String path, int degree, File outFile) {
		// Decodes at full size with no sampling; a file that cannot be decoded returns false
		// before the output file is opened.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap sizes the result to the rotated bounds, so turning a 400x300 image by 90
		// degrees yields 300x400.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			return rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
