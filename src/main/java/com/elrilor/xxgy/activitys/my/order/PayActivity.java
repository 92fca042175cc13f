/*
 * Lists the payment methods an order supports, split into a pay-on-delivery section and an online
 * section, under the amount due. Both lists come from the OrderSupportPayType passed as the "_pts"
 * extra. Tapping any item returns it to the caller under "PAY_TYPE" with RESULT_OK and closes the
 * screen, while the back button closes it without a result.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.OrderSupportPayType;
import com.elrilor.xxgy.entitys.PayTypeItem;
import com.elrilor.xxgy.general.Global;

import java.util.List;

public class PayActivity extends AbstractAsyncActivity {
		
	/**
	 * Intent extra key for the order total shown at the top; a missing extra shows 0.
	 */
	public static final String KEY_ALL_MONEY = "money";
	
	/**
	 * Held in fields so the click listeners can look up the tapped item by list position.
	 */
	private List<PayTypeItem> OnDeliveryPayTypeItems = null;// 货到付款类型
	private List<PayTypeItem> OnLinePayTypeItems = null;	// 在线支付类型
	private TextView tv_DeliveryPayDesc = null;
	private TextView tv_OnLinePayDesc = null;
	private ListView OnDeliveryPayListView = null;
	private ListView OnLinePayListView = null;
	private AbstractMoney moneyC = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_other_page_pay_main);
		
		AbstractNavLMR nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		moneyC = (AbstractMoney) findViewById(R.id.money_cope);
		double money = getIntent().getDoubleExtra(KEY_ALL_MONEY, 0);
		moneyC.setMoneyValue(money);
		
		// The intent must carry "_pts"; both sections read from it without a null check.
		OrderSupportPayType supportPayType = (OrderSupportPayType) 
				getIntent().getSerializableExtra("_pts");
		
		// 货到付款
		tv_DeliveryPayDesc = (TextView) findViewById(R.id.tv_DeliveryPayDesc);
		OnDeliveryPayListView = (ListView) findViewById(R.id.lv_OnDeliveryPayType);
		OnDeliveryPayTypeItems = supportPayType.OnDeliveryPayTypeItems;
		// A null list hides both the section heading and its list, while an empty list keeps the
		// heading with no rows under it.
		if (OnDeliveryPayTypeItems != null) {
			OnDeliveryPayListView.setAdapter(new MyListAdapter(OnDeliveryPayTypeItems));
			// Single-choice mode has little visible effect, because a click returns the item and
			// finishes at once.
			OnDeliveryPayListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			OnDeliveryPayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PayTypeItem item = OnDeliveryPayTypeItems.get(position);
					// The result intent is used only to carry the chosen item back to the caller
					// in setResult.
					Intent intent = new Intent(PayActivity.this, PayTypeItem.class);
					intent.putExtra("PAY_TYPE", item);
					setResult(RESULT_OK, intent);
					PayActivity.this.finish();
				}
			});
		} else {
			tv_DeliveryPayDesc.setVisibility(View.GONE);
			OnDeliveryPayListView.setVisibility(View.GONE);
		}
		
		// 在线支付
		tv_OnLinePayDesc = (TextView) findViewById(R.id.tv_OnLinePayDesc);
		OnLinePayListView = (ListView) findViewById(R.id.lv_OnLinePayType);
		OnLinePayTypeItems = supportPayType.OnLinePayTypeItems;
		// Same handling as the delivery section, applied to the online methods.
		if (OnLinePayTypeItems != null) {
			OnLinePayListView.setAdapter(new MyListAdapter(OnLinePayTypeItems));
			OnLinePayListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			OnLinePayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PayTypeItem item = OnLinePayTypeItems.get(position);
					Intent intent = new Intent(PayActivity.this, PayTypeItem.class);
					intent.putExtra("PAY_TYPE", item);
					setResult(RESULT_OK, intent);
					PayActivity.this.finish();
				}
			});
		} else {
			tv_OnLinePayDesc.setVisibility(View.GONE);
			OnLinePayListView.setVisibility(View.GONE);
		}
	}

	/**
	 * One adapter class serves both sections, and each instance wraps the list it was given.
	 */
	class MyListAdapter extends ArrayAdapter<PayTypeItem> {
		
		public MyListAdapter(List<PayTypeItem> listItems) {
			super(PayActivity.this, 0, listItems);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PayTypeItem payType = getItem(position);
			ViewHolder viewHolder = null;
			
			// A new row is inflated and its three child views cached in a holder, while a recycled
			// row reuses its holder.
			if (convertView == null) {
				
				convertView = PayActivity.this.getLayoutInflater().inflate(
						R.layout.layout_my_order_other_page_pay_item, null);
				
				viewHolder = new ViewHolder();
				viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgPayTypeIcon);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvPayTypeName);
				viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tvPayTypeDesc);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
        	// Icon, name and description are set on every call, so a recycled row never shows a
        	// stale item.
        	ImageLoader.getInstance().displayImage(payType.IconUrl, viewHolder.imgIcon, 
        			Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
        	viewHolder.tvName.setText(payType.Name);
        	viewHolder.tvDesc.setText(payType.Desc);
			
			return convertView;
		}
	}
	
	/**
	 * Per-row cache of the icon, name and description views, kept in the row's tag.
	 */
	static class ViewHolder {
		private ImageView imgIcon;
		private TextView tvName;
		private TextView tvDesc;
	}
}
