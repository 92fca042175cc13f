/*
 * Base adapter for a looping image carousel. It reports an effectively endless count and maps each
 * position back onto the item list with modulo. Each view is inflated once and then reused. The
 * subclass sizes the image view through reLayoutImageView, after which ImageLoader loads
 * item.ImageUrl with the shared Global.UIL options.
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
import com.elrilor.xxgy.general.Global;

import java.util.List;

public abstract class AbstractImageAdapter extends BaseAdapter{
	private List<ImageItem> imageItems=null;
	private LayoutInflater mInflater;
    
	public AbstractImageAdapter(Context context,List<ImageItem> imageItems){
		this.imageItems =imageItems; 
		this.mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	@Override
	public int getCount() {
		// Returns Integer.MAX_VALUE so the flow can scroll seemingly forever; getView wraps the
		// position onto the real items.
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
		if(imageItems!=null && imageItems.size()>0){
			int length=imageItems.size();
			// With 3 items, position 7 maps to 7 % 3 = index 1. When the list is null or empty,
			// the view is returned without an image.
			ImageItem item= imageItems.get(position % length);
 
			//更新图片
			ImageView imgView=(ImageView) convertView.findViewById(R.id.imgView);
			//图像布局
			reLayoutImageView(imgView);
			//载入图片
			ImageLoader.getInstance().displayImage(item.ImageUrl, imgView,Global.UIL.LargeImageOptions , Global.UIL.AnimateFirstListener);;
		}
		return convertView;
	}
	
	//调整图像显示的样式  由子类具体实现
	protected abstract void reLayoutImageView(ImageView imgView); 
}
