/*
 * Lists the orders waiting to be signed for. Each row shows the date, the total and the
 * description, plus a step bar when the order has sub-status data. The first load uses the host
 * activity as its progress dialog. If the session is no longer valid, it starts a login instead of
 * clearing the list. A refresh runs without a dialog and clears the list when it fails. Tapping a
 * row opens the order's detail page through CommonFun. A result of 0 for request code 10 reloads
 * the list.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.order.GetOrderListTask;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.orderstatus.OrderStatus;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.OrderSubStauts;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 待签收的订单
 */
public class WaitReceiptOrdersFragment extends AbstractOrderListFragment {
    /**
     * 重写的内容
     */
    @Override
    protected int getUIResId() {
        return R.layout.layout_my_order_list_content;
    }

    @Override
    protected int getListResId() {
        return R.id.order_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each reload builds a new task from getOrderListTask, so this relies on that method
        // creating a fresh task on every call.
        if (requestCode == 10 && resultCode == 0) {

            getOrderListTask().execute();
        }
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getOrderListTask() {
        return new GetOrderListTask(2, 1, 3
                , (IProgressDialog) this.getActivity()
                , new AbstractAsyncCallBack<List<Order>>(this.getActivity()) {
                    @Override
                    public void OperatedSuccess(List<Order> obj) {
                        showData(obj);
                    }

                    @Override
                    public void OperatedFail(List<Order> obj, String failCode) {
                        // failCode must not be null here. For NAN_SESSIONID only a login is
                        // started: the list is not cleared and the base failure handling does not
                        // run.
                        if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID))
                            new CommonFuns().TryLogin(getActivity(), REQUEST_CODE_FOR_LOGIN);
                        else {
                            showData(new ArrayList<Order>());
                            super.OperatedFail(obj, failCode);
                        }
                    }
                });
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getRefreshTask() {
        return new GetOrderListTask(2, 1, 3, null, new AbstractAsyncCallBack<List<Order>>(this.getActivity()) {
            @Override
            public void OperatedSuccess(List<Order> obj) {
                showData(obj);
                onRefreshed();
            }

            @Override
            public void OperatedFail(List<Order> obj, String failCode) {
                // A failed refresh clears the list before it stops the indicator, so rows from an
                // earlier load are not left showing.
                showData(new ArrayList<Order>());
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
        // The status is passed along with the id, and CommonFun uses both to open the order. The
        // fragment is passed so that the result can come back to this fragment.
        new CommonFun().OpenOrder(this, item.getId(), item.getOrderStatus());
    }

    public class MyListAdapter extends ArrayAdapter<Order> {

        public MyListAdapter(Activity activity, List<Order> listItems) {
            super(activity, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Activity activity = (Activity) getContext();
            Order order = getItem(position);

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_order_list_page_wait_receipt, null);
                viewHolder = new ViewHolder();

                viewHolder.orderStatus = (LinearLayout) convertView.findViewById(R.id.layout_status_bar);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.money = (AbstractMoney) convertView.findViewById(R.id.money);
                viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvDate.setText(order.getOrderDate());
            viewHolder.money.setMoneyValue(order.getAllMoney());
            viewHolder.tvDesc.setText(order.getOrderDesc());

            OrderSubStauts substauts = order.getSubStauts();
            if (substauts != null) {
                //显示状态
                List<KV> steps = new ArrayList<>();
                // Builds totalNum + 2 steps with keys 0 to totalNum + 1 and empty labels. For
                // example, totalNum 3 gives the five keys 0, 1, 2, 3 and 4.
                for (int i = 0; i <= (substauts.getTotalNum() + 1); i++)
                    steps.add(new KV(i, ""));

                // A new OrderStatus helper is made for each bind. It is given the fragment's
                // activity, and it draws the steps into the row's status bar with KV(currentIndex,
                // currentName) marking the current step.
                OrderStatus orderstauts = new OrderStatus(getActivity());
                orderstauts.setSteps(viewHolder.orderStatus
                        , steps
                        , new KV(substauts.getCurrentIndex(), substauts.getCurrentName()));
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views, including the LinearLayout that the step bar is drawn into.
     */
    static class ViewHolder {
        private LinearLayout orderStatus;
        private TextView tvDate;
        private AbstractMoney money;
        private TextView tvDesc;
    }
}
