/*
 * Draws a circular badge behind the TextView text: an amount of zero or less shows a thin ring and
 * a bold "￥" in redColor, and a positive amount shows a filled disc with the number in whiteColor.
 * setAmount updates isEmpty through setEmpty and requests a redraw. onDraw then picks drawEmpty or
 * drawFull before the text is drawn on top.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.general.utils.SizeUtil;

public class RingBuyText extends TextView {
    private boolean isEmpty = true;
    private int amount = 0;
    private final Paint paint = new Paint();
    private int center;

    private final int redColor;
    private final int whiteColor;
    private final int ringRedWidth;
    private final int ringWhiteWidth;

    public RingBuyText(Context context) {
        this(context, null);
    }
    /**
     * The colors must be set before the closing setAmount(0), since setEmpty reads them; that call
     * leaves the view in the empty state.
     */
    public RingBuyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        Resources resources = getResources();
        redColor = resources.getColor(R.color.main_color);
        whiteColor = resources.getColor(R.color.font_color_white);

        ringRedWidth = SizeUtil.dip2px(context, 1);
        ringWhiteWidth = SizeUtil.dip2px(context, 2);
        setGravity(Gravity.CENTER);
        setTextColor(resources.getColor(R.color.main_color));
        setAmount(amount);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        if(isEmpty){
            setText("￥");
            getPaint().setFakeBoldText(Boolean.TRUE);
            setTextColor(redColor);
        }else{
            getPaint().setFakeBoldText(Boolean.FALSE);
            setTextColor(whiteColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the width is used as both the x and the y of the center, so the circle fits only
        // when the height is at least the width.
        center = getWidth() / 2;
        if(isEmpty){
            drawEmpty(canvas);
        }else{
            drawFull(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawEmpty(Canvas canvas){
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, center - ringRedWidth, paint);
    }

    private void drawFull(Canvas canvas){
        // With stroke widths of 3 and 6 px and a view 40 px wide, center is 20, realCircle is 11
        // and realCircle2 is 8, so the disc has radius 8, the white ring 11 and the red ring 14.
        int realCircle = center - ringRedWidth - ringWhiteWidth;
        int realCircle2 = realCircle - ringRedWidth;

        //红底
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, realCircle2, paint);
        //白圈
        paint.setColor(whiteColor);
        paint.setStrokeWidth(ringWhiteWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, realCircle2 + ringRedWidth, paint);
        //红圈
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        canvas.drawCircle(center, center, realCircle2 + ringWhiteWidth, paint);
    }

    public void setAmount(int amount){
        // Negative amounts count as empty too; the setText after setEmpty replaces the placeholder
        // with the number when the amount is positive.
        setEmpty(amount <= 0);
        setText(amount > 0 ? String.valueOf(amount) : "￥");
        this.amount = amount;
        invalidate();
    }
}
