/*
 * Draws a round badge behind the TextView text: at zero or below it shows an outline ring with a
 * bold "团", and above zero a filled disc ringed in white and redColor, with the count in
 * whiteColor. Here redColor is loaded from font_color_group. setAmount drives the state through
 * setEmpty and invalidate. onDraw chooses the ring style from isEmpty before the TextView paints
 * its text.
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

public class RingGroupText extends TextView {
    private boolean isEmpty = true;
    private int amount = 0;
    /**
     * Shared by drawEmpty and drawFull, so each one sets color, stroke width and style before it
     * draws.
     */
    private final Paint paint = new Paint();
    private int center;

    private final int redColor;
    private final int whiteColor;
    private final int ringRedWidth;
    private final int ringWhiteWidth;

    public RingGroupText(Context context) {
        this(context, null);
    }
    public RingGroupText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        Resources resources = getResources();
        redColor = resources.getColor(R.color.font_color_group);
        whiteColor = resources.getColor(R.color.font_color_white);

        ringRedWidth = SizeUtil.dip2px(context, 1);
        ringWhiteWidth = SizeUtil.dip2px(context, 2);
        setGravity(Gravity.CENTER);
        setTextColor(resources.getColor(R.color.font_color_group));
        setAmount(amount);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        if(isEmpty){
            setText("团");
            getPaint().setFakeBoldText(Boolean.TRUE);
            setTextColor(redColor);
        }else{
            getPaint().setFakeBoldText(Boolean.FALSE);
            setTextColor(whiteColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        center = getWidth() / 2;
        if(isEmpty){
            drawEmpty(canvas);
        }else{
            drawFull(canvas);
        }
        // Called after the circles so the text is painted over them.
        super.onDraw(canvas);
    }

    private void drawEmpty(Canvas canvas){
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the radius, so pulling the radius in by ringRedWidth keeps the
        // ring inside the view's width.
        canvas.drawCircle(center, center, center - ringRedWidth, paint);
    }

    private void drawFull(Canvas canvas){
        int realCircle = center - ringRedWidth - ringWhiteWidth;
        // realCircle2 is center minus two red widths and one white width; for example, center 20
        // with widths 3 and 6 gives 8, and the two rings then sit at radii 11 and 14.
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
        setEmpty(amount <= 0);
        setText(amount > 0 ? String.valueOf(amount) : "团");
        this.amount = amount;
        invalidate();
    }
}
