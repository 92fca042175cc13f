/*
 * Shows the user's delivery addresses in two lists: those usable in the current delivery city and
 * those that are not. The screen serves both to manage addresses and to pick one for a caller.
 * loadList fetches both lists in one background task and rebuilds the adapters. It runs at startup
 * and again after an edit, add, login or set-default succeeds. In select mode a tap on a usable
 * row returns that address with result code 1000, while in manage mode it opens the edit screen.
 * On back, if the earlier selected id is no longer among the usable addresses, a null address is
 * returned so the caller drops its stale choice.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.GetAllTask;
import com.elrilor.xxgy.business.async.deliveryaddress.SetDefaultTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.jsonconverter.DeliveryAddressJsonConverter;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.PicUtil;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.List;
import java.util.Map;

/**
 * 管理收货地址
 */
public class DeliveryAddressManagerActivity extends AbstractAsyncActivity {

    /**
     * Only OPEN_FOR_MANAGE is tested, so any other value, null included, puts the screen in select
     * mode.
     */
    public static final String OPEN_FOR_KEY = "openfor";    // 进入该页面的原因，是管理还是选择
    public static final String OPEN_FOR_MANAGE = "mangea"; // 管理
    public static final String OPEN_FOR_SELECT = "sel"; // 选择

    /**
     * Sent with the chosen address in the "ADDRESS" extra, or with a null address when the earlier
     * choice has gone.
     */
    public static final int RESULT_CODE_FOR_ADDRESS_SELECTED = 1000;    // 地址选中后的返回值
    /**
     * EditAddress passes the literal 100, which equals this code, so edit results reach the reload
     * branch of onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_EDIT = 100; // 前往编辑收货人地址的请求码
    private static final int REQUEST_CODE_FOR_ADD = 200;  // 前往创建收货人地址的请求码
    /**
     * Given to CommonFuns.TryLogin when a load fails for lack of a session, and its results 10 and
     * 20 are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_LOGIN = 10;  // 尝试登录

    private AbstractNavLMR nav = null;
    private MyListAdapter adapter = null;
    private ListView deliveryAddressListView = null; //可使用地址的LIST
    private ListView undeliveryAddressListView=null; //不可使用地址的LIST
    private View emptyView = null;  // 空列表的视图

    private List<DeliveryAddress> addressList = null;   //可用地址列表
    /**
     * Both lists are replaced on each successful load, and only addressList feeds
     * checkSelectAddressExist.
     */
    private List<DeliveryAddress> unaddressList = null;	//不可用地址列表
    private TextView unUseableTitle=null; //不可用地址

    private String openFor = "";    // 进入该页面的原因
    /**
     * Holds the id of the caller's current choice, and a row whose id equals it shows the envelope
     * and postmark images. A null extra makes every comparison false, so no row is marked.
     */
    private String selectAddressId = "";    // 选择的收货地址id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFor = getIntent().getStringExtra(OPEN_FOR_KEY);
        selectAddressId = getIntent().getStringExtra("SELECT_ADDRESS_ID");
        setContentView(R.layout.layout_delivery_address_manager);
        nav = (AbstractNavLMR) findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {

                // When the choice still exists no result is set, so the caller gets the default
                // cancelled result and keeps its own address.
                if(!checkSelectAddressExist()){
                    // 若当前收货地址列表中不存在所选收货地址，则返回空地址
                    DeliveryAddress addr = null;
                    Intent intent = new Intent(DeliveryAddressManagerActivity.this, DeliveryAddress.class);
                    intent.putExtra("ADDRESS", addr);
                    setResult(RESULT_CODE_FOR_ADDRESS_SELECTED, intent);
                }

                finish();
            }
        });
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DeliveryAddressManagerActivity.this, DeliveryAddressAddActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_ADD);
            }
        });

        deliveryAddressListView = (ListView)findViewById(R.id.address_list);
        undeliveryAddressListView = (ListView)findViewById(R.id.un_address_list);
        unUseableTitle = (TextView)findViewById(R.id.unuseable_title);

        // setContentView and all findViewById calls must come first, because the load callback
        // writes into these views.
        loadList();
    }

    /**
     * 加载收货地址列表
     */
    private void loadList(){
        AbstractAsyncCallBack<Map<String, String>> onLoadListener = new AbstractAsyncCallBack<Map<String, String>>(DeliveryAddressManagerActivity.this) {
            @Override
            public void OperatedSuccess(Map<String, String> obj) {
                String usableAddressListStr = obj.get("_ulst");
                String unusableAddressListStr=obj.get("_uulst");
                // The empty view is used when the usable string is null, or when it is empty and
                // the unusable string is null or empty. An empty usable string with a non-empty
                // unusable one goes to the other branch.
                if (usableAddressListStr == null || ("".equals(usableAddressListStr) && (unusableAddressListStr == null || "".equals(unusableAddressListStr)))) {
                    // 当前无收货地址
                    addressList = null;
                    adapter = null;
                    // Clearing the adapters removes rows left from an earlier load, for example
                    // after the last address was deleted on the edit screen.
                    deliveryAddressListView.setAdapter(null);
                    unaddressList = null;
                    undeliveryAddressListView.setAdapter(null);
                    emptyView = findViewById(R.id.empty_list_view);
                    deliveryAddressListView.setEmptyView(emptyView);
                } else {
                    // 有收货地址
                    DeliveryAddressJsonConverter jsonConverter = new DeliveryAddressJsonConverter();

                    addressList = jsonConverter.JsonToObjList(usableAddressListStr);    // 遍历出收货地址
                    if(addressList != null) {
                        // Usable rows get useable true, which makes them tappable and shows the
                        // set-default button.
                        adapter = new MyListAdapter(DeliveryAddressManagerActivity.this, addressList,true);
                        deliveryAddressListView.setAdapter(adapter);
                    }

                    // Global.AreaName is read at each load, so the title shows the city current at
                    // that moment.
                    unUseableTitle.setText("不可用地址(当前配送城市:"+Global.AreaName+")");
                    // 不可用地址列表
                    unaddressList= jsonConverter.JsonToObjList(unusableAddressListStr);
                    if(unaddressList != null)
                    {
                        MyListAdapter unadapter= new MyListAdapter(DeliveryAddressManagerActivity.this, unaddressList,false);
                        undeliveryAddressListView.setAdapter(unadapter);
                    }
                }
            }

            @Override
            public void OperatedFail(Map<String, String> obj, String failCode) {

                // A missing session sends the user to login instead of reporting the failure, and
                // every other code goes to the base callback.
                if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID)) {
                    CommonFuns funs = new CommonFuns();
                    funs.TryLogin(DeliveryAddressManagerActivity.this, REQUEST_CODE_FOR_LOGIN);
                } else {
                    super.OperatedFail(obj, failCode);
                }
            }
        };
        // The lists keep their old contents until OperatedSuccess runs.
        GetAllTask task = new GetAllTask(DeliveryAddressManagerActivity.this, onLoadListener);
        task.execute();
    }

    /**
     * Any other result from edit or add, such as backing out, leaves the lists untouched. For
     * example, deleting on the edit screen returns 1000 and saving returns 3000, and both trigger
     * loadList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 前往编辑、添加收货地址页面的返回值
        if (requestCode == REQUEST_CODE_FOR_ADD || requestCode == REQUEST_CODE_FOR_EDIT){
            // 如果编辑、添加成功了，那么重新加载列表
            if (resultCode == 1000
                    || resultCode == 2000
                    || resultCode == 3000){
                loadList(); // 重新加载列表
            }

        } else if (requestCode == REQUEST_CODE_FOR_LOGIN) {
            if (resultCode == 10) // 概略登录成功
            {
                loadList();
            } else if (resultCode == 20) // 无法登录
            {
                // If login cannot be done, the screen closes instead of retrying the load.
                finish();
            }
        }
    }

    /**
     * 管理收货地址适配器
     */
    public class MyListAdapter extends ArrayAdapter<DeliveryAddress> {
        /**
         * The value is fixed per adapter, and the two lists each get their own adapter. A recycled
         * row therefore only returns to an adapter with the same value, which keeps the once-set
         * background and click handler valid.
         */
        private boolean UseAble;
        public MyListAdapter(Activity activity, List<DeliveryAddress> listItems,boolean useable) {
            // Resource id 0 is never used, because getView inflates its own layout.
            super(activity, 0, listItems);
            UseAble=useable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The context is the activity passed to the constructor, and it is needed here for its
            // layout inflater.
            Activity activity = (Activity)getContext();

            final DeliveryAddress deliveryAddress = getItem(position);

            ViewHolder viewHolder = null;

            // New rows get their holder, background and row click handler once, and recycled rows
            // reuse all three. Everything that depends on the item must therefore be set below,
            // outside this branch.
            if ( convertView == null ){
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_delivery_address_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imgEnvelop = (ImageView)convertView.findViewById(R.id.img_envelop);
                viewHolder.imgPostmark = (ImageView)convertView.findViewById(R.id.img_postmark);
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
                viewHolder.tvPhone = (TextView)convertView.findViewById(R.id.tv_phonenum);
                viewHolder.tvAddress = (TextView)convertView.findViewById(R.id.tv_address);
                viewHolder.tvArea = (TextView)convertView.findViewById(R.id.tv_area);

                viewHolder.btnSetDefault = (Button)convertView.findViewById(R.id.btn_set_default);
                viewHolder.btnEdit = (Button)convertView.findViewById(R.id.btn_edit);

                convertView.setTag(viewHolder);
                //点击整行的事件
                if(UseAble)//可用地址
                {
                    convertView.setBackgroundColor(DeliveryAddressManagerActivity.this.getResources().getColor(R.color.background_color_white));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 行视图会被复用，从编辑按钮上取当前绑定的地址
                            DeliveryAddress address = (DeliveryAddress)((ViewHolder)v.getTag()).btnEdit.getTag();
                            // For example, opened with OPEN_FOR_SELECT or with no extra, a tap
                            // returns the address with code 1000, while with OPEN_FOR_MANAGE it
                            // opens the edit screen.
                            if (openFor == null || !openFor.equals(OPEN_FOR_MANAGE)) {
                                // 如果不是在管理地址，而是在选择地址，则进行选择，而不进入编辑收货人地址
                                Intent intent = new Intent(DeliveryAddressManagerActivity.this, DeliveryAddress.class);
                                intent.putExtra("ADDRESS", address);
                                setResult(RESULT_CODE_FOR_ADDRESS_SELECTED, intent);
                                finish();
                            } else {
                                EditAddress(address);
                            }
                        }
                    });
                }
                else
                {
                    convertView.setBackgroundColor(DeliveryAddressManagerActivity.this.getResources().getColor(R.color.background_color_darkgray));
                    // Unusable rows do not react to a tap, though their edit button still opens
                    // the edit screen.
                    convertView.setOnClickListener(null);
                }

            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // String.equals against the caller's id means a null selectAddressId marks no row.
            boolean isSelect = deliveryAddress.getId().equals(selectAddressId);

            // 选中的地址显示信封的三角
            viewHolder.imgEnvelop.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            if(isSelect) {
                // Called only when the envelope is shown, since it is hidden otherwise.
                PicUtil.fixBackgroundRepeat(viewHolder.imgEnvelop);
            }
            viewHolder.imgPostmark.setVisibility(isSelect ? View.VISIBLE : View.GONE);	//选中的地址显示邮票章

            // 客户姓名
            viewHolder.tvName.setText(deliveryAddress.getName());
            // 手机号
            viewHolder.tvPhone.setText(deliveryAddress.getPhone());
            // 详细地址
            viewHolder.tvAddress.setText(deliveryAddress.getAddress());
            // 所在城市
            viewHolder.tvArea.setText(deliveryAddress.getAreaName());

            // 编辑收货人信息
            viewHolder.btnEdit.setTag(deliveryAddress);
            // The tag is reset on every bind, so the edit button and the row click both read the
            // address now shown, not the one the row was inflated for.
            viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryAddress address = (DeliveryAddress)v.getTag();
                    EditAddress(address);
                }
            });
            // In the unusable list the button is hidden but keeps its space.
            if(!UseAble) {
                //不可用地址隐藏设置默认按钮
                viewHolder.btnSetDefault.setVisibility(View.INVISIBLE);
            }else
            {
                // The default row shows red "默认地址" with no click action, and the others show black
                // "设为默认" and send SetDefaultTask. Clearing the listener matters because a recycled
                // row may still carry the handler of a non-default address.
                if(deliveryAddress.isDefault())
                {
                    viewHolder.btnSetDefault.setTextAppearance(DeliveryAddressManagerActivity.this, (deliveryAddress.isDefault() ? R.style.style_text_large_red : R.style.style_text_large_black));
                    viewHolder.btnSetDefault.setText(deliveryAddress.isDefault() ? "默认地址" : "设为默认");
                    viewHolder.btnSetDefault.setOnClickListener(null);
                }
                else
                {
                    // 设置为默认收货地址
                    viewHolder.btnSetDefault.setTextAppearance(DeliveryAddressManagerActivity.this, (deliveryAddress.isDefault() ? R.style.style_text_large_red : R.style.style_text_large_black));
                    viewHolder.btnSetDefault.setText(deliveryAddress.isDefault() ? "默认地址" : "设为默认");
                    // The tag lets the handler read the address bound to the row at click time.
                    viewHolder.btnSetDefault.setTag(deliveryAddress);
                    viewHolder.btnSetDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final DeliveryAddress deliveryAddress = (DeliveryAddress)v.getTag();
                            SetDefaultTask task = new SetDefaultTask(deliveryAddress.getId(), DeliveryAddressManagerActivity.this, new AbstractAsyncCallBack<String>(DeliveryAddressManagerActivity.this) {
                                @Override
                                public void OperatedSuccess(String obj) {
                                    MyToast.show(DeliveryAddressManagerActivity.this, "设置成功");
                                    // Reloading redraws every row, so the default label moves to
                                    // the new address.
                                    loadList();
                                }
                            });
                            task.execute();
                        }
                    });
                }
            }
            return convertView;
        }

    }
    /**
     * 编辑收货地址
     * @param deliveryAddress 需要编辑的地址
     */
    private void EditAddress(DeliveryAddress deliveryAddress){
        // 编辑
        Intent intent = new Intent(DeliveryAddressManagerActivity.this, DeliveryAddress.class);
        // The edit screen reads the address from this same "ADDRESS" extra in its onCreate.
        intent.putExtra("ADDRESS", deliveryAddress);
        // setClass replaces the target given to the constructor, so the edit screen is what
        // starts.
        intent.setClass(DeliveryAddressManagerActivity.this, DeliveryAddressEditActivity.class);
        startActivityForResult(intent, 100);
    }
    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        private ImageView imgEnvelop;
        private ImageView imgPostmark;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvAddress;
        private TextView tvArea;

        private Button btnSetDefault; // 设置默认
        private Button btnEdit; // 编辑
    }

    /**
     * 检查已选择的收货地址是否存在于当前列表中
     */
    private boolean checkSelectAddressExist () {

        // The scan covers the usable list only, so unusable addresses never count. It returns
        // false for a null or empty list, for example after the last address was deleted or when
        // no load has succeeded.
        boolean exist = false;

        if (addressList != null && addressList.size() > 0) {
            for (int i = 0; i < addressList.size(); i++) {
                DeliveryAddress addr = addressList.get(i);
                if (addr.getId().equals(selectAddressId)) {
                    exist = true;
                    break;            }
            }
        }

        return exist;
    }
}
