/*
 * Lets the member pick a sex: tapping the male row sends 1 and the female row sends 0 to
 * doChangeSex, which runs EditSexTask. Only on success does it update the cached login user, show
 * a toast, hand result code 256 back to the caller and close. The left nav button just closes
 * without setting a result.
 */
package com.elrilor.xxgy.activitys.my;

import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.EditSexTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.global.cache.UserCache;

public class MyInfoEditSexActivity extends AbstractAsyncActivity {
	
	private AbstractNavLMR nav = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_my_info_edit_sex);
		
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View layoutMale = findViewById(R.id.layout_male);
		layoutMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChangeSex(1);
			}
		});
		
		View layoutFemale = findViewById(R.id.layout_female);
		layoutFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChangeSex(0);
			}
		});
	}
	
	//更改会员性别
	private void doChangeSex(final int sex) {
		// The sex value is written to UserCache.LoginUser only inside the success callback, so the
		// cache is left unchanged when the server call does not succeed.
		new EditSexTask(sex, this, new AbstractAsyncCallBack<String>(this){
			@Override
			public void OperatedSuccess(String obj) {
				//更新会员信息缓存
				UserCache.LoginUser.setSex(sex);
				
				MyToast.show(MyInfoEditSexActivity.this, "修改成功");
				setResult(256, null);
				finish();
			}
		}).execute();
	}
	
}
