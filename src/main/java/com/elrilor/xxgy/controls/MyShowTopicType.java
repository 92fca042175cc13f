/*
 * A full-width, focusable popup that inflates the topic type menu layout. When shown, it is placed
 * at the anchor view's window coordinates, pushed down by a fixed dp offset.
 */
package com.elrilor.xxgy.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.utils.DensityUtils;

/**
 * 显示话题分类菜单
 */
@SuppressLint("ViewConstructor")
public class MyShowTopicType extends PopupWindow {

    private TextView btnPhone = null;
    private TextView btnCancel = null;
    private Context context;

    public MyShowTopicType(Context context, final ServiceCallBack callback) {
        super(context);
        // The context is kept because show needs it to convert the 48dp offset into pixels.
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_my_show_topic_type,
                null);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }


    public void show(View view){
        // 获取锚点控件在窗口中的位置
        int[] location = new int[2];
        // locationInWindow 这个Point是相对于添加View的组件坐标，而getLocationOnScreen是相对手机屏幕
        view.getLocationInWindow(location);
        // 在控件顶部下移48dp处显示
        int topHeight = DensityUtils.dip2px(context, 48);
        // With Gravity.TOP the offsets count from the window's top left, so an anchor at (0, 200)
        // on a screen where 48dp is 144px puts the popup's top at y 344.
        this.showAtLocation(view, Gravity.TOP, location[0], location[1] + topHeight);
    }

    public interface ServiceCallBack {
        void callServicePhone();
    }
}
