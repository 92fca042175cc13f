/*
 * Second sign-up step: shows the phone number given by the host, runs a resend countdown for the
 * SMS code, and submits code, password and referee to SignTask. The host must call setPhoneNum and
 * setAreaCode before the view is created, because onCreateView reads phoneNum once and the submit
 * handler reads both. The countdown button, the Handler and the Runnable share
 * residualSendShortMsgWait. A successful sign-up stores the credentials, sets result code 10 on
 * the host activity and finishes it.
 */
package com.elrilor.xxgy.activitys.my.account;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.GetValidCodeForSignTask;
import com.elrilor.xxgy.business.async.user.SignTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.general.global.cache.UserCache;

public class SignFragment2 extends Fragment {

	private String phoneNum = "";

	private String AreaCode;

	public void setAreaCode(String areacode) {
		this.AreaCode = areacode;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Set by the host and passed to SignTask as is; it may stay null.
	 */
	public IProgressDialog Dialog = null;

	private static final int SendShortMsgWaitDelayMillis = 1000;// 1秒

	// 重新短信倒计时
	private Handler handler = null;
	private Runnable runnable = null;
	/**
	 * Seconds left before the code can be requested again; set to 120 by initSendMsgBtn and
	 * counted down by runnable.
	 */
	private int residualSendShortMsgWait = 0;

	private TextView tvPhone = null;
	private EditText editValidCode = null;
	private Button btnRetrySendValidCode = null;
	private EditText editPwd = null;
	private EditText editRePwd = null;
	private EditText editReferee = null;
	private Button btnSubmit = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_my_account_sign_fragment2, container, false);

		tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		editValidCode = (EditText) view.findViewById(R.id.edit_valid_code);

		btnRetrySendValidCode = (Button) view.findViewById(R.id.btn_retry);
		editPwd = (EditText) view.findViewById(R.id.edit_pwd);
		editRePwd = (EditText) view.findViewById(R.id.edit_repwd);
		editReferee = (EditText) view.findViewById(R.id.edit_referee);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);

		tvPhone.setText(phoneNum);// 显示手机号码
		editPwd.setHint(getResources().getString(R.string.my_account_notice_set_pwd));
		editRePwd.setHint(getResources().getString(R.string.my_account_notice_sure_pwd));

		btnRetrySendValidCode
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// 开始重新发送倒计时
						initSendMsgBtn();

						// 获取验证码
						GetValidCodeForSignTask task = new GetValidCodeForSignTask(
								phoneNum, "Y", null,
								new AbstractAsyncCallBack<String>(getActivity()) {
									@Override
									public void OperatedSuccess(String result) {
									}
								});
						task.execute();
					}
				});

		btnSubmit.setEnabled(true);
		btnSubmit.setText(getResources().getString(R.string.my_account_sign_finish));
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 取值
				final String validcode = editValidCode.getText().toString();
				final String pwd = editPwd.getText().toString();
				String repwd = editRePwd.getText().toString();
				final String reftel = editReferee.getText().toString();

				// Nothing is sent unless VerifyInput passes; it shows its own toast and focus
				// change.
				boolean VerifyInputResult = VerifyInput(validcode, pwd, repwd,
						reftel);
				if (VerifyInputResult == false) {
					return;
				}

				// 注册
				SignTask task = new SignTask(AreaCode, phoneNum, validcode, pwd, reftel,
						Dialog, new AbstractAsyncCallBack<String>(getActivity()) {

							@Override
							public void OperatedSuccess(String result) {

								// 保存用户名、密码
								UserCache.saveLoginCredentials(getActivity(),phoneNum, pwd);

								//通知系统注册完毕
								getActivity().setResult(10);
								//关闭注册界面
								getActivity().finish();
							}
						});
				task.execute();
			}
		});

		// 定义Handler
		handler = new Handler();
		// 定义定时任务
		runnable = new Runnable() {
			@Override
			public void run() {
				// 如果当前Fragment存活
				if (getActivity() != null) {
					// Pre-decrement: starting at 120, the first tick shows 119; the tick that
					// reaches 0 restores the label and re-enables the button, 120 seconds after
					// the click.
					if (--residualSendShortMsgWait > 0) {
						btnRetrySendValidCode.setText(getResources().getString(R.string.my_account_btn_re_valid_code,residualSendShortMsgWait));
						handler.postDelayed(this,SendShortMsgWaitDelayMillis);
					} else {
						btnRetrySendValidCode.setText("重新获取");
						btnRetrySendValidCode.setEnabled(true);
					}
				}
			}
		};

		return view;
	}

	private void initSendMsgBtn() {
		// The first tick is posted one second later, and the button stays disabled until the
		// runnable reaches zero.
		residualSendShortMsgWait = 120;
		btnRetrySendValidCode.setText(getResources().getString(R.string.my_account_btn_re_valid_code,residualSendShortMsgWait));
		btnRetrySendValidCode.setEnabled(false);
		handler.postDelayed(runnable, SendShortMsgWaitDelayMillis);
	}

	/**
	 * Returns false after focusing the password field and showing a toast when the password is
	 * empty or differs from the confirmation; otherwise true.
	 */
	private boolean VerifyInput(String validcode, String pwd, String repwd,
			String reftel) {

		if (pwd.length() <= 0) {
			editPwd.requestFocus();
			MyToast.show(getActivity(), "请输入密码");
			return false;
		}

		if (pwd.equals(repwd) == false) {
			editPwd.requestFocus();
			MyToast.show(getActivity(), "两次输入的密码不一致");
			return false;
		}

		return true;
	}
}
