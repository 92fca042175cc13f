/*
 * Shows the signed-in user's personal page as one pager tab. It holds the name, phone, points and
 * stored money, order shortcuts with badge views, and links to notices, customer service and a
 * download QR page. Views are bound once in onActivityCreated. The host calls loadData each time
 * the tab is selected; it either starts a login or fetches user info and order counts, then
 * attaches the click handlers. Screens opened for a result report back to onActivityResult, which
 * reloads data or retries login depending on the request code.
 */
package com.elrilor.xxgy.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.my.MyInfoActivity;
import com.elrilor.xxgy.activitys.my.integral.MyIntegralListActivity;
import com.elrilor.xxgy.activitys.my.notice.MyNoticeListActivity;
import com.elrilor.xxgy.activitys.my.order.OrderListActivity;
import com.elrilor.xxgy.activitys.my.service.MyServiceActivity;
import com.elrilor.xxgy.activitys.my.settings.AboutHtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.GetOrderCountTask;
import com.elrilor.xxgy.business.async.user.GetLoginUserTask;
import com.elrilor.xxgy.controls.MySection;
import com.elrilor.xxgy.entitys.OrderCount;
import com.elrilor.xxgy.entitys.User;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.push.MyNoticeReadState;

public class MineFragment extends AbstractFragment {
	/**
	 * Root view from onCreateView. onActivityCreated finds every child through it, so it must
	 * already be inflated.
	 */
	private View view = null;

	// 我的基本信息
	private View viewMy = null;
	private TextView tvName = null;
	private TextView tvPhone = null;
	private TextView tvIntegral = null;//我的积分
	private TextView tvMemberMoney = null;//我的预存款

	// 订单列表
	private View layoutOrderWaitReceipt = null;
	private View layoutOrderWaitEvaluate = null;
	private View layoutOrderBacking = null;
	/**
	 * Unlike the other fields, these badges are built in onActivityCreated, each wrapped around
	 * its own target view from the layout.
	 */
	private BadgeView badgeViewWaitReceipt = null; //待收货包数
	private BadgeView badgeViewWaitEvaluate = null; //待评价包数
	private BadgeView badgeViewBacking = null; //退货包数

	private MySection sectionAllOrder = null; //全部订单
	private MySection sectionNotice = null; //系统通知
	private MySection sectionService = null; //我的客服
	private MySection sectionScanDown = null; //扫我下载

	// 请求码
	private static int MY_MAIN_REQUEST_CODE_FOR_MYINFO = 100;
	/**
	 * onActivityResult tells the info screen (100), the order list (200) and the login flow (300)
	 * apart by these codes, so they must stay distinct.
	 */
	private static int MY_MAIN_REQUEST_CODE_FOR_ORDER = 200;
	// 登录请求
	private static int MY_MAIN_REQUEST_CODE_FOR_LOGIN = 300;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.layout_main_fragment_mine, container,
				false);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		viewMy = view.findViewById(R.id.layoutMyInfo);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		tvIntegral = (TextView) view.findViewById(R.id.tvIntegral);
		tvMemberMoney = (TextView) view.findViewById(R.id.tvMemberMoney);

		layoutOrderWaitReceipt = view
				.findViewById(R.id.layout_order_wait_receipt);
		layoutOrderWaitEvaluate = view
				.findViewById(R.id.layout_order_wait_evaluate);
		layoutOrderBacking = view.findViewById(R.id.layout_order_backing);

		// Each BadgeView is attached to an existing target view. All three badges are given the
		// same position value, 3.
		badgeViewWaitReceipt = new BadgeView(this.getActivity(),
				view.findViewById(R.id.tv_order_wait_receipt_bv));
		badgeViewWaitEvaluate = new BadgeView(this.getActivity(),
				view.findViewById(R.id.tv_order_wait_evaluate_bv));
		badgeViewBacking = new BadgeView(this.getActivity(),
				view.findViewById(R.id.tv_order_backing_bv));

		badgeViewWaitReceipt
				.setBadgePosition(3);
		badgeViewWaitEvaluate
				.setBadgePosition(3);
		badgeViewBacking
				.setBadgePosition(3);

		
		sectionAllOrder = (MySection) view.findViewById(R.id.sectionAllOrder);
		sectionNotice = (MySection) view.findViewById(R.id.sectionNotice);
		sectionService = (MySection) view.findViewById(R.id.sectionService);
		sectionScanDown = (MySection) view.findViewById(R.id.sectionScanDownload);
	}

	/**
	 * Needs onActivityCreated to have run, since it uses the bound views. A logged-out user is
	 * sent into the login flow with code 300. A logged-in user gets user info and order counts
	 * loaded in the background. Handlers are attached on every call, and each setOnClickListener
	 * replaces the previous one, so repeated calls do not stack them.
	 */
	@Override
	public void loadData() {
		if (UserCache.IsLogin() == false) {
			// 尝试登录流程
			CommonFuns commonFuns = new CommonFuns();
			commonFuns.TryLogin(this.getActivity(),
					MY_MAIN_REQUEST_CODE_FOR_LOGIN);
		} else {
			// 初始化我的信息
			loadMyInfo();

			// 订单数量
			loadOrderCount();

		}

		// Opened from the fragment for a result, so its return arrives in onActivityResult with
		// code 100.
		viewMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineFragment.this.getActivity(),
						MyInfoActivity.class);
				MineFragment.this.startActivityForResult(intent,
						MY_MAIN_REQUEST_CODE_FOR_MYINFO);
			}
		});
		
		//我的积分点击事件
		tvIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineFragment.this.getActivity(),
						MyIntegralListActivity.class);
				startActivity(intent);
			}
		});

		// Each order shortcut passes its own query type to the order list. Wait-receipt uses 5,
		// wait-evaluate 2, backing 3, and the all-orders section below uses 0.
		layoutOrderWaitReceipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderList(5, R.string.my_order_class_wait_receipt_v1_3);
			}
		});

		layoutOrderWaitEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderList(2, R.string.my_order_class_wait_evaluate_v1_3);
			}
		});

		layoutOrderBacking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderList(3, R.string.my_order_class_backing_v1_3);
			}
		});

		//全部订单
		sectionAllOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderList(0, R.string.my_order_class_all_v1_3);
			}
		});

		//系统消息
		if (MyNoticeReadState.GetMemberReadState() == false) {
			// The dot is only ever turned on here. It is turned off only when the section is
			// clicked, which also saves the read state.
			sectionNotice.setPointVisable(true);
		}

		sectionNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineFragment.this.getActivity(),
						MyNoticeListActivity.class);
				startActivity(intent);

				sectionNotice.setPointVisable(false);
				MyNoticeReadState.SetMemberReadState(true);
			}
		});
		
		//我的客服
		sectionService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineFragment.this.getActivity(),
						MyServiceActivity.class);
				startActivity(intent);
			}
		});
		
		//扫我下载
		sectionScanDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The HTML screen gets a fixed title and the QR code address from the system
				// configs.
				intent.putExtra("TITLE", "扫我下载");
				intent.putExtra("URL", Global.SystemConfigs.APP_QRCODE_URL);
				intent.setClass(MineFragment.this.getActivity(),
						AboutHtmlActivity.class);
				startActivity(intent);
			}
		});
		

	}

	/**
	 * Opens the order list with a query type and a resolved title string. Request code 200 makes
	 * its return refresh both user info and order counts.
	 */
	private void openOrderList(int queryType, int listTitleResid) {
		// 打开订单
		Intent intent = new Intent();
		intent.setClass(MineFragment.this.getActivity(),
				OrderListActivity.class);
		intent.putExtra(OrderListActivity.QUERY_TYPE, queryType);
		intent.putExtra(OrderListActivity.TITLE, getString(listTitleResid));
		startActivityForResult(intent, MY_MAIN_REQUEST_CODE_FOR_ORDER);
	}

	/**
	 * The host activity must implement IProgressDialog, or the cast fails. A non-null user
	 * replaces UserCache.LoginUser before it is shown; a null result leaves both the cache and the
	 * views unchanged.
	 */
	private void loadMyInfo() {
		new GetLoginUserTask((IProgressDialog) this.getActivity(),
				new AbstractAsyncCallBack<User>(this.getActivity()) {
					public void OperatedSuccess(User obj) {
						if (obj != null) {
							UserCache.LoginUser = obj;
							showMyInfo(UserCache.LoginUser);
						}
					}
				}).execute();
	}

	// 我的订单数量获取
	private void loadOrderCount() {
		// Has the same cast requirement as loadMyInfo. Only a non-null count is passed on to
		// showOrderCount.
		GetOrderCountTask getOrderCountTask = new GetOrderCountTask(
				(IProgressDialog) this.getActivity(),
				new AbstractAsyncCallBack<OrderCount>(this.getActivity()) {
					@Override
					public void OperatedSuccess(OrderCount obj) {
						if (obj != null) {
							showOrderCount(obj);
						}
					}
				});

		getOrderCountTask.execute();
	}

	/**
	 * Points and money are put into format strings from resources. A null user leaves the views
	 * unchanged.
	 */
	private void showMyInfo(User userInfo) {
		if (userInfo != null) {
			tvName.setText(userInfo.getNickName());
			tvPhone.setText(userInfo.getUserCode());
			tvIntegral.setText(getResources().getString(R.string.my_integral, userInfo.getIntegral()));
			tvMemberMoney.setText(getResources().getString(R.string.my_money, userInfo.getMemberMoney()));
		}
	}

	private void showOrderCount(OrderCount orderCount) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the info screen: a null SID starts the login flow again, and otherwise only
		// the user info is reloaded.
		if (requestCode == MY_MAIN_REQUEST_CODE_FOR_MYINFO) {
			if (UserCache.SID == null) {
				// 尝试登录流程
				CommonFuns commonFuns = new CommonFuns();
				commonFuns.TryLogin(this.getActivity(),
						MY_MAIN_REQUEST_CODE_FOR_LOGIN);
			} else {
				// 初始化我的信息
				loadMyInfo();
			}
		}

		// 登录结果
		else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_LOGIN) {
			// Result 10 reloads only user info, not order counts, and 20 restarts the login flow.
			// Any other result code does nothing.
			if (resultCode == 10) {
				// 初始化我的信息
				loadMyInfo();
			} else if (resultCode == 20) {
				CommonFuns commonFuns = new CommonFuns();
				commonFuns.TryLogin(this.getActivity(),
						MY_MAIN_REQUEST_CODE_FOR_LOGIN);

			}
		}

		// 订单数量刷新
		else if (requestCode == MY_MAIN_REQUEST_CODE_FOR_ORDER) {
			// Any return from the order list refreshes both info and order counts, whatever its
			// result code.
			loadMyInfo();
			loadOrderCount();
		}

		// The superclass is called last, after this fragment has handled its own request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
