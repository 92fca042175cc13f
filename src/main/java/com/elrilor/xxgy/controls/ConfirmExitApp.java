/*
 * Handles key presses for an activity: Back opens a MyDialog asking whether to leave and finishes
 * the activity on OK, Home is only logged, and a static helper calls MyApplication's exit without
 * asking first.
 */
package com.elrilor.xxgy.controls;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.exceptions.MyApplication;
import com.elrilor.xxgy.general.AppHandler;

//退出程序控制
public class ConfirmExitApp
{
	private Activity acticity = null;
	private View currentView = null;

	public ConfirmExitApp(Activity acticity, View currentView)
	{
		this.acticity = acticity;
		this.currentView = currentView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The three strings are looked up on every key press, even for keys that use none of them.
		String content = this.acticity.getResources().getString(R.string.general_exit_app);
		String btnOKText = this.acticity.getResources().getString(R.string.general_exit_app_sure_btn_ok);
		String btnCancelText = this.acticity.getResources().getString(R.string.general_exit_app_sure_btn_cancel);

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 退出应用?点击"确定"退出应用
			// 点击"取消"则回到之前的页面
			MyDialog dialog = new MyDialog(this.acticity, content, new MyDialog.DialogCallBack()
			{
				@Override
				public void onResultOK()
				{
					// Only this activity is finished; Cancel does nothing and leaves the current
					// page open.
					acticity.finish();
				}

				@Override
				public void onResultCancel()
				{
				}
			});
			dialog.setBtnOKText(btnOKText);
			dialog.setBtnCancelText(btnCancelText);
			dialog.show(currentView);
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			AppHandler.logUtil.d("按了HOME键");
		}

		// Every key is reported as unhandled by returning false, so what happens next is left to
		// the caller.
		return false;
	}

	public static void ExistWithOutConfirm()
	{
		// 退出应用
		MyApplication.getInstance().exit();
	}
}
