/*
 * Compound order row view with an optional icon, a title with two optional subtitles, a marker dot
 * and an info text. It ends with an arrow, a checkbox, both or neither, plus a split line. The
 * constructor reads ten custom attributes, inflates the row into itself, remembers the icon's size
 * and applies everything through the public setters. When hidden, the arrow and checkbox use GONE
 * and free their space, while the dot and split line use INVISIBLE. setArrow only changes the
 * arrow while it is not GONE. Checkbox state and its listener are exposed so callers can drive and
 * observe the box.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

public class MySectionForOrder extends LinearLayout {

    /**
     * Direction codes for setArrow; only RIGHT and BUTTOM select an image.
     */
    public static class ArrowDirection
    {
        public static final int TOP     = 0;
        public static final int RIGHT   = 1;
        public static final int BUTTOM  = 2;
        public static final int LEFT    = 3;
    }

    private int imgResId = 0;
    private boolean showImage = false;
    private String title = "";
    private String subtitle1 = "";
    private String subtitle2 = "";
    private boolean showPoint = false;

    private String info = "";
    private boolean showGO = false;

    private boolean showCheckBox = false;

    private boolean showSplitLine = false;

    private ImageView SectionImg = null;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private TextView tvTitle = null;
    private TextView tvSubTitle1 = null;
    private TextView tvSubTitle2 = null;
    private View tvPoint = null;
    private TextView tvInfo = null;
    private ImageView imgGo = null;
    private CheckBox cbox = null;
    private View splitLine = null;

    /**
     * Declares Exception because it calls setGoOrCbox, which declares it.
     */
    public MySectionForOrder(Context context, AttributeSet attrs) throws Exception {

        super(context, attrs);

        LayoutInflater inflater=LayoutInflater.from(getContext());
        // Read by position, so indexes 0 to 9 must match the entry order of
        // R.styleable.MySection4Order; missing strings come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySection4Order);
        imgResId = typedArray.getResourceId(0, 0);
        showImage = typedArray.getBoolean(1, false);
        title = typedArray.getString(2);
        subtitle1 = typedArray.getString(3);
        subtitle2 = typedArray.getString(4);
        showPoint = typedArray.getBoolean(5, false);
        info = typedArray.getString(6);
        showGO = typedArray.getBoolean(7, false);
        showCheckBox = typedArray.getBoolean(8, false);
        showSplitLine = typedArray.getBoolean(9, false);
        typedArray.recycle();


        View view = inflater.inflate(R.layout.layout_control_section4order, this);

        SectionImg = (ImageView)view.findViewById(R.id.SectionImg);
        // Saved before any hiding so that showing the icon again restores the inflated size.
        imgWidth = SectionImg.getLayoutParams().width;
        imgHeight = SectionImg.getLayoutParams().height;
        tvTitle = (TextView)view.findViewById(R.id.SectionTitle);
        tvSubTitle1 = (TextView)view.findViewById(R.id.SectionSubTitle1);
        tvSubTitle2 = (TextView)view.findViewById(R.id.SectionSubTitle2);
        tvPoint = view.findViewById(R.id.SectionPoint);
        tvInfo = (TextView)view.findViewById(R.id.SectionInfo);
        imgGo = (ImageView)view.findViewById(R.id.SectionArrow);
        cbox = (CheckBox)view.findViewById(R.id.SectionCheckBox);
        splitLine = view.findViewById(R.id.SectionSplitLine);

        // The one-argument setTitle hides both subtitles, so the row starts with none shown.
        setTitle(title);
        setInfo(info);

        setImageVisable(showImage);
        setPointVisable(showPoint);

        // Arrow and checkbox are set independently; passing true for both shows both.
        setGoOrCbox(showGO, showCheckBox);

        setSplitLineVisable(showSplitLine);
    }

    public void setImageVisable(boolean visable)
    {
        if(visable == true)
        {
            // Showing reloads imgResId, replacing any icon set through setImg.
            setImg(imgResId);
            ViewGroup.LayoutParams shown = SectionImg.getLayoutParams();
            shown.width = imgWidth;
            shown.height = imgHeight;
            SectionImg.setLayoutParams(shown);
            SectionImg.setVisibility(VISIBLE);
        }
        else
        {
            // Hiding shrinks the icon to 0x0; showing again restores its inflated size.
            ViewGroup.LayoutParams params = SectionImg.getLayoutParams();
            params.width = 0;
            params.height = 0;
            SectionImg.setLayoutParams(params);
            SectionImg.setVisibility(INVISIBLE);
        }
    }

    public void setPointVisable(boolean visable)
    {
        tvPoint.setVisibility(visable?VISIBLE:INVISIBLE);
    }

    public void setGoOrCbox(boolean goVisiable, boolean cbVisiable) throws Exception
    {

        imgGo.setVisibility(goVisiable?VISIBLE : GONE);
        cbox.setVisibility(cbVisiable?VISIBLE : GONE);

    }

    public void setArrow (int direction)
    {

        // A GONE arrow is left untouched; if setGoOrCbox shows it later, it keeps whatever image
        // it had.
        if(GONE != imgGo.getVisibility()) {
            switch (direction) {
                // LEFT, TOP and unknown codes leave the current image as it is.
                case ArrowDirection.LEFT:
                    break;
                case ArrowDirection.RIGHT:
                    imgGo.setImageResource(R.drawable.arrow_right);
                    break;
                case ArrowDirection.TOP:
                    break;
                case ArrowDirection.BUTTOM:
                    imgGo.setImageResource(R.drawable.arrow_down);
                    break;
                default:
                    break;
            }
        }

    }

    public void setSplitLineVisable(boolean visable)
    {
        splitLine.setVisibility(visable?VISIBLE:INVISIBLE);
    }

    public void setImg(int resId)
    {
        SectionImg.setImageResource(resId);
    }


    public void setTitle(String title)
    {
        tvTitle.setText(title);
        tvSubTitle1.setVisibility(View.GONE);
        tvSubTitle2.setVisibility(View.GONE);
    }

    public void setTitle(String title, String subTitle1, String subTitle2)
    {
        tvTitle.setText(title);
        // Only the empty string hides a subtitle; null does not equal "", so a null subtitle is
        // made visible with empty text.
        if( "".equals(subTitle1) )
        {
            tvSubTitle1.setVisibility(View.GONE);
        }
        else
        {
            tvSubTitle1.setVisibility(View.VISIBLE);
            tvSubTitle1.setText(subTitle1);
        }
        if("".equals(subTitle2))
        {
            tvSubTitle2.setVisibility(View.GONE);
        }
        else
        {
            tvSubTitle2.setVisibility(View.VISIBLE);
            tvSubTitle2.setText(subTitle2);
        }

    }

    public void setInfo(String text)
    {
        tvInfo.setText(text);
    }

    /**
     * textSize is in sp; the size and colour remain in effect for later one-argument setInfo
     * calls.
     */
    public void setInfo(String text, float textSize, int color)
    {
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvInfo.setTextColor(color);
        tvInfo.setText(text);
    }

    public void setCheckBoxClickable(boolean clickable)
    {
        // Blocks only user taps; setCheckBoxChecked and CheckBoxPerformCkick still change the
        // state.
        cbox.setClickable(clickable);
    }

    public void setCheckBoxChecked(boolean checked)
    {
        cbox.setChecked(checked);
    }

    public boolean getCheckBoxChecked()
    {
        return cbox.isChecked();
    }

    /**
     * performClick toggles the box, firing any OnCheckedChangeListener, and returns true only if
     * an OnClickListener was set on it.
     */
    public boolean CheckBoxPerformCkick()
    {
        return cbox.performClick();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        // Fires on each state change, whether it comes from a tap, setCheckBoxChecked or
        // CheckBoxPerformCkick; setting the current value again fires nothing.
        cbox.setOnCheckedChangeListener(listener);
    }
}
