/*
 * Holds app-wide static state and helpers: the chosen area and pickup settings, a session time
 * stamp, the client id, remembered home-page scroll positions, screen size, server-supplied
 * configuration, image-loader settings and methods that size views from the screen width.
 * Global.init must run first from an activity: it loads the default loading drawable, configures
 * the shared ImageLoader, records the screen size in ScreenPixels and stores the application
 * context. GetAsyncRequestParams reads the area, pickup, stamp, client id and user cache fields at
 * call time, so InitArea and InitTimeStamp must run first or their empty defaults are sent.
 * SystemConfigs.init fills its fields asynchronously and reports the outcome through a callback,
 * and every ViewReLayout method sizes views from ScreenPixels.W, which stays 0 until
 * ScreenPixels.init has run.
 */
package com.elrilor.xxgy.general;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.business.async.general.SystemConfigTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.IndexModuleRow;
import com.elrilor.xxgy.entitys.ShareInfo;
import com.elrilor.xxgy.entitys.StartAd;
import com.elrilor.xxgy.entitys.jsonconverter.ShareInfoJsonConverter;
import com.elrilor.xxgy.entitys.jsonconverter.StartAdJsonConverter;
import com.elrilor.xxgy.general.global.cache.KVCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于存放全局性的变量<br>
 * 该类必须在ApplicationContext被初始化后才能使用
 * */
public class Global {
	/**
	 * 重新发送验证码的时间间隔
	 * */
	public static final int RE_SEND_VALID_CODE_WAIT=120;
	
	/**
	 * 购买商品的最大数量
	 * */
	public static final int GOODS_BUY_MAX_AMOUNT=99;
	
	/**
	 * 默认的加载中图片
	 * */
	public static Drawable DEFAULT_LOADING_IMG = null;
	
	/**
	 * 应用上下文
	 * */
	public static Context ApplicationContext = null;
	/**
	 * 只在Application生命周期内有效的区域
	 * */
	public static String AreaCode = "";
	/**
	 * AreaName and AreaHasPickUpSite are set together with AreaCode by InitArea, but only AreaCode
	 * is sent with requests, as city.
	 */
	public static String AreaName = "";
	public static boolean AreaHasPickUpSite = false;
	/**
	 * 自提上门时的上门地址
	 * */
	public static String PickUpType="";
	/**
	 * PickUpType and PickUpId go out as the putid and puaid request parameters; PickUpName is
	 * stored but not sent by GetAsyncRequestParams.
	 */
	public static String PickUpId="";
	public static String PickUpName="";
	/**
	 * 自提点时 地址简略信息
	 * */
	public static String AddressId="";
	
	/**
	 * Overwrites all seven area and pickup fields at once, so a caller changing one value must
	 * pass the current values of the others; null arguments are stored as they are and end up as
	 * null values in the request map.
	 */
	public static void InitArea(String areacode,String areaname,boolean areahpua,
			String pickuptype,String pickupid,String pickupname,String addressid){
		AreaCode = areacode;
		AreaName = areaname;
		AreaHasPickUpSite = areahpua;
		PickUpType = pickuptype;
		PickUpId = pickupid;
		PickUpName = pickupname;
		AddressId = addressid;
	}
	/**
	 * Builds a new map on each call, so callers may add or remove entries without touching the
	 * globals; each value is read from its static field at this moment. Example: after
	 * InitArea("A", ..., "P1", "U2", "X3") the map holds city=A, putid=P1, puaid=U2 and aid=X3,
	 * plus the fixed dt and appid values.
	 */
	public static Map<String, String> GetAsyncRequestParams(){
		Map<String, String> returnValue = new HashMap<String, String>();
		returnValue.put("sid", UserCache.SID);
		returnValue.put("city", AreaCode);
		returnValue.put("dt", "2");
		returnValue.put("putid", PickUpType);
		returnValue.put("puaid", PickUpId);
		returnValue.put("aid", AddressId);
		returnValue.put("devid",ClientId);
		returnValue.put("appid", "cx");
		returnValue.put("pid", Stamp);
		try{
			// The version code needs ApplicationContext, so Global.init must have run. If
			// getVersionCode throws, the exception is swallowed and neither appv nor acc is added;
			// if only getUserCode throws, appv is present and acc is missing.
			returnValue.put("appv", SysFuns.getVersionCode(ApplicationContext)+"");
			// acc is added only for a logged-in user; requests without a user carry no acc key at
			// all.
			if(UserCache.LoginUser!=null)
				returnValue.put("acc", UserCache.LoginUser.getUserCode());
		}catch(Exception e){
			
		}
		return returnValue;
	}
	
	/**
	 * 会话相关
	 * */
	public static String Stamp = "";//时间戳
	/**
	 * Replaces Stamp with the current local time as 14 digits, which GetAsyncRequestParams sends
	 * as pid; until this runs, pid is the empty string.
	 */
	public static void InitTimeStamp(){
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyyMMddhhmmss");   
		Stamp = sDateFormat.format(new java.util.Date());
		Log.v("当前时间戳",Stamp);
	}
	
	/**
	 * 在首页记录的模块下滑位置信息
	 * CITY:区域代码
	 * MID:模块ID
	 * GVNUM:模块浏览的商品数(最大)
	 * GTNUM:模块可浏览的商品最大数
	 * */
	public static List<HashMap<String, String>> MainScrollList = null;
	
	/**
	 * Drops every recorded position at once; the next RecordMainModuleScrollPosition call starts a
	 * new empty list.
	 */
	public static void InitMainModuleScrollPosition(){
		MainScrollList = null;
	}
	
	/**
	 * Keeps one entry per city and module pair and only ever raises its numbers, so scrolling back
	 * up never lowers them. Example: an entry with GVNUM 5 and GTNUM 20, updated with currentNum 3
	 * and totalNum 24, becomes GVNUM 5 and GTNUM 24. city and moduleId must be non-null because
	 * equals is called on them.
	 */
	public static void RecordMainModuleScrollPosition(String city,String moduleId,int currentNum,int totalNum){
		if(MainScrollList==null)
			MainScrollList = new ArrayList<HashMap<String,String>>();
		boolean exist=false;
		// The loop does not stop at a match, so every entry matching the pair is updated.
		for(Map<String, String> map:MainScrollList){
			if(city.equals(map.get("CITY")) && moduleId.equals(map.get("MID"))){
				// If a stored number fails to parse, that entry is left as it is and exist stays
				// false, so a further entry for the same pair is appended below.
				try{
					int oldCurrentNum = Integer.parseInt(map.get("GVNUM"));
					int oldTotalNum = Integer.parseInt(map.get("GTNUM"));
					int newCurrentNum = Math.max(currentNum, oldCurrentNum);
					int newTotalNum = Math.max(totalNum, oldTotalNum);
					map.put("GVNUM", String.valueOf(newCurrentNum));
					map.put("GTNUM", String.valueOf(newTotalNum));
					exist = true;
				}catch(Exception e){}
			}
		}
		// With no matching entry updated, a new one starts with the given numbers as they are.
		if(!exist){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("CITY",city);
			map.put("MID",moduleId);
			map.put("GVNUM", String.valueOf(currentNum));
			map.put("GTNUM", String.valueOf(totalNum));
			MainScrollList.add(map);
		}
	}
	/**
	 * Sent as devid in every request map; stays empty until assigned.
	 */
	public static String ClientId = "";//这个设备的clientid
	
	/**
	 * 是否需要检测当前城市 
	 * */
	public static boolean IsCheckCurrentCity = true;
	
	/**
	 * 程序启动时初始化
	 * @param activity 程序终端
	 * */
	public static void init(Activity activity){
		// Needs a live activity for resources and window metrics, so call this once from the first
		// activity before any image or layout helper is used.
		DEFAULT_LOADING_IMG = activity.getResources().getDrawable(R.drawable.loading);
		// IsCheckCurrentCity starts true and is turned off here, so code reading it after init
		// sees false until it is set again.
		IsCheckCurrentCity = false;
		// Must run before ImageLoader.getInstance() is used to display images.
		UIL.initImageLoader(activity);
		// Fills ScreenPixels.W and H, on which every ViewReLayout method depends.
		ScreenPixels.init(activity);
		new KVCache().init();
		// Stores the application context rather than the activity, so the reference stays valid
		// after the activity is destroyed; GetAsyncRequestParams uses it for the version code.
		Global.ApplicationContext = activity.getApplicationContext();
	}
	
	/**
	 * 屏幕信息
	 * */
	public static class ScreenPixels{
		/**
		 * Pixel width and height of the default display, measured by init; both are 0 before it
		 * runs, and this class sets them only in init, so a later rotation is not picked up here.
		 */
		public static int W=0,H=0;
		
		public static void init(Activity activity){
			DisplayMetrics dm=new DisplayMetrics();  
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			W=dm.widthPixels;
			H=dm.heightPixels;
		}
	}
	
	/**
	 * 系统配置信息
	 * */
	public static class SystemConfigs{
		/**
		 * Each string field stays empty until a successful SystemConfigs.init, then holds the
		 * server value, or null when the response lacks that key.
		 */
		public static String APP_PROTOCOL_URL = "";
		
		public static String APP_ABOUT_URL = "";
		
		public static String APP_WEBSITE_URL = "";
		
		public static String APP_QRCODE_URL = "";
		
		public static String APP_POINTS_RULE = "";
		
		public static String APP_POINTS_MESSAGE = "";
		
		public static String APP_RETURN_RULE = "";
		
		public static String APP_DISPATCHING_RULE = "";
		
		public static String APP_PAYCHARGES_MESSAGE = "";
		
		public static String APP_ALL_ORDER_MSG = "";
		
		public static String APP_NOPAY_ORDER_MSG = "";
		
		public static String APP_NOCOMMENT_ORDER_MSG = "";
		
		public static String APP_RECHARGECARD_RULE = "";
		
		public static String APP_COMMENT_MESSAGE = "";
		
		public static String APP_SERVICEMAIN_RULE = "";
		
		public static String APP_SERVICE_RULE = "";
		
		public static String APP_COUPONS_MESSAGE = "";
		
		public static String APP_FREESAMPLE_RULE = "";
		
		public static String APP_SEARCH_TEXT="";
		
		public static String APP_COOPERATE_URL="";
		
		public static ShareInfo APP_SHAREINFO=null;

		public static StartAd APP_STARTAD=null;
		
		/**
		 * These four start as null rather than empty, so callers must check for null even before
		 * init.
		 */
		public static String GP_GOODS_LIST_URL=null;
		
		public static String GP_GOODS_DETAIL_URL=null;
		
		public static String GP_MINE_LIST_URL=null;
		
		public static String GP_MINE_DETAIL_URL=null;
		
		public static List<IndexModuleRow> ModuleRows=null;
		
		/**
		 * 系统初始化的时候初始化系统配置信息
		 * */
		public static void init(final IStartInitComplated startInitComplateCallBack){
			// Runs SystemConfigTask with a null first argument and waits for one of its three
			// callbacks; fields are written only on success, so after a failure they keep their
			// earlier values.
			new SystemConfigTask(null,new IAsyncCallBack<Map<String, String>>() {
				
				@Override
				public void OperatedSuccess(Map<String, String> obj) {
					// A key missing from the map sets its field to null, replacing any earlier
					// value.
					SystemConfigs.APP_PROTOCOL_URL = obj.get("app_protocol");
					
					SystemConfigs.APP_ABOUT_URL = obj.get("app_about");
					
					SystemConfigs.APP_WEBSITE_URL = obj.get("app_website");
					
					SystemConfigs.APP_QRCODE_URL = obj.get("app_qrcode_url");
					
					SystemConfigs.APP_POINTS_RULE = obj.get("app_points_rule");
					
					SystemConfigs.APP_POINTS_MESSAGE = obj.get("app_points_message");
					
					SystemConfigs.APP_RETURN_RULE = obj.get("app_return_rule");
					
					SystemConfigs.APP_DISPATCHING_RULE = obj.get("app_dispatching_rule");
					
					SystemConfigs.APP_PAYCHARGES_MESSAGE = obj.get("app_paycharges_message");
					
					SystemConfigs.APP_ALL_ORDER_MSG = obj.get("app_all_order_msg");
					
					SystemConfigs.APP_NOPAY_ORDER_MSG = obj.get("app_nopay_order_msg");
					
					SystemConfigs.APP_NOCOMMENT_ORDER_MSG = obj.get("app_nocomment_order_msg");
					
					SystemConfigs.APP_RECHARGECARD_RULE = obj.get("app_rechargecard_rule");
					
					SystemConfigs.APP_COMMENT_MESSAGE = obj.get("app_comment_message");
					
					// This field is filled from the app_index_01_url key.
					SystemConfigs.APP_SERVICEMAIN_RULE = obj.get("app_index_01_url");
					
					SystemConfigs.APP_SERVICE_RULE = obj.get("app_service_rule");
					
					SystemConfigs.APP_COUPONS_MESSAGE = obj.get("app_coupons_message");
					
					SystemConfigs.APP_FREESAMPLE_RULE = obj.get("app_freesample_rule");
					
					SystemConfigs.APP_SEARCH_TEXT = obj.get("search_bar_tip");
					
					SystemConfigs.APP_COOPERATE_URL = obj.get("app_cooperate_url");
					
					String _apds = obj.get("_apds");
					// _apds is handed to the converter with no null or empty check, unlike _stad
					// below.
					SystemConfigs.APP_SHAREINFO=new ShareInfoJsonConverter().JsonToObj(_apds);
					
					String _stad = obj.get("_stad");
					// A missing or empty _stad clears any earlier start ad instead of keeping it.
					if(_stad!=null && !"".equals(_stad))
						SystemConfigs.APP_STARTAD=new StartAdJsonConverter().JsonToObj(_stad);
					else
						SystemConfigs.APP_STARTAD=null;
					
					SystemConfigs.GP_GOODS_LIST_URL=obj.get("gp_goods_list_url");
					
					SystemConfigs.GP_GOODS_DETAIL_URL=obj.get("gp_goods_detail_url");
					
					SystemConfigs.GP_MINE_LIST_URL=obj.get("gp_mine_list_url");
					
					SystemConfigs.GP_MINE_DETAIL_URL=obj.get("gp_mine_detail_url");
					// The callback fires only after every field above is written, so the listener
					// sees the complete configuration; a null callback is allowed.
					if(startInitComplateCallBack!=null)
						startInitComplateCallBack.initComplated(true);
				}
				
				@Override
				public void OperatedFail(Map<String, String> obj, String failCode) {
					// Both failure paths report false the same way; failCode and desc are not
					// passed on.
					if(startInitComplateCallBack!=null)
						startInitComplateCallBack.initComplated(false);
				}
				
				@Override
				public void OperatedUserDefineFail(String desc, String failCode) {
					if(startInitComplateCallBack!=null)
						startInitComplateCallBack.initComplated(false);
				}
			}).execute();
		}
	}
	
	/**
	 * 支付方式
	 * */
	public static class PayTypes{
		/**
		 * Payment method codes, kept as strings.
		 */
		public static final String ALIPAY="9";
		public static final String WXPAY="10";
	}
	
	/**
	 * 当前应用图像加载方案
	 * */
	public static class UIL{
		/**
		 * Shows the loading drawable while fetching and loadfail on an empty URI or error, caches
		 * in memory and on disk, scales down by an integer sample factor and decodes to RGB_565,
		 * which uses two bytes per pixel and has no alpha.
		 */
		public static DisplayImageOptions DefaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)          // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loadfail)  // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loadfail)       // 设置图片加载或解码过程中发生错误显示的图片	
				.cacheInMemory()                            // 设置下载的图片是否缓存在内存中
				.cacheOnDisc()                              // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
				.build();
		
		/**
		 * Identical in every setting to DefaultOptions.
		 */
		public static DisplayImageOptions LargeImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)          // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loadfail)  // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loadfail)       // 设置图片加载或解码过程中发生错误显示的图片				
				.cacheInMemory()                            // 设置下载的图片是否缓存在内存中
				.cacheOnDisc()                              // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
				.build();
		
		/**
		 * Same as DefaultOptions except that R.drawable.blank replaces loading and loadfail in all
		 * three placeholder states.
		 */
		public static DisplayImageOptions NoDefaultImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.blank)          // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.blank)  // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.blank)       // 设置图片加载或解码过程中发生错误显示的图片				
				.cacheInMemory()                            // 设置下载的图片是否缓存在内存中
				.cacheOnDisc()                              // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
				.build();
		
		/**
		 * One shared instance; pass it to display calls to fade in images the first time they
		 * appear.
		 */
		public static ImageLoadingListener AnimateFirstListener = new AnimateFirstDisplayListener();
		
		public static void initImageLoader(Context context){
			// Memory cache uses weak references, a 2 MB size and bitmaps at most 720 by 1280,
			// holding one size per URI; the disk cache allows 128 MB and 256 files; tasks run in
			// FIFO order at one below normal thread priority.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .memoryCacheExtraOptions(720, 1280) // 内存缓存文件的最大长宽
	        .threadPriority(Thread.NORM_PRIORITY - 1) // 设置线程的优先级
	        .tasksProcessingOrder(QueueProcessingType.FIFO)
	        .denyCacheImageMultipleSizesInMemory()
	        .memoryCacheSize(2 * 1024 * 1024)    // 2 Mb
	        .discCacheSize(128 * 1024 * 1024)    // 128 Mb 缓存到文件的最大数据
	        .discCacheFileCount(256)  //缓存的文件数量
	        .imageDownloader(new BaseImageDownloader(context)) 
	        .imageDecoder(new BaseImageDecoder(true))
	        .defaultDisplayImageOptions(DefaultOptions)
	        .memoryCache(new WeakMemoryCache())
	        .build();
			ImageLoader.getInstance().init(config);
		}
		
		private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Static and synchronized, so it is shared by every instance and thread, and it grows
			 * by one entry per distinct URI for the life of the process.
			 */
			static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// No fade is applied when no bitmap arrived.
				if (loadedImage != null) {
					// The view must be an ImageView or this cast throws.
					ImageView imageView = (ImageView) view;
					// Example: the first completed load of a URI fades in over 500 ms and records
					// it; a later load of the same URI, even into another view, appears without
					// animation.
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}

		public static ImageLoadingProgressListener progress = new ImageLoadingProgressListener(){

			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// Shows a toast such as "2048---8192" on each update; view must be non-null
				// because its context is read.
				MyToast.show(view.getContext(), current+"---"+total);
			}
			
		};
	}
	
	/**
	 * 布局工具类
	 * */
	public static class ViewReLayout{
		/**
		 * The LayoutParams class each ViewReLayout method creates must match the parent's layout
		 * type. Example at W 1080: height 1080 times 0.5 gives 540.
		 */
		public static void BuildRelativeLayoutImageViewW2H1(ImageView imageView){
			if(imageView!=null)
			{
				// New params replace any existing ones, so margins and rules set earlier are lost.
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.5)));
				imageView.setAdjustViewBounds(true);
				// CENTER_CROP fills the whole box and crops what overflows.
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		/**
		 * Same sizes as the RelativeLayout variant, with params for a LinearLayout parent.
		 */
		public static void BuildLinearLayoutImageViewW2H1(ImageView imageView){
			if(imageView!=null)
			{
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.5)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		/**
		 * HWRate is height over width; 0.75 at W 1080 gives 810.
		 */
		public static void BuildLinearLayoutImageView(ImageView imageView,double HWRate){
			if(imageView!=null)
			{
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*HWRate)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		public static void BuildRelativeLayoutImageViewW5H4(ImageView imageView){
			if(imageView!=null)
			{
				//图片比例是5:4
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.8)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		/**
		 * rate is height over width; 0.6 at W 1080 gives 648.
		 */
		public static void BuildRelativeLayoutImageViewWHRate(ImageView imageView,double rate){
			if(imageView!=null)
			{
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*rate)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		/**
		 * addDip为加上的高度
		 * */
		public static void BuildRelativeLayoutViewWHRate(View view,double rate,int addDip){
			if(view!=null)
			{
				// addPx is added after the scaled height is truncated: W 1080, rate 0.5 and addDip
				// converted to 30 px give 570. Any View is accepted, so no scale type is set.
				int addPx=SizeUtil.dip2px(view.getContext(), addDip);
				view.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*rate)+addPx));
			}
		}
		
		/**
		 * Full screen width with a fixed height in pixels, not dip.
		 */
		public static void BuildRelativeLayoutViewHeight(View view,int height){
			if(view!=null)
			{
				view.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,height));
			}
		}
		
		public static void BuildLinearLayoutImageViewW5H4(ImageView imageView){
			if(imageView!=null)
			{
				// FIT_CENTER, unlike the RelativeLayout W5H4 variant, keeps the whole image
				// visible inside the 864 px box at W 1080.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.8)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildLinearLayoutImageViewW5H2(ImageView imageView){
			if(imageView!=null)
			{
				// At W 1080 this gives 432.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.4)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildLinearLayoutImageViewW16H9(ImageView imageView){
			if(imageView!=null)
			{
				// 1080 times 0.5625 is 607.5, truncated to 607.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.5625)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildLinearLayoutViewW5H4(View view){
			if(view!=null)
			{
				// Reuses the existing params object, so margins and parent-specific fields
				// survive; only when none exists is a plain ViewGroup.LayoutParams created, whose
				// placeholder sizes are overwritten at once.
				LayoutParams params =view.getLayoutParams();
				if(params==null)
					params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				params.width = ScreenPixels.W; 
				params.height =  (int)(ScreenPixels.W*0.8);
				view.setLayoutParams(params);
			}
		}
		
		public static void BuildLinearLayoutViewW5H2(View view){
			if(view!=null)
			{
				LayoutParams params =view.getLayoutParams();
				if(params==null)
					params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				params.width = ScreenPixels.W; 
				// At W 1080 this gives 432.
				params.height =  (int)(ScreenPixels.W*0.4);
				view.setLayoutParams(params);
			}
		}
		
		public static void BuildLinearLayoutViewW8H5(View view){
			if(view!=null)
			{
				LayoutParams params =view.getLayoutParams();
				if(params==null)
					params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				params.width = ScreenPixels.W; 
				// 1080 times 0.525 gives 567.
				params.height =  (int)(ScreenPixels.W*0.525);
				view.setLayoutParams(params);
			}
		}
		
		public static void BuildLinearLayoutViewWHRate(View view,double rateWH){
			if(view!=null)
			{
				LayoutParams params =view.getLayoutParams();
				if(params==null)
					params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				params.width = ScreenPixels.W; 
				// rateWH is height over width; 0.5 at W 1080 gives 540.
				params.height =  (int)(ScreenPixels.W*rateWH);
				view.setLayoutParams(params);
			}
		}
		
		public static void BuildRelativeLayoutImageViewW3H1(ImageView imageView){
			if(imageView!=null){
				// 1080 times 0.3 gives 324.
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.3)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		public static void BuildRelativeLayoutViewW3H1(View view){
			if(view!=null){
				// Same 0.3 ratio as the ImageView variant, for any view.
				view.setLayoutParams(new RelativeLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.3)));
			}
		}
		
		public static void BuildLinearLayoutImageViewW4H1(ImageView imageView){
			if(imageView!=null)
			{
				// 1080 times 0.25 gives 270.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.25)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildLinearLayoutImageViewW3H1(ImageView imageView){
			if(imageView!=null)
			{
				// 1080 times 0.333 is 359.64, truncated to 359.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*0.333)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildFrameLayoutImageView(ImageView imageView,double percentOfScreenW,double HWRate,int dividerDip){
			if(imageView!=null)
			{
				// dividerDip comes off the screen width before the share is taken, and height
				// follows the resulting width. Example: W 1080, divider converted to 60 px,
				// percentOfScreenW 0.5 and HWRate 1.2 give 1020, then 510 wide and 612 high.
				int TotalImageWidth = ScreenPixels.W-SizeUtil.dip2px(imageView.getContext(), dividerDip);
				int imageWidth = (int)(TotalImageWidth*percentOfScreenW);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth,(int)(imageWidth*HWRate)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		public static void BuildFrameLayoutImageView(ImageView imageView,double HWRate){
			if(imageView!=null)
			{
				// Full screen width with CENTER_CROP, unlike the FIT_CENTER overload above.
				imageView.setLayoutParams(new FrameLayout.LayoutParams(ScreenPixels.W,(int)(ScreenPixels.W*HWRate)));
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		
		/**
		 * 线性布局下Imageview
		 * WRate 表示百分比
		 * HRate >= 1 表示以dip计算, < 1表示百分比
		 * */
		public static void BuildLinearLayoutImageView(ImageView imageView,
				double WRate,double HRate,int TotalDividerDip,int LeftDividerDip){
			if(imageView!=null)
			{
				// TotalDividerDip comes off the screen width before WRate applies; the left margin
				// is set separately and not subtracted again.
				int TotalWidth = ScreenPixels.W-SizeUtil.dip2px(imageView.getContext(), TotalDividerDip);
				int width = (int)(TotalWidth*WRate);
				int height = 0;
				// 1 is the cut-off: HRate 1.0 means 1 dip and 120 means 120 dip, while 0.9 means
				// 90 percent of TotalWidth, not of the computed width.
				if(HRate>=1)
				{
					height = SizeUtil.dip2px(imageView.getContext(), (float)HRate);
				}
				else{
					height = (int)(TotalWidth*HRate);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
				params.leftMargin = SizeUtil.dip2px(imageView.getContext(), LeftDividerDip);
				imageView.setLayoutParams(params);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
		
		/**
		 * 线性布局下Imageview
		 * WRate 表示百分比
		 * HRate >= 1 表示以dip计算, < 1表示百分比
		 * */
		public static void BuildLinearLayoutImageViewWithMargin(ImageView imageView,
				double WRate,double HRate,int marginLeft,int marginTop,int marginRight,int marginButtom){
			if(imageView!=null)
			{
				// Both horizontal margins come off the screen width; the vertical ones only go
				// into the params. Example: W 1080, left and right converted to 30 px each, WRate
				// 0.5 give 1020, then 510 wide; HRate 0.5 also gives 510, since height uses
				// TotalWidth.
				int leftPx=SizeUtil.dip2px(imageView.getContext(), marginLeft);
				int topPx=SizeUtil.dip2px(imageView.getContext(), marginTop);
				int rightPx=SizeUtil.dip2px(imageView.getContext(), marginRight);
				int buttomPx=SizeUtil.dip2px(imageView.getContext(), marginButtom);
				int TotalWidth = ScreenPixels.W-leftPx-rightPx;
				int width = (int)(TotalWidth*WRate);
				int height = 0;
				if(HRate>=1)
				{
					height = SizeUtil.dip2px(imageView.getContext(), (float)HRate);
				}
				else{
					height = (int)(TotalWidth*HRate);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
				params.setMargins(leftPx, topPx, rightPx, buttomPx);
				imageView.setLayoutParams(params);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_CENTER);
			}
		}
	}
}
