/*
 * Base activity for a goods detail screen. It reads a goods id and a target from the launching
 * intent, then either uses a serialized goods object carried by the intent (when the id is null or
 * empty) or fetches the goods with GetGoodsDetailInfoTask. Once goods is set, InitialiseButton
 * wires the two bottom buttons from the buy type and stock, and the subclass hook
 * onGoodsDetailInfoLoaded receives the goods and the target. The activity registers as a
 * shopping-cart observer, so onShoppingChartUpdate refreshes the nav total and the red button's
 * count label. openExtend pushes an extend fragment onto the back stack for the evaluate and
 * image-detail pages.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.shoppingchart.ShoppingChartActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.goods.GetGoodsDetailInfoTask;
import com.elrilor.xxgy.business.async.notice.SendRegularNoticeTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.controls.topnav.NavLMR_Img_Text_ImgAndText;
import com.elrilor.xxgy.entitys.AddShoppintchartSourceType;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.CommonFuns;
import com.elrilor.xxgy.general.IShoppingChartHandler;
import com.elrilor.xxgy.general.global.cache.ShoppingChartCache;
import com.elrilor.xxgy.general.utils.StringUtils;


public abstract class AbstractGoodsDetailActivity extends AbstractAsyncFragmentActivity
  implements IExtendCallBack, IShoppingChartHandler, IJustBuyHandler {
	/**
	 * Passed to CommonFuns on both buy paths and compared in onActivityResult, so the login result
	 * can be matched to these clicks.
	 */
	private static int REQUEST_CODE_FOR_LOGIN = 100;
	public static final String KEY_GOODS="GOODS";
	public final static String KEY_GOODSID="GOODSID";

    /**
     * Top bar: the left side goes back, the right side opens the cart and shows the cart total.
     */
    private NavLMR_Img_Text_ImgAndText nav = null;
    private Button btnYellow =  null;
    private Button btnRed = null;
    
	protected abstract void onGoodsDetailInfoLoaded(GoodsInfoForUser goods,String target);
	
	/**
	 * Used for the cart-count lookup and for logging. When the intent has no id, it is taken from
	 * the serialized goods instead.
	 */
	private String goodsId = null;
	private String goodsModuleId = null;

	/**
	 * Null until onCreate or the load callback sets it. The button listeners read this field at
	 * click time, not when they are built.
	 */
	private GoodsInfoForUser goods = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView, so it stays ahead of the
		// layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		goodsId = getIntent().getStringExtra(KEY_GOODSID);
		this.goodsModuleId = getIntent().getStringExtra("goods_detail_module");
		final String target = getIntent().getStringExtra("goods_detail_target");

		setContentView(R.layout.layout_goods_detail_page);

		// Registered under the runtime class name, so each concrete subclass is keyed by its own
		// name in the cache.
		ShoppingChartCache.AddShoppingChartObserver(getClass().getName(), this);

        nav = (NavLMR_Img_Text_ImgAndText)findViewById(R.id.top_nav);
        btnYellow = (Button)findViewById(R.id.btnYellow);
        btnRed = (Button)findViewById(R.id.btnRed);
        
        nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
            @Override
            public void onClick(View v) {
    			// Back goes through onBackPressed, so it takes the same path as the hardware
    			// back key, including popping the Extend fragment back stack.
    			AbstractGoodsDetailActivity.this.onBackPressed();
            }
        });
        
        nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AbstractGoodsDetailActivity.this, ShoppingChartActivity.class);
                
                AbstractGoodsDetailActivity.this.startActivity(intent);
            }
        });

		// Without an id, the intent must carry a GoodsInfoForUser under KEY_GOODS, because it is
		// dereferenced at once. Buttons and the hook then run synchronously inside onCreate.
		if ((goodsId == null) || ("".equals(goodsId))) {
			GoodsInfoForUser GoodsFormParams = (GoodsInfoForUser) getIntent().getSerializableExtra(KEY_GOODS);
			goods = GoodsFormParams;
			goodsId = GoodsFormParams.getId();
			
			InitialiseButton();
			// 加载传递过来的参数商品数据
			onGoodsDetailInfoLoaded(goods,target);
		}
		else {
			// Asynchronous path. Buttons and the subclass hook run only when the task reports
			// back, so the screen has no buy listeners until then.
			new GetGoodsDetailInfoTask(goodsId,"",this,new AbstractAsyncCallBack<GoodsInfoForUser>(this){
				@Override
				public void OperatedSuccess(GoodsInfoForUser obj) {
					goods = obj;
					InitialiseButton();
					onGoodsDetailInfoLoaded(goods,target);
				}
				@Override
				public void OperatedFail(GoodsInfoForUser obj,String failCode) {
					// On failure an empty goods object is substituted, so InitialiseButton and the
					// hook still run and never see null. The base callback then handles the
					// failure itself.
					goods = new GoodsInfoForUser();
					InitialiseButton();
					onGoodsDetailInfoLoaded(goods,target);
					super.OperatedFail(obj,failCode);
				}
			}).execute();
		}
				
		// These use only goodsId and the cart cache, not goods, so they can run before the async
		// load finishes.
		updateToShoppingChartText();
		onShoppingChartUpdate();
	}

	private void InitialiseButton(){
		// Both buy listeners delegate to CommonFuns with the login request code and the DETAIL
		// source type. That call receives the current goods and the clicked view.
		View.OnClickListener DirectBuyListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new CommonFuns().SetJustBuyGoodsAmount(AbstractGoodsDetailActivity.this, REQUEST_CODE_FOR_LOGIN, AbstractGoodsDetailActivity.this, arg0, goods,AddShoppintchartSourceType.DETAIL);
			}
		};

		View.OnClickListener AddShoppingChartListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new CommonFuns().SetShoppingChartGoodsAmount(AbstractGoodsDetailActivity.this, REQUEST_CODE_FOR_LOGIN, AbstractGoodsDetailActivity.this, arg0, goods,AddShoppintchartSourceType.DETAIL);
			}
		};

		View.OnClickListener ShareListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new CommonFuns().ShowShare(goods.getId(), "1", goods.ShareTitle, goods.SharePicture, goods.ShareURL, goods.ShareContent, "", AbstractGoodsDetailActivity.this, AbstractGoodsDetailActivity.this, null, null, "","");
			}
		};

		View.OnClickListener StartRemindListener = new View.OnClickListener()
		{
            @Override
            public void onClick(View v) {
                final String Type = "1";
                String Status = goods.StartRemindStauts  ? "2" : "1";
                new SendRegularNoticeTask(Type, goods.getId(), Status, AbstractGoodsDetailActivity.this,
                        new AbstractAsyncCallBack<String>(AbstractGoodsDetailActivity.this) {
                            @Override
                            public void OperatedSuccess(String obj) {
                            	goods.setContraryStartRemindStauts();
                            	String msg;
                            	if (goods.StartRemindStauts){
                            		msg = "已成功添加提醒！";
                            	}
                            	else {
                            		msg = "已成功关闭提醒！";
                            	}
                            	MyToast.show(AbstractGoodsDetailActivity.this, msg);
                            	btnRed.setText(goods.StartRemindStauts  ? "关闭开卖提醒" : "开卖提醒我");
                            }}).execute();
            }
		};
		
		// Buy type picks the buttons. "3" shows only yellow (direct buy). "2" shows only red (add
		// to cart). Any other value, including null, shows both.
		if("3".equals(goods.GoodsBuyType))
		{
			btnYellow.setVisibility(View.VISIBLE);
			btnRed.setVisibility(View.GONE);
			
			btnYellow.setOnClickListener(DirectBuyListener);
			btnRed.setOnClickListener(null);
		}
		else if("2".equals(goods.GoodsBuyType)){
			btnYellow.setVisibility(View.GONE);
			btnRed.setVisibility(View.VISIBLE);
			
			btnYellow.setOnClickListener(null);
			btnRed.setOnClickListener(AddShoppingChartListener);
		}
		else{
			btnYellow.setVisibility(View.VISIBLE);
			btnRed.setVisibility(View.VISIBLE);
			
			btnYellow.setOnClickListener(DirectBuyListener);
			btnRed.setOnClickListener(AddShoppingChartListener);
		}
		
		// Runs after the buy-type branch and overrides it. For example, type "3" with
		// StockQuantity 0 leaves yellow visible but disabled, with no listener.
		if(goods.StockQuantity <= 0){
			btnYellow.setEnabled(false);
			btnRed.setEnabled(false);
			btnYellow.setOnClickListener(null);
			btnRed.setOnClickListener(null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FOR_LOGIN) {
			if (resultCode != 10) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onEvaluateClicked(GoodsInfoForUser goods) {
		openExtend("LOCALEVALUATE", goods);
	}

	@Override
	public void onImgDetailClicked(GoodsInfoForUser goods) {
		openExtend("IMGDETAIL", goods);
	}

	@Override
	public void onSpecificationClicked(GoodsInfoForUser goods) {
	}
	
	/**
	 * The fragment gets the goods under KEY_GOODS and the action under "TYPE". It replaces the
	 * container content, and the back-stack entry lets back return to the previous content.
	 */
	public void openExtend(String action, GoodsInfoForUser goods) {
		GoodsDetailExtendFragment extendFragment = new GoodsDetailExtendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_GOODS, goods);
		bundle.putString("TYPE", action);
		extendFragment.setArguments(bundle);
		
		FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.fragmentContainer, extendFragment, "Extend");
		trans.addToBackStack("Extend");
		// commit() throws IllegalStateException if called after the activity has saved its state.
		trans.commit();
	}

	@Override
	public void onShoppingChartUpdate() {
		// The nav's right text is the cart's total money, formatted through the
		// general_money_formatter string. The red button label is refreshed as well.
		nav.setRightText(getResources().getString(R.string.general_money_formatter, ShoppingChartCache.GetAllMoney()));
		updateToShoppingChartText();
	}
	
	private void  updateToShoppingChartText(){
		// The id is trimmed before the lookup. With 3 of this item in the cart, the red button
		// shows the amount-formatted label with 3. With 0, it shows the plain label.
		int amount = ShoppingChartCache.GetGoodsAmountInShoppingChart(StringUtils.toTrim(goodsId));
		if (amount > 0) {
			btnRed.setText(getResources().getString(R.string.goods_detail_toShoppingChart_amount, amount));
		}
		else {
			btnRed.setText(getResources().getString(R.string.goods_detail_toShoppingChart));
		}
	}
	
	@Override
	public void justBuy(String godosId, int amount) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Logged at error level with the current goods id; the id may still be null if the intent
		// had none.
		Log.e(TAG, goodsId+"商品ID  --onResume");
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.e(TAG, goodsId+"商品ID  --onStart");
	}
}
