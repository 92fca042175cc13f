/*
 * Shows the user's delivery addresses: GetAllTask loads them as a JSON string, which is converted
 * into a list bound to MyListAdapter. Depending on the OPEN_FOR extra, tapping a usable row either
 * opens AddressEditActivity or returns the address and the HTML callback name to the caller;
 * unusable or outdated rows first offer editing through a dialog. Adding and editing both start
 * AddressEditActivity with REQUEST_CODE_FOR_EDIT, and an OK result from it reloads the whole list.
 * Leaving through the nav button or the back key returns a null address when the id passed as
 * SELECT_ADDRESS_ID is no longer in the list.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.GetAllTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.jsonconverter.DeliveryAddressJsonConverter;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.PicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址列表
 */
public class AddressManagerActivity extends AbstractAsyncActivity {
    
    /**
     * Extra key whose value is OPEN_FOR_SELECT or OPEN_FOR_MANAGE; only OPEN_FOR_MANAGE is tested,
     * so a missing or any other value makes row taps select and return the address.
     */
    public static final String OPEN_FOR_KEY = "OPEN_FOR";
    public static final String OPEN_FOR_SELECT = "sel";
    public static final String OPEN_FOR_MANAGE = "mangea";
    /**
     * Shared by add and edit, so both trigger the reload in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_EDIT = 100;
    /**
     * Static, so it holds the callbackFunc extra of the most recently created instance; it is sent
     * back with a selected address.
     */
    public static String HTML_CALLBACK = "";

    private AbstractNavLMR nav = null;
    private MyListAdapter adapter = null;
    private LinearLayout addressAdd = null;
    private ListView addressListView = null;
    private List<DeliveryAddress> addressList = null;
    private View emptyView = null;
    private String openFor = "";
    /**
     * Id of the caller's chosen address, checked on exit by checkSelectAddressExist; null when the
     * extra is absent.
     */
    private String selectAddressId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFor = getIntent().getStringExtra(OPEN_FOR_KEY);
        selectAddressId = getIntent().getStringExtra("SELECT_ADDRESS_ID");
        HTML_CALLBACK = getIntent().getStringExtra("callbackFunc");
        
        setContentView(R.layout.layout_activity_address_manager);

        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                // If the chosen address is not in the loaded list, the result is RESULT_OK with a
                // null ADDRESS extra. Otherwise no result is set, and the caller gets the default
                // canceled result.
                if(!checkSelectAddressExist()){
                	DeliveryAddress addr = null;
                    Intent intent = new Intent();
                    intent.putExtra("ADDRESS", addr);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        addressAdd = (LinearLayout)findViewById(R.id.addressAdd);
        addressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OPERATION_TYPE", "1");
                intent.setClass(AddressManagerActivity.this, AddressEditActivity.class);
                // OPERATION_TYPE "1" opens the editor for a new address; EditAddress uses "2"
                // together with the existing address.
                startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
            }
        });
        addressListView = (ListView) findViewById(R.id.address_list);
        loadList();
    }

    private void loadList() {
        GetAllTask task = new GetAllTask(this, new AbstractAsyncCallBack<Map<String, String>>(this) {
            @Override
            public void OperatedSuccess(Map<String, String> obj) {
                String ListStr = obj.get("_adlst");
                // An empty or missing list replaces the previous adapter with an empty one and sets
                // the empty view.
                if (ListStr != null && !"".equals(ListStr)) {
                    // A null from the converter is replaced by an empty list, so the adapter is
                    // always given a list.
                    addressList = new DeliveryAddressJsonConverter().JsonToObjList(ListStr);
                    if (addressList == null) {
                        addressList = new ArrayList<DeliveryAddress>();
                    }
                    adapter = new MyListAdapter(AddressManagerActivity.this, addressList);
                    addressListView.setAdapter(adapter);
                } else {
                    addressList = new ArrayList<DeliveryAddress>();
                    adapter = new MyListAdapter(AddressManagerActivity.this, addressList);
                    addressListView.setAdapter(adapter);
                    emptyView = findViewById(R.id.empty_list_view);
                    addressListView.setEmptyView(emptyView);
                }
            }
        });
        task.execute();
    }

    public class MyListAdapter extends ArrayAdapter<DeliveryAddress> {

        public MyListAdapter(Activity activity, List<DeliveryAddress> listItems) {
            super(activity, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Activity activity = (Activity) getContext();
            final DeliveryAddress deliveryAddress = getItem(position);

            // Rows are recycled: a reused convertView brings its holder from the tag. Every
            // visibility, background, text and listener below is therefore set in both branches,
            // so nothing from the previously shown address stays behind.
            ViewHolder addresslistHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_addresslist_fragment_item, null);
                addresslistHolder = new ViewHolder();

                addresslistHolder.RelativeAddressItem = (RelativeLayout) convertView.findViewById(R.id.RelativeAddressItem);
                addresslistHolder.ImgEnvelop = (ImageView) convertView.findViewById(R.id.ImgEnvelop);
                addresslistHolder.AddrName = (TextView) convertView.findViewById(R.id.AddrName);
                addresslistHolder.AddrPersonSex = (TextView) convertView.findViewById(R.id.AddrPersonSex);
                addresslistHolder.AddrTel = (TextView) convertView.findViewById(R.id.AddrTel);
                addresslistHolder.AddrArea = (TextView) convertView.findViewById(R.id.AddrArea);
                addresslistHolder.AddrDetail = (TextView) convertView.findViewById(R.id.AddrDetail);
                addresslistHolder.AddrType = (TextView) convertView.findViewById(R.id.AddrType);
                addresslistHolder.ImgUnUsable = (ImageView) convertView.findViewById(R.id.ImgUnUsable);
                addresslistHolder.ImgEdit = (ImageView) convertView.findViewById(R.id.ImgEdit);

                convertView.setTag(addresslistHolder);
            } else {
                addresslistHolder = (ViewHolder) convertView.getTag();
            }

            // The envelope icon marks the row whose id equals Global.AddressId.
            if (deliveryAddress.AddressId.equals(Global.AddressId)) {
                addresslistHolder.ImgEnvelop.setVisibility(View.VISIBLE);
                PicUtil.fixBackgroundRepeat(addresslistHolder.ImgEnvelop);
            } else {
                addresslistHolder.ImgEnvelop.setVisibility(View.GONE);
            }

            addresslistHolder.AddrName.setText(deliveryAddress.Name);
            // An empty sex shows nothing; any other value is wrapped in parentheses, e.g. X shows
            // as "(X)".
            if ("".equals(deliveryAddress.Sex)) {
                addresslistHolder.AddrPersonSex.setText("");
            } else {
                addresslistHolder.AddrPersonSex.setText("(" + deliveryAddress.Sex + ")");
            }
            addresslistHolder.AddrTel.setText(deliveryAddress.Phone);
            addresslistHolder.AddrDetail.setText(deliveryAddress.getAddress());
            addresslistHolder.AddrArea.setText(deliveryAddress.getAreaName());

            // INVISIBLE, unlike GONE, keeps the label's space in the layout when there is no type;
            // the label frame is gray for unusable addresses.
            if (deliveryAddress.AddressType == null || "".equals(deliveryAddress.AddressType)) {
                addresslistHolder.AddrType.setVisibility(View.INVISIBLE);
            }else{
                addresslistHolder.AddrType.setVisibility(View.VISIBLE);
                if(deliveryAddress.Usable){
                    addresslistHolder.AddrType.setBackgroundResource(R.drawable.shape_oval_frame);
                }else{
                    addresslistHolder.AddrType.setBackgroundResource(R.drawable.shape_oval_frame_gray);
                }
                addresslistHolder.AddrType.setText(deliveryAddress.AddressType);
            }

            addresslistHolder.ImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditAddress(deliveryAddress);
                }
            });
            
            // Unusable addresses get a dark gray background and the unusable icon; usable ones get
            // the pressable white background.
            if(!deliveryAddress.Usable){
                addresslistHolder.RelativeAddressItem.setBackgroundResource(R.color.background_color_darkgray);
                addresslistHolder.ImgUnUsable.setVisibility(View.VISIBLE);
            }else{
                addresslistHolder.RelativeAddressItem.setBackgroundResource(R.drawable.selector_normal_white_pressed_gray);
                addresslistHolder.ImgUnUsable.setVisibility(View.GONE);
            }
            
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: unusable, then NeedUpdate, then open mode. An address
                    // that is both unusable and needs an update shows only the first dialog.
                    // Cancel in either dialog does nothing and keeps the list open.
                    if(!deliveryAddress.Usable){
                        MyDialog dialog = new MyDialog(AddressManagerActivity.this, "该地址不可用(可能超出当前城市的配送范围)，立即修改该地址吗？", new MyDialog.DialogCallBack() {
                            @Override
                            public void onResultOK() {
                                EditAddress(deliveryAddress);
                            }
                            @Override
                            public void onResultCancel() {
                            }
                        });
                        dialog.setBtnOKText("修改");
                        dialog.setBtnCancelText("取消");
                        dialog.show(v);
                    }else if(deliveryAddress.NeedUpdate){
                        MyDialog dialog = new MyDialog(AddressManagerActivity.this, "由于系统地址库升级，需要完善地址信息，是否立即完善？", new MyDialog.DialogCallBack() {
                            @Override
                            public void onResultOK() {
                                EditAddress(deliveryAddress);
                            }
                            @Override
                            public void onResultCancel() {
                            }
                        });
                        dialog.setBtnOKText("去完善");
                        dialog.setBtnCancelText("取消");
                        dialog.show(v);
                    }else{
                        // A null openFor goes to the else branch, so selection is the default
                        // mode.
                        if (openFor != null && openFor.equals(OPEN_FOR_MANAGE)) {
                            EditAddress(deliveryAddress);
                        } else {
                            // The selected address and the HTML callback name go back with
                            // RESULT_OK, and the list closes.
                            Intent intent = new Intent(AddressManagerActivity.this, DeliveryAddress.class);
                            intent.putExtra("ADDRESS", deliveryAddress);
                            intent.putExtra("callbackFunc", HTML_CALLBACK);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });

            return convertView;
        }
    }
    
    /**
     * 修改地址
     */
    private void EditAddress(DeliveryAddress deliveryAddress){
        // Opens the editor for an existing address; its OK result reloads the list through
        // onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("OPERATION_TYPE", "2");
        intent.putExtra("ADDRESS", deliveryAddress);
        intent.setClass(this, AddressEditActivity.class);
        AddressManagerActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
    }
    
    /**
     * 判断当前默认地址是否在可用地址当中
     */
    private boolean checkSelectAddressExist(){
        // Linear scan comparing each AddressId with selectAddressId. A null or empty list, or a
        // null selectAddressId, gives false, and the exit paths then return a null address.
        if (addressList != null && addressList.size() > 0) {
            for (int i=0;i<addressList.size();i++){
                if(addressList.get(i).AddressId.equals(selectAddressId)){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Applies the same exit handling as the nav left button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：当前选中地址不在列表中时返回空地址，然后关闭页面
        if (keyCode ==4) {
            if(!checkSelectAddressExist()){
               DeliveryAddress addr = null;
               Intent intent = new Intent();
               intent.putExtra("ADDRESS", addr);
               setResult(RESULT_OK, intent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_CODE_FOR_EDIT: {// 重新绑定
            // Only an OK result reloads; a canceled add or edit keeps the current list.
            if (resultCode == RESULT_OK) {
                loadList();
            }
            break;
        }
        }
    }

    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        private RelativeLayout RelativeAddressItem;
        private ImageView ImgEnvelop;
        private TextView AddrName;
        private TextView AddrPersonSex;
        private TextView AddrTel;
        private TextView AddrArea;
        private TextView AddrDetail;
        private TextView AddrType;
        private ImageView ImgUnUsable;
        private ImageView ImgEdit;
    }
}
