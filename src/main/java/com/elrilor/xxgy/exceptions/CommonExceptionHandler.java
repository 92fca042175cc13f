/*
 * Eager singleton that records crashes. collectDeviceInfo must run first: it gathers the app
 * version and every static android.os.Build field into infos and fixes the crash directory.
 * saveCrashInfo2File then logs those lines plus the stack trace and writes them to a new file.
 * infos and crashDir are shared instance state, so later saves reuse whatever the last collect
 * gathered.
 */
package com.elrilor.xxgy.exceptions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 异常记录：收集设备信息，把异常与设备信息写入文件（应用文件目录下的 crash 目录）
 */
public class CommonExceptionHandler {

	private static final String TAG = "CommonExceptionHandler";

	private static CommonExceptionHandler instance = new CommonExceptionHandler();

	/**
	 * Insertion order is kept, so the report lists the version keys before the Build fields;
	 * collecting again overwrites values but keeps the first order.
	 */
	private Map<String, String> infos = new LinkedHashMap<String, String>();

	private File crashDir = null;

	private CommonExceptionHandler() {
	}

	public static CommonExceptionHandler getInstance() {
		return instance;
	}

	/**
	 * 收集版本与设备信息
	 */
	public void collectDeviceInfo(Context context) {
		crashDir = new File(context.getFilesDir(), "crash");
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			infos.put("versionName", String.valueOf(pi.versionName));
			infos.put("versionCode", String.valueOf(pi.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "collect package info error", e);
		}
		// Build's fields are static, so get(null) reads them; a field that cannot be read is
		// logged and skipped without stopping the loop.
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				Log.e(TAG, "collect device info error", e);
			}
		}
	}

	/**
	 * 把设备信息与异常写入文件，返回文件名；写入失败或未收集设备信息时返回 null
	 */
	public String saveCrashInfo2File(Throwable ex) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		Log.e(TAG, sb.toString());

		// This is null only when collectDeviceInfo was never called; the report has still reached
		// logcat above.
		if (crashDir == null) {
			return null;
		}
		// A second-precision timestamp plus the millisecond clock stops two crashes in the same
		// second from getting the same file name.
		String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ "-" + System.currentTimeMillis() + ".log";
		try {
			crashDir.mkdirs();
			FileOutputStream fos = new FileOutputStream(new File(crashDir, fileName));
			fos.write(sb.toString().getBytes("UTF-8"));
			fos.close();
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "write crash file error", e);
			return null;
		}
	}
}
