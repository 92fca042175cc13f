/*
 * AbstractImageAdapter subclass whose only change from the base is sizing each image view with
 * Global.ViewReLayout.BuildLinearLayoutImageViewW5H2; looping and loading stay in the base.
 */
package com.elrilor.xxgy.general.adapters.viewflow;

import android.content.Context;
import android.widget.ImageView;

import com.elrilor.xxgy.general.Global;

import java.util.List;

public class NowSaleAdlImageAdapter extends AbstractImageAdapter{
    
	public NowSaleAdlImageAdapter(Context context,List<ImageItem> activityItems)
	{
		super(context,activityItems);
	}

	@Override
	protected void reLayoutImageView(ImageView imgView) {
		Global.ViewReLayout.BuildLinearLayoutImageViewW5H2(imgView);		
	}
}
