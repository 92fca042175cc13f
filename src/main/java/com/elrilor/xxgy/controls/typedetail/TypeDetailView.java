/*
 * Compound view that lists areas as a vertical row of selectable items and shows a DetailFragment
 * for the selected one. InitializeData builds the items and gives each its list index as its id.
 * The initial load and every click both go through setOrderListViewSelected, which moves the
 * highlight and swaps the fragment in the frame. The constructor needs a FragmentActivity context,
 * because it takes the fragment manager and the inflater from it.
 */
package com.elrilor.xxgy.controls.typedetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.entitys.AreaPickUpSite;

import java.util.ArrayList;
import java.util.List;

public class TypeDetailView extends LinearLayout{
	
	FragmentActivity activity = null;
	FragmentManager fmg = null;
	FragmentTransaction ft = null;
	View view = null;
	ScrollView TypeScrollView = null;
	LinearLayout ScrollLinearLayout = null;
	FrameLayout FragmentLayout = null;
	
	List<AreaPickUpSite> areaList = new ArrayList<AreaPickUpSite>();
	
	/**
	 * The clicked item's id is its list index, set in InitializeData.
	 */
	private OnClickListener toolsItemListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            setOrderListViewSelected(id);
        }
    };
	
	LayoutInflater Inflater;
	
	public TypeDetailView(Context context, AttributeSet attrs) {	
		super(context, attrs);
		
		// For any other kind of context the cast fails, the error is logged, and the view is left
		// without inflated content.
		try
		{
			activity = (FragmentActivity)context;
			fmg = activity.getSupportFragmentManager();
		}
		catch(Exception e)
		{
			Log.e("",Log.getStackTraceString(e));
			return;
		}
		Inflater = activity.getLayoutInflater();
		
		view = Inflater.inflate(R.layout.layout_control_typedetail_main, null);
		addView(view);
		
		TypeScrollView = (ScrollView) view.findViewById(R.id.ScrollViewType);
		ScrollLinearLayout = (LinearLayout) view.findViewById(R.id.ScrollLinearLayout);
		FragmentLayout = (FrameLayout) view.findViewById(R.id.FragmentLayout);
	}
	
	TypeListViewItem[] TypeListViewList;
	//初始化数据
	public void InitializeData(List<AreaPickUpSite> AreaList)
	{
		// Clearing first makes repeated calls replace the items instead of appending to them.
		ScrollLinearLayout.removeAllViews();
		if(AreaList == null || AreaList.size() == 0)
		{
			areaList.clear();
			return;
		}
		
		areaList = AreaList;
		
		TypeListViewList = new TypeListViewItem[AreaList.size()];
		
		for(int i = 0; i < AreaList.size(); ++i)
		{
			AreaPickUpSite area = AreaList.get(i);
			TypeListViewItem view = new TypeListViewItem(activity);
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			view.setTypeInfo(area.AreaName);
			ScrollLinearLayout.addView(view);
			TypeListViewList[i] = view;
		}
		
		// Index 0 shows the first area at once; with three areas the ids are 0 to 2 and item 0 is
		// highlighted.
		setOrderListViewSelected(0);
	}
	
	
	
	/**
	 * id must index both TypeListViewList and areaList, which InitializeData keeps at the same
	 * length.
	 */
	private void setOrderListViewSelected(int id){
		//更换图标
		for(int i = 0; i < TypeListViewList.length; ++i)
		{
			if(i != id) TypeListViewList[i].setSelected(false);
		}
		
		TypeListViewList[id].setSelected(true);
		
		Fragment detail = new DetailFragment();
		
		Bundle  bundle = new Bundle(); 
		
		AreaPickUpSite area =  areaList.get(id);
		bundle.putSerializable("AREA_PICKUP", area);
		detail.setArguments(bundle);
		
		
		// replace leaves at most one detail fragment in the frame.
		ft = fmg.beginTransaction();
		ft.replace(R.id.FragmentLayout, detail, "DetailFragment");
		ft.commit();
	}
	
	public TypeDetailView(Context context) {
		super(context);
		
	}
}
