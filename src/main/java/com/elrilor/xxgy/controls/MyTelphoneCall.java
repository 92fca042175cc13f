/*
 * A bottom-anchored popup that shows a delivery person's info text and uses the phone number as
 * the call button's label. The caller keeps the number: TelCallBack takes no arguments, so the
 * popup only reports that the call button was pressed, after dismissing itself.
 */
package com.elrilor.xxgy.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;

/**
 * 拨打配送员
 */

@SuppressLint("ViewConstructor")
public class MyTelphoneCall extends PopupWindow {

    private TextView tvInfo = null;
    private TextView btnPhone = null;
    private TextView btnCancel = null;

    public MyTelphoneCall(String info, String tel ,Context context, final TelCallBack callBack) {
        super(context);

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_my_order_delivery_man_call,
                null);

        tvInfo = (TextView) view.findViewById(R.id.tv_deliveryManInfo);
        btnPhone = (TextView) view.findViewById(R.id.btnPhone);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);

        // Both texts are set only here; the class offers no setter to change them on an existing
        // popup.
        tvInfo.setText(info);
        btnPhone.setText(tel);

        btnPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callBack makes both buttons inert, leaving outside touches and the back
                // key as the only ways to close the popup.
                if (callBack != null) {
                    MyTelphoneCall.this.dismiss();
                    callBack.callServicePhone();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    MyTelphoneCall.this.dismiss();
                }

            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The empty BitmapDrawable background is what lets outside touches and the back key
        // dismiss this PopupWindow.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface TelCallBack {
        void callServicePhone();
    }
}
