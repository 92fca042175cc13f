/*
 * Lets the user pick a new birthday and save it to the server. The picker starts at the date in
 * the "birthday" extra when DateTimeUtil.ToCalendar can parse it; otherwise it keeps its default
 * date. Saving sends the picked date through EditBirthdayTask. Only after the server reports
 * success are the cached user, the toast and the result code updated.
 */
package com.elrilor.xxgy.activitys.my;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.user.EditBirthdayTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.DateTimeUtil;

import java.util.Calendar;

public class MyInfoEditBirthdayActivity extends AbstractAsyncActivity {
    private AbstractNavLMR nav = null;
    private DatePicker dp = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info_edit_birthday);
		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		dp = (DatePicker)findViewById(R.id.dp);
		String oldBirthday = getIntent().getStringExtra("birthday");
		Calendar c = DateTimeUtil.ToCalendar(oldBirthday);
		if(c != null){
			// Calendar.MONTH and DatePicker both count months from zero, so March is 2 in both and
			// the value can be passed straight through. Calendar.DATE is the day of the month. No
			// change listener is attached.
			dp.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DATE), null);
		}
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				MyInfoEditBirthdayActivity.this.finish();
			}
		});
		
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener(){
			  
			@Override
			public void onClick(View v) {
				// 保存
				int y = dp.getYear(), m = dp.getMonth(), d = dp.getDayOfMonth();
				final String birthday = DateTimeUtil.getDate(y ,m ,d);
				new EditBirthdayTask(birthday, MyInfoEditBirthdayActivity.this, new AbstractAsyncCallBack<String>(MyInfoEditBirthdayActivity.this){

					@Override
					public void OperatedSuccess(String obj) {
						// The cache is changed only inside the success callback, so a failed save
						// leaves the cached birthday as it was.
						UserCache.LoginUser.setBirthday(birthday);
						MyToast.show(MyInfoEditBirthdayActivity.this, "修改成功");
						// This result code tells MyInfoActivity to re-read the cache when this
						// screen closes.
						MyInfoEditBirthdayActivity.this.setResult(MyInfoActivity.MY_INFO_EDIT_HAS_CHANGED, null);
						MyInfoEditBirthdayActivity.this.finish();
					}
	
				}).execute();
			}});
	}
	
}
