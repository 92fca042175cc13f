/*
 * Lets the user pick one pickup type from a list the caller passes in under "PUT_LIST". The intent
 * also gives the current type id under "SEL_PUT", which decides the row that starts checked.
 * Tapping a row or its radio button unchecks the visible rows and checks the tapped one. It then
 * returns the chosen PickUpType under "SEL_PUT" with RESULT_OK and finishes. The same key carries
 * a String id on the way in and a PickUpType object on the way out.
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
import com.elrilor.xxgy.entitys.PickUpType;

import java.util.List;

public class SelectPickUpTypeActivity extends AbstractAsyncActivity {

	ListView PickUpTypeListView;
	List<PickUpType> list;
    String SelectPickUpType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_select_pickuptype);
		
		AbstractNavLMR nav = (AbstractNavLMR) this.findViewById(R.id.TopNav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View view) {
				SelectPickUpTypeActivity.this.finish();
			}
		});

		PickUpTypeListView = (ListView) this.findViewById(R.id.PickUpTypeList);		
		// An unchecked cast of the serialized extra. Unlike the address picker, the result goes
		// straight to the adapter with no null check.
		list = (List<PickUpType>)this.getIntent().getSerializableExtra("PUT_LIST");
		SelectPickUpType = this.getIntent().getStringExtra("SEL_PUT");
		
		PickUpTypeListAdapter adapter = new PickUpTypeListAdapter(this, list);
        PickUpTypeListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only the row views attached right now are reset. A row scrolled out of view gets its checked
	 * state again from getView when it is bound.
	 */
	private void UnCheckedAll() {
		int count = PickUpTypeListView.getChildCount();
		for (int i=0;i<count;i++) {
			View typeView = PickUpTypeListView.getChildAt(i);
			ViewHolder holder = (ViewHolder) typeView.getTag();
			holder.SelectCheckBox.setChecked(false);
		}
	}
	
	class PickUpTypeListAdapter extends ArrayAdapter<PickUpType>
	{
		Activity activity;
		public PickUpTypeListAdapter(Activity context, List<PickUpType> typeList) {
			super(context,0, typeList);
			activity = context;		
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final PickUpType type = getItem(position);
			final ViewHolder viewHolder;
			if (convertView==null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_activity_select_pickuptype_listitem,null);
				viewHolder = new ViewHolder();
				viewHolder.SelectCheckBox = (RadioButton)convertView.findViewById(R.id.SelectCheckBox);
				viewHolder.TypeName = (TextView)convertView.findViewById(R.id.TypeName);
				viewHolder.TypeDesc = (TextView)convertView.findViewById(R.id.TypeDesc);
	
				convertView.setTag(viewHolder);
			}
			else
				viewHolder = (ViewHolder)convertView.getTag();
			
			// type.TypeId must not be null. A missing "SEL_PUT" extra leaves every row unchecked.
			viewHolder.SelectCheckBox.setChecked(type.TypeId.equals(SelectPickUpType));
			viewHolder.TypeName.setText(type.TypeName);
			viewHolder.TypeDesc.setText(type.TypeDesc);
			
			// Set again on every bind so that a recycled row acts on its current PickUpType, which
			// the final variable type captures.
			viewHolder.SelectCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					UnCheckedAll();
					viewHolder.SelectCheckBox.setChecked(true);
					
					Intent intent = new Intent();
					intent.putExtra("SEL_PUT", type);
					SelectPickUpTypeActivity.this.setResult(RESULT_OK, intent);
					
					SelectPickUpTypeActivity.this.finish();
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap on the row uses the radio button's click path, which checks the row,
					// sets the result and closes the screen.
					viewHolder.SelectCheckBox.performClick();
				}
			});
			
			return convertView;
		}
	}
	
	class ViewHolder {
		private RadioButton SelectCheckBox;
		private TextView TypeName;
		private TextView TypeDesc;
	}
}
