/*
 * Lists the pick-up sites of one area, taken from the fragment's arguments, and shows the site
 * already chosen in a different color. Tapping a row selects that site through
 * GuideFunctions.SelectePickUpTypeOK. Tapping its info icon opens PickUpSiteInfoActivity, which
 * gets the same area values plus the site's URL, id, name and phone number so it can make the same
 * selection.
 */
package com.elrilor.xxgy.activitys.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.guide.GuideFunctions;
import com.elrilor.xxgy.entitys.AreaPickUpSite;
import com.elrilor.xxgy.entitys.PickUpSite;
import com.elrilor.xxgy.general.Global;

import java.util.List;

public class PickUpListFragment extends Fragment {
	
	
	String AreaCode;
	String AreaName;
	boolean AreaHasPickUpSite;
	String OpenFrom;
	View view=null;
	ListView PickUpSiteListView=null;
	
	ArrayAdapter<PickUpSite> dataAdapter=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_pickuplist_fragment, container,
				false);
		
		PickUpSiteListView=(ListView)view.findViewById(R.id.PickUpSiteListView);
		
		// Arguments must be set and hold an AreaPickUpSite under "AREA_PICKUP", or the adapter
		// line below throws NullPointerException; "AREA_HPUA" falls back to false.
		Bundle data = getArguments();
		
		AreaPickUpSite area = (AreaPickUpSite)data.getSerializable("AREA_PICKUP");
		
		AreaCode=data.getString("AREA_CODE");
		AreaName=data.getString("AREA_NAME");
		AreaHasPickUpSite=data.getBoolean("AREA_HPUA", false);
		OpenFrom=data.getString("OPEN_FROM");
		
		dataAdapter = new MyListAdapter(getActivity(),area.PickUpSiteList);
		PickUpSiteListView.setAdapter(dataAdapter);
		
		return view;
	}
	
	public class MyListAdapter extends ArrayAdapter<PickUpSite>{
		LayoutInflater inflater;
		public MyListAdapter(Activity activity,List<PickUpSite> listItems) {
			super(activity,0,listItems);
			inflater=activity.getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			// Final so the click listeners can capture it; both listeners are set again on every
			// call, so a recycled row acts on its current site.
			final PickUpSite site = getItem(position);
			ViewHolder viewHolder=null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_pickuplist_fragment_item, null);
				viewHolder=new ViewHolder();
				viewHolder.SiteName=(TextView)convertView.findViewById(R.id.SiteName);
				// Read once when the row is inflated, before any highlight, so it holds the
				// layout's own colors.
				viewHolder.SiteNameColors=viewHolder.SiteName.getTextColors();
				viewHolder.SiteDistance=(TextView)convertView.findViewById(R.id.SiteDistance);
				viewHolder.SiteIcon=(ImageView)convertView.findViewById(R.id.SiteIcon);
				viewHolder.SiteInfo=(ImageView)convertView.findViewById(R.id.SiteInfo);			
				convertView.setTag(viewHolder);				
			}
			else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			viewHolder.SiteName.setText(site.SiteName);
			// Marks the site that is currently chosen. Other rows get the layout's original color
			// back, so a recycled row does not keep the highlight.
			if (site.SiteId.equals(Global.PickUpId)){
				viewHolder.SiteName.setTextColor(getResources().getColor(R.color.money_color));
			} else {
				viewHolder.SiteName.setTextColor(viewHolder.SiteNameColors);
			}
			viewHolder.SiteDistance.setText(site.SiteDistance);
			ImageLoader.getInstance().displayImage(site.SiteIcon,viewHolder.SiteIcon, Global.UIL.NoDefaultImageOptions,Global.UIL.AnimateFirstListener);
			
			viewHolder.SiteInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These extras match the keys PickUpSiteInfoActivity reads from its Intent.
					Intent i1 = new Intent();
					i1.putExtra("URL",site.SiteDetailUrl);
					i1.putExtra("AREA_CODE", AreaCode);
					i1.putExtra("AREA_NAME", AreaName);
					i1.putExtra("AREA_HPUA", AreaHasPickUpSite);
					i1.putExtra("OPEN_FROM", OpenFrom);
					i1.putExtra("SITE_ID", site.SiteId);
					i1.putExtra("SITE_NAME", site.SiteName);
					i1.putExtra("TEL", site.SiteTel);
					i1.setClass(getActivity(), PickUpSiteInfoActivity.class);
					getActivity().startActivity(i1);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The Enter button in PickUpSiteInfoActivity makes this same call, with "2"
					// and an empty string.
					GuideFunctions.SelectePickUpTypeOK(getActivity(),
							AreaCode, AreaName, AreaHasPickUpSite, "2",
							site.SiteId, site.SiteName, "", OpenFrom);
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Caches the row's views and the original name colors in the row's tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	class ViewHolder{
		TextView SiteName;
		ColorStateList SiteNameColors;
		TextView SiteDistance;
		ImageView SiteIcon;
		ImageView SiteInfo;
	}
}
