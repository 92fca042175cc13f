/*
 * Drives the order confirmation and submission screen. It builds a draft order through one of
 * three task families, chosen by the openFor extra: shopping cart, single-goods just-buy, or
 * multiple-goods just-buy. showPageOtherData binds the draft to the section views and wires each
 * section to a child picker screen, and onActivityResult writes the picked values back into the
 * selection fields. Toggling integral, balance or vouchers calls RefreshOrderInfo, which asks the
 * server for new totals and merges them through LoadOrderInfo. doSubmit validates the selections,
 * may show postage or payment-charge prompts, sends the matching add-order task, and hands the
 * returned PayInfo to PayFun.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.general.GoodsDetailActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressManagerActivity;
import com.elrilor.xxgy.activitys.pay.PayFun;
import com.elrilor.xxgy.activitys.pay.entity.PayInfo;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.order.AddOrder4GoodsTask;
import com.elrilor.xxgy.business.async.order.AddOrder4MuiltGoodsTask;
import com.elrilor.xxgy.business.async.order.AddOrder4ShoppingChartTask;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4GoodsTask;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4MuiltGoodsTask;
import com.elrilor.xxgy.business.async.order.GetFreshOrderInfo4ShoppingChartTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4GoodsTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4MultipleGoodsTask;
import com.elrilor.xxgy.business.async.order.GetOrderInfo4ShoppingChartTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MySectionForOrder;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.entitys.Order;
import com.elrilor.xxgy.entitys.PayTypeItem;
import com.elrilor.xxgy.entitys.PickUpAddress;
import com.elrilor.xxgy.entitys.PickUpType;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.GeneralFormat;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ListViewFuns;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.utils.TypeUtil;
import com.elrilor.xxgy.ws.WSConstant;

import java.io.Serializable;
import java.util.List;

/**
 * Every network call branches on openFrom, so the shopping-cart, just-buy and multiple-just-buy
 * flows each use their own get-info, refresh and add-order tasks. The selection fields below hold
 * what is sent on submit, while the section views only display it.
 */
public class ChearingActivity extends AbstractAsyncActivity {

    /**
     * Looked up in onCreate before any load starts, because the shopping-cart user-defined failure
     * handler disables it and showPageOtherData sets its text and click handler.
     */
    Button btnSubmit;
    /**
     * 由谁打开，shoppingchart：购物车 justbuy:立即购买 multiplejustbuy:多商品立即购买
     */
    public final static String OPEN_FOR_KEY = "openFor";
    /**
     * openFrom is compared against these three values by equals; any other value, or a missing
     * extra, matches no branch, so no order is loaded, refreshed or submitted.
     */
    public final static String OPEN_TYPE_FROM_SHOPPINGCHART = "shoppingchart";
    public final static String OPEN_TYPE_FROM_JUSTBUY = "justbuy";
    public final static String OPEN_TYPE_FROM_MULTIPLE_JUSTBUY = "multiplejustbuy";
    /**
     * Taken from the intent's openFor extra and possibly null, which is why every comparison
     * checks for null before calling equals.
     */
    private String openFrom = "";

    /**
     * 顶部导航
     */
    AbstractNavLMR nav = null;

    /**
     * 订单主对象
     */
    private Order order = null;
    /**
     * ScrollView主容器
     */
    private ScrollView ScrollViewMain = null;
    /**
     * 提货方式
     */
    private MySectionForOrder SectionPickUpType = null;
    /**
     * 自提地址
     */
    private MySectionForOrder SectionPickUpAddress = null;
    /**
     * 收货地址
     */
    private MySectionForOrder SectionAddress = null;

    /**
     * 配送时间
     */
    private MySectionForOrder SectionPickUpTime = null;
    /**
     * 商品价格
     */
    private MySectionForOrder SectionGoodsMoney = null;
    /**
     * 配送费
     */
    private MySectionForOrder SectionPostage = null;
    /**
     * 优惠金额
     */
    private MySectionForOrder SectionDiscountOff = null;
    /**
     * 应付合计
     */
    private MySectionForOrder SectionPayMoney = null;
    /**
     * 使用现金卷
     */
    private MySectionForOrder SectionUseVouchers = null;
    /**
     * 使用我的积分
     */
    private MySectionForOrder SectionUseIntegral = null;
    /**
     * 使用余额
     */
    private MySectionForOrder SectionUseMoney = null;
    /**
     * 支付方式
     */
    private MySectionForOrder SectionPayType = null;
    /**
     * 备注
     */
    private MySectionForOrder SectionRemark = null;

    /**
     * 商品清单
     */
    private ListView goods_list = null;
    /**
     * Checked before the goods list is expanded; when it is null, a new MyListAdapter is built
     * from order.getGoodsInfoList() and the list height is recalculated.
     */
    private MyListAdapter goodsAdapter = null;

    /**
     * Voucher ids sent unchanged to the refresh and add-order tasks. They are replaced when a
     * refreshed order reports used vouchers and when the voucher list screen returns
     * UsedVouchersIds.
     */
    private String usedVouchersIds = "";

    /**
     * Pick-up type id. "2" selects the self pick-up flow (pick-up address section, pick-up time
     * list, zero postage shown), "1" selects the delivery-address flow, and an empty string blocks
     * submission.
     */
    String PickUpType = "";
    /**
     * Required on submit only when PickUpType is "2"; filled from the order's default pick-up
     * address or the pick-up address picker.
     */
    String SelectPickUpAddrId = "";
    /**
     * Required on submit only when PickUpType is "1". It is reset to empty when the address
     * manager returns no address.
     */
    String SelectAddrId = "";
    /**
     * Starts as the first entry of the arrive or pick-up date list matching the pick-up type, can
     * be replaced by the delivery-time picker, and is sent with the order.
     */
    String deliverytime = "";

    /**
     * Empty means no payment type chosen, which blocks submission while PayMoney is above zero.
     * doSubmit overwrites it with "0" when nothing is payable.
     */
    String SelectPayTypeId ="";

    String Postage ="";
    /**
     * Edited through OrderRemarkActivity and sent to the add-order tasks.
     */
    String Remark ="";

    /**
     * Read from the GPID and GPTID extras only in the two just-buy branches, then forwarded to the
     * refresh, voucher-list and add-order calls; in the shopping-cart flow they stay empty.
     */
    String GroupPayId = "";
    String GroupPayTeamId = "";

    /**
     * Request codes for startActivityForResult. onActivityResult matches on them to decide which
     * selection field and section to update.
     */
    final int REQUEST_FOR_LOGIN = 100;
    final int REQUEST_FOR_VOUCHERS = 5000;
    final int REQUEST_FOR_DELIVERYTIME = 6000;
    final int REQUEST_FOR_SELECT_PICKUPTYPE = 9000;
    final int REQUEST_FOR_SELECT_PICKUPADDR = 9001;
    final int REQUEST_FOR_SELECT_ADDRESS = 9002;
    final int REQUEST_FOR_SELECT_PAYTYPE = 9003;
    final int REQUEST_FOR_REMARK = 9004;

    /**
     * Reads the launch extras before anything else. If an ORDER extra is present it is shown
     * directly with no network load; otherwise loadData fetches the draft for the openFor flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        openFrom = getIntent().getStringExtra(OPEN_FOR_KEY);
        order = (Order)getIntent().getSerializableExtra("ORDER");

        setContentView(R.layout.layout_my_order_detail_page_chearing);
        super.onCreate(savedInstanceState);

        btnSubmit  = (Button)findViewById(R.id.btn_submit);

        // showPageOtherData dereferences order in several places, so the page is bound only once
        // an order object exists, either from the intent or from a load callback.
        if (order == null) {
            loadData();
        }
        else{
            showPageOtherData(true);
        }

    }
    /**
     * Fetches the draft order for the current flow. Each success handler stores the result in
     * order and binds the page; the request parameters come from the same intent extras that
     * RefreshOrderInfo and doSubmit later read again.
     */
    protected void loadData() {
        if ((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_SHOPPINGCHART)) {
            new GetOrderInfo4ShoppingChartTask(ChearingActivity.this,
                    new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order obj) {
                    order = obj;
                    showPageOtherData(true);
                }

                @Override
                public void OperatedFail(Order obj, String failCode) {
                    // A missing-session failure sends the user to log in with REQUEST_FOR_LOGIN.
                    // order stays null in that case and the page is not bound here.
                    if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID)) {
                        //提示登录，并在登录后返回到这个页面
                        new CommonFuns().TryLogin(ChearingActivity.this, REQUEST_FOR_LOGIN);
                    }
                    else{
                        // On other failures an empty Order is bound, so the sections still get
                        // values before the base class handles the failure code.
                        order = new Order();
                        showPageOtherData(true);
                        super.OperatedFail(obj, failCode);
                    }
                }


                // Only the shopping-cart branch overrides this. It binds an empty order and
                // disables the submit button, so nothing can be sent after a user-defined failure.
                @Override
                public void OperatedUserDefineFail(String desc, String failCode) {
                    order = new Order();
                    showPageOtherData(false);
                    btnSubmit.setEnabled(false);
                    super.OperatedUserDefineFail(desc, failCode);
                }
            }).execute();
        }
        else if((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_JUSTBUY)){
            // qty defaults to 0 and SC to 1 when absent. The group-pay ids are kept in fields
            // because refresh and submit reuse them.
            String goodsId = getIntent().getStringExtra("gid");
            int amount = getIntent().getIntExtra("qty", 0);
            int sc = getIntent().getIntExtra("SC",1);
            GroupPayId = getIntent().getStringExtra("GPID");
            GroupPayTeamId = getIntent().getStringExtra("GPTID");
            new GetOrderInfo4GoodsTask(goodsId, amount, sc, GroupPayId,GroupPayTeamId, ChearingActivity.this,
                    new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order obj) {
                    order = obj;
                    showPageOtherData(true);
                }

                @Override
                public void OperatedFail(Order obj, String failCode) {
                    if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID)) {
                        //提示登录，并在登录后返回到这个页面
                        new CommonFuns().TryLogin(ChearingActivity.this, REQUEST_FOR_LOGIN);
                    }
                    else{
                        order = new Order();
                        showPageOtherData(true);
                        super.OperatedFail(obj, failCode);
                    }
                }
            }).execute();
        }
        else if((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_MULTIPLE_JUSTBUY)){
            // The multiple-goods flow passes its goods as one JSON string from the GDS extra
            // instead of a goods id and quantity.
            String goodsJsonStr = getIntent().getStringExtra("GDS");
            int sc = getIntent().getIntExtra("SC", 1);
            GroupPayId = getIntent().getStringExtra("GPID");
            GroupPayTeamId = getIntent().getStringExtra("GPTID");
            new GetOrderInfo4MultipleGoodsTask(goodsJsonStr, sc, GroupPayId,GroupPayTeamId, ChearingActivity.this,
                    new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order obj) {
                    order = obj;
                    showPageOtherData(true);
                }

                @Override
                public void OperatedFail(Order obj, String failCode) {
                    if (failCode.equals(WSConstant.OperateResults.NAN_SESSIONID)) {
                        //提示登录，并在登录后返回到这个页面
                        new CommonFuns().TryLogin(ChearingActivity.this, REQUEST_FOR_LOGIN);
                    }
                    else{
                        order = new Order();
                        showPageOtherData(true);
                        super.OperatedFail(obj, failCode);
                    }
                }
            }).execute();
        }
    }

    /**
     * Binds order to every section and installs all click handlers, so it runs once per load. It
     * expects order to be non-null, and LoadOrderInfo at the end fills the sections that depend on
     * checkbox state.
     */
    protected void showPageOtherData(boolean isnullAdd) {

        //订单主体，第一部分
        //加载订单顶部APPBAR
        nav = (AbstractNavLMR)findViewById(R.id.top_nav);
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
                ChearingActivity.this.finish();
            }
        });
        ScrollViewMain = (ScrollView)findViewById(R.id.ScrollViewMain);

        // The server-chosen default pick-up type sets the initial time list, section visibility
        // and PickUpType. When it is null, PickUpType stays empty and submit stops at the pick-up
        // type check.
        PickUpType DefaultPickUpType = order.DefaultPickUpType;

        SectionPickUpType = (MySectionForOrder)findViewById(R.id.SectionPickUpType);

        SectionPickUpAddress = (MySectionForOrder)findViewById(R.id.SectionPickUpAddress);

        SectionAddress = (MySectionForOrder)findViewById(R.id.SectionAddress);
        // Passes the currently bound address id, when there is one, so the address manager can
        // mark it; the result arrives under REQUEST_FOR_SELECT_ADDRESS.
        SectionAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (order.getAddress() != null) {
                    intent.putExtra("SELECT_ADDRESS_ID", order.getAddress().AddressId);
                }
                intent.setClass(ChearingActivity.this, AddressManagerActivity.class);
                startActivityForResult(intent, REQUEST_FOR_SELECT_ADDRESS);
            }
        });
        SectionPickUpTime = (MySectionForOrder)findViewById(R.id.SectionPickUpTime);
        // Preselects the first available time for the default type. For example, with TypeId "2"
        // and pick-up dates [A, B], deliverytime becomes A. An empty or null list leaves
        // deliverytime empty.
        if (DefaultPickUpType != null) {
            if ("1".equals(DefaultPickUpType.TypeId)) {
                if(order.OrderArriveDataList != null && order.OrderArriveDataList.size() >0){
                    deliverytime = order.OrderArriveDataList.get(0);
                    SectionPickUpTime.setInfo(deliverytime);
                }
            } else if ("2".equals(DefaultPickUpType.TypeId)) {
                if(order.OrderPickUpDataList != null && order.OrderPickUpDataList.size() >0){
                    deliverytime = order.OrderPickUpDataList.get(0);
                    SectionPickUpTime.setInfo(deliverytime);
                }
            }
        }
        // Chooses the list by the current PickUpType rather than the default, so after the user
        // switches to pick-up the picker receives OrderPickUpDataList.
        SectionPickUpTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("SelectDeliveryTime", deliverytime);
                //自提时使用自提时间列表，否则使用配送时间列表
                if("2".equals(PickUpType)){
                    intent.putExtra("_rads", (Serializable)(order.OrderPickUpDataList));
                }else{
                    intent.putExtra("_rads", (Serializable) order.OrderArriveDataList);
                }
                intent.setClass(ChearingActivity.this, MyOrderDeliveryTimeActivity.class);
                startActivityForResult(intent, REQUEST_FOR_DELIVERYTIME);
            }
        });

        SectionGoodsMoney = (MySectionForOrder)findViewById(R.id.SectionGoodsMoney);
        SectionGoodsMoney.setInfo("￥" + order.GoodsMoney);

        SectionPostage = (MySectionForOrder)findViewById(R.id.SectionPostage);
        SectionPostage.setInfo("￥" + order.Postage);

        SectionDiscountOff = (MySectionForOrder)findViewById(R.id.SectionDiscountOff);
        SectionDiscountOff.setInfo("-￥" + order.DiscountedMoney, 14, getResources().getColor(R.color.price_color_yellow));

        SectionPayMoney = (MySectionForOrder)findViewById(R.id.SectionPayMoney);
        SectionPayMoney.setInfo("￥" + order.PayMoney, 16, getResources().getColor(R.color.price_color_red));


        // For type "2" the postage row shows a formatted zero instead of order.Postage, because
        // self pick-up has no delivery fee.
        if (DefaultPickUpType != null) {
            PickUpType = DefaultPickUpType.TypeId;
            SectionPickUpType.setInfo(DefaultPickUpType.TypeName);
            if ("2".equals(order.DefaultPickUpType.TypeId)) {
                SectionPickUpAddress.setVisibility(View.VISIBLE);
                SectionAddress.setVisibility(View.GONE);
                SectionPickUpTime.setTitle("自提时间");
                SectionPostage.setInfo("￥" + GeneralFormat.MONEY_FORMAT.format(0));
            }
            else{
                SectionPickUpAddress.setVisibility(View.GONE);
                SectionAddress.setVisibility(View.VISIBLE);
                SectionPickUpTime.setTitle("配送时间");
                SectionPostage.setInfo("￥" + order.Postage);
            }
        }

        // The pick-up address and delivery address are both filled when present, whatever the
        // pick-up type, so switching types later already has an id ready.
        if (order.DefaultPickUpAddress != null) {
            PickUpAddress addr = order.DefaultPickUpAddress;
            SelectPickUpAddrId = addr.AddressId;
            SectionPickUpAddress.setTitle(addr.AddressName, "电话：" + addr.AddressPhone, "地址：" + addr.AddressDetail);
        }

        if (order.getAddress() != null) {
            DeliveryAddress addr = order.getAddress();
            SelectAddrId = addr.AddressId;
            SectionAddress.setTitle(addr.getName(), "电话：" + addr.getPhone(), "地址：" + addr.getAreaName() + addr.getAddress());
        }

        SectionGoodsMoney = (MySectionForOrder)findViewById(R.id.SectionGoodsMoney);
        SectionGoodsMoney.setInfo("￥" + order.GoodsMoney);

        SectionPostage = (MySectionForOrder)findViewById(R.id.SectionPostage);
        SectionPostage.setInfo("￥" + order.Postage);

        SectionDiscountOff = (MySectionForOrder)findViewById(R.id.SectionDiscountOff);
        SectionDiscountOff.setInfo("-￥" + order.DiscountedMoney, 14, getResources().getColor(R.color.price_color_yellow));

        SectionPayMoney = (MySectionForOrder)findViewById(R.id.SectionPayMoney);
        SectionPayMoney.setInfo("￥" + order.PayMoney, 16, getResources().getColor(R.color.price_color_red));

        SectionUseIntegral = (MySectionForOrder)findViewById(R.id.SectionUseIntegral);
        // A tap anywhere on the row toggles the checkbox, and the checked-change listener below
        // then does the work.
        SectionUseIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SectionUseIntegral.CheckBoxPerformCkick();
            }
        });
        // When the order has no usable integral, the box is forced back to unchecked with a toast;
        // otherwise totals are recalculated on the server with the new state.
        SectionUseIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (order.UseableIntegral == 0) {
                    MyToast.show(ChearingActivity.this, "本订单无可用积分");

                    buttonView.setChecked(false);
                } else {
                    RefreshOrderInfo();
                }

            }
        });
        SectionUseMoney = (MySectionForOrder)findViewById(R.id.SectionUseMoney);
        SectionUseMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SectionUseMoney.CheckBoxPerformCkick();
            }
        });
        // Same pattern as integral, gated on UserOrderUserableMoney being zero.
        SectionUseMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (order.UserOrderUserableMoney == 0) {
                    MyToast.show(ChearingActivity.this, "您当前无可用余额");
                    buttonView.setChecked(false);
                } else {
                    RefreshOrderInfo();
                }

            }
        });
        // The voucher checkbox cannot be toggled by hand; its checked state is set only by
        // LoadOrderInfo from the server's used-voucher count.
        SectionUseVouchers = (MySectionForOrder)findViewById(R.id.SectionUseVouchers);
        SectionUseVouchers.setCheckBoxClickable(false);
        SectionUseVouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null VouchersOrderInfo counts as zero usable vouchers, so only a toast is
                // shown and no screen opens.
                int usableVouchers = order.VouchersOrderInfo == null ? 0
                        : TypeUtil.toInt(order.VouchersOrderInfo.GetUsableVouchersCount(), 0);
                if (usableVouchers <= 0) {
                    MyToast.show(ChearingActivity.this, "您当前无抵用券");
                } else {
                    Intent intent = new Intent();
                    // Forwards the full order context (flow, pick-up type, integral and balance
                    // flags, current voucher ids, goods and group-pay ids) so the voucher screen
                    // can work on the same order.
                    intent.putExtra(OPEN_FOR_KEY, openFrom);
                    intent.putExtra("putid", PickUpType);
                    intent.putExtra("iups", SectionUseIntegral.getCheckBoxChecked());
                    intent.putExtra("iummy", SectionUseMoney.getCheckBoxChecked());
                    intent.putExtra("cids", usedVouchersIds);

                    intent.putExtra("gid", getIntent().getStringExtra("gid"));
                    intent.putExtra("qty", getIntent().getIntExtra("qty", 0));
                    intent.putExtra("GDS", getIntent().getStringExtra("GDS"));
                    intent.putExtra("GPID", GroupPayId);
                    intent.putExtra("GPTID", GroupPayTeamId);

                    intent.setClass(ChearingActivity.this, MyOrderVouchersListActivity.class);
                    startActivityForResult(intent, REQUEST_FOR_VOUCHERS);
                }

            }
        });
        SectionPayType = (MySectionForOrder)findViewById(R.id.SectionPayType);
        //未选支付方式时使用上次支付方式
        if(order.getPayType() == null){
            PayTypeItem paytype = order.getLastPayType();
            if(paytype != null){
                SectionPayType.setInfo(paytype.Name);
                order.setPayType(paytype);
                SelectPayTypeId = paytype.Id;
            }
        }


        // Sends the current PayMoney and supported types to the payment picker; the choice returns
        // under REQUEST_FOR_SELECT_PAYTYPE.
        SectionPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("money", order.PayMoney);
                intent.putExtra("_pts", order.getSupportPayTypes());
                intent.setClass(ChearingActivity.this, PayActivity.class);
                startActivityForResult(intent, REQUEST_FOR_SELECT_PAYTYPE);
            }
        });

        //订单主体，第二部分
        //构造商品信息listview区域(默认隐藏)
        final ImageView img_goods_list = (ImageView)findViewById(R.id.img_goods_list);
        final View layout_goods_list = findViewById(R.id.layout_goods_list);
        final View layout_goods_list_info = findViewById(R.id.layout_goods_list_info);
        goods_list = (ListView)findViewById(R.id.goods_list);
        // Toggles the collapsed goods list and its arrow icon; the adapter is attached while the
        // list is still hidden.
        layout_goods_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layout_goods_list_info.getVisibility() != View.GONE) {
                    layout_goods_list_info.setVisibility(View.GONE);
                    img_goods_list.setImageResource(R.drawable.arrow_down);
                }
                else {
                    if(goodsAdapter == null) {
                        goods_list.setAdapter(new MyListAdapter(ChearingActivity.this, order.getGoodsInfoList()));
                        ListViewFuns.SetListViewHeight(goods_list);
                    }
                    layout_goods_list_info.setVisibility(View.VISIBLE);
                    img_goods_list.setImageResource(R.drawable.arrow_up);
                }
            }
        });

        //订单主体，第三部分
        //订单备注
        SectionRemark = (MySectionForOrder)findViewById(R.id.SectionRemark);
        SectionRemark.setInfo(order.getOrderRemark());
        // Passes the current Remark so the editor starts from the last entered text.
        SectionRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ORDER_ID", order.getId());
                intent.putExtra("CAN_MODIFY", true);
                intent.putExtra("REMARK", Remark);
                intent.setClass(ChearingActivity.this, OrderRemarkActivity.class);
                startActivityForResult(intent, REQUEST_FOR_REMARK);
            }
        });

        //提交订单按钮

        btnSubmit.setText(R.string.order_btn_submit);
        // The first submit enables both the postage prompt and the payment-charge prompt; the
        // dialogs call doSubmit again with these flags cleared.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit(v, true, true);
            }
        });

        // Uses the initial order as its own fresh order, so the integral, balance and voucher
        // labels get their first values from the same object.
        LoadOrderInfo(order);

        //ScrollView顶置
        ScrollViewMain.scrollTo(0, 0);


    }

    /**
     * Merges a recalculated order into the page. It updates the labels, then copies PayMoney,
     * Postage, PostageMsg, pay type and supported pay types into order, which doSubmit reads.
     * GoodsMoney and DiscountedMoney on order are left unchanged.
     */
    private void LoadOrderInfo(Order freshOrder) {

        // A checked box shows the deduction as a negative amount; an unchecked box shows what is
        // available. For example, UseableIntegral 200 unchecked gives "本单可用200积分".
        if(SectionUseIntegral.getCheckBoxChecked()){
            SectionUseIntegral.setInfo("-￥" + freshOrder.UsedIntegralForMoney, 14, getResources().getColor(R.color.price_color_yellow));
        }
        else{
            SectionUseIntegral.setInfo("本单可用" + freshOrder.UseableIntegral + "积分", 14, getResources().getColor(R.color.font_color_gray));
        }

        if(SectionUseMoney.getCheckBoxChecked()){
            SectionUseMoney.setInfo("-￥" + freshOrder.UserOrderUserableMoney, 14, getResources().getColor(R.color.price_color_yellow));
        }
        else{
            String money = "本单可用余额" + freshOrder.UserTotalRemainMoney +"元";
            SectionUseMoney.setInfo(money, 14, getResources().getColor(R.color.font_color_gray));
        }

        // If the server reports vouchers in use, their ids replace usedVouchersIds and the box is
        // checked; otherwise the box is cleared and the usable count is shown.
        if (freshOrder.VouchersOrderInfo != null) {
            int usedVouchersNum = TypeUtil.toInt(freshOrder.VouchersOrderInfo.UsedVouchersNum, 0);
            if (usedVouchersNum > 0) {
                SectionUseVouchers.setInfo("-￥" + freshOrder.VouchersOrderInfo.UsedVouchersMoney, 14, getResources().getColor(R.color.price_color_yellow));
                usedVouchersIds = freshOrder.VouchersOrderInfo.UsedVouchersIds;
                SectionUseVouchers.setCheckBoxChecked(true);
            } else {
                int useableVouchersNum = freshOrder.VouchersOrderInfo.GetUsableVouchersCount();
                SectionUseVouchers.setInfo("本单可用" + useableVouchersNum + "张现金券", 14, getResources().getColor(R.color.font_color_gray));
                SectionUseVouchers.setCheckBoxChecked(false);
            }
        } else {
            SectionUseVouchers.setInfo("本单无现金券可使用");
        }

        SectionDiscountOff.setInfo("-￥" + freshOrder.DiscountedMoney, 14, getResources().getColor(R.color.price_color_yellow));
        SectionPayMoney.setInfo("￥" + freshOrder.PayMoney, 16, getResources().getColor(R.color.price_color_red));
        // Keeping the latest PayMoney on order matters because doSubmit's payment check and the
        // pay-type picker both read order.PayMoney.
        order.PayMoney = freshOrder.PayMoney;//缓存最新的应付金额
        order.Postage = freshOrder.Postage;//缓存最新的邮费
        // Shows Postage as returned by the server, even in pick-up mode where onActivityResult had
        // shown zero.
        SectionPostage.setInfo("￥" + order.Postage);
        order.PostageMsg = freshOrder.PostageMsg;//配送费优惠提示
        order.setPayType(freshOrder.getPayType());


        // The last pay type is looked up again in the fresh supported list by its Id, so the
        // fallback below uses the entry from the current list.
        if(order.getLastPayType() != null && freshOrder.getSupportPayTypes() != null){
            PayTypeItem paytype = freshOrder.getSupportPayTypes().getPayType(order.getLastPayType().Id);
            order.setLastPayType(paytype);

        }
        order.setSupportPayTypes(freshOrder.getSupportPayTypes());
        //支付方式控件刷新支付方式
        //未选支付方式时使用上次支付方式
        if(order.getPayType() == null){
            PayTypeItem paytype = order.getLastPayType();
            if(paytype != null){
                SectionPayType.setInfo(paytype.Name);
                order.setPayType(paytype);
                SelectPayTypeId = paytype.Id;

            }else{

                SectionPayType.setInfo("");
                order.setPayType(null);
                SelectPayTypeId = "";
            }
        }

    }

    /**
     * Sends the current pick-up type, integral and balance flags and voucher ids to the server for
     * the active flow, and passes the recalculated order to LoadOrderInfo. Failures go to the base
     * callback without an override.
     */
    private void RefreshOrderInfo() {
        boolean integralChecked = SectionUseIntegral.getCheckBoxChecked();
        boolean myMoneyChecked = SectionUseMoney.getCheckBoxChecked();
        if ((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_SHOPPINGCHART)){
            new GetFreshOrderInfo4ShoppingChartTask(PickUpType, integralChecked, myMoneyChecked,
                   "", usedVouchersIds, ChearingActivity.this, new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order freshOrder) {
                    LoadOrderInfo(freshOrder);
                }
            }).execute();
        }else if((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_JUSTBUY)){
            String goodsId = getIntent().getStringExtra("gid");
            int amount = getIntent().getIntExtra("qty", 0);
            // Goods id and quantity are read again from the intent, so they match what loadData
            // used.
            new GetFreshOrderInfo4GoodsTask(PickUpType, integralChecked, myMoneyChecked,
                    "", usedVouchersIds, goodsId, amount, GroupPayId, GroupPayTeamId,
                    ChearingActivity.this, new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order freshOrder) {
                    LoadOrderInfo(freshOrder);
                }
            }).execute();
        }
        else if((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_MULTIPLE_JUSTBUY)){
            String goodsJsonStr = getIntent().getStringExtra("GDS");
            new GetFreshOrderInfo4MuiltGoodsTask(PickUpType, integralChecked, myMoneyChecked,
                    "", usedVouchersIds, goodsJsonStr, GroupPayId, GroupPayTeamId,
                    ChearingActivity.this, new AbstractAsyncCallBack<Order>(ChearingActivity.this) {
                @Override
                public void OperatedSuccess(Order freshOrder) {
                    LoadOrderInfo(freshOrder);
                }
            }).execute();
        }
    }

    /**
     * Validates the selections, then runs up to two confirmation dialogs before placing the order.
     * The flags allow re-entry: each dialog calls back in with the prompts it has already handled
     * switched off.
     */
    private void doSubmit(final View v, boolean showPayTypeMsg, boolean showPostageMsg){

        //检查提货方式
        if ("".equals(PickUpType)) {
            MyToast.show(ChearingActivity.this, "请选择提货方式！");
            return;
        }
        if ("2".equals(PickUpType) && "".equals(SelectPickUpAddrId)) {
            MyToast.show(ChearingActivity.this, "请选择自提点！");
            return;
        }
        if ("1".equals(PickUpType) && "".equals(SelectAddrId)) {
            MyToast.show(ChearingActivity.this, "请选择收货地址！");
            return;
        }
        boolean isOnline = false;
        boolean showchargetag = false;
        //应付0不校验支付方式
        if(order.PayMoney > 0) {
            if("".equals(SelectPayTypeId)){
                MyToast.show(ChearingActivity.this, "请选择支持方式");
                return;
            }
            PayTypeItem item = order.getPayType();
            // order.getPayType() is set together with SelectPayTypeId, so after the empty check
            // above it refers to the selected type.
            isOnline = item.IsOnline;

            if(showPayTypeMsg){
                // The charge prompt is considered only for online payment types, and only when
                // CommonFuns reports that the prompt should still be shown for this type id.
                if(isOnline && CommonFuns.getShowTag(ChearingActivity.this, SelectPayTypeId)){
                    showchargetag = true;
                }
            }

        }
        else{
            SelectPayTypeId = "0";
        }

        // The add-order tasks take the checkbox states as "1" or "0" strings.
        String useIntegral = SectionUseIntegral.getCheckBoxChecked() ? "1" : "0";
        String useMoney = SectionUseMoney.getCheckBoxChecked() ? "1" : "0";

        String promotionId = "";
        // A non-empty postage message takes priority over everything else. Choosing OK re-enters
        // with showPostageMsg false and showPayTypeMsg true, so the charge prompt can still
        // follow.
        if (showPostageMsg && (order.PostageMsg != null) && !"".equals(order.PostageMsg)) {
            final MyDialog dialog = new MyDialog(ChearingActivity.this, order.PostageMsg, new MyDialog.DialogCallBack() {
                @Override
                public void onResultOK() {
                    //主动点击OK按钮时，跳过邮费检查直接进行结算
                    doSubmit(v, true, false);
                }

                @Override
                public void onResultCancel() {
                }
            });
            dialog.setBtnOKText("立即结算");
            dialog.setBtnCancelText("再逛逛");
            dialog.show(v);
        } else {
            //支付方式提示
            String promptMsg = Global.SystemConfigs.APP_PAYCHARGES_MESSAGE;
            // Shown only when the charge tag was set above and a system message is configured. OK
            // records the tag for this pay type and re-enters with both prompts off; cancel opens
            // the pay-type picker.
            if (showchargetag && promptMsg != null && !"".equals(promptMsg)) {
                final MyDialog dialog = new MyDialog(ChearingActivity.this, promptMsg, new MyDialog.DialogCallBack() {
                    @Override
                    public void onResultOK() {
                        CommonFuns.setShowTag(ChearingActivity.this, SelectPayTypeId);
                        doSubmit(v, false, false);
                    }

                    @Override
                    public void onResultCancel() {
                        //跳转到支付方式控件
                        Intent intent = new Intent();
                        intent.putExtra("money", order.PayMoney);
                        intent.putExtra("_pts",order.getSupportPayTypes());
                        intent.setClass(ChearingActivity.this, PayActivity.class);
                        startActivityForResult(intent, REQUEST_FOR_SELECT_PAYTYPE);
                    }
                });
                dialog.setBtnOKText("立即结算");
                dialog.setBtnCancelText("更换支付方式");
                dialog.show(v);
            } else {

                // Only the shopping-cart flow clears the local cart cache, both on success and
                // when the server says the order was already paid; in that case PayFun receives
                // null instead of a PayInfo.
                if((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_SHOPPINGCHART)){
                    new AddOrder4ShoppingChartTask(PickUpType,SelectPickUpAddrId,SelectAddrId,order.getInvoice().getId(),SelectPayTypeId,
                                                useIntegral,useMoney,usedVouchersIds,promotionId,deliverytime,Remark,ChearingActivity.this,
                            new AbstractAsyncCallBack<PayInfo>(ChearingActivity.this) {
                        @Override
                        public void OperatedSuccess(PayInfo obj) {
                            //下单成功后清空购物车
                            ShoppingChartCache.Clear();
                            new PayFun().PayOrder(obj, ChearingActivity.this);

                        }

                        @Override
                        public void OperatedFail(PayInfo obj, String failCode) {
                            if (WSConstant.OperateResults.ORDER_HAS_PAYED.equals(failCode)) {
                                ShoppingChartCache.Clear();
                                //不带支付信息继续处理订单
                                new PayFun().PayOrder(null, ChearingActivity.this);
                            } else {
                                super.OperatedFail(obj, failCode);
                            }
                        }
                    }).execute();
                }else if ((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_JUSTBUY)) {
                    String goodsId = getIntent().getStringExtra("gid");
                    int amount = getIntent().getIntExtra("qty", 0);

                    new AddOrder4GoodsTask(PickUpType,SelectPickUpAddrId,SelectAddrId,order.getInvoice().getId(),SelectPayTypeId,
                            useIntegral,useMoney,usedVouchersIds,promotionId,deliverytime,Remark,goodsId, amount,
                            GroupPayId, GroupPayTeamId, ChearingActivity.this, new AbstractAsyncCallBack<PayInfo>(ChearingActivity.this) {
                        @Override
                        public void OperatedSuccess(PayInfo obj) {
                            new PayFun().PayOrder(obj, ChearingActivity.this);
                        }

                        @Override
                        public void OperatedFail(PayInfo obj, String failCode) {
                            if (WSConstant.OperateResults.ORDER_HAS_PAYED.equals(failCode)) {
                                //不带支付信息继续处理订单
                                new PayFun().PayOrder(null, ChearingActivity.this);
                            } else {
                                super.OperatedFail(obj, failCode);
                            }
                        }
                    }).execute();
                }

                else if ((openFrom != null) && openFrom.equals(OPEN_TYPE_FROM_MULTIPLE_JUSTBUY)) {
                    // Submits the goods JSON string from the GDS extra together with the group-pay
                    // ids.
                    String goodsJsonStr = getIntent().getStringExtra("GDS");
                    new AddOrder4MuiltGoodsTask(PickUpType,SelectPickUpAddrId,SelectAddrId,
                            order.getInvoice().getId(),SelectPayTypeId,
                            useIntegral,useMoney,usedVouchersIds,promotionId,deliverytime,Remark,
                            goodsJsonStr, GroupPayId, GroupPayTeamId,
                            ChearingActivity.this, new AbstractAsyncCallBack<PayInfo>(ChearingActivity.this) {
                        @Override
                        public void OperatedSuccess(PayInfo obj) {
                            new PayFun().PayOrder(obj, ChearingActivity.this);
                        }

                        @Override
                        public void OperatedFail(PayInfo obj, String failCode) {
                            if (WSConstant.OperateResults.ORDER_HAS_PAYED.equals(failCode)) {
                                //不带支付信息继续处理订单
                                new PayFun().PayOrder(null, ChearingActivity.this);
                            } else {
                                super.OperatedFail(obj, failCode);
                            }
                        }
                    }).execute();
                }

            }
        }

    }

    /**
     * Writes each picker's result into its selection field and section. The pick-up type change
     * and voucher change also trigger a server refresh because they affect totals.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOR_SELECT_PICKUPTYPE) {
            if (resultCode == Activity.RESULT_OK) {
                PickUpType type = (com.elrilor.xxgy.entitys.PickUpType)data.getSerializableExtra("SEL_PUT");
                SectionPickUpType.setInfo(type.TypeName);

                PickUpType = type.TypeId;

                // Switching the pick-up type resets deliverytime to the first entry of the
                // matching list, so a time chosen for the other mode is not kept.
                if ("2".equals(PickUpType)) {
                    SectionPickUpAddress.setVisibility(View.VISIBLE);
                    SectionAddress.setVisibility(View.GONE);
                    SectionPickUpTime.setTitle("自提时间");

                    deliverytime = order.OrderPickUpDataList.get(0);
                    SectionPickUpTime.setInfo(deliverytime);

                    SectionPostage.setInfo("￥" + GeneralFormat.MONEY_FORMAT.format(0));

                } else {
                    SectionPickUpAddress.setVisibility(View.GONE);
                    SectionAddress.setVisibility(View.VISIBLE);
                    SectionPickUpTime.setTitle("配送时间");

                    deliverytime = order.OrderArriveDataList.get(0);
                    SectionPickUpTime.setInfo(deliverytime);

                    SectionPostage.setInfo("￥" + order.Postage);
                }

                // Recalculates totals for the new pick-up type; LoadOrderInfo then replaces the
                // postage shown above with the server value.
                RefreshOrderInfo();

            }
        } else if (requestCode == REQUEST_FOR_SELECT_PICKUPADDR) {
            if (resultCode == Activity.RESULT_OK) {
                PickUpAddress selAddr = (PickUpAddress)data.getSerializableExtra("SEL_ADDR");
                SectionPickUpAddress.setTitle(selAddr.AddressName, "电话：" + selAddr.AddressPhone, "地址：" + selAddr.AddressDetail);

                SelectPickUpAddrId = selAddr.AddressId;

            }
        } else if (requestCode == REQUEST_FOR_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                DeliveryAddress addr = (DeliveryAddress)data.getSerializableExtra("ADDRESS");
                // A null address from the manager clears SelectAddrId, so submit in delivery mode
                // asks for an address again.
                if(addr != null){

                    SectionAddress.setTitle(addr.getName(), "电话：" + addr.getPhone(), "地址：" + addr.getAreaName() + addr.getAddress());
                    SelectAddrId = addr.AddressId;

                }
                else{
                    SectionAddress.setTitle("收货地址");
                    SelectAddrId = "";
                }

            }
        } else if (requestCode == REQUEST_FOR_DELIVERYTIME) {
            // The delivery-time and voucher screens are read when they return RESULT_CANCELED,
            // with the value in the result intent.
            if (resultCode == Activity.RESULT_CANCELED) {
                deliverytime = data.getStringExtra("DeliveryTimeMsg");
                SectionPickUpTime.setInfo(deliverytime);

            }
        } else if (requestCode == REQUEST_FOR_VOUCHERS) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // The returned ids replace the current set before the refresh, so the server
                // recalculates with exactly this selection.
                usedVouchersIds = data.getStringExtra("UsedVouchersIds");
                RefreshOrderInfo();
            }
        } else if (requestCode == REQUEST_FOR_SELECT_PAYTYPE) {
            // Updates the section, id and order pay type together, keeping them in step for
            // doSubmit.
            if (resultCode == Activity.RESULT_OK) {
                PayTypeItem type = (PayTypeItem) data.getSerializableExtra("PAY_TYPE");
                SectionPayType.setInfo(type.Name);
                SelectPayTypeId = type.Id;
                order.setPayType(type);
            }
        } else if (requestCode == REQUEST_FOR_REMARK) {
            if (resultCode == Activity.RESULT_OK) {
                Remark = data.getStringExtra("REMARK");
                SectionRemark.setInfo(Remark);
            }
        }

    }

    /**
     * 商品信息listview的适配器
     */
    public class MyListAdapter extends ArrayAdapter<GoodsInfoForUser> {
        /**
         * Kept for the detail-screen click handler and the quantity string resource.
         */
        private Activity activity = null;
        /**
         * Resource id 0 is passed because getView inflates its own row layout rather than using
         * ArrayAdapter's default view.
         */
        public MyListAdapter(Activity context, List<GoodsInfoForUser> listItems) {
            super(context, 0, listItems);
            activity = context;
        }

        /**
         * Reuses convertView when given and caches its child views in a ViewHolder stored as the
         * tag, so findViewById runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity)getContext();

            // Get the data item for this position
            final GoodsInfoForUser goods = getItem(position);

            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder; // view lookup cache stored in tag
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_order_detail_part_goods_list, null);
                viewHolder = new ViewHolder();

                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.img);
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_goodsname);
                viewHolder.moneyPrice = (AbstractMoney)convertView.findViewById(R.id.money_price);
                viewHolder.tvNum = (TextView)convertView.findViewById(R.id.tv_num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //数据赋值
            ImageLoader.getInstance().displayImage(goods.getDefaultImgUrl(), viewHolder.imageView, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
            // Tapping the image opens GoodsDetailActivity with the item's id under goods_id. A new
            // listener is set on each bind, so a reused row opens the item it now shows.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(MyListAdapter.this.activity, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goods.getId());
                    intent.putExtras(bundle);
                    MyListAdapter.this.activity.startActivity(intent);
                }
            });
            viewHolder.tvName.setText(goods.getGoodsName());
            viewHolder.moneyPrice.setMoneyValue(goods.getCmPrice(), goods.getUnit());
            // Formats the item's ShoppingChartAmount into the order_goods_list_num string
            // resource.
            String chearing_goods_list_num = this.activity.getResources().getString(R.string.order_goods_list_num, goods.ShoppingChartAmount);
            viewHolder.tvNum.setText(chearing_goods_list_num);

            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * 商品列表，重用实体
     */
    static class ViewHolder {
        /**
         * Row views looked up once per inflated row and reused by getView.
         */
        private ImageView imageView;
        private TextView tvName;
        private AbstractMoney moneyPrice;
        private TextView tvNum;
    }
}
