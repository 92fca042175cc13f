/*
 * Hosts the shopping cart screen as a full activity: it hides the title bar, sets a layout holding
 * a frame and places a new ShoppingchartFragment into that frame.
 */
package com.elrilor.xxgy.activitys.shoppingchart;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.mainFragment.ShoppingchartFragment;

public class ShoppingChartActivity extends AbstractAsyncFragmentActivity {
	
	private FragmentManager fmg = null;
	private ShoppingchartFragment fragment = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_shoppingchart_main_activity);
		
		fmg = getSupportFragmentManager();
		fragment = ShoppingchartFragment.newInstance(true);
		
		FragmentTransaction fts = fmg.beginTransaction();
		// The tag is "class " followed by the fragment's full class name, so lookups by tag must
		// use that same string.
		fts.replace(R.id.ShoppingchartFrame, fragment, fragment.getClass().toString());
		fts.commit();
	}
}
