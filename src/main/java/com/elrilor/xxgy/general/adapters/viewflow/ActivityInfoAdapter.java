/*
 * Looping carousel adapter for AdInfo items, using the same modulo wrap over an endless count as
 * AbstractImageAdapter. Each image view is sized from the ImageWHRate given to the constructor. It
 * loads the item's activity picture with the shared Global.UIL options and is center-cropped. A
 * tap creates ActivityInfoFunctions with the stored context and redirects by the item's id,
 * passing along the progress dialog.
 */
package com.elrilor.xxgy.general.adapters.viewflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.activityinfo.ActivityInfoFunctions;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.general.Global;

import java.util.List;

public class ActivityInfoAdapter extends BaseAdapter{
	private List<AdInfo> activityItems=null;
	private LayoutInflater mInflater;
	private Context context;
	private IProgressDialog dialog;
	private double ImageWHRate=1;
    
	public ActivityInfoAdapter(Context context,IProgressDialog dialog,List<AdInfo> activityItems,double ImageWHRate){
		this.dialog=dialog;
		this.context=context;
		this.activityItems =activityItems; 
		this.ImageWHRate=ImageWHRate;
		this.mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	@Override
	public int getCount() {
		// An effectively endless count lets the flow keep scrolling, while getView wraps each
		// position onto the real list.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
    	if ( null == convertView )
    	{
        	convertView = mInflater.inflate(R.layout.layout_general_viewflow_image_item, null);
        }
		if(activityItems!=null && activityItems.size()>0){
			int length=activityItems.size();
			
			// Declared final so the click listener below can capture this exact item. For example,
			// 4 ads at position 9 gives index 1.
			final AdInfo item= activityItems.get(position % length);

			//更新图片
			ImageView imgView=(ImageView) convertView.findViewById(R.id.imgView);
			//图像布局
			Global.ViewReLayout.BuildLinearLayoutViewWHRate(imgView, ImageWHRate);
			
			//载入图片
			ImageLoader.getInstance().displayImage(item.getActivityPicture(), imgView,Global.UIL.LargeImageOptions , Global.UIL.AnimateFirstListener);;
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			//点击页面跳转
			imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new ActivityInfoFunctions is created on every tap, built from the
					// adapter's context.
					new ActivityInfoFunctions(context).RedirectActivity(item.getId(),dialog);
				}
			});
		}
		return convertView;
	}
}
