/*
 * ScrollView that forwards each change of its size, both new and old width and height, to an
 * optional callback along with itself.
 */
package com.elrilor.xxgy.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollViewForzSizeChange extends ScrollView {

    public interface MyScrollViewSizeChangedCallBack
    {
        void onSizeChanged(ScrollView view, int w, int h, int oldw, int oldh);
    }

    /**
     * Null until set; passing null to the setter stops the reports.
     */
    private MyScrollViewSizeChangedCallBack sizeChangedCallBack = null;

    public MyScrollViewForzSizeChange(Context context) {
        super(context);
    }

    public MyScrollViewForzSizeChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedCallBack(MyScrollViewSizeChangedCallBack sizeChangedCallBack)
    {
        this.sizeChangedCallBack = sizeChangedCallBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the ScrollView's own size handling is done before the
        // callback sees the new size.
        super.onSizeChanged(w, h, oldw, oldh);

        if(sizeChangedCallBack != null)
            sizeChangedCallBack.onSizeChanged(this, w, h, oldw, oldh);
    }
}
