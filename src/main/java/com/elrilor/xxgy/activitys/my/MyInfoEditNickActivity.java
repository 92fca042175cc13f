/*
 * Edits the nickname, starting from the "nick" extra. Saving checks that the text is not blank,
 * sends it with EditNickTask and, on success, updates the cached user. It then returns
 * MY_INFO_EDIT_HAS_CHANGED so MyInfoActivity redraws the nickname.
 */
package com.elrilor.xxgy.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.EditNickTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.StringUtils;

public class MyInfoEditNickActivity extends AbstractAsyncActivity{

	private AbstractNavLMR nav = null;
	private EditText txtNick = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info_edit_nick);
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		txtNick = (EditText)findViewById(R.id.txt_nick);
		Intent intent = getIntent();
		String oldNick = intent.getStringExtra("nick");
		
		txtNick.setText(oldNick);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyInfoEditNickActivity.this.finish();
			}
		});
		
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener(){
			@Override
			public void onClick(View v) {
				// Captured as final for use in the callback. The check below trims only to test
				// for blank text; the untrimmed text is what is sent and cached.
				final String nick = txtNick.getText().toString();
				if(VerifyInput()){
					new EditNickTask(nick, MyInfoEditNickActivity.this, new AbstractAsyncCallBack<String>(MyInfoEditNickActivity.this){
	
						@Override
						public void OperatedSuccess(String obj) {
							// After the cache is updated, MyInfoActivity's reload shows the new
							// nickname.
							UserCache.LoginUser.setNickName(nick);
							MyToast.show(MyInfoEditNickActivity.this, "修改成功");
							MyInfoEditNickActivity.this.setResult(MyInfoActivity.MY_INFO_EDIT_HAS_CHANGED, null);
							MyInfoEditNickActivity.this.finish();
						}
							  
					}).execute();
				}
			}});
	}
	
	/**验证输入是否有效*/
	private boolean VerifyInput(){
		boolean isValid = true;
		// Blank means empty after trimming. For example, "   " is rejected with focus and a toast,
		// while " ab " passes and is saved with its spaces.
		if ("".equals(StringUtils.toTrim(txtNick.getText().toString()))) {
			isValid = false;
			txtNick.requestFocus();
			MyToast.show(MyInfoEditNickActivity.this, "请输入昵称");
			return isValid;
		} 
		return isValid;
		
	}
}
