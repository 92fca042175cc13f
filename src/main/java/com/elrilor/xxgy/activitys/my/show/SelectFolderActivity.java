/*
 * Lists local image folders, each row showing the folder's first picture, its name and its picture
 * count. Tapping a row opens SelectPictureActivity with that folder's paths. When
 * SelectPictureActivity finishes with RESULT_OK, this screen passes RESULT_OK up and closes, so
 * its caller sees one completed chain. The back button just closes with the default canceled
 * result.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.ChoiceImageUtil;
import com.elrilor.xxgy.general.utils.FolderBean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明： 选择本地图片文件夹
 */
public class SelectFolderActivity extends AbstractAsyncActivity
{
	protected ListView mListView; // 相册列表
	/**
	 * Shared by the adapter and the click handler, so a row position indexes the same FolderBean
	 * in both.
	 */
	private List<FolderBean> FolderList = null; // 相册列表数据source
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_add_select_folder);
		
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
		
		FolderList = ChoiceImageUtil.LocalImgFileList(this);
		mListView = (ListView)findViewById(R.id.FolderList);
		mListView.setAdapter(new FolderListAdapter(this, FolderList));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent();
				intent.setClass(SelectFolderActivity.this, SelectPictureActivity.class);
				// The cast throws ClassCastException unless the object returned by getFilePath is
				// Serializable. SelectPictureActivity reads it back under the File_List key.
				intent.putExtra("File_List", (Serializable) FolderList.get(position).getFilePath());
				// Request code 3000 is not checked in onActivityResult; any RESULT_OK child result
				// ends this screen.
				startActivityForResult(intent, 3000);
			}		
		});
	}
	
	private class FolderListAdapter extends ArrayAdapter<FolderBean>
	{
		public FolderListAdapter(Context context, List<FolderBean> folderList) 
		{
			super(context, 0, folderList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is not reused, so no state
			// carries over between rows.
			Activity activity =  (Activity)getContext();
			FolderBean folder = getItem(position);
				// Get a new instance of the row layout view
				convertView = activity.getLayoutInflater().inflate( R.layout.layout_my_show_add_select_folderitem, null);
				
				// Hold the view objects in an object
				FolderListViewHolder viewHolder = new FolderListViewHolder();
				viewHolder.folder_image = (ImageView)convertView.findViewById(R.id.iv_folder_image);
				viewHolder.folder_name = (TextView)convertView.findViewById(R.id.tv_folder_name);
				viewHolder.folder_count = (TextView)convertView.findViewById(R.id.tv_folder_count);
				
				// Cache the views in the tag
				convertView.setTag(viewHolder);
				
			// The first path serves as the cover image, so each folder's path list must hold at
			// least one entry or get(0) throws. A folder with 12 paths shows 共有12张图片.
			String imagepath = "file://" + folder.getFilePath().get(0);
			ImageLoader.getInstance().displayImage(imagepath, viewHolder.folder_image, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
			viewHolder.folder_name.setText(folder.getFolderName());
			viewHolder.folder_count.setText("共有" + folder.getFilePath().size() + "张图片");
			
			return convertView;
		}
	}

	private static class FolderListViewHolder
	{
		ImageView folder_image;
		TextView folder_name;
		TextView folder_count;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving SelectPictureActivity without tapping 完成 gives RESULT_CANCELED, which keeps this
		// list open for another folder.
		if(resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}
}
