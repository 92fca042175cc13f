/*
 * Draws a circular badge behind the TextView text: zero or less shows a thin redColor ring and a
 * bold "+", and more than zero shows a filled disc with the count in whiteColor. setAmount sets
 * the state through setEmpty, swaps the text and calls invalidate. onDraw reads isEmpty to choose
 * drawEmpty or drawFull, then lets the TextView draw its text over the shapes.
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

public class RingText extends TextView {
    private boolean isEmpty = true;
    private int amount = 0;
    private final Paint paint = new Paint();

    private int center;

    private final int redColor;
    private final int whiteColor;
    private final int ringRedWidth;
    private final int ringWhiteWidth;

    public RingText(Context context) {
        this(context, null);
    }
    /**
     * setAmount(amount) comes last, once the colors are assigned, because setEmpty applies
     * redColor; it sets the same main_color text color again.
     */
    public RingText(Context context, AttributeSet attrs) {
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
            setText("+");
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
        super.onDraw(canvas);
    }

    private void drawEmpty(Canvas canvas){
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, center - ringRedWidth, paint);
    }

    private void drawFull(Canvas canvas){
        // The disc radius takes two red widths and one white width off center; for example, center
        // 20 with widths 3 and 6 gives 8.
        int realCircle = center - ringRedWidth - ringWhiteWidth - ringRedWidth;

        //红底
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, realCircle, paint);

        //白圈
        paint.setColor(whiteColor);
        paint.setStrokeWidth(ringWhiteWidth);
        paint.setStyle(Paint.Style.STROKE);
        // This white ring and the red ring below are both stroked at center - ringRedWidth, the
        // same radius as the empty ring, white first and then red.
        canvas.drawCircle(center, center, center - ringRedWidth, paint);

        //红圈
        paint.setColor(redColor);
        paint.setStrokeWidth(ringRedWidth);
        canvas.drawCircle(center, center, center - ringRedWidth, paint);
    }

    /**
     * Any amount of zero or less counts as empty; invalidate makes onDraw run again, since isEmpty
     * selects which shapes are drawn.
     */
    public void setAmount(int amount){
        setEmpty(amount <= 0);
        setText(amount > 0 ? String.valueOf(amount) : "+");
        this.amount = amount;
        invalidate();
    }
}
