/*
 * Base fragment that calls the subclass's loadData once the host activity is created, either when
 * asked to or when state is being restored.
 */
package com.elrilor.xxgy.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * {@link Fragment}的抽象父类。
 * 
 * 本类将fragment的常用操作封装.
 * <ol>
 * <li>统一request code</li>
 * </ol>
 * 
 */
public abstract class AbstractFragment extends Fragment {

	protected static int REQUEST_CODE_FOR_LOGIN = 100;
	public boolean LoadDataOnActivityCreated = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null bundle means the fragment is being recreated, so data is reloaded even if the
		// flag was left false.
		if (LoadDataOnActivityCreated || savedInstanceState != null) {
			loadData();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public abstract void loadData();

}
