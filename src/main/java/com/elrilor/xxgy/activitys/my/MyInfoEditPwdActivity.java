/*
 * Changes the password. VerifyInput checks the three fields in a fixed order, and only a full pass
 * sends the old and new password through EditPwdTask. On success the screen shows a toast and
 * closes. It sets no result code, so MyInfoActivity does not reload.
 */
package com.elrilor.xxgy.activitys.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.EditPwdTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

/**
 * 我的设置-个人信息-修改密码
 *
 */
public class MyInfoEditPwdActivity extends AbstractAsyncActivity {
	private AbstractNavLMR nav = null;
	private EditText txtOldPwd = null;
	private EditText txtNewPwd = null;
	private EditText txtReNewPwd = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info_edit_pwd);
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		
		txtOldPwd = (EditText)findViewById(R.id.txt_oldpwd);
		txtNewPwd = (EditText)findViewById(R.id.txt_newpwd);
		txtReNewPwd = (EditText)findViewById(R.id.txt_renewpwd);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyInfoEditPwdActivity.this.finish();
			}
		});
		
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener(){
			@Override
			public void onClick(View v) {
				// 保存
				if(VerifyInput()){
					// The values are read again after validation, so the ones sent match what
					// VerifyInput checked.
					String oldPwd = txtOldPwd.getText().toString();
					String newPwd = txtNewPwd.getText().toString();
					new EditPwdTask(oldPwd, newPwd, MyInfoEditPwdActivity.this, new AbstractAsyncCallBack<String>(MyInfoEditPwdActivity.this){

						@Override
						public void OperatedSuccess(String obj) {
							MyToast.show(MyInfoEditPwdActivity.this, "修改成功");
							MyInfoEditPwdActivity.this.finish();
						}
							  
					}).execute();
				}
			}});
	}
	
	/**验证输入是否有效*/
	private boolean VerifyInput(){
		// Starts false and becomes true only when every check passes. Only the first failing check
		// is reported, with focus moved to its field and a toast.
		boolean isValid = false;
		String oldPwd = txtOldPwd.getText().toString();
		String newPwd = txtNewPwd.getText().toString();
		String reNewPwd = txtReNewPwd.getText().toString();
		// Nothing is trimmed, so a single space counts as an entered password.
		if("".equals(oldPwd)){
			txtOldPwd.requestFocus();
			MyToast.show(MyInfoEditPwdActivity.this, "请输入原密码");
		}else if("".equals(newPwd)){
			txtNewPwd.requestFocus();
			MyToast.show(MyInfoEditPwdActivity.this, "请输入新密码");
		}else if("".equals(reNewPwd)){
			txtReNewPwd.requestFocus();
			MyToast.show(MyInfoEditPwdActivity.this, "请再次输入新密码");
		}else if(newPwd.equals(reNewPwd) == false){
			// On a mismatch, focus goes to the new-password field rather than the repeat field.
			// For example, "abc" against "abd" fails here after all three fields are non-empty.
			txtNewPwd.requestFocus();
			MyToast.show(MyInfoEditPwdActivity.this, "两输入的新密码不一致，请重新输入");
		}else{
			isValid = true;
		}
		return isValid;
		
	}
	
}
