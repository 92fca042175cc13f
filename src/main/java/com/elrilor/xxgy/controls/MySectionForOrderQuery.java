/*
 * A LinearLayout row for the order query screen. The constructor reads ten styleable attributes by
 * position, inflates its layout into itself and looks up the child views. It then applies the
 * initial text and visibility through the same public setters that callers use later. A row shows
 * either a trailing arrow or a checkbox, never both. The arrow image can be swapped while it is
 * shown, and the checkbox state and listener are reached through thin wrappers.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 订单查询用的分区条目组件
 */
public class MySectionForOrderQuery extends LinearLayout {

    private int imgResId = 0;
    private boolean showImage = true;
    private String title = "";
    private String subtitle1 = "";
    private String subtitle2 = "";
    private boolean showPoint = false;
    private String info = "";
    private boolean showGO = false;
    private boolean showCheckBox = false;
    private boolean showSplitLine = false;

    private TextView tvTitle = null;
    private TextView tvSubTitle1 = null;
    private TextView tvSubTitle2 = null;
    private View tvPoint = null;
    private TextView tvInfo = null;
    private ImageView imgGo = null;
    private CheckBox cbox = null;
    private View splitLine = null;

    /**
     * The constructor declares Exception because setGoOrCbox throws when both showGO and
     * showCheckBox are true, so a layout that sets both attributes makes inflation of this view
     * fail.
     */
    public MySectionForOrderQuery(Context context, AttributeSet attrs) throws Exception {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Attributes are read by index 0 to 9, so these positions must stay in the order the
        // MySection4Order styleable declares them; reordering the declaration maps values to the
        // wrong fields.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MySection4Order);

        imgResId = ta.getResourceId(0, 0);
        showImage = ta.getBoolean(1, true);
        title = ta.getString(2);
        subtitle1 = ta.getString(3);
        subtitle2 = ta.getString(4);
        showPoint = ta.getBoolean(5, false);
        info = ta.getString(6);
        showGO = ta.getBoolean(7, false);
        showCheckBox = ta.getBoolean(8, false);
        showSplitLine = ta.getBoolean(9, false);


        // The TypedArray goes back to its pool here, so every attribute must be read before this
        // call.
        ta.recycle();

        View v = inflater.inflate(R.layout.layout_control_section4orderquery, this);

        tvTitle = (TextView) v.findViewById(R.id.SectionTitle);
        tvSubTitle1 = (TextView) v.findViewById(R.id.SectionSubTitle1);
        tvSubTitle2 = (TextView) v.findViewById(R.id.SectionSubTitle2);
        tvPoint = v.findViewById(R.id.SectionPoint);
        tvInfo = (TextView) v.findViewById(R.id.SectionInfo);
        imgGo = (ImageView) v.findViewById(R.id.SectionArrow);
        cbox = (CheckBox) v.findViewById(R.id.SectionCheckBox);
        splitLine = v.findViewById(R.id.SectionSplitLine);

        // The single-argument setTitle also hides both subtitle views, so a fresh row starts with
        // the title only.
        setTitle(title);
        setInfo(info);
        setPointVisable(showPoint);
        setGoOrCbox(showGO, showCheckBox);
        setSplitLineVisable(showSplitLine);
    }

    public void setPointVisable(boolean visable) {
        tvPoint.setVisibility(visable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGoOrCbox(boolean goVisiable, boolean cbVisiable) throws Exception {
        // True only when both flags are true; every other pair is accepted, including both false,
        // which hides both the arrow and the checkbox.
        if (goVisiable == cbVisiable && cbVisiable == true) {
            throw new Exception("Cannot show go and checkbox view at the same time!");
        }
        imgGo.setVisibility(goVisiable ? View.VISIBLE : View.GONE);
        cbox.setVisibility(cbVisiable ? View.VISIBLE : View.GONE);
    }

    public void setArrow(int direction) {
        // The image is swapped only while the arrow is not GONE, so calling this before
        // setGoOrCbox(true, false) leaves the current image. Only RIGHT and BUTTOM change it; any
        // other value falls through the switch with no effect.
        if (View.GONE != imgGo.getVisibility()) {
            switch (direction) {
                case ArrowDirection.RIGHT:
                    imgGo.setImageResource(R.drawable.arrow_right);
                    break;
                case ArrowDirection.BUTTOM:
                    imgGo.setImageResource(R.drawable.arrow_down);
                    break;
            }
        }
    }

    public void setSplitLineVisable(boolean visable) {
        splitLine.setVisibility(visable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvSubTitle1.setVisibility(View.GONE);
        tvSubTitle2.setVisibility(View.GONE);
    }

    /**
     * A subtitle is hidden only when it equals the empty string; null does not equal "", so a null
     * subtitle leaves its view visible with null passed as its text.
     */
    public void setTitle(String title, String subtitle1, String subtitle2) {
        tvTitle.setText(title);
        if ("".equals(subtitle1)) {
            tvSubTitle1.setVisibility(View.GONE);
        } else {
            tvSubTitle1.setVisibility(View.VISIBLE);
            tvSubTitle1.setText(subtitle1);
        }
        if ("".equals(subtitle2)) {
            tvSubTitle2.setVisibility(View.GONE);
        } else {
            tvSubTitle2.setVisibility(View.VISIBLE);
            tvSubTitle2.setText(subtitle2);
        }
    }

    public void setInfo(String info) {
        tvInfo.setText(info);
    }

    public void setInfo(String info, float size, int color) {
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tvInfo.setTextColor(color);
        tvInfo.setText(info);
    }

    public boolean getCheckBoxChecked() {
        return cbox.isChecked();
    }

    /**
     * performClick toggles the checkbox, which fires any listener set through
     * setOnCheckedChangeListener, and returns true only if a click listener ran.
     */
    public boolean CheckBoxPerformCkick() {
        return cbox.performClick();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        cbox.setOnCheckedChangeListener(listener);
    }

    /**
     * Plain int constants for setArrow; only RIGHT and BUTTOM have a matching case there.
     */
    public static class ArrowDirection {
        public static final int TOP = 0;
        public static final int RIGHT = 1;
        public static final int BUTTOM = 2;
        public static final int LEFT = 3;
    }
}
