/*
 * Shared form for entering a delivery address: name, mobile number, an area picked from a popup or
 * from the current location, a street address and a read-only delivery range. Subclasses set the
 * titles, create deliveryAddress, may fill the form through showAddress and implement doSave. When
 * the top bar's right button passes validation, the fields are copied into deliveryAddress and it
 * is handed to doSave. The area code travels as the tag of tvArea, not its text. It is set by the
 * popup, by the location lookup or by showAddress.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.main.SelectAreaPopup;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.latlon.GetAddress4LatLonTask;
import com.elrilor.xxgy.controls.MyScrollViewForzSizeChange;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.entitys.LatLonAddress;
import com.elrilor.xxgy.general.LatLons;
import com.elrilor.xxgy.general.Validate;
import com.elrilor.xxgy.general.global.cache.AreaCache;
import com.elrilor.xxgy.general.utils.StringUtils;

public abstract class AbstractDeliveryAddressEditActivity extends AbstractAsyncActivity implements MyScrollViewForzSizeChange.MyScrollViewSizeChangedCallBack {
	protected AbstractNavLMR nav = null;
	/**
	 * Must be set by the subclass before the save button is pressed, because the save handler
	 * writes into it directly.
	 */
	protected DeliveryAddress deliveryAddress = null;
	private View layoutArea = null;
	protected EditText tvName = null;
	protected EditText tvPhone = null;
	protected TextView tvArea = null;
	protected EditText tvAddress = null;
	protected EditText tvDeliveryRange = null;
	protected View vGPS = null;
	protected Button btnDel = null;
	private SelectAreaPopup areaPopup = null;
	
	public static final int RESULT_CODE_FOR_DEL_SUCCESS = 1000;//删除成功
	public static final int RESULT_CODE_FOR_ADD_SUCCESS = 2000;//添加成功
	public static final int RESULT_CODE_FOR_EDIT_SUCCESS = 3000;//修改成功
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_delivery_address_edit);
		
		nav = (AbstractNavLMR) this.findViewById(R.id.top_nav);
		// A chosen area fills the area text with its full name, stores its code as the tag and
		// shows its delivery range.
		areaPopup = new SelectAreaPopup(null, this, new SelectAreaPopup.AreaCallback() {
			@Override
			public void areaSelected(Area selectedArea) {
				tvArea.setText(selectedArea.getFullName());
				tvArea.setTag(selectedArea.getCode());
				tvDeliveryRange.setText(selectedArea.getDeliveryRange());
			}
		});
		
		btnDel = (Button)this.findViewById(R.id.btn_del);
		
		MyScrollViewForzSizeChange sv = (MyScrollViewForzSizeChange) findViewById(R.id.sv);
		sv.setSizeChangedCallBack(this);
		layoutArea = findViewById(R.id.layout_area);
		tvName = (EditText) this.findViewById(R.id.txt_name);
		tvPhone = (EditText) this.findViewById(R.id.txt_phone);
		tvArea = (TextView) this.findViewById(R.id.tv_area);
		tvAddress = (EditText) this.findViewById(R.id.txt_address);
		vGPS= this.findViewById(R.id.v_gps);
		tvDeliveryRange = (EditText) this.findViewById(R.id.txt_deliveryrange);
		// With no key listener the field cannot be typed into. Only code fills it, from the chosen
		// area.
		tvDeliveryRange.setKeyListener(null);
		
		layoutArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // The soft keyboard is hidden before the popup is toggled. A second tap on the
	            // area row closes an open popup.
	            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if(areaPopup.isShowing()){
					areaPopup.dismiss();
				}else{
					areaPopup.showAsDropDown(nav);
				}
			}
		});
		
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				AbstractDeliveryAddressEditActivity.this.finish();
			}
		});
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: name, mobile number, area code, street address. The
				// first failure shows a toast and stops the save.
				String name = StringUtils.toTrim(tvName.getText().toString());
				if(!Validate.isValidString(name)){
					MyToast.show(AbstractDeliveryAddressEditActivity.this, "收货人不能为空！");
					return;
				}
				String tel = StringUtils.toTrim(tvPhone.getText().toString());
				if(!Validate.isValidMobileNo(tel)){
					MyToast.show(AbstractDeliveryAddressEditActivity.this, "手机号码不正确！");
					return;
				}
				// tvArea has no tag if no area was ever chosen, and showAddress may set the tag
				// to a null code. Both count as an empty area.
				String areaCode = tvArea.getTag() == null ? "" : StringUtils.toTrim(tvArea.getTag().toString());
				if("".equals(areaCode)){
					MyToast.show(AbstractDeliveryAddressEditActivity.this, "区域不能为空！");
					return;
				}
				String address = StringUtils.toTrim(tvAddress.getText().toString());
				if("".equals(address)){
					MyToast.show(AbstractDeliveryAddressEditActivity.this, "详细地址不能为空！");
					return;
				}
				deliveryAddress.setName(name);
				deliveryAddress.setPhone(tel);
				deliveryAddress.setAreaName(StringUtils.toTrim(tvArea.getText().toString()));
				// The tag is known to be non-null here, because the empty-area check above has
				// passed.
				deliveryAddress.setAreaCode(tvArea.getTag().toString());
				deliveryAddress.setAddress(address);
				// VerifyInput runs after the fields have been copied. If it fails, deliveryAddress
				// already holds the new values but doSave is not called.
				if(VerifyInput())
					doSave(deliveryAddress);
			}
		});
		
		vGPS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a location fix, the coordinates are turned into an address. The area text
				// becomes province plus city plus district, the tag takes AreaCode, and the
				// address becomes street plus street number. The delivery range changes only if
				// AreaCache knows the code, otherwise the previous range stays.
				LatLons latlon = new LatLons(AbstractDeliveryAddressEditActivity.this);
				if(latlon.ready){
					new GetAddress4LatLonTask(latlon.latitude, latlon.longitude, AbstractDeliveryAddressEditActivity.this, new AbstractAsyncCallBack<LatLonAddress>(AbstractDeliveryAddressEditActivity.this) {
						@Override
						public void OperatedSuccess(final LatLonAddress address) {
							tvArea.setText(address.Province+address.City+address.District);
							tvArea.setTag(address.AreaCode);
							tvAddress.setText(address.Street + address.StreetNumber);
							Area area = AreaCache.GetAreaByCode(address.AreaCode);
							if(area != null){
								tvDeliveryRange.setText(area.getDeliveryRange());
							}
						}
					}).execute();
				}else{
					MyToast.show(AbstractDeliveryAddressEditActivity.this, "定位失败，请重试！");
				}
			}
		});
	}
	
	/**
	 * A null address leaves the form untouched. A null area code is stored as the tag as given,
	 * and the save check then treats it as empty.
	 */
	protected void showAddress(DeliveryAddress address){
		if(address != null){
			tvName.setText(address.getName());
			tvPhone.setText(address.getPhone());
			tvArea.setText(address.getAreaName());
			tvArea.setTag(address.getAreaCode());
			tvAddress.setText(address.getAddress());
			tvDeliveryRange.setText(address.getDeliveryRange());
		}
	}
	
	/**
	 * Checks the four fields for blank text after trimming, focuses the first blank one and shows
	 * a prompt for it. Returns true only when none is blank. The area check uses the visible text,
	 * not the tag.
	 */
	private boolean VerifyInput(){
		boolean result = false;
		if("".equals(StringUtils.toTrim(tvName.getText().toString()))){
			tvName.requestFocus();
			MyToast.show(this, "请输入收货人");
		}else if("".equals(StringUtils.toTrim(tvPhone.getText().toString()))){
			tvPhone.requestFocus();
			MyToast.show(this, "请输入手机号码");
		}else if("".equals(StringUtils.toTrim(tvArea.getText().toString()))){
			tvArea.requestFocus();
			MyToast.show(this, "请输入所在区载");
		}else if("".equals(StringUtils.toTrim(tvAddress.getText().toString()))){
			tvAddress.requestFocus();
			MyToast.show(this, "请输入详细地址");
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * Receives deliveryAddress after the validated fields have been copied into it. The subclass
	 * performs the actual save.
	 */
	protected abstract void doSave(DeliveryAddress address); 
	

	@Override
	public void onSizeChanged(ScrollView sender, int w, int h, int oldw,
			int oldh) {
	}
}
