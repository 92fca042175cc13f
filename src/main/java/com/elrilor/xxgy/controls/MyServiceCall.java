/*
 * A bottom-anchored popup with a call button and a cancel button; the caller supplies a
 * ServiceCallBack and opens it with show. The call button dismisses the popup before invoking the
 * callback, so the popup is closed by the time the callback's work begins.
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
 * 拨打客服电话
 */
@SuppressLint("ViewConstructor")
public class MyServiceCall extends PopupWindow {

    private TextView btnPhone = null;
    private TextView btnCancel = null;

    public MyServiceCall(Context context, final ServiceCallBack callback) {
        super(context);

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_general_service_call,
                null);
        btnPhone = (TextView) view.findViewById(R.id.btnPhone);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);

        btnPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null callback neither button does anything, not even dismiss, so the
                // popup then closes only through an outside touch or the back key.
                if (callback != null) {
                    MyServiceCall.this.dismiss();
                    callback.callServicePhone();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    MyServiceCall.this.dismiss();
                }

            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The empty BitmapDrawable gives the window a background, which PopupWindow relies on for
        // outside touches and the back key to dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface ServiceCallBack {
        void callServicePhone();
    }
}
