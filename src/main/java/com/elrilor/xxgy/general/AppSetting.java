/*
 * Holds app-wide static settings: the image cache folder name and switch, image connect and read
 * timeouts, and a retry count and pause for thumbnail loading.
 */
package com.elrilor.xxgy.general;

/**
 * 全局设置项
 * 
 */
public class AppSetting {

	/**
	 * 图片的父文件夹名称
	 */
	public final static String CacheFloderName = "pv";

	/**
	 * 是否缓存图片
	 */
	public static boolean CacheImg = true;

	/**
	 * 获取是否使用缓存
	 * 
	 * @return
	 */
	public static boolean GetCacheImg() {
		// Returns the mutable CacheImg field, so any change made to it at runtime is seen by later
		// callers.
		return CacheImg;
	}

	/**
	 * 获取图片连接超时时间
	 */
	public static int GetImgConnectTimeout = 10000;

	/**
	 * 获取图片读超时时间
	 */
	public static int GetImgReadTimeout = 10000;

	public final static String CacheGallerysName = "MDghjhTTyusdsdA==";

	public static int LoadImageFailTryTimes_Thumbnail = 10;

	public static long LoadImageSleepTimes_Thumbnail = 5 * 1000;
}
