/*
 * A LinearLayout row with an optional icon, two text views, a point marker and a split line. It
 * also exposes a SlideSwitch as a public field so callers work with the switch directly. The
 * constructor reads attributes from the mySection styleable, inflates the row into itself and
 * records the icon's laid-out size. It then applies every attribute through the public setters.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 带有滑动开关的自定义分区条目
 */

public class MySlideSwitchSection extends LinearLayout {

    private int imgResId = 0;
    private boolean showImage = true;
    private String text1 = "";
    private boolean showPoint = false;
    private String text2 = "";
    private boolean showSplitLine = false;

    private ImageView sectionImg = null;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private TextView tv1 = null;
    private View tvPoint = null;
    private TextView tv2 = null;
    public SlideSwitch SlideSwitch = null;
    private View splitLine = null;

    public MySlideSwitchSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Only indices 0, 1, 2, 4, 5 and 7 of mySection are read, by position, so they must match
        // the order in which the styleable declares its attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mySection);

        imgResId = ta.getResourceId(0, 0);
        showImage = ta.getBoolean(1, true);
        text1 = ta.getString(2);
        showPoint = ta.getBoolean(4, false);
        text2 = ta.getString(5);
        showSplitLine = ta.getBoolean(7, false);
        ta.recycle();

        View v = inflater.inflate(R.layout.layout_general_slideswitch_section, this);

        sectionImg = (ImageView) v.findViewById(R.id.sectionImg);
        // The size is captured right after inflation and before setImageVisable runs, so it is the
        // layout's own size even when showImage is false; showing the image later restores exactly
        // these values.
        imgWidth = sectionImg.getLayoutParams().width;
        imgHeight = sectionImg.getLayoutParams().height;
        tv1 = (TextView) v.findViewById(R.id.sectionTv1);
        tvPoint = v.findViewById(R.id.sectionPoint);
        tv2 = (TextView) v.findViewById(R.id.sectionTv2);
        SlideSwitch = (SlideSwitch) v.findViewById(R.id.slideSwitch);
        splitLine = v.findViewById(R.id.sectionSplitLine);

        setTv1(text1);
        setTv2(text2);
        setImageVisable(showImage);
        setPointVisable(showPoint);
        setSplitLineVisable(showSplitLine);
    }

    /**
     * Hiding shrinks the image's LayoutParams to 0x0 instead of using GONE; showing again restores
     * the size the layout originally gave the image.
     */
    public void setImageVisable(boolean visable) {
        if (visable) {
            ViewGroup.LayoutParams ps = sectionImg.getLayoutParams();
            ps.width = imgWidth;
            ps.height = imgHeight;
            sectionImg.setLayoutParams(ps);
            // The icon resource is reapplied every time the image is shown, using imgResId from
            // the attribute, which defaults to 0 when absent.
            setImg(imgResId);
            sectionImg.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams ps = sectionImg.getLayoutParams();
            ps.width = 0;
            ps.height = 0;
            sectionImg.setLayoutParams(ps);
            sectionImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the point's and the split line's space reserved, so toggling them does not
     * move the texts.
     */
    public void setPointVisable(boolean visable) {
        tvPoint.setVisibility(visable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSplitLineVisable(boolean visable) {
        splitLine.setVisibility(visable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImg(int id) {
        sectionImg.setImageResource(id);
    }

    /**
     * The int overloads take string resource ids; the String overloads take literal text.
     */
    public void setTv1(int id) {
        tv1.setText(id);
    }

    public void setTv1(String str) {
        tv1.setText(str);
    }

    public void setTv2(int id) {
        tv2.setText(id);
    }

    public void setTv2(String str) {
        tv2.setText(str);
    }
}
