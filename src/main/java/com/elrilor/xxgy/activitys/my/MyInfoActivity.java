/*
 * Shows the logged-in user's account code and nickname, taken from UserCache.LoginUser, and links
 * to the nickname and password editors. It also offers logout behind a confirm dialog. Edit
 * screens that succeed return MY_INFO_EDIT_HAS_CHANGED, and onActivityResult then re-reads the
 * cache to refresh the two labels.
 */
package com.elrilor.xxgy.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.global.cache.UserCache;

/**
 * 我的设置-个人信息
 *
 */
public class MyInfoActivity extends AbstractAsyncActivity {

	/**
	 * The edit screens set this result code after a successful save. It is the only result code
	 * that makes this screen reload.
	 */
	public static final int MY_INFO_EDIT_HAS_CHANGED = 256;

	/**
	 * Created when the activity is constructed, so runnables posted to it run on that thread's
	 * looper.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_my_info);

		// 顶部导航条
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// Going back sets result code 100 for whoever started this screen.
				MyInfoActivity.this.setResult(100);
				MyInfoActivity.this.finish();
			}
		});

		// 用户基本信息展示
		loadData();

		// 修改昵称
		View layout_nick = findViewById(R.id.layout_nick);
		layout_nick.setOnClickListener(new View.OnClickListener() {
			  
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The current nickname is passed as the "nick" extra. The request code 120 is
				// never checked, since onActivityResult looks only at the result code.
				intent.putExtra("nick", UserCache.LoginUser.getNickName());
				intent.setClass(MyInfoActivity.this,MyInfoEditNickActivity.class);
				MyInfoActivity.this.startActivityForResult(intent, 120);
			}
		});
		
		// 修改密码
		View layout_pwd = findViewById(R.id.layout_pwd);
		layout_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyInfoActivity.this,
						MyInfoEditPwdActivity.class);
				// Started without expecting a result, so a password change never triggers a reload
				// here.
				MyInfoActivity.this.startActivity(intent);
			}
		});

		// 退出
		View btn_logout = findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String promptMsg = MyInfoActivity.this.getResources().getString(R.string.my_info_logout_msg);
				MyDialog dialog = new MyDialog(MyInfoActivity.this, promptMsg, new MyDialog.DialogCallBack() {
					
					//注销用户，清空购物车并关闭当前界面
					@Override
					public void onResultOK() {
						// On confirm, the user is logged out first, then the cart is cleared, then
						// the screen closes. Cancel does nothing.
						UserCache.logout(MyInfoActivity.this);
						ShoppingChartCache.Clear();
						MyInfoActivity.this.finish();
					}
					
					@Override
					public void onResultCancel() {
					}
				});
				dialog.setBtnOKText(MyInfoActivity.this.getResources().getString(R.string.my_info_logout_ok));
				dialog.setBtnCancelText(MyInfoActivity.this.getResources().getString(R.string.my_info_logout_cancel));
				dialog.show(v);
			}
		});
	}

	/**
	 * Reads LoginUser directly, so a user must be logged in whenever this runs.
	 */
	private void loadData() {
		// 控件
		TextView my_account_value = (TextView) findViewById(R.id.my_account_value);
		TextView my_nick_value = (TextView) findViewById(R.id.my_nick_value);

		// 内容
		my_account_value.setText(UserCache.LoginUser.getUserCode());
		my_nick_value.setText(UserCache.LoginUser.getNickName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果用户修改了个人信息，刷新
		if (resultCode == MY_INFO_EDIT_HAS_CHANGED) {
			// The reload is posted rather than called at once, so it runs after onActivityResult
			// has returned.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					loadData();
				}
			});
		} 
	}



}
