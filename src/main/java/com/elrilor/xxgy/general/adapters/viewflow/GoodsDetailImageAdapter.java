/*
 * AbstractImageAdapter subclass for goods detail images. The base class handles looping and
 * loading, and this class sizes each image view with BuildLinearLayoutImageViewW5H4.
 */
package com.elrilor.xxgy.general.adapters.viewflow;

import android.content.Context;
import android.widget.ImageView;

import com.elrilor.xxgy.general.Global;

import java.util.List;

public class GoodsDetailImageAdapter extends AbstractImageAdapter{
    
	public GoodsDetailImageAdapter(Context context,List<ImageItem> imageItems)
	{
		super(context,imageItems);
	}

	@Override
	protected void reLayoutImageView(ImageView imgView) {
		Global.ViewReLayout.BuildLinearLayoutImageViewW5H4(imgView);		
	}
}
