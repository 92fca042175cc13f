/*
 * Bottom-anchored popup that lets the user pick an integer from a range with a NumberPicker and
 * returns it through one of two buttons. The constructor inflates the layout, labels the buttons
 * and wires their listeners. The range and starting value are stored and pushed into the picker
 * only when show runs, so each show resets the picker to the constructor's currentValue. Either
 * button dismisses the popup and then reports the picker's current value.
 */
package com.elrilor.xxgy.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;

import net.simonvt.numberpicker.NumberPicker;

@SuppressLint("ViewConstructor")
public class MyNumberSelector extends PopupWindow {

    private TextView btnLeft = null;
    private TextView btnRight = null;
    private NumberPicker numberPicker = null;

    /**
     * Range bounds and initial value, applied to the picker in show.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private int currentValue = 0;

    public interface NumberSelectorCallBack
    {
        void onLeftClick(int value);
        void onRightClick(int value);
    }

    public MyNumberSelector(Context context, int minValue, int maxValue, int currentValue,
                            String leftBtnStr, String rightBtnStr, final NumberSelectorCallBack callback)
    {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;


        View view = LayoutInflater.from(context).inflate(R.layout.layout_general_number_selector, null);

        btnLeft = (TextView) view.findViewById(R.id.btnLeft);
        btnLeft.setText(leftBtnStr);
        btnRight = (TextView) view.findViewById(R.id.btnRight);
        btnRight.setText(rightBtnStr);

        numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);


        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the buttons do nothing, not even dismiss; the popup then
                // closes only through an outside touch or the back key.
                if(callback != null)
                {
                    MyNumberSelector.this.dismiss();
                    // Reports the value displayed at the moment of the tap, not currentValue.
                    callback.onLeftClick(numberPicker.getValue());
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null)
                {
                    MyNumberSelector.this.dismiss();
                    callback.onRightClick(numberPicker.getValue());
                }
            }
        });

        this.setContentView(view);
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setOutsideTouchable(true);

        // A non-null background lets outside touches and the back key dismiss the popup; no
        // callback runs in that case.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View parent)
    {
        // Reapplied on every show, so a value picked before a dismiss is not kept for the next
        // show.
        numberPicker.setMaxValue(maxValue);
        numberPicker.setMinValue(minValue);
        numberPicker.setValue(currentValue);
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);

        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
