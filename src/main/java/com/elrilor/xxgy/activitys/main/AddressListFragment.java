/*
 * Shows the user's delivery addresses for one area, named by the fragment arguments, and lets the
 * user pick one, add or edit one, or skip the choice. onCreateView reads the arguments, wires the
 * add and skip buttons, then calls LoadAddressList, which runs GetListByAreaTask and on success
 * parses the JSON list into addressList and binds a MyListAdapter. A click on a usable, current
 * row, or on skip, hands the area data to GuideFunctions.SelectePickUpTypeOK. Login and editor
 * screens are started for a result, and onActivityResult reloads the list when they report
 * success.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.my.account.LoginActivity;
import com.elrilor.xxgy.activitys.my.deliveryaddress.AddressEditActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.GetListByAreaTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.jsonconverter.DeliveryAddressJsonConverter;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.PicUtil;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressListFragment extends Fragment {
	private View view = null;  
	private TextView AddrAdd = null;
	private ListView AddressListView = null;
	private ArrayAdapter<DeliveryAddress> dataAdapter = null;
	private List<DeliveryAddress> addressList = null;
	private ImageView EmptyImg;
	private Button PassStep;
	
	/**
	 * Filled once from the arguments in onCreateView and reused by every later intent and by both
	 * calls to GuideFunctions.
	 */
	private String AreaCode;
	private String AreaName;
	private boolean AreaHasPickUpSite;
	private String OpenFrom;
	
	@Override 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) { 
		view = inflater.inflate(R.layout.layout_addresslist_fragment, container, false); 
		
		AddrAdd = (TextView) view.findViewById(R.id.AddrAdd);
		AddressListView = (ListView) view.findViewById(R.id.AddressListView);
		EmptyImg = (ImageView)view.findViewById(R.id.EmptyImg);
		
		// The arguments bundle must be present and should carry AREA_CODE, AREA_NAME, AREA_HPUA
		// and OPEN_FROM; a missing AREA_HPUA reads as false.
		Bundle bundle = this.getArguments();//得到从Activity传来的数据 
		AreaCode = bundle.getString("AREA_CODE");
		AreaName = bundle.getString("AREA_NAME");
		AreaHasPickUpSite = bundle.getBoolean("AREA_HPUA");
		OpenFrom = bundle.getString("OPEN_FROM");
		
		// Created once here and then refilled in place by each LoadAddressList success.
		addressList = new ArrayList<DeliveryAddress>();
		
		AddrAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty session id opens the login screen with request code 100 instead
				// of the editor; onActivityResult reloads the list when login returns result code
				// 10.
				if(UserCache.SID == null || "".equals(UserCache.SID)) {
					Intent intent = new Intent();
					intent.putExtra("AREA_CODE", AreaCode);						
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, 100);
				} else {
					Intent intent = new Intent();
					intent.putExtra("AREA_CODE", AreaCode);		
					intent.putExtra("AREA_NAME", AreaName);
					// The add button sends operation type "1" with no address, whereas EditAddress
					// sends "2" plus the address; both use request code 5000, so a successful save
					// reloads the list.
					intent.putExtra("OPERATION_TYPE", "1");			
					intent.setClass(getActivity(), AddressEditActivity.class);
					startActivityForResult(intent, 5000);
				}
			}
		});
		
		PassStep =(Button)view.findViewById(R.id.PassStep);	
		//不选择地址，跳过这一步
		PassStep.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Skipping passes an empty address id where a row click passes the chosen one; all
				// other arguments match the row-click call.
				GuideFunctions.SelectePickUpTypeOK(getActivity(), AreaCode, AreaName, AreaHasPickUpSite, 
						"1", "", "", "", OpenFrom);			
			}
		});
		
		LoadAddressList();
		
		return view; 
	} 
	
	private void LoadAddressList(){
		// The host activity is cast to IProgressDialog for the task, so the hosting activity must
		// implement that interface or the cast throws.
		new GetListByAreaTask(AreaCode
				, (IProgressDialog)this.getActivity(),new AbstractAsyncCallBack<Map<String,String>>(this.getActivity()) {
			@Override
			public void OperatedSuccess(Map<String,String> obj) {					
				String ListStr = obj.get("_adlst");
				// A missing or empty list string shows the empty image and the skip button in
				// place of the list.
				if(ListStr == null || "".equals(ListStr)){
					EmptyImg.setVisibility(View.VISIBLE);
					AddressListView.setVisibility(View.GONE);
					PassStep.setVisibility(View.VISIBLE);
				} else {
					EmptyImg.setVisibility(View.GONE);
					AddressListView.setVisibility(View.VISIBLE);
					
					List<DeliveryAddress> AreaAddressList = new DeliveryAddressJsonConverter().JsonToObjList(ListStr);
					// Clearing and refilling keeps the same list object across reloads, though a
					// new adapter is still built on each successful load.
					addressList.clear();
					addressList.addAll(AreaAddressList);
					
					if(addressList!=null){			
						dataAdapter = new MyListAdapter(
								getActivity(), addressList);	
						AddressListView.setAdapter(dataAdapter);
						dataAdapter.notifyDataSetChanged();
						
						// The skip button is hidden here; the empty-list branch and the
						// NAN_SESSIONID failure are the only paths in this task that make it
						// visible again.
						PassStep.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void OperatedFail(Map<String,String> obj,String failCode){
				// Only the NAN_SESSIONID failure code shows the skip button; other failure codes
				// leave the views as they were.
				if(WSConstant.OperateResults.NAN_SESSIONID.equals(failCode)){
					PassStep.setVisibility(View.VISIBLE);
				}
			}
		}).execute();
	}
	
	public class MyListAdapter extends ArrayAdapter<DeliveryAddress> {

		public MyListAdapter(Activity activity,
				List<DeliveryAddress> listItems) {
			super(activity, 0, listItems);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final Activity activity = (Activity) this.getContext();
			final DeliveryAddress deliveryAddress =  getItem(position);
			final ViewHolder  viewHolder;
			// Rows are recycled through convertView, so the holder is built once per inflated row,
			// and each branch below sets visibility both ways to clear state left by the address
			// the row showed before.
			if (view == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				view = inflater.inflate(R.layout.layout_addresslist_fragment_item, null);
				viewHolder = new ViewHolder();
				viewHolder.RelativeAddressItem = (RelativeLayout)view.findViewById(R.id.RelativeAddressItem);
				viewHolder.ImgEnvelop = (ImageView)view.findViewById(R.id.ImgEnvelop);
				viewHolder.AddrName = (TextView)view.findViewById(R.id.AddrName);
				viewHolder.AddrPersonSex = (TextView)view.findViewById(R.id.AddrPersonSex);
				viewHolder.AddrTel = (TextView)view.findViewById(R.id.AddrTel);
				viewHolder.AddrArea = (TextView)view.findViewById(R.id.AddrArea);			
				viewHolder.AddrDetail = (TextView)view.findViewById(R.id.AddrDetail);
				viewHolder.AddrType = (TextView)view.findViewById(R.id.AddrType);
				viewHolder.ImgUnUsable = (ImageView)view.findViewById(R.id.ImgUnUsable);
				viewHolder.ImgEdit = (ImageView)view.findViewById(R.id.ImgEdit);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)view.getTag();
			}
			
			// The envelope image marks only the row whose id equals Global.AddressId.
			if(deliveryAddress.AddressId.equals(Global.AddressId)){
				viewHolder.ImgEnvelop.setVisibility(View.VISIBLE);						
				
				//适应图片尺寸，把背景图片重复一下
				PicUtil.fixBackgroundRepeat(viewHolder.ImgEnvelop);
			} else{
				viewHolder.ImgEnvelop.setVisibility(View.GONE);
			}				
			
			viewHolder.AddrName.setText(deliveryAddress.Name);
			// An empty Sex shows nothing; any other value is wrapped, so "X" is shown as "(X)".
			if("".equals(deliveryAddress.Sex)){
				viewHolder.AddrPersonSex.setText("");
			}else{
				viewHolder.AddrPersonSex.setText("("+deliveryAddress.Sex+")");						
			}
			viewHolder.AddrTel.setText(deliveryAddress.Phone);				
			viewHolder.AddrDetail.setText(deliveryAddress.getAddress());
			viewHolder.AddrArea.setText(deliveryAddress.getAreaName());
						
			// The type label shows only for a non-empty AddressType, on a gray oval when the
			// address is unusable; INVISIBLE rather than GONE keeps its space in the row.
			if(deliveryAddress.AddressType != null && !"".equals(deliveryAddress.AddressType)){
				viewHolder.AddrType.setVisibility(View.VISIBLE);				
				if(deliveryAddress.Usable)
					viewHolder.AddrType.setBackgroundResource(R.drawable.shape_oval_frame);
				else
					viewHolder.AddrType.setBackgroundResource(R.drawable.shape_oval_frame_gray);
				viewHolder.AddrType.setText(deliveryAddress.AddressType);
			}else{
				viewHolder.AddrType.setVisibility(View.INVISIBLE);
			}
			
			// Listeners are reattached on every bind so a recycled row acts on its current
			// address, not on the one it first showed.
			viewHolder.ImgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {						
					EditAddress(deliveryAddress);
				}
			});
			
			if(!deliveryAddress.Usable){						
				viewHolder.RelativeAddressItem.setBackgroundResource(R.color.background_color_darkgray);
				viewHolder.ImgUnUsable.setVisibility(View.VISIBLE);
			}else{
				viewHolder.RelativeAddressItem.setBackgroundResource(R.drawable.selector_normal_white_pressed_gray);
				viewHolder.ImgUnUsable.setVisibility(View.GONE);
			}	
			
			view.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View view) {
					// An unusable address asks whether to edit it; a usable one flagged NeedUpdate
					// asks whether to complete it; only a usable address without that flag becomes
					// the selection. Cancel does nothing in both dialogs.
					if(!deliveryAddress.Usable){
						MyDialog dialog = new MyDialog(getActivity(),"该地址不可用(可能超出当前城市的配送范围)，立即修改该地址吗？",new MyDialog.DialogCallBack() {						
							@Override
							public void onResultOK() {
								EditAddress(deliveryAddress);
							}	
							@Override
							public void onResultCancel() {}								
						});
						dialog.setBtnOKText("修改");
						dialog.setBtnCancelText("取消");
						dialog.show(view);
					} else {										
						if(deliveryAddress.NeedUpdate){
							MyDialog dialog = new MyDialog(getActivity(),"由于系统地址库升级，需要完善地址信息，是否立即完善？",new MyDialog.DialogCallBack() {						
								@Override
								public void onResultOK() {
									EditAddress(deliveryAddress);
								}	
								@Override
								public void onResultCancel() {}								
							});
							dialog.setBtnOKText("去完善");
							dialog.setBtnCancelText("取消");
							dialog.show(view);
						}else{
							GuideFunctions.SelectePickUpTypeOK(getActivity(), AreaCode, AreaName, AreaHasPickUpSite, "1", "", "", deliveryAddress.AddressId
									, OpenFrom);
						}
					}
				}
			});
			
			return view;
		}			
	}
	
	/**
	 * Holds a row's views once found; it is kept in the row's tag so getView avoids repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		private RelativeLayout RelativeAddressItem;
		private ImageView ImgEnvelop;
		private TextView AddrName;		
		private TextView AddrPersonSex;
		private TextView AddrTel;
		private TextView AddrArea;
		private TextView AddrDetail;
		private ImageView ImgUnUsable;
		private ImageView ImgEdit;		
		private TextView AddrType;
	}
	
	/**
	 * Opens the editor on an existing address with operation type "2", putting the DeliveryAddress
	 * into the intent as an extra.
	 */
	private void EditAddress(DeliveryAddress deliveryAddress){
		Intent intent = new Intent();
		intent.putExtra("AREA_CODE", AreaCode);		
		intent.putExtra("AREA_NAME", AreaName);
		intent.putExtra("OPERATION_TYPE", "2");
		intent.putExtra("ADDRESS", deliveryAddress);
		intent.setClass(getActivity(), AddressEditActivity.class);
		startActivityForResult(intent, 5000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor reports success with RESULT_OK and login with result code 10; either one
		// reloads the list, and any other result leaves it unchanged.
		if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
			LoadAddressList();
		}else if (requestCode == 100 && resultCode == 10) {
			LoadAddressList();
		}
	}
}
