/*
 * Horizontal strip of equal-width segments, one per flipper child, that highlights the segment for
 * the current index when notified as a ViewFilpperSwitchObserver. setFilpper must run before
 * onFilpperSwitch, because it creates the segments.
 */
package com.elrilor.xxgy.controls.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrilor.xxgy.R;

public class MyViewFlipperIndicator extends LinearLayout implements ViewFilpperSwitchObserver{
    private Context context = null;
    public MyViewFlipperIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public MyViewFlipperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //把当前控制切换的ViewFlipper传递进来
    public void setFilpper(MyViewFlipper attachFilpper){
        //获取横向线性工局的布局类参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
        // Width 0 with weight 1 splits the width evenly, so with four children each segment gets a
        // quarter. Old segments are not removed, so a second call adds another full set.
        for(int x = 0 ; x < attachFilpper.getChildCount() ; x++){
            View v = new View(this.context);
            v.setLayoutParams(params);
            v.setBackgroundResource(0);
            this.addView(v);
        }
    }

    //参数表示选中的索引
    @Override
    public void onFilpperSwitch(int index) {
        for(int x = 0 ; x < this.getChildCount() ; x++){
            this.getChildAt(x).setBackgroundResource(0);
        }
        // index must be below the segment count.
        this.getChildAt(index).setBackgroundResource(R.color.top_nav_end_color);
    }
}
