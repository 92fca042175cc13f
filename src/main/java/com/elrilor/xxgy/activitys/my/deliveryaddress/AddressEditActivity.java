/*
 * Form for creating or editing one delivery address, returned to the caller through the activity
 * result. Radio clicks, the area popup and the POI picker write straight into deliveryAddress,
 * while name, phone and detail text are copied in only when SaveAddress passes validation. A
 * location client runs from onResume to onPause, and its last fix is handed to the POI picker as a
 * starting point. OPERATION_TYPE "1" means a new address; any other value shows a delete action
 * that removes the address through DelTask.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.activitys.main.SelectAreaPopup;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.deliveryaddress.DelTask;
import com.elrilor.xxgy.business.async.deliveryaddress.EditTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.entitys.DeliveryAddress;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.Validate;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.StringUtils;

public class AddressEditActivity extends AbstractAsyncActivity implements AMapLocationListener {

	/**
	 * Taken from the AREA_CODE and AREA_NAME extras, with Global as the fallback; the code seeds
	 * the area popup and the name goes to the POI picker.
	 */
	private String AreaCode;//默认区域代码
	private String AreaName;//默认区域名称
	/**
	 * 声明mlocationClient对象
	 */
	private AMapLocationClient mlocationClient;
	/**
	 * 声明mLocationOption对象
	 */
	private AMapLocationClientOption mLocationOption;

	/**
	 * "1" selects new-address mode; the value is also passed to EditTask when saving.
	 */
	private String OperationType = "";
	private AbstractNavLMR nav = null;

	private DeliveryAddress deliveryAddress = null;

	private EditText AddressName = null;
	private RadioButton cbMale = null;
	private RadioButton cbFemale = null;
	private EditText AddressPhone = null;

	private LinearLayout LinearSelectPOI = null;// 选择POI
	private TextView AddressPoiName = null;

	private SelectAreaPopup areaPopup = null;
	private LinearLayout LinearSelectArea = null;// 选择区域
	private TextView AddressArea = null;
	
	private RadioButton cbFamily = null;
	private RadioButton cbCompany = null;
	private EditText AddressDetail = null;
	private TextView AddressRange = null;

	private Button btnSave = null;

	/**
	 * Stay 0 until a location fix succeeds, so the POI picker may get 0,0.
	 */
	private double Lat = 0;
	private double Lng = 0;
	final int REQUEST_CODE_FOR_POI = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//定位区域参数
		AreaCode = getIntent().getStringExtra("AREA_CODE");
		if(AreaCode == null || "".equals(AreaCode))
			AreaCode = Global.AreaCode;
		AreaName = getIntent().getStringExtra("AREA_NAME");
		if(AreaName == null || "".equals(AreaName))
				AreaName = Global.AreaName;

		//地址参数
		OperationType = getIntent().getStringExtra("OPERATION_TYPE");
		deliveryAddress = (DeliveryAddress) getIntent().getSerializableExtra("ADDRESS");
		// A new address defaults its phone to the logged-in user's code, so UserCache.LoginUser
		// must be set.
		if (deliveryAddress == null) {
			deliveryAddress = new DeliveryAddress();
			deliveryAddress.setPhone(UserCache.LoginUser.getUserCode());
		}

		setContentView(R.layout.layout_activity_address_edit);

		nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		AddressName = (EditText) findViewById(R.id.AddressName);
		cbMale = (RadioButton) findViewById(R.id.cbMale);
		cbFemale = (RadioButton) findViewById(R.id.cbFemale);
		// 性别
		cbMale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each button of a pair records its value and clears its partner by hand, so only
				// one stays checked.
				deliveryAddress.Sex = "先生";
				cbFemale.setChecked(false);
			}
		});
		cbFemale.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deliveryAddress.Sex = "女士";
				cbMale.setChecked(false);
			}
		});

		AddressPhone = (EditText) findViewById(R.id.AddressPhone);
		AddressPoiName = (TextView) findViewById(R.id.AddressPoiName);
		AddressArea = (TextView) findViewById(R.id.AddressArea);

		// 地址类型

		cbFamily = (RadioButton) findViewById(R.id.cbFamily);
		cbCompany = (RadioButton) findViewById(R.id.cbCompany);
		cbFamily.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deliveryAddress.AddressType = "家庭";
				cbCompany.setChecked(false);
			}
		});
		cbCompany.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deliveryAddress.AddressType = "公司";
				cbFamily.setChecked(false);
			}
		});

		AddressDetail = (EditText) findViewById(R.id.AddressDetail);
		AddressRange = (TextView) findViewById(R.id.AddressRange);

		//查找区域popup
		areaPopup = new SelectAreaPopup(AreaCode,this,new SelectAreaPopup.AreaCallback() {
			@Override
			public void areaSelected(Area area) {
				AddressArea.setText(area.getFullName());
				// Area selection updates the model at once and replaces the range text with the
				// area's delivery range.
				deliveryAddress.AreaCode = area.getCode();
				deliveryAddress.AreaName = area.getFullName();

				AddressRange.setText("配送范围：" + area.getDeliveryRange());
			}
		});

		LinearSelectArea = (LinearLayout) findViewById(R.id.LinearSelectArea);
		LinearSelectArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closes the soft keyboard first, then toggles the popup below the navigation bar.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);

				if( areaPopup.isShowing()) {
					areaPopup.dismiss();
				} else {
					areaPopup.showAsDropDown(nav);
				}
			}
		});

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存地址
				SaveAddress();
			}
		});

		// 编辑/新增
		if ("1".equals(OperationType)) {
			nav.setMiddleText("新增地址");
			nav.setRightText("");
			nav.setOnRightClickListener(null);
		} else {
			nav.setMiddleText("编辑地址");
			nav.setRightText("删除");
			nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
				@Override
				public void onClick(View view) {

					MyDialog dialog = new MyDialog(AddressEditActivity.this, "确定删除该地址？",
							new MyDialog.DialogCallBack() {
								@Override
								public void onResultOK() {
									// 删除
									DelTask task = new DelTask(deliveryAddress.AddressId,AddressEditActivity.this,
													new AbstractAsyncCallBack<String>(AddressEditActivity.this) {
														@Override
														public void OperatedSuccess(String result) {

															MyToast.show(AddressEditActivity.this,"删除成功");
															// Delete success returns RESULT_OK with no data
															// intent, unlike save, which attaches the address.
															setResult(Activity.RESULT_OK);
															finish();
														}
													});
									task.execute();
								}
								@Override
								public void onResultCancel() {
									// 取消
								}
							});
					dialog.setBtnOKText("确定");
					dialog.setBtnCancelText("取消");
					dialog.show(view);
				}
			});
		}

		LinearSelectPOI = (LinearLayout) findViewById(R.id.LinearSelectPOI);
		LinearSelectPOI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//跳转到POI选择
				Intent intent = new Intent();
				// Passes the last location fix and the area name so the picker can start near the
				// user.
				intent.putExtra("LAT",Lat);
				intent.putExtra("LNG",Lng);
				intent.putExtra("AREA_NAME",AreaName);
				intent.setClass(AddressEditActivity.this, AddressLocationActivity.class);
				AddressEditActivity.this.startActivityForResult(intent,REQUEST_CODE_FOR_POI);
			}
		});

		// Fills the form from the model, or from the new default address.
		ShowAddress(deliveryAddress);
	}

	protected void ShowAddress(DeliveryAddress deliveryAddress) {
		
		if (deliveryAddress != null) {

			AddressName.setText(deliveryAddress.Name);
			if ("先生".equals(deliveryAddress.Sex)) {
				cbMale.setChecked(true);
				cbFemale.setChecked(false);
			} else {
				cbMale.setChecked(false);
				cbFemale.setChecked(true);
				deliveryAddress.Sex = "女士";
			}

			// If AddressType is neither value, both radios keep their layout state and the model
			// value is unchanged.
			if("家庭".equals(deliveryAddress.AddressType)) {
				cbFamily.setChecked(true);
				cbCompany.setChecked(false);
			} else if("公司".equals(deliveryAddress.AddressType)){
				cbFamily.setChecked(false);
				cbCompany.setChecked(true);
			}

			AddressPhone.setText(deliveryAddress.Phone);
			AddressArea.setText(deliveryAddress.AreaName);
			AddressDetail.setText(deliveryAddress.Address);
			// Shows the stored note until an area is chosen, which replaces it with the delivery
			// range.
			AddressRange.setText(deliveryAddress.AddressNote);

		}
	}

	/**
	 * Checks run in order: name, mobile number, area, address detail, address type; the first
	 * failure shows a toast and returns without touching the model.
	 */
	protected void SaveAddress() {

		// 验证用户姓名
		String ReceiverName= StringUtils.toTrim(AddressName.getText().toString());
		if (Validate.isValidString(ReceiverName) == false) {
			MyToast.show(AddressEditActivity.this,"收货人姓名不能为空！");
			return;
		}

		// 验证手机号码
		String ReceiverMobile= StringUtils.toTrim(AddressPhone.getText().toString());
		if(Validate.isValidMobileNo(ReceiverMobile) == false){
			MyToast.show(AddressEditActivity.this,"联系电话不正确！");
			return;
		}

		// 验证区域
		if ("".equals(deliveryAddress.AreaCode)) {
			MyToast.show(AddressEditActivity.this, "请选择区域信息");
			return;
		}

		// 验证地址
		String General = StringUtils.toTrim(AddressDetail.getText().toString());
		if ("".equals(General)) {
			MyToast.show(AddressEditActivity.this, "地址信息不能为空！");
			return;
		}

		// 验证家庭、公司
		if ("".equals(deliveryAddress.AddressType)) {
			MyToast.show(AddressEditActivity.this, "请选择地址是家庭或公司？");
			return;
		}

		// The trimmed values are copied in only after every check passes.
		deliveryAddress.Name = ReceiverName;
		deliveryAddress.Phone = ReceiverMobile;
		deliveryAddress.Address = General;

		// 保存
		EditTask task = new EditTask(deliveryAddress,OperationType,AddressEditActivity.this,
						new AbstractAsyncCallBack<String>(AddressEditActivity.this) {

							@Override
							public void OperatedSuccess(String addressId) {

								// The id returned by EditTask is stored before the whole model
								// goes back in the ADDRESS extra.
								deliveryAddress.AddressId = addressId;
								MyToast.show(AddressEditActivity.this, "保存成功");

								Intent intent = new Intent();
								intent.putExtra("ADDRESS", deliveryAddress);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						});
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地图/搜索选中的位置
		if (requestCode == REQUEST_CODE_FOR_POI && resultCode == RESULT_OK && data != null) {
			AddressPoiName.setText(data.getStringExtra("POI_NAME"));
			deliveryAddress.AreaCode = data.getStringExtra("POI_AREACODE");
			deliveryAddress.AreaName = data.getStringExtra("POI_AREANAME");
			AddressArea.setText(deliveryAddress.AreaName);
		}
	}

	/**
	 * 定位回调
	 * @param amapLocation
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			// AMap reports success as error code 0; with a 1000 ms interval each fix overwrites
			// the stored coordinates.
			if (amapLocation.getErrorCode() == 0) {
				//定位成功，记录坐标
				Lat = amapLocation.getLatitude();
				Lng = amapLocation.getLongitude();

			}
		}
	}

	/**
	 * 开启定位
	 */
	public void StartLocation (){

		// The null check stops repeated onResume calls from starting a second client; StopLocation
		// clears the field so the next resume builds a new one.
		if (mlocationClient == null){

			//初始化定位
			mlocationClient = new AMapLocationClient(this);
			//初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			//设置高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,单位毫秒
			mLocationOption.setInterval(1000);
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StopLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StartLocation();
	}

	/**
	 * 停止定位
	 */
	public void StopLocation(){

		// Stops and destroys the client, then clears the field; this runs from both onPause and
		// onDestroy, and the second call does nothing.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
}
