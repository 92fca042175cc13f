/*
 * Hosts both login and the first step of sign-up, chosen by the SIGN extra. Login mode checks the
 * phone and password, runs LoginTask under a progress dialog, and on success applies the result,
 * stores the credentials in UserCache and returns the success code. Sign-up runs as a second
 * instance of this activity started for result; it requests a verification code and then swaps in
 * SignFragment2. When that instance reports success, the login screen reads the stored credentials
 * back and logs in with them.
 */
package com.elrilor.xxgy.activitys.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.GetValidCodeForSignTask;
import com.elrilor.xxgy.business.async.user.LoginTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.global.cache.UserCache;

import java.util.Map;

/**
 * 登录界面。
 * 登录成功返回结果10，未登录就返回结果20。
 * 带“SIGN”为true打开时是注册界面（获取验证码后由SignFragment2完成注册，注册成功返回10），
 * 登录界面收到注册成功后用保存的账号密码登录。
 * AREA_CODE：注册时的城市（可选）。
 */
public class LoginActivity extends AbstractAsyncFragmentActivity {

	/** 登录成功 */
	private static final int RESULT_CODE_LOGIN_SUCCESS = 10;
	/** 未登录返回 */
	private static final int RESULT_CODE_LOGIN_CANCEL = 20;
	/**
	 * Request code for the nested sign-up instance; onActivityResult acts only on this code
	 * together with the success result.
	 */
	private static final int REQUEST_CODE_FOR_SIGN = 1;

	private boolean isSign = false;
	private String AreaCode = null;

	private EditText editPhone = null;
	private EditText editPwd = null;
	private EditText editSignPhone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_login);

		isSign = getIntent().getBooleanExtra("SIGN", false);
		AreaCode = getIntent().getStringExtra("AREA_CODE");

		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		editPhone = (EditText) findViewById(R.id.login_phone);
		editPwd = (EditText) findViewById(R.id.login_pwd);
		editSignPhone = (EditText) findViewById(R.id.login_sign_phone);

		if (isSign) {
			nav.setMiddleText(getResources().getString(R.string.login_sign_title));
			findViewById(R.id.login_panel).setVisibility(View.GONE);
			findViewById(R.id.login_sign_panel).setVisibility(View.VISIBLE);
		} else {
			// 登录界面打开期间，未登录的请求不再打开登录界面
			CommonFuns.IsLogining = true;
		}

		// 登录
		findViewById(R.id.login_btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = editPhone.getText().toString().trim();
				String pwd = editPwd.getText().toString();
				// The phone is trimmed but the password is not, so spaces inside a password are
				// kept; a phone of only spaces counts as empty.
				if (phone.length() <= 0) {
					editPhone.requestFocus();
					MyToast.show(LoginActivity.this, getResources().getString(R.string.login_notice_phone));
					return;
				}
				if (pwd.length() <= 0) {
					editPwd.requestFocus();
					MyToast.show(LoginActivity.this, getResources().getString(R.string.login_notice_pwd));
					return;
				}
				doLogin(phone, pwd);
			}
		});

		// 去注册
		findViewById(R.id.login_to_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("SIGN", true);
				intent.putExtra("AREA_CODE", AreaCode);
				intent.setClass(LoginActivity.this, LoginActivity.class);
				// Opens another LoginActivity in sign mode, passes on the area code, and waits for
				// its result in onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_FOR_SIGN);
			}
		});

		// 注册：获取验证码，成功后进入注册第二步
		findViewById(R.id.login_btn_valid_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = editSignPhone.getText().toString().trim();
				if (phone.length() <= 0) {
					editSignPhone.requestFocus();
					MyToast.show(LoginActivity.this, getResources().getString(R.string.login_notice_phone));
					return;
				}
				// The phone is final so the callback can capture it; the second step is shown only
				// when the code request succeeds.
				new GetValidCodeForSignTask(phone, "Y", LoginActivity.this,
						new AbstractAsyncCallBack<String>(LoginActivity.this) {
							@Override
							public void OperatedSuccess(String result) {
								showSignFragment(phone);
							}
						}).execute();
			}
		});
	}

	private void showSignFragment(String phone) {
		SignFragment2 signFragment = new SignFragment2();
		signFragment.setPhoneNum(phone);
		signFragment.setAreaCode(AreaCode);
		signFragment.Dialog = this;
		findViewById(R.id.login_sign_panel).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.login_sign_fragment, signFragment).commitAllowingStateLoss();
	}

	private void doLogin(final String username, final String pwd) {
		showLoadingProgressDialog();
		// Each outcome (success, fail, user-defined fail) dismisses the progress dialog shown just
		// before; the two failure paths then fall back to the base callback's handling.
		new LoginTask(username, pwd, this, null, new AbstractAsyncCallBack<Map<String, Object>>(this) {
			@Override
			public void OperatedSuccess(Map<String, Object> obj) {
				dismissProgressDialog();
				LoginTask.DoAfterLoginSuccess(obj);
				// 保存用户名、密码，下次启动自动登录
				UserCache.saveLoginCredentials(LoginActivity.this, username, pwd);
				setResult(RESULT_CODE_LOGIN_SUCCESS);
				finish();
			}

			@Override
			public void OperatedFail(Map<String, Object> obj, String result) {
				dismissProgressDialog();
				super.OperatedFail(obj, result);
			}

			@Override
			public void OperatedUserDefineFail(String desc, String result) {
				dismissProgressDialog();
				super.OperatedUserDefineFail(desc, result);
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功：用注册时保存的账号密码登录
		if (requestCode == REQUEST_CODE_FOR_SIGN && resultCode == RESULT_CODE_LOGIN_SUCCESS) {
			KV loginCredentials = UserCache.getLoginCredentials(this);
			// Nothing happens when no credentials are stored; otherwise k fills the phone field
			// and v the password, the same order doLogin saves them in.
			if (loginCredentials != null) {
				editPhone.setText(loginCredentials.k.toString());
				editPwd.setText(loginCredentials.v.toString());
				doLogin(loginCredentials.k.toString(), loginCredentials.v.toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back, including the nav's left button, always returns the cancel code, so a caller can
		// tell a dismissed screen from a login.
		setResult(RESULT_CODE_LOGIN_CANCEL);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Only login-mode instances set IsLogining, so only they clear it; a sign-up instance
		// closing above a login screen leaves the flag set for that screen.
		if (!isSign) {
			CommonFuns.IsLogining = false;
		}
		super.onDestroy();
	}
}
