/*
 * Shows a grid of every local image with a camera tile at position 0, and lets the user mark
 * pictures by adding or removing their paths in the shared ShowAddActivity.SelectedPictureList.
 * The top-left button hands off to SelectFolderActivity, which can lead on to
 * SelectPictureActivity. When that chain returns RESULT_OK, the grid is rebuilt so selections made
 * there show up. The camera tile launches a capture to a fixed file; the result handler moves that
 * file into the MediaStore, selects its stored path and rebuilds the grid. The 完成 button returns
 * RESULT_OK with no Intent data, so callers see only the shared list.
 */
package com.elrilor.xxgy.activitys.my.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ImageDispose;
import com.elrilor.xxgy.general.utils.ChoiceImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明： 选择所有图片
 */
public class SelectAllPictureActivity extends AbstractAsyncActivity
{
	protected GridView pictureGridView; // 图片GridView
	
	/**
	 * These request codes let onActivityResult tell a camera capture apart from the return of the
	 * folder-browsing chain.
	 */
	private int RequestCode_ForCamera = 1000;
	private int RequestCode_ForPhoto = 2000;
	/**
	 * This fixed capture target is handed to the camera app as EXTRA_OUTPUT and read back in
	 * onActivityResult, so each capture overwrites the same file.
	 */
	private String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "tmpPhoto.jpg";

	/**
	 * Read from the IS_SINGLE_SELECT extra, defaulting to false. When true, selecting a grid
	 * picture clears earlier selections and rebuilds the grid so their marks disappear.
	 */
	private boolean IsSingleSelect = false; // 是否单选
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_show_add_select_picture);
		
		IsSingleSelect = getIntent().getBooleanExtra("IS_SINGLE_SELECT", false);
		
		// Top Navigator
		AbstractNavLMR nav = (AbstractNavLMR)findViewById(R.id.top_nav);
		nav.setLeftText("相册");
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(SelectAllPictureActivity.this, SelectFolderActivity.class);
				// SelectFolderActivity returns RESULT_OK only after the user taps 完成 in
				// SelectPictureActivity, and that result triggers the grid reload in
				// onActivityResult.
				startActivityForResult(intent, RequestCode_ForPhoto);
			}
		});
		nav.setRightText("完成");
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// No data Intent is attached; the chosen paths travel only through
				// ShowAddActivity.SelectedPictureList.
				SelectAllPictureActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
		
		pictureGridView = (GridView)findViewById(R.id.GridViewPicture);
		ImageDispose.DeleteTempFile(this);
		List<String> fileList = ChoiceImageUtil.LocalAllImgFileList(this);
		// The CAMERA sentinel at index 0 makes the first cell the capture tile. getView checks for
		// this exact string, so real image paths start at position 1.
		fileList.add(0, "CAMERA");
		pictureGridView.setAdapter(new FileGridAdapter(this, fileList));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(RequestCode_ForCamera == requestCode && resultCode == RESULT_OK)
		{
			String pictureName = "";
			// 图片已被保存
			// 将保存的图片显示到当前页面
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			{
				final File file = new File(SD_CARD_TEMP_DIR);
				ImageDispose.ResetRotaingImage(file.getAbsolutePath());
				try
				{
					// insertImage copies the file into the MediaStore and returns a content URI
					// string; the temp file is deleted only after that call returns. Any exception
					// here, including one from the path lookup, resets pictureName to the empty
					// string, so nothing is added, though the grid is still reloaded.
					Uri imguri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
					file.delete();
					pictureName = getFilePathByContentResolver(this, imguri);
					Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scannerIntent.setData(imguri);
			        this.sendBroadcast(scannerIntent);
				} 
				catch (Exception e)
				{
					pictureName = "";
				}
				// The check is only against the empty string, which is what the catch block leaves
				// behind.
				if(!"".equals(pictureName))
				{
					// A captured photo counts as selected at once; in single-select mode it
					// replaces the existing selections.
					if(IsSingleSelect)
					{
						ShowAddActivity.SelectedPictureList.clear();
					}
					ShowAddActivity.SelectedPictureList.add(pictureName);
				}
				// 刷新图片Grid
				LoadPictureGridView();
			}
			else
			{ 
				MyToast.show(this, "SD卡不可用");
			}
		}
		else if(RequestCode_ForPhoto == requestCode && resultCode == RESULT_OK)
		{
			// 刷新图片Grid
			LoadPictureGridView();
		}
	}
	
	/**
	 * Maps a MediaStore content URI to its DATA column file path. It returns null for a null URI,
	 * or when the query does not yield exactly one row. A null cursor raises
	 * IllegalArgumentException, which the caller's catch turns into an empty name. The cursor is
	 * closed in the finally block even when reading the column throws.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri)
	{
		String filePath = null;
		if (null == uri)
		{
			return filePath;
		}
        final Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c == null)
        {
        	throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try
        {
            if ((c.getCount() != 1) || !c.moveToFirst())
            {
            } 
            else 
            {
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        finally
        {
            c.close();
        }
        return filePath;
	}
	
	/**
	 * Binds image paths plus the CAMERA sentinel to grid cells, reusing recycled cells through
	 * GridViewHolder. The checkbox and overlay mirror membership in SelectedPictureList at bind
	 * time.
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
			final String picturePath = getItem(position);
			final GridViewHolder viewHolder;
			if (convertView == null) 
			{
				// Get a new instance of the row layout view
				convertView = activity.getLayoutInflater().inflate( R.layout.layout_my_show_add_select_pictureitem, null);
				// Hold the view objects in an object, so they don't need to be re-fetched
				viewHolder = new GridViewHolder();
				viewHolder.picture_image = (ImageView)convertView.findViewById(R.id.iv_picture);
				viewHolder.picture_checkbox = (CheckBox)convertView.findViewById(R.id.cb_picture);
				viewHolder.picture_selectd = (ImageView)convertView.findViewById(R.id.iv_picture_selected);
				convertView.setTag(viewHolder);
			} 
			else 
			{
				// Get the ViewHolder back to get fast access to the views
				viewHolder = (GridViewHolder) convertView.getTag();
			}			
			
			// A recycled cell may still show a photo's checked state, so the camera tile
			// explicitly unchecks and hides the overlay. Its click listener also replaces whatever
			// listener the cell had before.
			if("CAMERA".equals(picturePath))
			{
				viewHolder.picture_image.setImageResource(R.drawable.show_camera);
				viewHolder.picture_checkbox.setChecked(false);
				viewHolder.picture_selectd.setVisibility(View.GONE);
				convertView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
						startActivityForResult(intent, RequestCode_ForCamera);
					}
				});
			}
			else
			{
				final String newPath = picturePath;
				String picturePathURL = "file://" + newPath;
				ImageLoader.getInstance().displayImage(picturePathURL, viewHolder.picture_image, Global.UIL.LargeImageOptions, Global.UIL.AnimateFirstListener);
				// Both branches set the checkbox and overlay, because a recycled cell keeps
				// whatever state its previous picture had.
				if(ShowAddActivity.SelectedPictureList.indexOf(newPath) >= 0)
				{
					viewHolder.picture_checkbox.setChecked(true);
					viewHolder.picture_selectd.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.picture_checkbox.setChecked(false);
					viewHolder.picture_selectd.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						// The checkbox holds the toggle state; its new value decides whether the
						// path is added to or removed from the shared list.
						viewHolder.picture_checkbox.setChecked(!viewHolder.picture_checkbox.isChecked());
						if(viewHolder.picture_checkbox.isChecked())
						{
							if(IsSingleSelect)
							{
								// Single select clears every other path and rebuilds the whole
								// grid, since other visible cells would otherwise keep their
								// checked marks.
								ShowAddActivity.SelectedPictureList.clear();
								ShowAddActivity.SelectedPictureList.add(newPath);
								viewHolder.picture_selectd.setVisibility(View.VISIBLE);
								LoadPictureGridView();
							}
							else
							{
								ShowAddActivity.SelectedPictureList.add(newPath);
								viewHolder.picture_selectd.setVisibility(View.VISIBLE);
							}
							
						}
						else
						{
							// A checked cell was bound from a path already in the list, so
							// List.remove(Object) drops the first equal entry and undoes that
							// selection.
							ShowAddActivity.SelectedPictureList.remove(newPath);
							viewHolder.picture_selectd.setVisibility(View.GONE);
						}				
					}
				});
			}
			
			return convertView;
		}
	}
	
	private static class GridViewHolder 
	{
		CheckBox picture_checkbox;
		ImageView picture_image;
		ImageView picture_selectd;
	}
	
	/**
	 * Re-reads every local image and installs a fresh adapter, so new camera shots and selection
	 * changes from other screens appear. The CAMERA sentinel must be re-inserted at index 0 each
	 * time.
	 */
	private void LoadPictureGridView() 
	{
		List<String> fileList = ChoiceImageUtil.LocalAllImgFileList(SelectAllPictureActivity.this);
		fileList.add(0, "CAMERA");
		pictureGridView.setAdapter(new FileGridAdapter(SelectAllPictureActivity.this, fileList));
	}
}
