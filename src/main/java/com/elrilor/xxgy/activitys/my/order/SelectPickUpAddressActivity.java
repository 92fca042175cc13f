/*
 * Lets the user pick one pickup address from a list the caller passes in. The intent gives the
 * list under "PUA_LIST", the id of the current choice under "SEL_ID" and an optional note under
 * "MSG". Each row shows a radio button, which starts checked when the row's id matches "SEL_ID".
 * Tapping the radio button or anywhere on the row unchecks the visible rows and checks the tapped
 * one. It then returns that PickUpAddress under "SEL_ADDR" with RESULT_OK and finishes. The back
 * button finishes with no result set.
 */
package com.elrilor.xxgy.activitys.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.PickUpAddress;

import java.util.List;

public class SelectPickUpAddressActivity extends AbstractAsyncActivity{

	ListView AddressList;
	String selectAddressID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_select_pickupaddress);
		
		AbstractNavLMR nav = (AbstractNavLMR) this.findViewById(R.id.TopNav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View view) {
				SelectPickUpAddressActivity.this.finish();
			}
		});
		
		TextView PickUpAddressInfo = (TextView) this.findViewById(R.id.PickUpAddressInfo);

		AddressList = (ListView) this.findViewById(R.id.AddressList);		
		selectAddressID = this.getIntent().getStringExtra("SEL_ID");
		// An unchecked cast of the serialized extra. If the extra is missing, the list is null, no
		// adapter is set and the list stays empty.
		List<PickUpAddress> list = (List<PickUpAddress>)this.getIntent().getSerializableExtra("PUA_LIST");
		String msg = this.getIntent().getStringExtra("MSG");
		// A note that is missing or empty hides the info view completely, so it takes up no space.
		if (msg != null && !"".equals(msg)) {
			PickUpAddressInfo.setText(msg);
		} else {
			PickUpAddressInfo.setVisibility(View.GONE);
		}
		
		if (list != null) {
			AddressListAdapter adapter = new AddressListAdapter(this, list);
	        AddressList.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the radio buttons of the row views attached right now, which are the visible ones.
	 * Each row's tag must hold an AddressViewHolder, which getView ensures.
	 */
	private void UnCheckedAll() {
		int count = AddressList.getChildCount();
		for (int i=0;i<count;i++) {
			View typeView = AddressList.getChildAt(i);
			AddressViewHolder holder = (AddressViewHolder) typeView.getTag();
			holder.SelectCheckBox.setChecked(false);
		}
	}
	
	class AddressListAdapter extends ArrayAdapter<PickUpAddress>
	{
		Activity activity;
		public AddressListAdapter(Activity context, List<PickUpAddress> AddressList) {
			super(context,0, AddressList);
			activity = context;		
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final PickUpAddress addr = getItem(position);
			final AddressViewHolder viewHolder;
			if (convertView==null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_activity_select_pickupaddress_listitem,null);
				viewHolder = new AddressViewHolder();
				viewHolder.SelectCheckBox = (RadioButton)convertView.findViewById(R.id.SelectCheckBox);
				viewHolder.AddressName = (TextView)convertView.findViewById(R.id.AddressName);
				viewHolder.AddressDetail = (TextView)convertView.findViewById(R.id.AddressDetail);
				viewHolder.AddressTel = (TextView)convertView.findViewById(R.id.AddressTel);
	
				convertView.setTag(viewHolder);
			}
			else
				viewHolder = (AddressViewHolder)convertView.getTag();
				
			// addr.AddressId must not be null. If "SEL_ID" was not passed, selectAddressID is null
			// and no row starts checked.
			viewHolder.SelectCheckBox.setChecked(addr.AddressId.equals(selectAddressID));
			viewHolder.AddressName.setText(addr.AddressName);
			viewHolder.AddressDetail.setText("地址："+ addr.AddressDetail);
			viewHolder.AddressTel.setText("电话："+addr.AddressPhone);
			
			// The listener is set again on every call, because a recycled view may now show a
			// different address. addr and viewHolder are final, so each listener keeps the values
			// for this position.
			viewHolder.SelectCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					UnCheckedAll();
					viewHolder.SelectCheckBox.setChecked(true);
					
					Intent intent = new Intent();
					intent.putExtra("SEL_ADDR", addr);
					// The result must be set before finish(), or the caller would not receive it.
					SelectPickUpAddressActivity.this.setResult(RESULT_OK, intent);
					
					SelectPickUpAddressActivity.this.finish();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap on the row is routed through the radio button, so both kinds of tap
					// run the same select-and-return code.
					viewHolder.SelectCheckBox.performClick();
				}
			});
			return convertView;
		}
	}
	
	class AddressViewHolder {
		private RadioButton SelectCheckBox;
		private TextView AddressName;
		private TextView AddressDetail;
		private TextView AddressTel;
	}
}
