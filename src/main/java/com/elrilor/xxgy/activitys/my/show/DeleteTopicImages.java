/*
 * A bottom-anchored popup with Delete and Cancel entries that reports a delete choice to its
 * ServiceCallBack. Both buttons act only when a callback was given; with a null callback neither
 * dismisses the popup. Delete dismisses the popup first, then calls callImageDelete. show() places
 * it at the bottom of the parent's window, full width and wrapped to its content height.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilor.xxgy.R;

@SuppressLint("ViewConstructor")
public class DeleteTopicImages extends PopupWindow {

    public interface ServiceCallBack {
    	public void callImageDelete();
    }

    private TextView btnDelete = null;
    private TextView btnCancel = null;

    @SuppressWarnings("deprecation")
	public DeleteTopicImages(Context context, final ServiceCallBack callback) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_show_delete_image, null);

        btnDelete = (TextView) view.findViewById(R.id.btnDelete);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                	DeleteTopicImages.this.dismiss();
                	callback.callImageDelete();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                	DeleteTopicImages.this.dismiss();
                }
            }
        });
        
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take the back key and touches while it is open.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background, which PopupWindow needs on older
        // Android versions before outside touches or back will dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View parent) {
        showAtLocation(parent,Gravity.BOTTOM, 0, 0);
    }
}
