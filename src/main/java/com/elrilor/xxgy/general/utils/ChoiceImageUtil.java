/*
 * Lists device images from MediaStore, newest modification first, keeping only paths whose files
 * still exist. It can also group that list into FolderBean albums by parent folder.
 */
package com.elrilor.xxgy.general.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取本机图片（MediaStore），按时间倒序
 */
public class ChoiceImageUtil {

	/**
	 * 所有图片的路径
	 */
	public static List<String> LocalAllImgFileList(Context context) {
		List<String> returnValue = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Each DATA path is checked on disk, so a row whose file no longer exists is
				// dropped.
				if (path != null && new File(path).exists()) {
					returnValue.add(path);
				}
			}
			cursor.close();
		}
		return returnValue;
	}

	/**
	 * 按所在文件夹分组的图片
	 */
	public static List<FolderBean> LocalImgFileList(Context context) {
		// Albums are keyed by absolute folder path in first-seen order, so they are ordered by
		// their newest image, and two folders with the same name stay separate while showing the
		// same name.
		Map<String, FolderBean> folders = new LinkedHashMap<String, FolderBean>();
		for (String path : LocalAllImgFileList(context)) {
			File parent = new File(path).getParentFile();
			String key = parent == null ? "" : parent.getAbsolutePath();
			FolderBean folder = folders.get(key);
			if (folder == null) {
				folder = new FolderBean(parent == null ? "" : parent.getName());
				folders.put(key, folder);
			}
			folder.getFilePath().add(path);
		}
		return new ArrayList<FolderBean>(folders.values());
	}
}
