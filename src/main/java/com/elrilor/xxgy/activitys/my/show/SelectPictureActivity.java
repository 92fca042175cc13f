/*
 * Shows a grid of the image paths passed in the File_List extra, and each tap toggles a path's
 * membership in the shared ShowAddActivity.SelectedPictureList. There is no single-select mode
 * here: each tap adds or removes one path. 完成 finishes with RESULT_OK, which SelectFolderActivity
 * passes up. The back button finishes with the default canceled result, but toggles already made
 * stay in the shared list.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明： 选择本地图片
 */
public class SelectPictureActivity extends AbstractAsyncActivity
{
	protected GridView pictureGridView; // 图片GridView
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_add_select_picture);
		
		// Top Navigator
		AbstractNavLMR nav = (AbstractNavLMR)findViewById(R.id.top_nav);
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		nav.setRightText("完成");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SelectPictureActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
		
		// Unchecked cast: the extra is read as the List<String> that SelectFolderActivity stored
		// under File_List.
		List<String> fileList = (List<String>)getIntent().getSerializableExtra("File_List");
		pictureGridView = (GridView)findViewById(R.id.GridViewPicture);
		pictureGridView.setAdapter(new FileGridAdapter(this, fileList));
	}
	
	/**
	 * Binds each path to a freshly inflated cell, where the checkbox shows whether the path is
	 * already in SelectedPictureList.
	 */
	private class FileGridAdapter extends ArrayAdapter<String> 
	{
		public FileGridAdapter(Context context, List<String> PictureList) 
		{
			super(context, 0, PictureList);
			if (PictureList == null) 
			{
				PictureList = new ArrayList<String>();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Activity activity = (Activity) getContext();
			String picturePath = getItem(position);
			
			// Get a new instance of the row layout view
			convertView = activity.getLayoutInflater().inflate( R.layout.layout_my_show_add_select_pictureitem, null);
			
			// Hold the view objects in an object
			final GridViewHolder viewHolder = new GridViewHolder();
			viewHolder.picture_image = (ImageView)convertView.findViewById(R.id.iv_picture);
			viewHolder.picture_checkbox = (CheckBox)convertView.findViewById(R.id.cb_picture);
			viewHolder.picture_selectd = (ImageView) convertView.findViewById(R.id.iv_picture_selected);

			// Cache the views in the tag
			convertView.setTag(viewHolder);
				
			final String newPath = picturePath;
			String picturePathURL = "file://" + newPath;
			ImageLoader.getInstance().displayImage(picturePathURL, viewHolder.picture_image, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			// Each call inflates a new cell, so no state from another picture carries over and
			// only the checked case is set here.
			if (ShowAddActivity.SelectedPictureList.indexOf(newPath) >= 0)
			{
				viewHolder.picture_checkbox.setChecked(true);
				viewHolder.picture_selectd.setVisibility(View.VISIBLE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Flipping the checkbox first lets its new value choose between adding and
					// removing the path. List.remove(Object) drops the first equal entry.
					viewHolder.picture_checkbox.setChecked(!viewHolder.picture_checkbox.isChecked());
					if (viewHolder.picture_checkbox.isChecked()) 
					{
						ShowAddActivity.SelectedPictureList.add(newPath);
						viewHolder.picture_selectd.setVisibility(View.VISIBLE);
					}
					else
					{
						ShowAddActivity.SelectedPictureList.remove(newPath);
						viewHolder.picture_selectd.setVisibility(View.GONE);
					}
				}
			});
				
			return convertView;
		}
	}
		
	private static class GridViewHolder 
	{
		CheckBox picture_checkbox;
		ImageView picture_image;
		ImageView picture_selectd;
	}
	
}
