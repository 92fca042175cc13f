/*
 * A spinner-like control: a full-size Button shows the current KV's value, with a down arrow at
 * its right. Clicking the button drops a popup list under it. Picking a row stores that KV,
 * updates the button text, closes the popup and notifies the OnItemSeletedListener. initView
 * builds the list and its padded container once; the popup is created on the first click and then
 * reused. The setAdapter overloads choose the initial selection: the first item, a given KV, or
 * the item whose key matches.
 */
package com.elrilor.xxgy.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.utils.SizeUtil;

/**
 * 顶部标签样式的列表Spinner
 */
public class MySpinner extends RelativeLayout {
    /**
     * 当前选中的项
     */
    private KV selectItem = null;
    /**
     * Null until the first click on the top button; dismiss relies on item clicks only happening
     * inside the shown popup, which by then exists.
     */
    protected PopupWindow popup = null;
    private OnItemSeletedListener changListener;

    private TextView topButton = null;
    private ImageView arrowImg = null;
    protected CornerListView mListView;

    protected LinearLayout layoutListView = null;

    @SuppressLint({"NewApi", "Recycle"})
    public MySpinner(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutParams pLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setLayoutParams(pLayout);
        // 额外加入的topButton
        topButton = new Button(context);
        android.widget.RelativeLayout.LayoutParams pBtn = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topButton.setTextColor(getResources().getColor(R.color.font_color_black));
        topButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        topButton.setLayoutParams(pBtn);

        int sinnper_arrow_width = (int) getResources().getDimension(R.dimen.go_img_btn_width);
        int sinnper_arrow_height = (int) getResources().getDimension(R.dimen.go_img_btn_height);
        int sinnper_arrow_margin_right = (int) getResources().getDimension(R.dimen.sinnper_arrow_margin_right);
        // 右侧的箭头
        arrowImg = new ImageView(context);
        RelativeLayout.LayoutParams pArrow = new RelativeLayout.LayoutParams(sinnper_arrow_width, sinnper_arrow_height);
        pArrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pArrow.addRule(RelativeLayout.CENTER_IN_PARENT);
        pArrow.setMargins(0, 0, sinnper_arrow_margin_right, 0);
        arrowImg.setLayoutParams(pArrow);
        arrowImg.setBackgroundResource(R.drawable.arrow_down);

        this.addView(topButton);
        this.addView(arrowImg);

        initView(mContext);
    }

    public KV getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(KV selectItem) {
        this.selectItem = selectItem;
        // selectItem must be non-null with a non-null v, since v.toString() is called directly;
        // this button text is what setTopText later checks for emptiness.
        topButton.setText(selectItem.v.toString());
    }

    private Context mContext;

    private void initView(final Context c) {

        // 设置顶部按钮
        topButton.setBackgroundResource(R.drawable.shape_sinnper_shape_bg_topbutton);
        topButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click goes through initPopupWindow, which opens the list only when it is
                // not already showing.
                initPopupWindow(c);
            }
        });


        this.mListView = new CornerListView(c);
        this.mListView.setScrollbarFadingEnabled(false);
        this.mListView.setDivider(null);
        this.mListView.setBackgroundResource(R.drawable.shape_sinnper_shape_bg_listview);
        this.mListView.setCacheColorHint(0);

        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Adapter items must be KV instances, or the cast fails. The selection is stored
                // and the popup dismissed before the listener runs, so the listener already sees
                // the new getSelectItem.
                Object obj = parent.getItemAtPosition(position);
                setSelectItem((KV) obj);
                dismiss();
                if (changListener != null) {
                    changListener.onItemSeleted(parent, view, position, id);
                }
            }
        });
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(listParams);

        layoutListView = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutListView.setLayoutParams(params);
        // 内边距,给shape描边的部分预留空间,否则描边的部分各端宽度差异太大
        layoutListView.setPadding(
				SizeUtil.dip2px(getContext(), 3),
				SizeUtil.dip2px(getContext(), 1),
				SizeUtil.dip2px(getContext(), 3),
				SizeUtil.dip2px(getContext(), 3));
        layoutListView.addView(mListView);
    }

    @SuppressLint("NewApi")
    protected void initPopupWindow(Context context) {
        if (popup == null) {
            popup = new PopupWindow(mContext);
            popup.setWidth(LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setFocusable(true);
            popup.setHeight(LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setContentView(layoutListView);
        }

        if (!popup.isShowing()) {
            popup.showAsDropDown(topButton);
            // The arrow flips up only when the popup is opened here; the dismiss listener below
            // restores it for every way of closing, including outside touches.
            arrowImg.setBackgroundResource(R.drawable.arrow_up);
        }
        // Set again on every click, replacing the previous listener with the same behaviour.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImg.setBackgroundResource(R.drawable.arrow_down);
            }
        });
    }

    protected void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void setTopText(ListAdapter adapter) {
        ListAdapter mAdapter = adapter;
        // Selects item 0 only when the adapter has items and the button still shows empty text.
        // For example, after a first setAdapter picked item 0, a later setAdapter keeps that text
        // and selectItem.
        if (mAdapter != null && mAdapter.getCount() > 0
                && topButton.getText().toString().equals("")) {
            KV obj = (KV) mAdapter.getItem(0);
            setSelectItem(obj);
        }
    }

    private void setAdapterOnly(ListAdapter adapter) {
        if (mListView == null) {
            // mListView is created in initView from the constructor, so after construction this
            // check does not trigger.
            throw new NullPointerException("Listview null");
        }
        mListView.setAdapter(adapter);
    }

    public void setAdapter(ListAdapter adapter) {
        setAdapterOnly(adapter);
        setTopText(adapter);
    }

    public void setAdapter(ListAdapter adapter, KV selectedItem) {
        setAdapterOnly(adapter);
        // The given KV becomes the selection even if the adapter does not contain it.
        setSelectItem(selectedItem);
    }

    public void setAdapter(ListAdapter adapter, Object selectedK) {
        setAdapterOnly(adapter);
        // Linear scan for the first item whose k equals selectedK; with no match, the previous
        // selection and button text stay unchanged. Every item's k must be non-null, since equals
        // is called on it. An argument statically typed as KV picks the overload above instead.
        for (int x = 0; x < mListView.getAdapter().getCount(); x++) {
            KV obj = (KV) mListView.getAdapter().getItem(x);
            if (obj.k.equals(selectedK)) {
                setSelectItem(obj);
                break;
            }
        }

    }

    public void setOnItemSeletedListener(OnItemSeletedListener listener) {
        this.changListener = listener;
    }


    /**
     * spinner option select click.
     */
    public interface OnItemSeletedListener {
        void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * spinner option item background.
     */
    private final class CornerListView extends ListView {
        public CornerListView(Context context) {
            super(context);
        }

        public CornerListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public CornerListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // With 4 items, a touch on row 0 gets the top-rounded shape, row 3 the
                    // bottom-rounded one and rows 1 and 2 the square one. With a single item, row
                    // 0 is both first and last and gets the fully rounded shape. A touch outside
                    // any row gives INVALID_POSITION and keeps the current selector.
                    int itemnum = pointToPosition(x, y);
                    if (itemnum == AdapterView.INVALID_POSITION) {
                        break;
                    } else {
                        if (itemnum == 0) {
                            if (itemnum == (getAdapter().getCount() - 1)) {
                                setSelector(R.drawable.shape_sinnper_list_corner_round);
                            } else {
                                setSelector(R.drawable.shape_sinnper_list_corner_round_top);
                            }
                        } else if (itemnum == (getAdapter().getCount() - 1)) {
                            setSelector(R.drawable.shape_sinnper_list_corner_round_bottom);
                        } else {
                            setSelector(R.drawable.shape_sinnper_list_corner_shape);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // The touch is never consumed here; it always passes to ListView's own handling, so
            // clicks and scrolling keep working.
            return super.onInterceptTouchEvent(ev);
        }
    }

}
