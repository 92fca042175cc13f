/*
 * Shows the configured startup ad full screen, then moves on to the guide flow or the main screen.
 * initViews reads Global.SystemConfigs.APP_STARTAD, and with no ad it calls
 * GuideFunctions.init(true) at once. Otherwise it loads the image and starts a once-a-second
 * countdown on mTimerHandler, which ends by messaging mHandler to make that same call. Tapping the
 * skip label takes that path early, and tapping the image opens MainFragmentActivity instead.
 * onDestroy drops any pending tick or message.
 */
package com.elrilor.xxgy.activitys.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.mainFragment.MainFragmentActivity;
import com.elrilor.xxgy.entitys.StartAd;
import com.elrilor.xxgy.general.Global;

public class StartADActivity extends Activity {
    /**
     * Seconds left to show the ad, seeded from the ad's DelayTime and decremented once per tick.
     */
    long AdShowTimer; //广告展示时间
    TextView JumpAd;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuideFunctions GuideFunctions = new GuideFunctions(StartADActivity.this, 0);
            GuideFunctions.init(true);
        }

    };
    private Handler mTimerHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current count and then decrements it, so a DelayTime of 3 shows
            // 3, 2 and 1 at 0, 1 and 2 seconds and sends the hand-off message at 3 seconds.
            if (AdShowTimer > 0) {
                JumpAd.setText(AdShowTimer + "秒    跳过");
                AdShowTimer--;
                mTimerHandler.postDelayed(this, 1000);
            } else {
                mHandler.sendEmptyMessage(0);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_start_ad);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Both the pending tick and the hand-off message are removed so neither fires after the
        // activity is gone.
        mTimerHandler.removeCallbacks(runnable);
        mHandler.removeMessages(0);
        super.onDestroy();
    }


    private void initViews() {
        final StartAd AppStartAd = Global.SystemConfigs.APP_STARTAD;
        if (AppStartAd != null) {
            ImageView ad_img = (ImageView) findViewById(R.id.ad_img);
            ImageLoader.getInstance().displayImage(AppStartAd.AdImg, ad_img, Global.UIL.NoDefaultImageOptions, Global.UIL.AnimateFirstListener);
            ad_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mTimerHandler.removeCallbacks(runnable);
                    Intent intent = new Intent(StartADActivity.this, MainFragmentActivity.class);
                    // The ad is passed along under DIRECT_AD only when its GuideType is nonzero;
                    // with GuideType 0 the main screen opens with no extra.
                    if (AppStartAd.GuideType != 0) {
                        intent.putExtra("DIRECT_AD", AppStartAd);
                    }
                    startActivity(intent);
                    finish();
                }
            });

            JumpAd = (TextView) findViewById(R.id.jump_ad);
            JumpAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimerHandler.removeCallbacks(runnable);
                    GuideFunctions GuideFunctions = new GuideFunctions(StartADActivity.this, 0);
                    GuideFunctions.init(true);
                }
            });

            AdShowTimer = AppStartAd.DelayTime;
            // With a DelayTime of zero or less no countdown starts, so only a tap on the image or
            // the skip label moves on.
            if (AdShowTimer > 0) {
                mTimerHandler.post(runnable);
            }
        } else {
            GuideFunctions GuideFunctions = new GuideFunctions(this, 0);
            GuideFunctions.init(true);
        }
    }
}
