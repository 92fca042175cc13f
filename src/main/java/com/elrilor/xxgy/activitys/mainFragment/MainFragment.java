/*
 * Builds the home screen: a top bar naming the area and pick-up mode, and a ViewPager of
 * MainFragmentContent pages whose tabs come from the server. LoadFragmentList fetches the module
 * list asynchronously. CheckTitleSameWithLast compares it with the previous list and flags
 * positions whose cached page is stale, and InitFragment creates or refreshes the adapter that
 * swaps those pages. Meanwhile the AMap client takes one location fix, after which ConfirmCity may
 * offer a new area. Picking an area finishes the host activity; coming back or a refresh reloads
 * the list.
 */
package com.elrilor.xxgy.activitys.mainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.main.SelectCityActivity;
import com.elrilor.xxgy.activitys.main.SelectPickUpTypeActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.latlon.GetBizArea4LatLonTask;
import com.elrilor.xxgy.business.async.main.GetMainTopModuleTask;
import com.elrilor.xxgy.controls.MyDialog;
import com.elrilor.xxgy.controls.PagerSlidingTabStrip;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.BizCity;
import com.elrilor.xxgy.entitys.MainTitle;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.IMainFragmentRefresh;
import com.elrilor.xxgy.general.IStartInitComplated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements IStartInitComplated, IMainFragmentRefresh, AMapLocationListener{

	private AbstractNavLMR nav = null;
	/**
	 * lastTitleList is the list fragmentList was last built from; it changes only when
	 * fragmentList is rebuilt or trimmed.
	 */
	private List<MainTitle> titleList = null, lastTitleList = null;
	private List<Fragment> fragmentList = null;
	/**
	 * One flag per title position, true when the page cached there belongs to another module or
	 * city and must be replaced when the pager next instantiates it.
	 */
	private List<Boolean> fragmentUpdateTagList = null;
	private FragmentPagerAdapter adapter;
	FragmentManager fm;
	
	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager mPager;
	
	private final int REQUEST_FOR_LOCATION = 1000;
	/**
	 * Stay 0 until the first successful fix, so a top-bar click before then sends 0, 0 to the
	 * pick-up type picker.
	 */
	private double Lat = 0, Lng = 0;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.layout_main_fragment_index, container, false);
		
		nav = (AbstractNavLMR) view.findViewById(R.id.top_nav);
		nav.SetSplitLineVisibility(View.GONE);
		LoadLeftText();
		nav.setLeftTextColor(this.getResources().getColor(R.color.font_color_white));
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches open a picker under the location request code and finish the host
				// activity; only the pick-up picker gets area and coordinates.
				if(Global.AreaHasPickUpSite){
					Intent intent = new Intent();
					intent.putExtra("LAT", Lat);
					intent.putExtra("LNG", Lng);
					intent.putExtra("AREA_CODE", Global.AreaCode);
					intent.putExtra("AREA_NAME", Global.AreaName);
					intent.putExtra("AREA_HPUA", Global.AreaHasPickUpSite);
					intent.putExtra("OPEN_FROM", "MAINACTIVITY");
					intent.setClass(getActivity(), SelectPickUpTypeActivity.class);
					startActivityForResult(intent, REQUEST_FOR_LOCATION);
					getActivity().finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("OPEN_FROM", "MAINACTIVITY");
					intent.setClass(getActivity(), SelectCityActivity.class);
					startActivityForResult(intent, REQUEST_FOR_LOCATION);
					getActivity().finish();
				}
			}
		});
		
		mPager = (ViewPager) view.findViewById(R.id.vPager);  
		
		titleList = new ArrayList<MainTitle>();
		lastTitleList = new ArrayList<MainTitle>();
		fragmentList = new ArrayList<Fragment>();
		fragmentUpdateTagList = new ArrayList<Boolean>();
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		
		fm = this.getChildFragmentManager();
		
		StartLocation();
		
		LoadFragmentList();
		
		return view;
	}
	
	private void LoadLeftText(){
		String leftText = Global.AreaName;
		// Only the value "2" appends the pick-up site name; any other PickUpType, null included,
		// gets the fixed suffix.
		if("2".equals(Global.PickUpType)){
			leftText += " · "+Global.PickUpName;
		}else{
			leftText += " · 配送上门";
		}
		nav.setLeftText(leftText);
	}
	
	private void LoadFragmentList(){
		
		GetMainTopModuleTask task = new GetMainTopModuleTask(null, new AbstractAsyncCallBack<Map<String, String>>(getActivity()){
			@Override
			public void OperatedSuccess(Map<String, String> obj) {
				
				titleList.clear();
				
				String _modlst = obj.get("_modlst");
				if(_modlst != null && !"".equals(_modlst)){
					// Each entry's mn becomes the tab title and mid the module id; tagging every
					// title with the current area code makes a city change alone flag every page.
					List<Map<String, String>> list = (List<Map<String, String>>) JSON.parseObject(_modlst, new TypeReference<List<Map<String,String>>>(){});
					if(list != null && list.size() > 0){
						for (Map<String, String> map : list) {
							MainTitle title = new MainTitle();
							title.Title = map.get("mn");
							title.TitleId = map.get("mid");
							title.TitleCity = Global.AreaCode;
							titleList.add(title);
						}
					}
				}
				
				// A change rebuilds every page object, but the adapter swaps only flagged
				// positions; unchanged ones keep the fragment already held. E.g. last [A,B], new
				// [A,C,D] gives flags [false,true,false].
				if(!CheckTitleSameWithLast()){
					fragmentList.clear();
					for (int i = 0; i < titleList.size(); i++) {
						MainTitle title = titleList.get(i);
						MainFragmentContent frag = new MainFragmentContent();
						Bundle bundle = new Bundle();
						bundle.putString("mid", title.TitleId);
						frag.setArguments(bundle);
						fragmentList.add(frag);
					}
					lastTitleList.clear();
					lastTitleList.addAll(titleList);
				}else if(fragmentList.size() > titleList.size()){//如果最后一个被删掉了 ，且其他的顺序和标题都没有变化
					int diff = fragmentList.size() - titleList.size();
					for (int j = 0; j < diff; j++) {
						fragmentList.remove(titleList.size());
					}
					lastTitleList.clear();
					lastTitleList.addAll(titleList);
				}
				
				InitFragment();
			}
		});
		task.execute();
		
	}
	
	/**
	 * Compares by position on module id and city. A position past the old list stays unflagged, as
	 * no page is cached there, yet makes the result false; a shorter list with the same prefix
	 * returns true.
	 */
	private boolean CheckTitleSameWithLast(){
		boolean isSame = true;
		fragmentUpdateTagList.clear();
		
		for (int i = 0; i < titleList.size(); i++) {
			MainTitle title = titleList.get(i);
			
			if(lastTitleList.size() > i){
				MainTitle lastTitle = lastTitleList.get(i);
				
				if(title.TitleId.equals(lastTitle.TitleId) && title.TitleCity.equals(lastTitle.TitleCity)){
					fragmentUpdateTagList.add(false);
				}else{
					fragmentUpdateTagList.add(true);
					isSame = false;
				}
			}else{
				fragmentUpdateTagList.add(false);
				isSame = false;
			}
		}
		
		return isSame;
	}
	
	private void InitFragment(){
		if(adapter == null){
			// Built only once; later loads call notifyDataSetChanged, and POSITION_NONE below
			// makes the pager re-instantiate every page.
			adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return fragmentList.size();
				}

				@Override
				public Fragment getItem(int position) {
					return fragmentList.get(position);
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position)
				{
					// super reattaches a fragment already stored under this position's tag and
					// calls getItem only when none exists, so a changed module would otherwise
					// keep its stale page.
					Fragment fragment =  (Fragment) super.instantiateItem(container, position);
					
					String fragmentTag = fragment.getTag();
					
					// 此处判断初始化进来的fragment是否是旧位置的fragment，是的话则新建实例进行初始化，否则不管。（主要解决增删主题栏情况时缓存的fragment与标题不一致的情况）
					if(fragmentUpdateTagList.get(position)){
						FragmentTransaction ft = fm.beginTransaction();
						ft.remove(fragment);
						fragment = fragmentList.get(position);
						ft.add(container.getId(), fragment, fragmentTag);
						ft.attach(fragment);
						ft.commit();
						// The replacement took the old tag, and clearing the flag stops later
						// instantiations from swapping it again.
						fragmentUpdateTagList.set(position, false);
					}
					
					return fragment;
				}
				
				@Override
				public int getItemPosition(Object object) {
					return POSITION_NONE;
				}
				
				@Override
				public CharSequence getPageTitle(int position) {
					return titleList.get(position).Title;
				}

				@Override
				//不销毁页面，已创建的fragment保留
				public void destroyItem(ViewGroup container, int position, Object object) {;}
			};
			
			mPager.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		tabStrip.setViewPager(mPager);
	}
	

	/**
	 * The Global flag is set before the request, so the check runs once while it stays true; the
	 * user is asked only when the server answers NeedChangeCity.
	 */
	public void ConfirmCity(){
		if(!Global.IsCheckCurrentCity){
			Global.IsCheckCurrentCity = true;
			GetBizArea4LatLonTask task = new GetBizArea4LatLonTask(Global.AreaCode, Lat, Lng, null, new AbstractAsyncCallBack<BizCity>(getActivity()){
				@Override
				public void OperatedSuccess(final BizCity area) {
					if(area.NeedChangeCity){
						String promptMsg = "您当前在"+area.FormatAreaName+",是否立即切换吗？";
						MyDialog dialog = new MyDialog(getActivity(), promptMsg, new MyDialog.DialogCallBack() {
							@Override
							public void onResultOK() {
								// Same navigation as the top-bar click, but with the server's area
								// instead of Global's.
								if(area.HasPickUp){
									Intent intent = new Intent();
									intent.putExtra("LAT", Lat);
									intent.putExtra("LNG", Lng);
									intent.putExtra("AREA_CODE", area.AreaCode);
									intent.putExtra("AREA_NAME", area.FormatAreaName);
									intent.putExtra("AREA_HPUA", area.HasPickUp);
									intent.putExtra("OPEN_FROM", "MAINACTIVITY");
									intent.setClass(getActivity(), SelectPickUpTypeActivity.class);
									startActivityForResult(intent, REQUEST_FOR_LOCATION);
									getActivity().finish();
								}else{
									Intent intent = new Intent();
									intent.putExtra("OPEN_FROM", "MAINACTIVITY");
									intent.setClass(getActivity(), SelectCityActivity.class);
									startActivityForResult(intent, REQUEST_FOR_LOCATION);
									getActivity().finish();
								}
							}
							
							@Override
							public void onResultCancel() {}
						});
						dialog.setBtnOKText("确定");
						dialog.setBtnCancelText("取消");
						dialog.show(nav);
					}
				}
			});
			task.execute();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from either picker refreshes the label and tab list; other request codes are
		// ignored.
		if(requestCode == REQUEST_FOR_LOCATION){
			LoadLeftText();
			LoadFragmentList();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		if(!hidden){
			MainFragmentActivity.MainOn = "show";
		}
	}

	@Override
	public void initComplated(boolean result) {
		LoadFragmentList();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null){
			// Only error code 0 is used; otherwise the client keeps polling every second, and
			// stopping it after the first fix means ConfirmCity runs once.
			if(amapLocation.getErrorCode() == 0){
				Lat = amapLocation.getLatitude();
				Lng = amapLocation.getLongitude();
				
				ConfirmCity();
				StopLocation();
			}
		}
	}
	
	//开始定位
		public void StartLocation(){
			// The null check keeps repeated calls from creating a second client; StopLocation
			// resets the field.
			if(this.mlocationClient == null){
				// 初始化定位
				this.mlocationClient = new AMapLocationClient(this.getActivity());
				// 初始化定位参数
				this.mLocationOption = new AMapLocationClientOption();
				this.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				
				// 设置定位间隔,单位毫秒
				this.mLocationOption.setInterval(1000);

				// 设置定位监听
				mlocationClient.setLocationListener(this);
				// 设置定位参数
				mlocationClient.setLocationOption(mLocationOption);
				// 启动定位
				mlocationClient.startLocation();
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			StopLocation();
		}
	
		//停止定位
		public void StopLocation(){
			if(this.mlocationClient != null){	
				this.mlocationClient.stopLocation();
				// The client is released as well as stopped, so the field is cleared and
				// StartLocation would create a new one.
				this.mlocationClient.onDestroy();
			}
			this.mlocationClient = null;
		}

	@Override
	public void onRefreshed() {
		// A refresh re-fetches the module list by the same path as start-up.
		LoadFragmentList();
	}
	
}
