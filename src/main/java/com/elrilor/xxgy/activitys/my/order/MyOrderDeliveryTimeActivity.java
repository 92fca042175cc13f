/*
 * Lets the user pick one delivery time from a list of strings passed in the intent, with the
 * previously chosen time shown checked. Checking a row's box unchecks the other visible rows, puts
 * the chosen time in the result under DeliveryTimeMsg with RESULT_CANCELED, and closes the screen.
 * Leaving by the nav button or the back key closes with RESULT_OK and no data. The adapter and
 * SetDeliveryTimeChecked both rely on the ViewHolder kept as each row's tag to know which time a
 * row shows.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;

import java.util.List;

import me.maxwin.view.XListView;

public class MyOrderDeliveryTimeActivity extends AbstractAsyncActivity implements
        XListView.IXListViewListener {
    /**
     * The time that starts out checked. A row is checked only when its string equals this exactly,
     * so a null extra leaves every row unchecked.
     */
    private String SelectDeliveryTime = "";
    private List<String> deliveryTimeList = null;
    private XListView listView = null;
    private MyListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_my_order_deliverytime);

        // The list from this extra backs the adapter directly, one row per string.
        deliveryTimeList = (List<String>) getIntent().getSerializableExtra(
                "_rads");
        SelectDeliveryTime = getIntent().getStringExtra("SelectDeliveryTime");
        // 标题栏设置
        AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() // 点击左边返回
        {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        listView = (XListView) findViewById(R.id.deliverytime_list);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false); // 设置不可以下拉刷新
        listView.setPullLoadEnable(false); // 设置不可以加载更多

        // 填充内容
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyListAdapter(MyOrderDeliveryTimeActivity.this,
                    deliveryTimeList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Does nothing for a null time. Otherwise it walks only the rows currently attached to the
     * list, reads each row's holder from its tag, and skips child views without a holder or check
     * box. Every other row has its listener removed before being unchecked, so that change cannot
     * re-enter the selection handler. The row whose time equals deliveryTime is left as it is.
     */
    protected void SetDeliveryTimeChecked(final String deliveryTime) {
        if (deliveryTime != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listView.getChildAt(i);

                ViewHolder holder = (ViewHolder) view.getTag();

                CheckBox cbox = (CheckBox) view
                        .findViewById(R.id.item_cb_deliverytime); // 选择框

                if (cbox == null || holder == null) {
                    continue;
                }

                // 只需选择订单选择的交货时间,其他的都取消选中。
                if (!holder.DeliveryTime.equals(deliveryTime)) {
                    cbox.setOnCheckedChangeListener(null);
                    cbox.setChecked(false);
                }
            }
        }
    }

    // 当用户按下返回按钮时，关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press returns RESULT_OK without data. The method returns false for every key,
        // back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // 去掉上下拉刷新
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 列表适配器
     */
    public class MyListAdapter extends ArrayAdapter<String> {
        public MyListAdapter(Activity activity, List<String> listItems) {
            super(activity, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) getContext();
            final String item = getItem(position);

            // Rows are recycled, so the holder's time, the checked state and both listeners are
            // reassigned on every bind to match the current item.
            ViewHolder pviewHolder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.layout_my_order_deliverytime_listitem, null);

                pviewHolder = new ViewHolder();
                pviewHolder.LinearDeliveryTime = (LinearLayout) convertView
                        .findViewById(R.id.item_linear_deliverytime); // 交货时间线性布局
                pviewHolder.CBDeliveryTime = (CheckBox) convertView
                        .findViewById(R.id.item_cb_deliverytime); // 选择框
                pviewHolder.TVDeliveryTime = (TextView) convertView
                        .findViewById(R.id.item_tv_deliverytime); // 交货时间内容
                convertView.setTag(pviewHolder);
            } else {
                pviewHolder = (ViewHolder) convertView.getTag();
            }

            pviewHolder.DeliveryTime = item;// 交货时间
            pviewHolder.TVDeliveryTime.setText(item);// 交货时间内容

            // 先移除监听，再设置是否选中
            pviewHolder.CBDeliveryTime.setOnCheckedChangeListener(null);

            // Because the listener was removed first, setting the initial state here cannot fire
            // the selection handler and close the screen while the list is drawn.
            pviewHolder.CBDeliveryTime
                    .setChecked(item.equals(SelectDeliveryTime));

            final ViewHolder holder = pviewHolder;
            pviewHolder.LinearDeliveryTime
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on the row toggles the box. Checking it fires the
                            // listener below, while unchecking changes nothing else.
                            boolean isChecked = holder.CBDeliveryTime
                                    .isChecked();
                            holder.CBDeliveryTime.setChecked(!isChecked);
                        }
                    });

            CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // With times A, B and C where B is checked, checking C unchecks A and B on
                    // screen, returns C under DeliveryTimeMsg and finishes.
                    if (isChecked) {
                        // 交货时间
                        SetDeliveryTimeChecked(holder.DeliveryTime);

                        Intent intent = new Intent();
                        // 交货时间内容
                        intent.putExtra("DeliveryTimeMsg",
                                holder.DeliveryTime);
                        // A pick is reported with RESULT_CANCELED plus this extra, while the nav
                        // button and back key report RESULT_OK with no intent.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }
            };

            pviewHolder.CBDeliveryTime.setOnCheckedChangeListener(changeListener);

            return convertView;
        }
    }

    /**
     * 适配器包装类
     */
    static class ViewHolder {
        /**
         * The time shown in the row, set on each bind and compared by SetDeliveryTimeChecked.
         */
        private String DeliveryTime; // 交货时间
        private LinearLayout LinearDeliveryTime; // 交货时间线性布局
        private CheckBox CBDeliveryTime; // 选择框
        private TextView TVDeliveryTime; // 交货时间内容
    }
}
