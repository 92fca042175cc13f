/*
 * Static helpers that show a short, centred toast built from a custom layout. showFail first maps
 * an error through WSConstant.OperateResults.GetFailDesc, while showDefineError shows its text as
 * given.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.ws.WSConstant;

public class MyToast {

    public static void show(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mytoast,
                null);
        TextView tv = (TextView) view.findViewById(R.id.id_tv_toastmsg);
        tv.setText(text);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        // This second setDuration replaces the LENGTH_SHORT set above.
        toast.setDuration(1200);

        toast.show();
    }

    public static void showFail(Context context, String error) {
        show(context, WSConstant.OperateResults.GetFailDesc(error));
    }

    public static void showDefineError(Context context, String desc) {
        show(context, desc);
    }
}
