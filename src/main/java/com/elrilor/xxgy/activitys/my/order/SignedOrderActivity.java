/*
 * Detail page for a signed order. The layout is set before super.onCreate, so the base class's
 * onCreate runs with this layout already in place. showPageOtherData shows the signed status, the
 * order code and the delivery man, and it hides the address, invoice and pay-type controls. It
 * also sets up the evaluate button from order.getIsComment(). Evaluating opens
 * EvaluateOrderActivity with request code 20, and a later result code of 0 reloads the order.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;

import java.io.Serializable;

/**
 * 订单已完成
 */
public class SignedOrderActivity extends AbstractOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.layout_my_order_detail_page_signed);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showPageOtherData() {

        TextView tvdDeliveryTime = (TextView) this.findViewById(R.id.tv_order_deliverytime);
        TextView tvOrderCode = (TextView) this.findViewById(R.id.tv_order_code);

        tvdDeliveryTime.setText("订单已签收");
        tvOrderCode.setText(order.getOrderCode());

        loadDeliveryMan();

        btnAddressGo.setVisibility(View.INVISIBLE);
        btnInvoiceGo.setVisibility(View.INVISIBLE);
        btnPayTypeGo.setVisibility(View.INVISIBLE);
        ((LinearLayout) findViewById(R.id.paytype_linear_go)).setVisibility(View.GONE);

        Button btnEvaluate = (Button) this.findViewById(R.id.btn_evaluate_order);

        if (order.getIsComment()) {
            btnEvaluate.setText(getResources().getString(R.string.order_btn_has_evaluate));
            btnEvaluate.setEnabled(false);
            // This removes any listener the button already had, so an order that has already been
            // evaluated cannot be evaluated again.
            btnEvaluate.setOnClickListener(null);
        } else {
            btnEvaluate.setText(getResources().getString(R.string.order_btn_evaluate));

            btnEvaluate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ORDER_ID", order.getId());
                    // The goods list must be Serializable at run time, or this cast throws
                    // ClassCastException.
                    intent.putExtra("GOODS_LIST", (Serializable) order.getGoodsInfoList());
                    intent.setClass(SignedOrderActivity.this,
                            EvaluateOrderActivity.class);
                    startActivityForResult(intent, 20);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED. The request code is not checked, so any returning
        // activity with that result reloads the order through loadData.
        if (resultCode == 0) {
            loadData();
        }

    }
}
