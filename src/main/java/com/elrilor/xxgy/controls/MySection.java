/*
 * Compound row view inflated from XML, with an icon, a main text, a marker dot, a second text, a
 * trailing arrow view and a split line. The constructor reads the custom attributes, inflates the
 * row into itself and remembers the icon's layout size. It then applies text and visibility
 * through the same public setters that callers use later. Apart from the icon, hiding uses
 * INVISIBLE, so hidden parts keep their space.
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

public class MySection extends LinearLayout {

    /**
     * Icon resource taken from the attributes; it is reapplied each time the image is shown.
     */
    private int imgResId = 0;
    private boolean showImage = true;
    private String text1 = "";
    private boolean sectionTv1HighLight = false;
    private boolean showPoint = false;

    private String text2 = "";
    private boolean showGO = true;
    private boolean showSplitLine = false;

    private ImageView sectionImg = null;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private TextView tv1 = null;
    private View tvPoint = null;
    private TextView tv2 = null;
    private View imgGo = null;
    private View splitLine = null;

    public MySection(Context context, AttributeSet attrs) {

        super(context, attrs);


        LayoutInflater inflater=LayoutInflater.from(getContext());
        // Attributes are read by position, so indexes 0 to 7 must match the entry order of
        // R.styleable.mySection; absent text attributes come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mySection);
        imgResId = typedArray.getResourceId(0, 0);
        showImage = typedArray.getBoolean(1, true);
        text1 = typedArray.getString(2);
        sectionTv1HighLight = typedArray.getBoolean(3, false);
        showPoint = typedArray.getBoolean(4, false);
        text2 = typedArray.getString(5);
        showGO = typedArray.getBoolean(6, true);
        showSplitLine = typedArray.getBoolean(7, false);
        // Recycled once every value has been copied out, since the TypedArray must not be read
        // after this.
        typedArray.recycle();


        // Attached to this layout, so the returned view is this and the lookups below search the
        // inflated children.
        View view = inflater.inflate(R.layout.layout_general_section, this);

        sectionImg = (ImageView)view.findViewById(R.id.sectionImg);
        // Captured before any hiding, so setImageVisable(true) can restore the XML size after the
        // icon was shrunk to 0x0.
        imgWidth = sectionImg.getLayoutParams().width;
        imgHeight = sectionImg.getLayoutParams().height;
        tv1 = (TextView)view.findViewById(R.id.sectionTv1);
        // The highlight is fixed at construction; no setter changes it later.
        if(sectionTv1HighLight)
            tv1.setTextColor(getResources().getColor(R.color.font_color_pink));
        tvPoint = view.findViewById(R.id.sectionPoint);
        tv2 = (TextView)view.findViewById(R.id.sectionTv2);
        imgGo = (ImageView)view.findViewById(R.id.sectionGO);
        splitLine = view.findViewById(R.id.sectionSplitLine);

        setTv1(text1);
        setTv2(text2);

        setImageVisable(showImage);
        setPointVisable(showPoint);
        setGOVisable(showGO);
        setSplitLineVisable(showSplitLine);
    }

    /**
     * Hiding shrinks the icon to 0x0 so it takes no space even though it is INVISIBLE, not GONE.
     * Showing again restores the size the layout originally gave the icon.
     */
    public void setImageVisable(boolean visable)
    {
        if(visable == true)
        {
            // Showing reloads imgResId, replacing any icon set through setImg.
            setImg(imgResId);
            ViewGroup.LayoutParams shown = sectionImg.getLayoutParams();
            shown.width = imgWidth;
            shown.height = imgHeight;
            sectionImg.setLayoutParams(shown);
            sectionImg.setVisibility(VISIBLE);
        }
        else
        {
            ViewGroup.LayoutParams params = sectionImg.getLayoutParams();
            params.width = 0;
            params.height = 0;
            sectionImg.setLayoutParams(params);
            sectionImg.setVisibility(INVISIBLE);
        }
    }

    public void setPointVisable(boolean visable)
    {
        // INVISIBLE, not GONE, so the dot's space stays reserved.
        tvPoint.setVisibility(visable?VISIBLE:INVISIBLE);
    }

    public void setGOVisable(boolean visable)
    {
        imgGo.setVisibility(visable?VISIBLE:INVISIBLE);
    }

    public void setSplitLineVisable(boolean visable)
    {
        splitLine.setVisibility(visable?VISIBLE:INVISIBLE);
    }

    public void setImg(int resId)
    {
        sectionImg.setImageResource(resId);
    }

    /**
     * resId must be a string resource.
     */
    public void setTv1(int resId)
    {
        tv1.setText(resId);
    }
    public void setTv1(String text) { tv1.setText(text); }

    public void setTv2(int resId)
    {
        tv2.setText(resId);
    }
    public void setTv2(String text) { tv2.setText(text); }
}
