/*
 * Shows the signed-in member's profile card, four order-status badges and a list of menu rows,
 * each opening another screen. On creation, and each time the fragment is shown again, it marks
 * itself as the current tab in MainFragmentActivity.MainOn. It then either starts the login flow
 * or fetches the user and the order counts in background tasks. Child screens report back through
 * onActivityResult, keyed by request code, which refreshes data, switches to another tab, or runs
 * the avatar flow: pick, crop to a temp file, insert into MediaStore, resolve the file path,
 * upload. State is shared through UserCache and the static ShowAddActivity.SelectedPictureList.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.my.MyInfoActivity;
import com.elrilor.xxgy.activitys.my.integral.MyIntegralListActivity;
import com.elrilor.xxgy.activitys.my.money.MyMoneyListActivity;
import com.elrilor.xxgy.activitys.my.notice.MyNoticeListActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.activitys.my.settings.SettingMainActivity;
import com.elrilor.xxgy.activitys.my.show.SelectAllPictureActivity;
import com.elrilor.xxgy.activitys.my.show.ShowAddActivity;
import com.elrilor.xxgy.activitys.my.vouchers.MyVouchersListActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.GetOrderCountTask;
import com.elrilor.xxgy.business.async.show.UpdatePhotoAsyncTask;
import com.elrilor.xxgy.business.async.user.GetLoginUserTask;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.buttomnav.ButtomNavMenus;
import com.elrilor.xxgy.entitys.OrderCount;
import com.elrilor.xxgy.entitys.ShareInfo;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.io.File;
import java.util.LinkedList;

public class MyFragment extends Fragment {

	/**
	 * Request codes tell onActivityResult which child screen returned; the five values must stay
	 * distinct or results would go to the wrong branch.
	 */
	private static int MY_MAIN_REQUEST_CODE_FOR_MYINFO = 100;// 完善、编辑个人信息
	private static int MY_MAIN_REQUEST_CODE_FOR_ORDER = 200;// 订单
	private static int MY_MAIN_REQUEST_CODE_FOR_LOGIN = 300;// 登录
	
	private static int MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE = 400;// 选择图片
	private static int MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE = 500;// 裁剪图片

	/**
	 * The crop step writes its output here; the crop-result branch reads this file and deletes it
	 * once it has been inserted into the media store.
	 */
	private String SD_CARD_TEMP_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "tmpPhoto.jpg";
	
	/**
	 * Root of the inflated layout; LoadUI finds every child view through it, so it must be set
	 * before LoadUI runs.
	 */
	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置 我的  选中
		MainFragmentActivity.MainOn = "my";
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.layout_my_main, container, false);
		
		LoadUI();
		return view;
	}
	
	/**
	 * These stay null until LoadUI runs; showMyInfo and showOrderCount use them without null
	 * checks, so they must only be called after LoadUI.
	 */
	private View viewMy = null;//简介
	private ImageView MemberPicture = null;//会员头像
	private TextView tvName = null; // 会员姓名
	private TextView tvPhone = null; // 电话
	private TextView tvIntegral = null;// 积分
	private TextView tvMemberMoney = null;// 余额
	private LinearLayout LinearIntegral = null; // 积分布局
	private LinearLayout LinearMemberMoney = null; // 余额布局

	private View layoutOrderWaitReceipt = null;// 待收货
	private View layoutOrderWaitPickup = null;// 待自提
	private View layoutOrderWaitEvaluate = null;// 待评价
	private View layoutOrderBacking = null;// 退货

	/**
	 * Each badge is attached to its own target view (the *_bv ids), not to the clickable layout it
	 * sits in.
	 */
	private BadgeView badgeViewWaitReceipt = null; // 待收货数
	private BadgeView badgeViewWaitPickup = null; // 待自提
	private BadgeView badgeViewWaitEvaluate = null; // 待评价
	private BadgeView badgeViewBacking = null; // 退货

	private MySection sectionAllOrder = null;// 全部订单
	private MySection sectionGroup = null;// 我的拼团
	private MySection sectionVouchers = null;// 优惠券
	private MySection sectionMessage = null;// 消息中心
	private MySection sectionShareApp = null;// 分享应用
	private MySection sectionMyInfo = null;// 个人信息
	private MySection sectionSetting = null;// 设置
	
	/**
	 * Binds views, styles badges and wires click listeners, then checks login; it is called from
	 * onCreateView after view has been inflated.
	 */
	public void LoadUI() {
		viewMy = view.findViewById(R.id.layoutMyInfo);
		// On API 19 and above the profile header gets a top padding of 20dp, converted to pixels
		// for the device's density.
		if (Build.VERSION.SDK_INT >= 19) {
			viewMy.setPadding(0,SizeUtil.dip2px(getActivity(), 20),0,0);
		}
		
		MemberPicture = (ImageView) view.findViewById(R.id.MemberPicture);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		tvIntegral = (TextView) view.findViewById(R.id.tvIntegral);
		tvMemberMoney = (TextView) view.findViewById(R.id.tvMemberMoney);
		LinearIntegral = (LinearLayout) view
				.findViewById(R.id.LinearIntegral);
		LinearMemberMoney = (LinearLayout) view
				.findViewById(R.id.LinearMemberMoney);

		layoutOrderWaitReceipt = view.findViewById(R.id.layout_order_wait_receipt);
		layoutOrderWaitPickup = view.findViewById(R.id.layout_order_wait_pickup);
		layoutOrderWaitEvaluate = view.findViewById(R.id.layout_order_wait_evaluate);
		layoutOrderBacking = view.findViewById(R.id.layout_order_backing);

		// BadgeView is built around an existing target view and draws the count on it; text and
		// visibility are set later in showOrderCount.
		badgeViewWaitReceipt = new BadgeView(getActivity(), view.findViewById(R.id.tv_order_wait_receipt_bv));
		badgeViewWaitPickup = new BadgeView(getActivity(), view.findViewById(R.id.tv_order_wait_pickup_bv));
		badgeViewWaitEvaluate = new BadgeView(getActivity(), view.findViewById(R.id.tv_order_wait_evaluate_bv));
		badgeViewBacking = new BadgeView(getActivity(), view.findViewById(R.id.tv_order_backing_bv));
		
		// All four badges get the same position value so they line up across the order row.
		badgeViewWaitReceipt.setBadgePosition(3);
		badgeViewWaitPickup.setBadgePosition(3);
		badgeViewWaitEvaluate.setBadgePosition(3);
		badgeViewBacking.setBadgePosition(3);
		
		// Every badge uses main_color text on a white background.
		badgeViewWaitReceipt.setTextColor(getResources().getColor(R.color.main_color));
		badgeViewWaitReceipt.setBadgeBackgroundColor(getResources().getColor(R.color.color_white));
		
		badgeViewWaitPickup.setTextColor(getResources().getColor(R.color.main_color));
		badgeViewWaitPickup.setBadgeBackgroundColor(getResources().getColor(R.color.color_white));
		
		badgeViewWaitEvaluate.setTextColor(getResources().getColor(R.color.main_color));
		badgeViewWaitEvaluate.setBadgeBackgroundColor(getResources().getColor(R.color.color_white));
		
		badgeViewBacking.setTextColor(getResources().getColor(R.color.main_color));
		badgeViewBacking.setBadgeBackgroundColor(getResources().getColor(R.color.color_white));

		sectionAllOrder = (MySection) view.findViewById(R.id.sectionAllOrder);
		sectionGroup = (MySection) view.findViewById(R.id.sectionGroup);
		sectionVouchers = (MySection) view.findViewById(R.id.sectionVouchers);
		sectionShareApp = (MySection) view.findViewById(R.id.sectionShareApp);
		sectionMyInfo = (MySection) view.findViewById(R.id.sectionMyInfo);
		sectionMessage = (MySection) view.findViewById(R.id.sectionMessage);
		sectionSetting = (MySection) view.findViewById(R.id.sectionSetting);
		
		
		// The header and the personal-info row both open MyInfoActivity with the MYINFO code, so
		// on return the profile is reloaded, or the app leaves this tab if the user logged out.
		viewMy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyInfoActivity.class);
				startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_MYINFO);
			}

		});

		MemberPicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static list is replaced before opening the picker, which fills it; the
				// SELECT_PICTURE branch reads index 0, so if nothing is added the size stays 0 and
				// no crop starts.
				ShowAddActivity.SelectedPictureList = new LinkedList<String>();
				Intent intent = new Intent();
				intent.setClass(getActivity(),SelectAllPictureActivity.class);
				// Asks the picker for a single image, because only the first entry is used as the
				// avatar.
				intent.putExtra("IS_SINGLE_SELECT",true);
				startActivityForResult(intent,MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE);
			}

		});
		
		LinearIntegral.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyIntegralListActivity.class);
				startActivity(intent);
			}

		});

		LinearMemberMoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyMoneyListActivity.class);
				startActivity(intent);
			}

		});

		// The four order shortcuts pass queryType 5, 4, 2 and 3, the same numbers as Count5,
		// Count4, Count2 and Count3, whose values feed the badges on these layouts.
		layoutOrderWaitReceipt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderList(5,"待收货订单");
			}

		});
		
		layoutOrderWaitPickup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openOrderList(4,"待自提订单");
			}
			
		});
		
		layoutOrderWaitEvaluate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderList(2,"待评价订单");
			}

		});
		
		layoutOrderBacking.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderList(3,"退款订单");
			}

		});
		
		// queryType 0 is passed with the all-orders title.
		sectionAllOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openOrderList(0,"全部订单");
			}

		});
		
		// Group-buy orders are shown as a web page in HtmlActivity at a URL from the system
		// config; started with plain startActivity, so no result comes back here.
		sectionGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "我的团购订单");
				intent.putExtra("URL",
						Global.SystemConfigs.GP_MINE_LIST_URL);
				intent.setClass(getActivity(), HtmlActivity.class);
				getActivity().startActivity(intent);
			}

		});
		
		sectionVouchers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyVouchersListActivity.class);
				getActivity().startActivity(intent);
			}

		});
		
		sectionShareApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the app-wide share info from the config for title, picture, link and
				// content; the remaining arguments are empty strings or null.
				ShareInfo share = Global.SystemConfigs.APP_SHAREINFO;
				new CommonFuns().ShowShare("", "4",share.ShareTitle,share.SharePicture,share.ShareLink,share.ShareContent,"", null, getActivity(),null,null ,null,"");
			}

		});
		
		
		sectionMyInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyInfoActivity.class);
				startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_MYINFO);
			}

		});
		

		sectionMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyNoticeListActivity.class);
				startActivity(intent);
			}

		});
		
		// Sets the secondary text of the settings row.
		sectionSetting.setTv2("收货地址管理");		
		sectionSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingMainActivity.class);
				getActivity().startActivity(intent);
			}

		});

		
		// When not logged in, TryLogin is given this fragment and the LOGIN code, so the login
		// result (10 or 20) arrives in onActivityResult; otherwise profile and counts are fetched
		// right away.
		if(!UserCache.IsLogin()){
			// 必须登录才能访问
			new CommonFuns().TryLogin(MyFragment.this,MY_MAIN_REQUEST_CODE_FOR_LOGIN);
			
		}else{
			loadMyInfo();
			loadOrderCount();
		}
		
	}
	

	/**
	 * When tabs are switched by show/hide, onCreateView does not run again, so this repeats the
	 * tab marking, login check and refresh each time the fragment becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			//标记 选中项
			MainFragmentActivity.MainOn = "my";
			
			if(!UserCache.IsLogin()){
				new CommonFuns().TryLogin(MyFragment.this,MY_MAIN_REQUEST_CODE_FOR_LOGIN);
				
			}else{
				loadMyInfo();
				
				//更新 订单统计
				loadOrderCount();
			}
			
		}
	}

	
	/**
	 * Passes queryType and title as extras and starts the list for result with the ORDER code, so
	 * returning from it reloads both profile and counts.
	 */
	private void openOrderList(int queryType,String title){
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderListActivity.class);
		intent.putExtra("queryType", queryType);
		intent.putExtra("title", title);
		startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_ORDER);
	}

	/**
	 * 加载会员信息
	 */
	private void loadMyInfo() {
		// The host activity must implement IProgressDialog, or this cast throws
		// ClassCastException.
		new GetLoginUserTask(((IProgressDialog) getActivity()),
				new AbstractAsyncCallBack<User>(getActivity()) {
					@Override
					public void OperatedSuccess(User result) {
						if (result != null) {
							
							// The fetched user is stored in UserCache.LoginUser before display; a
							// null result is ignored, leaving the old data on screen.
							UserCache.LoginUser = result;
							
							showMyInfo(UserCache.LoginUser);
						}
					}
				}).execute();
	}

	/**
	 * 加载订单数量 2待评价 3退货单 4待自提 5待收货
	 */
	private void loadOrderCount() {
		// Same IProgressDialog cast as loadMyInfo; a null count result leaves the badges
		// unchanged.
		new GetOrderCountTask(((IProgressDialog) getActivity()),
				new AbstractAsyncCallBack<OrderCount>(getActivity()) {
					@Override
					public void OperatedSuccess(OrderCount result) {
						if (result != null) {
							showOrderCount(result);
						}
					}
				}).execute();

	}

	private void showMyInfo(User userInfo) {
		if (userInfo != null) {
			
			// The avatar loads through Universal Image Loader with the app's shared large-image
			// options and first-display listener.
			ImageLoader.getInstance().displayImage(
					userInfo.getImgUrl(),
					MemberPicture,
					Global.UIL.LargeImageOptions,
					Global.UIL.AnimateFirstListener);
			
			tvName.setText(userInfo.getNickName());
			// tvPhone shows the user code; integral and balance are placed into the my_integral
			// and my_money format strings.
			tvPhone.setText(userInfo.getUserCode());
						
			tvIntegral.setText(getResources().getString(R.string.my_integral,userInfo.getIntegral()));
			tvMemberMoney.setText(getResources().getString(R.string.my_money,userInfo.getMemberMoney()));
		}
	}

	/**
	 * 显示订单数量 2待评价 3退货单 4待自提 5待收货
	 * 
	 * @param orderCount 订单统计
	 */
	private void showOrderCount(OrderCount orderCount) {

		// All four texts are set first, then each badge is shown only for a count above 0; for
		// example Count5 = 2 shows "2" on the receipt badge, while Count3 = 0 hides the refund
		// badge.
		if (orderCount != null) {
			badgeViewWaitReceipt.setText(String.valueOf(orderCount.Count5));
			badgeViewWaitPickup.setText(String.valueOf(orderCount.Count4));
			badgeViewWaitEvaluate.setText(String.valueOf(orderCount.Count2));
			badgeViewBacking.setText(String.valueOf(orderCount.Count3));
			
			if(orderCount.Count2>0){
				badgeViewWaitEvaluate.show();
			}else{
				badgeViewWaitEvaluate.hide();
			}
			if(orderCount.Count3>0){
				badgeViewBacking.show();
			}else{
				badgeViewBacking.hide();
			}
			if(orderCount.Count4>0){
				badgeViewWaitPickup.show();
			}else{
				badgeViewWaitPickup.hide();
			}
			if(orderCount.Count5>0){
				badgeViewWaitReceipt.show();
			}else{
				badgeViewWaitReceipt.hide();
			}
		}
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Coming back from the info screen with UserCache.SID null is handled as logged out:
		// clicking RadioMenuFruit on the bottom navigation switches away from this tab.
		if (requestCode == MY_MAIN_REQUEST_CODE_FOR_MYINFO) {
			if (UserCache.SID == null) {
				ButtomNavMenus buttomNav = (ButtomNavMenus) getActivity()
						.findViewById(R.id.buttom_nav);
				buttomNav.RadioMenuFruit.performClick();

			} else {
				loadMyInfo();
			}

		} else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_LOGIN) {
			// Result code 10 (login succeeded) reloads only the profile, not the order counts; 20
			// (browse mode) switches tabs; any other code does nothing.
			switch (resultCode) {
			case 10:
				// 登录成功
				loadMyInfo();
				break;
			case 20:
				// 游览模式(回首页)
				ButtomNavMenus buttomNav = (ButtomNavMenus) getActivity().findViewById(R.id.buttom_nav);
				buttomNav.RadioMenuFruit.performClick();
				break;
			}
		} else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_ORDER) {
			// Orders may have changed in the list screen, so both profile and badge counts are
			// refetched.
			loadMyInfo();

			loadOrderCount();
		}
		else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE) {
			// resultCode is not checked; a crop starts whenever the picker left at least one path
			// in the shared list.
			if (ShowAddActivity.SelectedPictureList.size() > 0) {
				Uri mUri =  Uri.fromFile(new File(ShowAddActivity.SelectedPictureList.get(0)));
					   
					if (mUri == null) {
						return;
					}
					Intent intent = new Intent();
					// Implicit crop intent for the chosen image: a 1:1 aspect ratio with 200 by
					// 200 output.
					intent.setAction("com.android.camera.action.CROP");
					intent.setDataAndType(mUri, "image/*");
					intent.putExtra("crop", "true");
					// aspectX , aspectY :宽高的比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// outputX outputY : 裁剪图片宽高
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					intent.putExtra("return-data", true);
					
					// The cropped image is written to SD_CARD_TEMP_DIR, which the CROP_PICTURE
					// branch reads next.
					intent.putExtra("output",Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
					
					startActivityForResult(intent,MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE);
			}
		}else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE) {
			
			// "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external
			// storage the temp file cannot be read, so a toast is shown and the flow stops.
			if (!Environment.getExternalStorageState().equals("mounted")) {
				MyToast.show(getActivity(), "SD卡不可用");
				return;
			}

			File tempFile = new File(SD_CARD_TEMP_DIR);

			String path = "";

			try  {
				// insertImage copies the temp file into MediaStore and returns its content URI as
				// a string; the temp file is then deleted and the URI resolved back to a file
				// path.
				String insertedImage = MediaStore.Images.Media.insertImage(getActivity()
						.getContentResolver(), tempFile.getAbsolutePath(),
						null, null);

				Uri capturedImage = Uri.parse(insertedImage);

				tempFile.delete();

				path = getFilePathByContentResolver(getActivity(), capturedImage);
			} catch (Exception e) {

			}

			// Uploads the new avatar; on success a toast is shown and the profile is refetched so
			// the new picture appears.
			if (!"".equals(path)) {
				new UpdatePhotoAsyncTask(path, ((IProgressDialog)getActivity()), new AbstractAsyncCallBack<String>(
						getActivity()) {
					@Override
					public void OperatedSuccess(String result) {
						MyToast.show(MyFragment.this.getActivity(), "头像更新成功！");
						loadMyInfo();
					}
				}).execute();
			}

		}
		
		// super runs last, after every branch that does not return early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Queries the content URI and reads the DATA column; returns null for a null uri or when the
	 * row count is not exactly 1, and throws IllegalArgumentException on a null cursor, which the
	 * caller's catch absorbs. The cursor is closed in finally on every path.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		String path = null;

		if (null != uri) {
			Cursor cursor = context.getContentResolver().query(uri, null, null,
					null, null);

			if (null == cursor) {
				throw new IllegalArgumentException("Query on " + uri
						+ " returns null result.");
			}
			try {
				if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
					path = null;
				} else {
					path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}

		return path;
	}
}
