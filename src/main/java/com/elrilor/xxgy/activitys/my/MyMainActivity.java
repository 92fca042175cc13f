/*
 * Shows the logged-in member's avatar, name, code, points and balance plus badge counts for three
 * order states, and routes taps to order lists, points, balance, vouchers, settings and a QR
 * download page. onCreate registers the page as a push-message observer and wires the views. It
 * then either starts login or loads user info and order counts through async tasks whose success
 * callbacks fill the views. onActivityResult uses the request code to reload data, close the page,
 * or continue the avatar flow: pick one image, crop it to a temporary file, insert it into the
 * media store, look up its path and upload it.
 */
package com.elrilor.xxgy.activitys.my;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.my.integral.MyIntegralListActivity;
import com.elrilor.xxgy.activitys.my.money.MyMoneyListActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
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
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.OrderCount;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IGeTuiMsgHandler;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.io.File;
import java.util.LinkedList;

/**
 * 我的页面
 */
public class MyMainActivity extends AbstractAsyncActivity  implements IGeTuiMsgHandler {
	
	/**
	 * Request codes for startActivityForResult; each value is distinct so onActivityResult can
	 * tell which child screen returned.
	 */
	private static int MY_MAIN_REQUEST_CODE_FOR_MYINFO = 100;
	private static int MY_MAIN_REQUEST_CODE_FOR_ORDER = 200;
	private static int MY_MAIN_REQUEST_CODE_FOR_LOGIN = 300;
	private static int MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE = 400;
	private static int MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE = 500;
	
	/**
	 * Full path of the crop output file, tmpPhoto.jpg at the root of external storage; the crop
	 * intent writes there, and the crop result handler reads it and then deletes it.
	 */
	private String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "tmpPhoto.jpg";
	
	private AbstractNavLMR nav = null;
	private ButtomNavMenus buttomNav = null;
	
	private View viewMy = null;
	
	private ImageView MemberPicture = null;
	private TextView tvName = null;
	private TextView tvPhone = null;
	private TextView tvIntegral = null;
	private TextView tvMemberMoney= null;
	private LinearLayout LinearIntegral = null;
	private LinearLayout LinearMemberMoney = null;
	
	private View layoutOrderWaitReceipt = null;
	private View layoutOrderWaitEvaluate = null;
	private View layoutOrderBacking = null;
	/**
	 * Badges drawn over the three order-state labels; showOrderCount sets their text and shows
	 * each one only when its count is above zero.
	 */
	private BadgeView badgeViewWaitReceipt = null;
	private BadgeView badgeViewWaitEvaluate = null;
	private BadgeView badgeViewBacking = null;
	
	
	
	private MySection sectionAllOrder = null;
	
	private MySection sectionVouchers = null;
	
	private MySection sectionScanDown = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//添加消息通知观察者
		GeTuiMsgCache.AddGeTuiMsgObserver(getClass().getName(), this);
		
		setContentView(R.layout.layout_my_main);
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyMainActivity.this, SettingMainActivity.class);
				startActivity(intent);
			}
		});
		
		buttomNav = (ButtomNavMenus) findViewById(R.id.buttom_nav);
		buttomNav.setMenuStateOn(ButtomNavMenus.ButtomMenus.My);
		
		viewMy = findViewById(R.id.layoutMyInfo);
		
		MemberPicture = (ImageView) findViewById(R.id.MemberPicture);
		tvName = (TextView)findViewById(R.id.tvName);
		tvPhone = (TextView)findViewById(R.id.tvPhone);
		tvIntegral = (TextView)findViewById(R.id.tvIntegral);
		tvMemberMoney = (TextView)findViewById(R.id.tvMemberMoney);
		
		LinearIntegral = (LinearLayout)findViewById(R.id.LinearIntegral);
		LinearMemberMoney = (LinearLayout)findViewById(R.id.LinearMemberMoney);
		
		layoutOrderWaitReceipt = findViewById(R.id.layout_order_wait_receipt);
		layoutOrderWaitEvaluate = findViewById(R.id.layout_order_wait_evaluate);
		layoutOrderBacking = findViewById(R.id.layout_order_backing);
		// Each BadgeView is attached to its own target view from the layout, and the same position
		// value 3 is applied to all three badges.
		badgeViewWaitReceipt = new BadgeView(this, findViewById(R.id.tv_order_wait_receipt_bv));
		badgeViewWaitEvaluate = new BadgeView(this, findViewById(R.id.tv_order_wait_evaluate_bv));
		badgeViewBacking = new BadgeView(this, findViewById(R.id.tv_order_backing_bv));
		badgeViewWaitReceipt.setBadgePosition(3);
		badgeViewWaitEvaluate.setBadgePosition(3);
		badgeViewBacking.setBadgePosition(3);
		
		sectionAllOrder = (MySection) findViewById(R.id.sectionAllOrder);
		
		sectionVouchers = (MySection) findViewById(R.id.sectionVouchers);
		
		sectionScanDown = (MySection) findViewById(R.id.sectionScanDownload);
		
		
		
		// Tapping the member header opens MyInfoActivity for a result; on return onActivityResult
		// closes this page if UserCache.SID is null and otherwise reloads the user.
		viewMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyMainActivity.this, MyInfoActivity.class);
				startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_MYINFO);
			}
		});
		
		//会员头像
        MemberPicture.setOnClickListener(new View.OnClickListener()   {
            // The picker fills the static ShowAddActivity.SelectedPictureList, which
            // onActivityResult reads back. It is replaced with an empty list first, so an earlier
            // selection cannot be cropped again, and IS_SINGLE_SELECT is passed as true.
            @Override
            public void onClick(View arg0)  {
            	//选择图片
            	ShowAddActivity.SelectedPictureList = new LinkedList<String>();
        		Intent intent = new Intent();
        		intent.setClass(MyMainActivity.this, SelectAllPictureActivity.class);
        		intent.putExtra("IS_SINGLE_SELECT", true);
        		startActivityForResult(intent,MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE);
            }
        });
		
		//我的积分
		LinearIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyMainActivity.this, MyIntegralListActivity.class);
				startActivity(intent);
			}
		});
		
		//我的余额
		LinearMemberMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyMainActivity.this, MyMoneyListActivity.class);
				startActivity(intent);
			}
		});
		
		//待收货
		layoutOrderWaitReceipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The query type sent to OrderListActivity matches the OrderCount field shown on
				// the same badge: 5 for Count5 here, 2 for Count2 and 3 for Count3 below. The
				// all-orders section uses 0.
				openOrderList(5, R.string.my_order_class_wait_receipt_v1_3);
			}
		});

		//待评价
		layoutOrderWaitEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openOrderList(2, R.string.my_order_class_wait_evaluate_v1_3);
			}
		});
		
		//退单
		layoutOrderBacking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openOrderList(3, R.string.my_order_class_backing_v1_3);
			}
		});
		
		//我的所有订单
		sectionAllOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderList(0, R.string.my_order_class_all_v1_3);
			}
		});
		
		//我的代金券
		sectionVouchers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyMainActivity.this, MyVouchersListActivity.class);
				startActivity(intent);
			}
		});
		
		//扫我下载
		sectionScanDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("TITLE", "扫我下载");
				// Reuses the HTML screen with a fixed title and the QR code URL from
				// Global.SystemConfigs.
				intent.putExtra("URL", Global.SystemConfigs.APP_QRCODE_URL);
				intent.setClass(MyMainActivity.this, AboutHtmlActivity.class);
				startActivity(intent);
			}
		});
		
		//判断登录
		if(!UserCache.IsLogin()) {
			// When nobody is logged in, nothing is loaded here and loading waits for the login
			// result. On result code 10 only member info is reloaded, so the order badges and
			// notice count stay as they are until an order screen returns.
			CommonFuns commonFuns = new CommonFuns();
			commonFuns.TryLogin(this, MY_MAIN_REQUEST_CODE_FOR_LOGIN);
		}else {
			//加载会员信息
			loadMyInfo();
			
			//加载订单数量
			loadOrderCount();
			
			//更新缓存中消息通知数量
			CommonFuns.UpdateShowNoticeNum(MyMainActivity.this, buttomNav, null);
		}
	}
	
	//打开订单列表
	private void openOrderList(int queryType, int listTitleResid){
		// Every order list starts with the same request code, so whichever list returns, both
		// member info and order counts are reloaded.
		Intent intent = new Intent();
		intent.setClass(this, OrderListActivity.class);
		intent.putExtra(OrderListActivity.QUERY_TYPE, queryType);
		intent.putExtra(OrderListActivity.TITLE, getString(listTitleResid));
		startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_ORDER);
	}
	
	//加载会员信息
	private void loadMyInfo() {
		// The fetched user replaces UserCache.LoginUser before display, so other readers of the
		// cache see the fresh data; a null result leaves both the cache and the views unchanged.
		new GetLoginUserTask(this, new AbstractAsyncCallBack<User>(this){
			@Override
			public void OperatedSuccess(User obj) {
				if(obj != null) {
					UserCache.LoginUser = obj;
					showMyInfo(UserCache.LoginUser);
				}
			}
		}).execute();
	}
	
	//加载订单数量
	private void loadOrderCount() {
		new GetOrderCountTask(this, new AbstractAsyncCallBack<OrderCount>(this) {
			@Override
			public void OperatedSuccess(OrderCount obj) {
				if(obj != null) {
					showOrderCount(obj);
				}
			}
		}).execute();
	}
	
	//显示会员信息
	private void showMyInfo(User userInfo) {
		if(userInfo != null) {
			// The avatar is loaded through the shared ImageLoader with the global large-image
			// options and first-display animation listener; the text fields come from the same
			// User, with points and balance formatted into string resources.
			ImageLoader.getInstance().displayImage(userInfo.getImgUrl(), MemberPicture, 
					  Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			tvName.setText(userInfo.getNickName());
			tvPhone.setText(userInfo.getUserCode());
			tvIntegral.setText(getResources().getString(R.string.my_integral, userInfo.getIntegral()));
			tvMemberMoney.setText(getResources().getString(R.string.my_money, userInfo.getMemberMoney()));
		}
	}
	
	//显示订单数量
	private void showOrderCount(OrderCount count) {
		if(count != null) {
			// Text is set on all three badges even when they end up hidden; for example Count5 =
			// 0, Count2 = 4 and Count3 = 0 shows only the wait-evaluate badge, reading 4.
			badgeViewWaitReceipt.setText(String.valueOf(count.Count5));
			badgeViewWaitEvaluate.setText(String.valueOf(count.Count2));
			badgeViewBacking.setText(String.valueOf(count.Count3));
			
			if(count.Count5 > 0) badgeViewWaitReceipt.show();
			else badgeViewWaitReceipt.hide();
			
			if(count.Count2 > 0) badgeViewWaitEvaluate.show();
			else badgeViewWaitEvaluate.hide();
			
			if(count.Count3 > 0) badgeViewBacking.show();
			else badgeViewBacking.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//修改会员信息返回
		if(requestCode == MY_MAIN_REQUEST_CODE_FOR_MYINFO) {
			// A null session id after editing member info closes this page instead of reloading;
			// resultCode is not checked on this branch.
			if(UserCache.SID == null) {
				finish();
			}else {
				loadMyInfo();
			}
		}
		//登录返回
		else if(requestCode == MY_MAIN_REQUEST_CODE_FOR_LOGIN) {
			// Login result 10 reloads member info and 20 closes this page; any other result code
			// does nothing.
			if(resultCode == 10) {
				loadMyInfo();
			}else if(resultCode == 20) {
				finish();
			}
		}
		//订单返回
		else if(requestCode == MY_MAIN_REQUEST_CODE_FOR_ORDER) {
			//刷新会员信息
			
			//加载会员信息
			loadMyInfo();
			
			//加载订单数量
			loadOrderCount();
		}
		//选择图片
		else if(requestCode == MY_MAIN_REQUEST_CODE_FOR_SELECT_PICTURE) {
			// With an empty selection list nothing happens; otherwise only the first selected path
			// is cropped.
			if (ShowAddActivity.SelectedPictureList.size() > 0) {
            	Uri mUri = Uri.fromFile(new File(ShowAddActivity.SelectedPictureList.get(0)));
            	if (mUri == null) {
    				return;
    			}
            	
            	//构建Uri，开始对图片进行裁剪
            	Intent intent = new Intent();
    			
    			// Requests the system crop action for a 1:1 crop scaled to 200 by 200, with the
    			// result written to the temporary file at SD_CARD_TEMP_DIR as well as returned as
    			// data.
    			intent.setAction("com.android.camera.action.CROP");
    			intent.setDataAndType(mUri, "image/*");
    			intent.putExtra("crop", "true");
    			intent.putExtra("aspectX", 1);
    			intent.putExtra("aspectY", 1);
    			intent.putExtra("outputX", 200);
    			intent.putExtra("outputY", 200);
    			intent.putExtra("return-data", true);
    			intent.putExtra("output", Uri.fromFile(new File(this.SD_CARD_TEMP_DIR)));
    			startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE);
			}
		}
		//剪切图片
		else if(requestCode == MY_MAIN_REQUEST_CODE_FOR_CROP_PICTURE){
			// 判断是否有SD卡
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Without mounted external storage the temporary crop file cannot be read, so the
				// upload is abandoned with a toast.
				MyToast.show(this, "SD卡不可用");
				return;
			}
			// 取得临时文件路径
			File tempFile = new File(this.SD_CARD_TEMP_DIR);
			
			// Stays empty if any step below throws, such as a null cursor in the path lookup, and
			// an empty path skips the upload.
			String headerPhotoPath = "";
			
			// 更新头像
			try {
				// 将本地图片插入媒体库并获取Uri
				Uri capturedImage = Uri.parse(MediaStore.Images.Media
						.insertImage(getContentResolver(), tempFile.getAbsolutePath(), null, null));
				// 删除临时文件
				tempFile.delete();
				// 获取本地图片的路径，方便获取文件
				headerPhotoPath = this.getFilePathByContentResolver(this, capturedImage);
			} catch (Exception e) {
				
			}
			
			// The upload runs only with a resolved path; on success the user info is reloaded,
			// which redisplays the avatar from the returned image URL.
			if(!"".equals(headerPhotoPath))
			{
				//更新头像
				new UpdatePhotoAsyncTask(headerPhotoPath, this, new AbstractAsyncCallBack<String>(this){
					@Override
					public void OperatedSuccess(String obj) {
						//更新会员头像
						MyToast.show(MyMainActivity.this, "头像更新成功！");
						loadMyInfo();
					}
				}).execute();
			}
		}
		
		// The base handler runs after every branch except the early returns in the picture and
		// crop branches.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 
	 * 读取系统原生相册图片的方法
	 * 
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		// A null uri returns null, a null cursor throws IllegalArgumentException, and a cursor
		// without exactly one row returns null; only a single-row result yields the MediaStore
		// DATA column path.
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			// The cursor is closed in finally, also when getColumnIndexOrThrow throws because the
			// DATA column is missing.
			c.close();
		}
		return filePath;
	}

	/*获取推送通知*/
	@Override
	public void onMessageUpdate(String messageType)
	{
		// Push updates are forwarded to CommonFuns.UpdateMessage together with this page's top and
		// bottom navigation bars.
		CommonFuns.UpdateMessage(messageType, this, nav, buttomNav, null);
	}
}
