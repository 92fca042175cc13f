/*
 * Shows the orders in the returning state as a list, where each row gives the order date, total
 * amount and description. The first load runs through getOrderListTask, which uses the hosting
 * activity as its progress dialog. A pull refresh runs through getRefreshTask, which has no dialog
 * and calls onRefreshed when it ends. Both tasks pass their results to showData, which builds the
 * list through buildAdapter. Tapping a row does nothing here.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.order.GetOrderListTask;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.entitys.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货中订单
 */
public class ReturningOrdersFragment extends AbstractOrderListFragment {

    @Override
    protected int getUIResId() {
        return R.layout.layout_my_order_list_content;
    }

    @Override
    protected int getListResId() {
        return R.id.order_list;
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getOrderListTask() {
        // The host activity must implement IProgressDialog, or this cast throws
        // ClassCastException. The refresh task passes the same three numeric arguments, so both
        // load the same list.
        return new GetOrderListTask(4, 1, 3
                , (IProgressDialog) this.getActivity()
                , new AbstractAsyncCallBack<List<Order>>(this.getActivity()) {
                    @Override
                    public void OperatedSuccess(List<Order> obj) {
                        showData(obj);
                    }

                    @Override
                    public void OperatedFail(List<Order> obj, String failCode) {
                        // The list is cleared before the base failure handling runs, so rows from
                        // an earlier load are not left on screen after a failed load.
                        showData(new ArrayList<Order>());
                        super.OperatedFail(obj, failCode);
                    }
                });
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getRefreshTask() {
        // A null dialog means no progress dialog is shown, because the refresh control already
        // shows that work is in progress.
        return new GetOrderListTask(4, 1, 3, null, new AbstractAsyncCallBack<List<Order>>(ReturningOrdersFragment.this.getActivity()) {
            @Override
            public void OperatedSuccess(List<Order> obj) {
                showData(obj);
                // onRefreshed runs after showData, so the refresh indicator stops only once the
                // new rows are in place.
                onRefreshed();
            }

            @Override
            public void OperatedFail(List<Order> obj, String failCode) {
                // Unlike a failed first load, a failed refresh keeps the rows already shown and
                // only stops the refresh indicator.
                onRefreshed();
                super.OperatedFail(obj, failCode);
            }
        });
    }

    @Override
    protected ArrayAdapter<Order> buildAdapter(List<Order> dataList) {
        return new MyListAdapter(this.getActivity(), dataList);
    }

    @Override
    protected void onOrderSelected(Order item) {
        // 不打开详情
    }

    public class MyListAdapter extends ArrayAdapter<Order> {

        public MyListAdapter(Activity activity, List<Order> listItems) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the adapter's default one.
            super(activity, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Activity activity = (Activity) getContext();
            Order order = getItem(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_order_list_page_returning, null);
                viewHolder = new ViewHolder();

                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.money = (AbstractMoney) convertView.findViewById(R.id.money);
                viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

                // The holder is stored in the view's tag, so a recycled row skips the three
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvDate.setText(order.getOrderDate());
            viewHolder.money.setMoneyValue(order.getAllMoney());
            viewHolder.tvDesc.setText(order.getOrderDesc());

            return convertView;
        }
    }

    /**
     * Caches the row's child views. It is static, so it holds no reference to the fragment.
     */
    static class ViewHolder {

        private TextView tvDate;
        private AbstractMoney money;
        private TextView tvDesc;
    }
}
