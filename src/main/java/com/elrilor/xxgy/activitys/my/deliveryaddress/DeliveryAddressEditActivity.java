/*
 * Edits an existing delivery address that arrives in the "ADDRESS" intent extra, and adds a delete
 * button to the shared edit form. Delete and save each run a background task. On success each
 * shows a toast, sets a result code (1000 after delete, 3000 after save) and finishes. The address
 * manager screen reloads its list on either code.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.DelTask;
import com.elrilor.xxgy.business.async.deliveryaddress.EditTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.DeliveryAddress;

/**
 * 编辑收货地址
 */
public class DeliveryAddressEditActivity extends AbstractDeliveryAddressEditActivity {

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);

        nav.setMiddleText(getResources().getString(R.string.delivery_address_edit_title));

        // The address must be read here, before showAddress renders it and before the delete
        // handler reads its id.
        deliveryAddress = (DeliveryAddress)getIntent().getSerializableExtra("ADDRESS");

        btnDel.setVisibility(View.VISIBLE);

        showAddress(deliveryAddress);

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the deliveryAddress field at click time and sends only its id
                // to the server.
                DelTask task = new DelTask(deliveryAddress.getId(), DeliveryAddressEditActivity.this, new AbstractAsyncCallBack<String>(DeliveryAddressEditActivity.this) {
                    @Override
                    public void OperatedSuccess(String obj) {
                        MyToast.show(DeliveryAddressEditActivity.this, "删除成功");
                        DeliveryAddressEditActivity.this.setResult(1000);    // 重新加载收货地址列表
                        finish();
                    }
                });
                // The task runs asynchronously, and this callback calls finish only on success.
                task.execute();
            }
        });

    }

    /**
     * 保存功能
     * @param address
     */
    @Override
    protected void doSave(DeliveryAddress address) {
        // The address comes from the inherited form through doSave, and "2" is passed as given.
        // This callback closes the screen only on success.
        EditTask task = new EditTask(address, "2", DeliveryAddressEditActivity.this, new AbstractAsyncCallBack<String>(DeliveryAddressEditActivity.this) {
            @Override
            public void OperatedSuccess(String obj) {
                MyToast.show(DeliveryAddressEditActivity.this, "保存成功");
                DeliveryAddressEditActivity.this.setResult(3000);    // 重新加载收货地址列表
                finish();
            }
        });
        task.execute();
    }

}
