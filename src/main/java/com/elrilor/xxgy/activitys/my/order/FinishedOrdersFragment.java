/*
 * Lists the user's completed orders on top of the order-list fragment base by supplying the layout
 * ids, the fetch tasks and the row adapter. The normal load task shows the host activity's
 * progress dialog, while the refresh task passes none and calls onRefreshed afterwards. On a
 * failed fetch, both tasks show an empty list before the base failure handling runs. Rows choose a
 * status image and whether the evaluate row appears from the order status. Tapping an order hands
 * it to CommonFun, and returning with result code 0 reloads the list.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 已完成订单
 *
 */
public class FinishedOrdersFragment extends AbstractOrderListFragment {

    /**
     * 点击订单条目
     */
    @Override
    protected void onOrderSelected(Order order) {
        // 链接到订单页面
        CommonFun common = new CommonFun();
        common.OpenOrder(this, order.getId(), order.getOrderStatus());
    }

    @Override
    protected int getUIResId() {
        return R.layout.layout_my_order_list_content;
    }

    @Override
    protected int getListResId() {
        return R.id.order_list;
    }

    /**
     * 返回后重新加载订单列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, and only that code starts a fresh fetch;
        // requestCode and data are ignored.
        if (resultCode == 0) {
            // 加载数据
            getOrderListTask().execute();
        }
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getOrderListTask() {
        // The host activity is cast to IProgressDialog, so this fragment must sit in an activity
        // that implements it. The three leading arguments match the refresh task's.
        return (new GetOrderListTask(3, 1, 3, (IProgressDialog) getActivity(),
                new AbstractAsyncCallBack<List<Order>>(getActivity()) {

                    @Override
                    public void OperatedSuccess(List<Order> obj) {
                        showData(obj);
                    }

                    @Override
                    public void OperatedFail(List<Order> obj, String failCode) {
                        // Clearing the list first keeps earlier orders off screen after a failed
                        // load, and then the base callback handles the failure code.
                        showData(new ArrayList<Order>());
                        super.OperatedFail(obj, failCode);
                    }
                }));
    }

    @Override
    protected AbstractAsyncTask<List<Order>> getRefreshTask() {
        // Same query as getOrderListTask but with no progress dialog. onRefreshed is called on
        // success and on failure alike, so the base's refresh handling runs after either outcome.
        return (new GetOrderListTask(3, 1, 3, null,
                new AbstractAsyncCallBack<List<Order>>(getActivity()) {

                    @Override
                    public void OperatedSuccess(List<Order> obj) {
                        showData(obj);
                        onRefreshed();
                    }

                    @Override
                    public void OperatedFail(List<Order> obj, String failCode) {
                        showData(new ArrayList<Order>());
                        onRefreshed();
                        super.OperatedFail(obj, failCode);
                    }
                }));
    }

    @Override
    protected ArrayAdapter<Order> buildAdapter(List<Order> dataList) {
        return new MyListAdapter(getActivity(), dataList);
    }

    static class ViewHolder {
        private Button btnEvaluate;
        private ImageView imgStatus;
        private LinearLayout lineEvaluate;
        private AbstractMoney money;
        private TextView tvDate;
        private TextView tvDesc;
    }

    public class MyListAdapter extends ArrayAdapter<Order> {
        public MyListAdapter(Activity activity, List<Order> listItems) {
            super(activity, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) getContext();
            final Order order = getItem(position);

            ViewHolder viewHolder = null;
            // Row views are reused: a holder is made once per inflated row and found again through
            // the tag. Every status branch below therefore sets both the image visibility and the
            // evaluate row visibility.
            if (convertView == null) {
                convertView = activity
                        .getLayoutInflater()
                        .inflate(R.layout.layout_my_order_list_page_finished,
                                null);
                viewHolder = new ViewHolder();

                viewHolder.imgStatus = (ImageView) convertView
                        .findViewById(R.id.img_status);
                viewHolder.lineEvaluate = (LinearLayout) convertView
                        .findViewById(R.id.line_evaluate);
                viewHolder.btnEvaluate = (Button) convertView
                        .findViewById(R.id.btn_evaluate);
                viewHolder.tvDate = (TextView) convertView
                        .findViewById(R.id.tv_date);
                viewHolder.money = (AbstractMoney) convertView.findViewById(R.id.money);
                viewHolder.tvDesc = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Status 10 shows the signed image with the evaluate row, 11 the part-signed image
            // with the row, and 9 the canceled image with the row hidden. Any other status hides
            // both the image and the row.
            switch (order.getOrderStatus()) {
                case 9: // 已取消
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus
                            .setImageResource(R.drawable.order_status_canceled);
                    viewHolder.lineEvaluate.setVisibility(View.GONE);
                    break;
                case 10:
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus
                            .setImageResource(R.drawable.order_status_signed);
                    viewHolder.lineEvaluate.setVisibility(View.VISIBLE);

                    CommonFun common = new CommonFun();
                    // Called on every bind with the current order, so a reused row's button is
                    // handed the order it now shows.
                    common.EvaluateOrder(FinishedOrdersFragment.this, order,
                            viewHolder.btnEvaluate);
                    break;
                case 11:
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus
                            .setImageResource(R.drawable.order_status_part_signed);
                    viewHolder.lineEvaluate.setVisibility(View.VISIBLE);

                    common = new CommonFun();
                    common.EvaluateOrder(FinishedOrdersFragment.this, order,
                            viewHolder.btnEvaluate);
                    break;
                default:
                    viewHolder.imgStatus.setVisibility(View.GONE);
                    viewHolder.lineEvaluate.setVisibility(View.GONE);
                    break;
            }
            // These three fields are set for every status, so a reused row never keeps another
            // order's date, amount or description.
            viewHolder.tvDate.setText(order.getOrderDate());
            viewHolder.money.setMoneyValue(order.getAllMoney());
            viewHolder.tvDesc.setText(order.getOrderDesc());

            return convertView;
        }
    }
}
