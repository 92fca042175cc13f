/*
 * Creates a HomeWatcher for the given activity and attaches a listener that only logs short and
 * long home presses through AppHandler.logUtil. The listener is set before startWatch is called.
 */
package com.elrilor.xxgy.general;

import android.app.Activity;

public class HomeWatcherFuns {
	public static void startWatchHome(Activity activity)
	{
		HomeWatcher mHomeWatcher=new HomeWatcher(activity);		
		mHomeWatcher.setOnHomePressedListener(new  HomeWatcher.OnHomePressedListener()   
	    {   
	    	            @Override   
	    	           public void onHomePressed()   
	    	           {   
	    	        		AppHandler.logUtil.d("onHomePressed");  
	    	           }

				@Override
				public void onHomeLongPressed() {
					AppHandler.logUtil.d("onHomeLongPressed");  
				}
	    
	    });  
		mHomeWatcher.startWatch();
	}
}
