/*
 * Shows the pick-up areas for one area as a column of selectable items, and hosts a child list
 * fragment for whichever area is chosen. onCreateView reads the coordinates and area details from
 * the arguments. If both coordinates are zero it starts an AMap location client and loads only
 * once a fix arrives; otherwise it loads at once. LoadData runs GetAreaPickUpSiteTask, points the
 * join button at the returned URL and builds one TypeListViewItem per area. It then clicks the
 * item holding Global.PickUpId, or the first item. Each click deselects the other items and swaps
 * in a PickUpListFragment carrying the same arguments plus the area.
 */
package com.elrilor.xxgy.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.area.GetAreaPickUpSiteTask;
import com.elrilor.xxgy.controls.typedetail.TypeListViewItem;
import com.elrilor.xxgy.entitys.AreaPickUpSite;
import com.elrilor.xxgy.entitys.PickUpSite;
import com.elrilor.xxgy.entitys.jsonconverter.AreaPickUpSiteJsonConverter;
import com.elrilor.xxgy.general.Global;

import java.util.List;
import java.util.Map;

public class SelectPickUpFragment extends Fragment implements AMapLocationListener {
	private Button BtnSelectDelivery;
	private Button BtnJoin;
	private LinearLayout LinearPickUpSite;
	private LinearLayout ScrollLinearLayout;
	private LinearLayout EmptyLinear;
	/**
	 * Lat and Lng both staying 0 means no coordinates were passed in, and onCreateView then asks
	 * for a location fix instead.
	 */
	private double Lat = 0.0D;
	private double Lng = 0.0D;
	
	private String AreaCode;
	private String AreaName;
	private boolean AreaHasPickUpSite;
	private String OpenFrom;
	
	/**
	 * Holds the area items in list order, so setOrderListViewSelected can clear every selection;
	 * it stays null until LoadData has received a non-empty list.
	 */
	private TypeListViewItem[] TypeListViewList;
	/**
	 * The child manager places the per-area list inside this fragment's own DetailLayout rather
	 * than in the activity's fragments.
	 */
	FragmentManager fmg = null;
	
	private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    
    public SelectPickUpFragment()
    {
    	super();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.layout_activity_main_pickup_fragment, container, false);
		
		// Arguments must be set before the view is created; the keys read here are the ones
		// SelectPickUpTypeActivity writes.
		Bundle bundle=this.getArguments();//获取Fragment传入的参数
		Lat = bundle.getDouble("LAT");
		Lng = bundle.getDouble("LNG");
		AreaCode = bundle.getString("AREA_CODE");
		AreaName = bundle.getString("AREA_NAME");
		AreaHasPickUpSite = bundle.getBoolean("AREA_HPUA");
		OpenFrom = bundle.getString("OPEN_FROM");
		
		fmg = this.getChildFragmentManager();
		
		EmptyLinear = (LinearLayout) view.findViewById(R.id.EmptyLinear);  
		BtnSelectDelivery = (Button) view.findViewById(R.id.BtnSelectDelivery);  
		BtnSelectDelivery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuideFunctions.SelectePickUpTypeOK(getActivity(),AreaCode, AreaName, AreaHasPickUpSite, "1", "", "", "",OpenFrom);
			}
		});

		LinearPickUpSite = (LinearLayout) view.findViewById(R.id.LinearPickUpSite);  
		ScrollLinearLayout = (LinearLayout) view.findViewById(R.id.ScrollLinearLayout);
		
		BtnJoin = (Button) view.findViewById(R.id.BtnJoin);  
		// The comparison is exact, so an intent without LAT/LNG extras (defaults of 0) leads to a
		// location request, while any real coordinate loads straight away.
		if (Lat == 0 && Lng == 0) {
			StartLocation();
		}
		else{
			LoadData();  
		}
		
		return view;
	}
	
	/**
	 * 加载数据。
	 */
	private void LoadData() {
		// The task's result map carries the join URL under "cpu" and the area list as a JSON
		// string under "_pl".
		new GetAreaPickUpSiteTask(AreaCode, Lat, Lng,(IProgressDialog) getActivity(), new AbstractAsyncCallBack<Map<String, String>>(getActivity()) {
			@Override
			public void OperatedSuccess(final Map<String, String> obj) {
				final String JoinUrl = obj.get("cpu");
				BtnJoin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("TITLE", "申请成为自提点/加盟点");
						intent.putExtra("URL", JoinUrl);
						intent.setClass(getActivity(), HtmlActivity.class);
						getActivity().startActivity(intent);
					}
				});
				
				String listStr = obj.get("_pl");
				// Both an empty string and "[]" count as no areas and show the empty view.
				if (!"".equals(listStr) && !"[]".equals(listStr)) {
					AreaPickUpSiteJsonConverter converter = new AreaPickUpSiteJsonConverter();
					List<AreaPickUpSite> list = converter.JsonToObjList(listStr);
					if (list != null && list.size() > 0) 
					{
						EmptyLinear.setVisibility(View.GONE);
						LinearPickUpSite.setVisibility(View.VISIBLE);

						TypeListViewList = new TypeListViewItem[list.size()];
						// Defaults to the first area; the loop overwrites it with the last area
						// that contains the saved Global.PickUpId. For example, with three areas
						// and the saved site in the second, index 1 is clicked.
						int selectAreaIndex = 0;
						for (int i = 0; i < list.size(); i++) 
						{
				    		AreaPickUpSite area = list.get(i);
				    		TypeListViewItem view = new TypeListViewItem(getActivity());
				    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				    				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    		view.setLayoutParams(lp);
				        	view.setOnClickListener(toolsItemListener);		
							view.setTypeInfo(area.AreaName); 
							view.setTag(area);
							ScrollLinearLayout.addView(view);
							TypeListViewList[i] = view;
							
							List<PickUpSite> siteList = area.PickUpSiteList;
							for (PickUpSite site : siteList) {
								if (site.SiteId.equals(Global.PickUpId)) {
									selectAreaIndex = i;
								}	
							}
						}
						// performClick runs toolsItemListener, so the detail list appears without
						// the user tapping an area.
						TypeListViewList[selectAreaIndex].performClick();
					}
				}
				else {
					EmptyLinear.setVisibility(View.VISIBLE);
					LinearPickUpSite.setVisibility(View.GONE);
				}

			}
		}).execute();
	}
	
	/**
	 * Each item's tag is its AreaPickUpSite (set in LoadData), which is why the cast here holds.
	 */
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setOrderListViewSelected((AreaPickUpSite)v.getTag(), v);
		}
	};
	
	/**
	 * 设置当前区域按钮被选中。
	 * @param area 区域自提点
	 * @param v 按钮
	 */
	private void setOrderListViewSelected(AreaPickUpSite area, View v) {
		// Clearing all items first keeps exactly one area marked as selected.
		for (int i = 0; i < TypeListViewList.length; i++) {
			TypeListViewList[i].setSelected(false);
		}
		
		// 设置控件为选中
		v.setSelected(true);
		
		Fragment listFragment = new PickUpListFragment();
		Bundle bundle=new Bundle();//该类用作携带数据
		// The area travels by serialization, so the list fragment works on its own copy.
		bundle.putSerializable("AREA_PICKUP", area);		
		bundle.putString("AREA_CODE", AreaCode);		
		bundle.putString("AREA_NAME", AreaName);	
		bundle.putBoolean("AREA_HPUA", AreaHasPickUpSite);
		bundle.putString("OPEN_FROM", OpenFrom);
		listFragment.setArguments(bundle);//Fragment传递参数的方法

		FragmentTransaction ft = fmg.beginTransaction();
		// replace drops the previous area's list fragment, so only one area list exists in
		// DetailLayout at a time.
		ft.replace(R.id.DetailLayout, listFragment, "PickUpListFragment");
		ft.commit();
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 is AMap's success code. Failed fixes are ignored and the client keeps
		// polling until a good fix arrives or the fragment is destroyed.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			Lat = amapLocation.getLatitude();
			Lng = amapLocation.getLongitude();
			// Only the first good fix is used: data loads once, then the client is stopped and
			// released.
			LoadData();
			StopLocation();
		} 
	}
    
    public void StartLocation(){
    	// The null check stops a second client from starting while one is already running.
    	if (mlocationClient == null) {
    		mlocationClient = new AMapLocationClient(getActivity());
	        mLocationOption = new AMapLocationClientOption();
	        //设置定位模式为高精度模式
	        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
	        //设置定位间隔,单位毫秒
	        mLocationOption.setInterval(1000);
	        //设置定位监听
	        mlocationClient.setLocationListener(this);
	        // Fixes are requested in high-accuracy mode every 1000 ms and delivered to
	        // onLocationChanged.
	        mlocationClient.setLocationOption(mLocationOption);
	        mlocationClient.startLocation();
		}
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping here keeps a late fix from calling LoadData after the fragment is gone.
		StopLocation();
	}
    
	/**
     * 停止定位。
     */
    public void StopLocation(){
     if(mlocationClient != null){
    	 mlocationClient.stopLocation();
         mlocationClient.onDestroy();
     }
     // Resetting to null makes repeated calls harmless and lets StartLocation build a fresh client
     // later.
     mlocationClient = null;
    }
}
