/*
 * Gathers shop-app actions that UI screens call. Cart actions ask for a quantity with
 * MyNumberSelector, send it through UpdateShoppingChartGoodsTask or RemoveShoppingChartGoodsTask,
 * then store the returned cart in the static ShoppingChartCache and notify its observers. Server
 * failures with the no-session code, and some actions started while logged out, open LoginActivity
 * for a result instead. Other methods format countdowns, launch a OnekeyShare dialog, keep a
 * per-paytype flag in SharedPreferences and refresh unread counts on nav bars. Most network calls
 * are async tasks whose callbacks run UI work against the passed Activity.
 */
package com.elrilor.xxgy.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.order.ChearingActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.general.AppVisitTrackTask;
import com.elrilor.xxgy.business.async.group.GetGroupNoticeTask;
import com.elrilor.xxgy.business.async.notice.GetUnReadNoticeCountTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4GoodsTask;
import com.elrilor.xxgy.business.async.share.ShareNotifyTask;
import com.elrilor.xxgy.business.async.shoppingchart.RemoveShoppingChartGoodsTask;
import com.elrilor.xxgy.business.async.shoppingchart.UpdateShoppingChartGoodsTask;
import com.elrilor.xxgy.business.async.show.GetTopicNoticeNumTask;
import com.elrilor.xxgy.controls.MyNumberSelector;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.RingText;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.DateTimeUtil;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFuns {
	
	/**
	 * Static, so one value is shared by every CommonFuns instance.
	 */
	public static boolean IsLogining = false;
	
	/**
	 * Opens LoginActivity for a result; the activity's onActivityResult later gets
	 * loginRequestCode, so callers should handle that code there.
	 */
	public void TryLogin(Activity activity, int loginRequestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivityForResult(intent, loginRequestCode);
	}
	
	/**
	 * Launches through the fragment, so the result comes back to the fragment's own
	 * onActivityResult rather than only the host activity's.
	 */
	public void TryLogin(Fragment fragment, int loginRequestCode) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), LoginActivity.class);
		fragment.startActivityForResult(intent, loginRequestCode);
	}

	/**
	 * Adds the item at its minimum quantity if the cart holds less than that; otherwise opens a
	 * number selector preset to the current cart amount, whose buttons clear the item or set the
	 * chosen amount.
	 */
	public void SetShoppingChartGoodsAmount(final Activity activity,
			final int loginRequestCode, final IProgressDialog dialog,
			View amountSelectorParent, final GoodsInfoForUser goods, final int SourceType) {
		final String leftBtnStr =
				activity.getResources().getString(R.string.general_number_selector_clear);
		final String rightBtnStr =
				activity.getResources().getString(R.string.general_number_selector_finish);
		final int oldAmount = 
				ShoppingChartCache
				.GetGoodsAmountInShoppingChart(goods.getId());

		// An item absent from the cart reads as an amount below the start amount, so it is added
		// straight away without the selector.
		if (oldAmount < goods.getStartAmount()) {// 当购物车中无此商品时，直接添加
			// The condition here is already true inside this branch, so amount is always the start
			// amount, e.g. start 2 and old 0 gives 2.
			int amount = (oldAmount < goods.getStartAmount() ? 
					goods.getStartAmount() : oldAmount + 1);
			updateShoppingChartGoods(
					activity, loginRequestCode, dialog, goods.getId(), amount, null, SourceType);
		} else {// 调用数字选择器
			// Upper limit of the selector is the smaller of stock and top amount, e.g. stock 5 and
			// top 10 gives 5.
			int amount = goods.StockQuantity > goods.getTopAmount() ? 
					goods.getTopAmount() : goods.StockQuantity;
			new MyNumberSelector(activity, goods.getStartAmount(), amount,
					oldAmount,
					leftBtnStr,
					rightBtnStr,
					new MyNumberSelector.NumberSelectorCallBack() {
						@Override
						public void onLeftClick(int num) {
							// Sends quantity 0 for this item, whatever number is shown.
							updateShoppingChartGoods(
									activity, loginRequestCode, dialog, goods.getId(), 0, null, SourceType);
						}
						@Override
						public void onRightClick(int num) {
							// Sends an update only if the amount changed and lies within
							// 0..topAmount; choosing the old amount again does nothing.
							if (num!=oldAmount && num>=0 && num<=goods.getTopAmount())
								updateShoppingChartGoods(
										activity, loginRequestCode, dialog, goods.getId(), num, null, SourceType);
						}
					}).show(amountSelectorParent);
		}
	}
	
	/**
	 * Wraps one item as a single map with keys "gid" and "qty" in a list for the update task;
	 * tvPromotionMsg may be null, in which case the promotion text is not touched.
	 */
	public void updateShoppingChartGoods(
			final Activity activity, final int loginRequestCode,
			final IProgressDialog dialog, final String goodsId, final int amount, 
			final TextView tvPromotionMsg, final int SourceType) {
		List<Map<String, String>> newGoodsList = 
				new ArrayList<Map<String, String>>();
		Map<String, String> goodsMap = new HashMap<String, String>();
		goodsMap.put("gid", goodsId);
		goodsMap.put("qty", String.valueOf(amount));
		newGoodsList.add(goodsMap);
		new UpdateShoppingChartGoodsTask(newGoodsList, SourceType, dialog,
				new AbstractAsyncCallBack<ShoppingChart>(activity) {
					@Override
					public void OperatedSuccess(ShoppingChart obj) {
						// The cache is replaced before observers are notified so that any observer
						// reading ShoppingChartCache sees the new cart.
						ShoppingChartCache.GlobalShoppingChart = obj;
						ShoppingChartCache.NotifyObservers();
						LoadPromotionMsg(tvPromotionMsg, obj);
					}

					@Override
					public void OperatedFail(ShoppingChart obj, String failCode) {
						// A missing-session result opens login instead of the default failure
						// handling; every other code goes to the base callback.
						if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID))// 未登录，需要弹出登录框
							TryLogin(activity, loginRequestCode);
						else super.OperatedFail(obj, failCode);
					}
				}).execute();
	}
	
	/**
	 * Same success and failure flow as updateShoppingChartGoods, but goodsIds is passed to the
	 * remove task as one string.
	 */
	public void RemoveShoppingChartGoods(
			final Activity activity, final int loginRequestCode,
			final IProgressDialog dialog, final String goodsIds, 
			final TextView tvPromotionMsg) {
		new RemoveShoppingChartGoodsTask(goodsIds, dialog,
				new AbstractAsyncCallBack<ShoppingChart>(activity) {
					@Override
					public void OperatedSuccess(ShoppingChart obj) {
						ShoppingChartCache.GlobalShoppingChart = obj;
						ShoppingChartCache.NotifyObservers();
						LoadPromotionMsg(tvPromotionMsg, obj);
					}

					@Override
					public void OperatedFail(ShoppingChart obj, String failCode) {
						if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID))// 未登录，需要弹出登录框
							TryLogin(activity, loginRequestCode);
						else super.OperatedFail(obj, failCode);
					}
				}).execute();
	}
	
	/**
	 * Does nothing if either argument is null. Hides the view only when both texts are empty
	 * strings; otherwise the dapei text wins, e.g. dapei "" and near-promotion "X" shows "X",
	 * while dapei "Y" shows "Y".
	 */
	public void LoadPromotionMsg(
			TextView tvNearPromotionInfo, ShoppingChart shoppingChart) {
		if (tvNearPromotionInfo != null && shoppingChart!=null) {
			if ("".equals(shoppingChart.getNearPromotionInfo()) &&
					"".equals(shoppingChart.getDapeiInfo()))
					tvNearPromotionInfo.setVisibility(View.GONE);
			else {
				tvNearPromotionInfo.setVisibility(View.VISIBLE);
				if (!"".equals(shoppingChart.getDapeiInfo()))
					tvNearPromotionInfo.setText(shoppingChart.getDapeiInfo());
				else
					tvNearPromotionInfo.setText(shoppingChart.getNearPromotionInfo());
			}
		}
	}
	
	/**
	 * 将点击的商品直接购买
	 * @param activity
	 * @param loginRequestCode
	 * @param dialog
	 * @param amountSelectorParent
	 * @param goods
	 * @param SourceType
	 */
	public void SetJustBuyGoodsAmount(
			final Activity activity,
			final int loginRequestCode, final IProgressDialog dialog,
			View amountSelectorParent, final GoodsInfoForUser goods, final int SourceType) {
		
		// Logged-out users are sent to login and no selector is shown.
		if (!UserCache.IsLogin()) {// 是否登录的判断
			TryLogin(activity, loginRequestCode);
		} else {
			final String leftBtnStr =
					activity.getResources().getString(R.string.general_number_selector_cancel);
			final String rightBtnStr =
					activity.getResources().getString(R.string.general_number_selector_ok);
			// 获取实际可用最大数量
			int i = 
					goods.StockQuantity > goods.getTopAmount() ? 
					goods.getTopAmount() : goods.StockQuantity;
			// The selector starts at the start amount and is capped at the smaller of stock and
			// top amount.
			new MyNumberSelector(activity, goods.getStartAmount(), i,
					goods.getStartAmount(),
					leftBtnStr,
					rightBtnStr,
					new MyNumberSelector.NumberSelectorCallBack() {
						// The left (cancel) button only closes the selector; nothing is sent.
						@Override
						public void onLeftClick(int num) {}
						@Override
						public void onRightClick(int num) {
							// Asks the server for an order preview for this single item; only on
							// success does the checkout screen open.
							if (num>=0 && num<=goods.getTopAmount())
								new GetOrderInfo4GoodsTask(
										goods.getId(), num, SourceType, "", "",
										dialog, 
										new AbstractAsyncCallBack<Order>(activity) {
											@Override
											public void OperatedSuccess(Order obj) {
												// The checkout activity gets the source type, goods
												// id, quantity and server order, with openFor set to
												// "justbuy" to mark this direct-buy path.
												Intent intent = new Intent();
												intent.putExtra("openFor", "justbuy");
												intent.putExtra("SC", SourceType);
												intent.putExtra("gid", goods.getId());
												intent.putExtra("qty", num);
												intent.putExtra("ORDER", obj);
												intent.setClass(activity, ChearingActivity.class);
												activity.startActivity(intent);
											}})
								.execute();
						}
					}).show(amountSelectorParent);
		}
	}
	
	/**
	 * Stores goods as the parent view's tag, readable later via getTag, and shows the amount on
	 * the ring button.
	 */
	public final void UpdateBtnAdd(
			View parent, 
			RingText btnAdd, int amount, GoodsInfoForUser goods) {
		 
		btnAdd.setAmount(amount);
		parent.setTag(goods);
		
	}

	/**
	 * Returns a map with "INFO" text and "STAUTS" of "no_open", "opening" or "closed", compared
	 * against the device clock. Equal to the begin time counts as started; equal to the end time
	 * counts as closed.
	 */
	public Map<String, String> GetTimerGoodsStauts(GoodsInfoForUser goods) {
		Date beginDate = DateTimeUtil.strToDateTime(goods.SaleBeginDate);
		Date endDate = DateTimeUtil.strToDateTime(goods.SaleEndDate);
		Date nowDate = new Date(System.currentTimeMillis());
		long diffStart = beginDate.getTime() - nowDate.getTime();
		long diffEnd = endDate.getTime() - nowDate.getTime();

		String info = "";
		String stauts = "";
		// Before the start the text gives month, day, hour and minute of the start from
		// DateTimeUtil.
		if (diffStart > 0) {// 尚未开始
			info = DateTimeUtil.getMonth(beginDate)
					+ "月" + DateTimeUtil.getDay(beginDate)
					+ "日" + DateTimeUtil.getHour(beginDate)
					+ "时" + DateTimeUtil.getMinute(beginDate) + "分开始";
			stauts = "no_open";
		} else if (diffEnd > 0) {// 已开始
			// While running the text gives the remaining time as HH:MM:SS from
			// GetRemainTimeAllString.
			info = "剩余 " + CommonFuns.GetRemainTimeAllString(diffEnd) + " 结束";
			stauts = "opening";
		} else {// 已结束
			info = "已结束";
			stauts = "closed";
		}

		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("INFO", info);
		returnMap.put("STAUTS", stauts);
		return returnMap;
	}
	
	/**
	 * Gives only the largest non-zero unit: 90061000 ms is 90061 s, so 1 day → "1天"; 3700 s gives
	 * "1小时"; under one second or negative input gives "".
	 */
	public static String GetRemainTimeString(long diffmillseconds) {
		String str = "";
		long seconds = diffmillseconds/1000;
		int day = (int) seconds / 86400;
		if (day > 0)
			str = day + "天";
		else {
			int hour = (int) seconds / 3600;
			if (hour > 0)
				str = hour + "小时";
			else {
				int minite = (int) seconds / 60;
				if (minite > 0)
					str = minite + "分钟";
				else {
					int second = (int) seconds % 60;
					if (second > 0)
						str = second + "秒";
				}
			}
		}
		return str;
	}

	/**
	 * Hours are not wrapped at 24, e.g. 90061000 ms → 90061 s → "25:01:01"; each part under 10
	 * gets a leading zero.
	 */
	public static String GetRemainTimeAllString(long diffmillseconds) {
		String str;
		long seconds = diffmillseconds/1000;

		int hour = (int) seconds / 3600;
		int min = (int) (seconds%3600) / 60;
		int sec = (int) seconds % 60;

		str = (hour < 10 ? "0"+hour : hour)
				+ ":" + (min < 10 ? "0"+min : min)
				+ ":" + (sec < 10 ? "0"+sec : sec);

		return str;
	}
	
	/**
	 * Positive when timeStr1 is later than timeStr2; the division truncates toward zero, dropping
	 * leftover milliseconds.
	 */
	public static long GetDiffSeconds(String timeStr1, String timeStr2) {
		Date Time1 = DateTimeUtil.strToDateTime(timeStr1);
		Date Time2 = DateTimeUtil.strToDateTime(timeStr2);
		// 计算时间差
		long seconds = (Time1.getTime() - Time2.getTime()) / 1000;
		return seconds;
	}
	
	/**
	 * 将剩余秒数拆分为时、分、秒
	 * @param seconds：剩余秒数
	 * @return [是否有剩余(1/0), 时, 分, 秒]，无剩余时全为0
	 */
	public static List<Integer> GetRemainTime(long seconds) {
		List<Integer> returnList = new ArrayList<Integer>();

		// Example: 3725 seconds gives [1, 1, 2, 5]; zero or negative input gives four zeros.
		if (seconds>0) {
			returnList.add(1);
			returnList.add((int) seconds / 3600);
			returnList.add((int) (seconds%3600) / 60);
			returnList.add((int) seconds % 60);
		} else {
			returnList.add(0);
			returnList.add(0);
			returnList.add(0);
			returnList.add(0);
		}

		return returnList;
	}
	
	/**
	 * Remaining time from timeStr2 until timeStr1, split as in GetRemainTime(long).
	 */
	public static List<Integer> GetRemainTime(String timeStr1, String timeStr2) {
		long diffseconds = GetDiffSeconds(timeStr1, timeStr2);
		return GetRemainTime(diffseconds);
	}

	/**
	 * Logged-out users go to login with fixed request code 100. Otherwise opens a OnekeyShare
	 * dialog with the title, text, image and link; on success the caller's callback gets
	 * shareType, or the server is told of the share with type "2".
	 */
	public void ShowShare(String oid,String ot,String title, String img,
			String url, String content, String promotionTitle,
			IProgressDialog dialog, Activity activity,String platform,
			IShareSuccessCallBack shareCallBack,String shareType,String supportPlatform) {
		// The Handler binds to the calling thread's Looper, so the share callback bodies run on
		// the thread that called ShowShare; that thread must have a Looper, as the main thread
		// does.
		final Handler handler=new Handler();
		if (!UserCache.IsLogin()) {// 是否未登录
			TryLogin(activity, 100);
		} else {
			ShareSDK.initSDK(activity);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// A null or empty supportPlatform leaves every platform visible; otherwise each WeChat
			// target is hidden unless its token appears anywhere in the string.
			if(supportPlatform!=null&&!"".equals(supportPlatform)){
				if(supportPlatform.indexOf("wx_friend")<0){//不支持微信好友时隐藏
					oks.addHiddenPlatform("Wechat");
				}
				if(supportPlatform.indexOf("wx_quan")<0){//不支持朋友圈时隐藏
					oks.addHiddenPlatform("WechatMoments");
				}
			}

			// title标题
			oks.setTitle("".equals(title) ? " " : title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(BusinessFunction.getFullUrlWithEndCharacterFromAbsolute(url));
			// text是分享文本
			oks.setText("".equals(content) ? " " : content);

			oks.setImageUrl(BusinessFunction.getFullImgUrl(img));

			oks.setUrl(BusinessFunction.getFullUrlWithEndCharacterFromAbsolute(url));

			// 分享结果回调
			oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform sharePlatform, int action, Throwable throwable) {
					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
				
				@Override
				public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(shareCallBack!=null){
								shareCallBack.onSuccess(shareType);
							}else{
								onShareSuccessCallBack(oid,ot,"2", dialog, activity);
							}
						}
					});
				}
				
				@Override
				public void onCancel(Platform sharePlatform, int action) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							
						}
					});
				}
			});
			oks.show(activity);
		}
	}
	
	
	/**
	 * Reports the share to the server and toasts the message the server returns.
	 */
	public void onShareSuccessCallBack(String oid,String ot,String shareType,IProgressDialog dialog,Activity activity) {
		
		new ShareNotifyTask(oid,ot,shareType, dialog,
				new AbstractAsyncCallBack<String>(activity) {
					@Override
					public void OperatedSuccess(String msg) {
						MyToast.show(activity, msg);
					}
		}).execute();
		
	}
	
	/**
	 * 使用SharedPreferences存储显示标识
	 * @param paytype paytype类型
	 */
	public static void setShowTag(Activity activity,String paytype){
		SharedPreferences preferences = 
				activity.getSharedPreferences("PAYTYPE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		//存入数据
		editor.putBoolean(paytype, false);
		//提交修改
		editor.commit();
	}
	
	/**
	 * 获取显示标识
	 * @param paytype paytype类型
	 * @return
	 */
	public static boolean getShowTag(Activity activity,String paytype){
		SharedPreferences preferences = 
				activity.getSharedPreferences("PAYTYPE", Context.MODE_PRIVATE);
		// Defaults to true, so it stays true until setShowTag has been called once for this
		// paytype, and is false from then on.
		boolean isShow = preferences.getBoolean(paytype, true);
		return isShow;
	}
	
	/**
	 * 生活秀中心中消息中心的数字显示
	 * @param type:msg:消息中心 show:生活秀中心
	 * @param activity
	 * @param nav：消息中心标题栏
	 * @param buttomNav：生活秀中心底部标题栏
	 * @param callback：显示左下角小球个数
	 */
	public static void UpdateMessage(String type,Activity activity,final AbstractNavLMR nav, 
			final ButtomNavMenus buttomNav,final IAddNewMessageHandler callback){
		// Any type other than "msg" or "show" does nothing.
		if("msg".equals(type)){
			UpdateUnReadNoticeNum(activity, nav);
		}else if("show".equals(type)){
			UpdateShowNoticeNum(activity, buttomNav, callback);
		}
	}
	
	/**
	 * 更新生活秀中心通知消息数量(未读的)
	 */
	public static void UpdateShowNoticeNum(Activity activity,
			final ButtomNavMenus buttomNav,final IAddNewMessageHandler callback) {
		// A count that cannot be parsed becomes 0; either the nav or the callback may be null and
		// is then skipped.
		new GetTopicNoticeNumTask(null,new AbstractAsyncCallBack<String>(
				activity) {
			@Override
			public void OperatedSuccess(String num) {
				int count = TypeUtil.toInt(num, 0);
				if(buttomNav != null){
						buttomNav.setMenuPoint(ButtomNavMenus.ButtomMenus.Show, count);
				}
				if(callback != null){
					callback.add(count);
				}
				
			}
			
		}).execute();
		
	}
	/**
	 * 更新消息通知数量（未读的）
	 * activity
	 * nav
	 */
	public static void UpdateUnReadNoticeNum(Activity activity,
			final AbstractNavLMR nav) {
		new GetUnReadNoticeCountTask(null,new AbstractAsyncCallBack<Map<String, String>>(
				activity) {
			@Override
			public void OperatedSuccess(Map<String, String> obj) {
				// Shows the "urc" value from the result map on the title bar's right side.
				int urc = TypeUtil.toInt(obj.get("urc"));
				nav.showRightMsg(urc);
			}
			
		}).execute();
		
	}
	
	/**
	 * 更新群组通知消息数量
	 */
	public static void UpdateGroupNotice(Activity activity,
			final ButtomNavMenus buttomNav) {
		// Same pattern as UpdateShowNoticeNum, but puts the count on the Group menu and has no
		// callback.
		new GetGroupNoticeTask(null,new AbstractAsyncCallBack<String>(
				activity) {
			@Override
			public void OperatedSuccess(String num) {
				int count = TypeUtil.toInt(num, 0);
				if(buttomNav != null){
						buttomNav.setMenuPoint(ButtomNavMenus.ButtomMenus.Group, count);
				}
			}
			
		}).execute();
		
	}
	
	/**
	 * Sends a visit record; the result on success is ignored.
	 */
	public void AppVisitTrack(String visitType,String oid,IProgressDialog dialog,Activity activity) {
		new AppVisitTrackTask(visitType,oid, dialog,
				new AbstractAsyncCallBack<String>(activity) {
			@Override
			public void OperatedSuccess(String msg) {
			}
		}).execute();
	}
}
