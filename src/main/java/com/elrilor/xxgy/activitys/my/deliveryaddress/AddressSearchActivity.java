/*
 * Lets the user pick a point of interest and hands it back to the calling screen. Each search
 * builds a POI query for the area named in the intent, or for Global.AreaName, and runs it
 * asynchronously. The reply arrives in onPoiSearched, which keeps it only when its query is the
 * latest one, and LoadPoi refills the shared poiItems list behind the adapter. With an empty
 * keyword the query is limited to a type filter and a 1000 m circle around the LAT/LNG extras.
 * Tapping a row returns that POI's id, name, description, area code, area name and coordinates as
 * the result, then finishes.
 */
package com.elrilor.xxgy.activitys.my.deliveryaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends AbstractAsyncActivity implements PoiSearch.OnPoiSearchListener
{

	/**
	 * City or region passed to every query; falls back to Global.AreaName when the extra is
	 * missing or empty.
	 */
	private String AreaName;

	// 输入提示后的地址结果数据
	private List<PoiItem> poiItems;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Replaced by each Search call; onPoiSearched compares replies against it so answers to
	 * earlier, slower searches are dropped.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private MyListAdapter adapter;

	private EditText editText = null;
	private ListView listView = null;

	/**
	 * Centre of the nearby search used when the keyword is empty; stays 0 when the intent carries
	 * no LAT/LNG extras.
	 */
	private double Lat = 0;
	private double Lng = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AreaName = getIntent().getStringExtra("AREA_NAME");
		if (AreaName == null || "".equals(AreaName))
			AreaName = Global.AreaName;
		Lat = getIntent().getDoubleExtra("LAT", 0);
		Lng = getIntent().getDoubleExtra("LNG", 0);

		setContentView(R.layout.layout_activity_address_search);

		if (Build.VERSION.SDK_INT >= 19)
		{
			LinearLayout SearchMain = (LinearLayout) findViewById(R.id.SearchBar);
			SearchMain.setPadding(0, SizeUtil.dip2px(this, 20), 0, 0);
		}

		ImageView SearchBack = (ImageView) findViewById(R.id.SearchBack);
		SearchBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AddressSearchActivity.this.finish();
			}
		});

		editText = (EditText) findViewById(R.id.etSearch);
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String newText = s.toString().trim();

				// Only input with at least two non-space characters triggers a search, so clearing
				// or shortening the text leaves the previous results listed; for example " a "
				// trims to "a" and does nothing.
				if (newText.length() >= 2)
					Search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});

		View ClearSearch = findViewById(R.id.ClearSearch);
		ClearSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Setting empty text fires onTextChanged with length 0, which does not search, so
				// the old list remains.
				editText.setText("");
			}
		});


		Button BtnSearch = (Button) findViewById(R.id.BtnSearch);
		BtnSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Search();
			}
		});

		listView = (ListView) findViewById(R.id.PoiSearchList);

		// 每次进来都进行一次查询
		Search();
	}

	private void Search()
	{
		// 开始搜索
		String keyword = editText.getText().toString();
		// The category filter applies only to an empty keyword. The keyword is not trimmed, so
		// whitespace-only input is searched as a keyword without the distance bound.
		String type = "";
		if ("".equals(keyword))
			type = "商务住宅|学校";

		query = new PoiSearch.Query(keyword, type, AreaName);
		// Only page 0 is requested, so at most 100 results are shown and there is no paging.
		query.setPageSize(100);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		if ("".equals(keyword))
		{
			LatLonPoint point = new LatLonPoint(Lat, Lng);
			poiSearch.setBound(new PoiSearch.SearchBound(point, 1000, true));
		}
		poiSearch.searchPOIAsyn();
	}


	@Override
	public void onPoiSearched(PoiResult result, int rCode)
	{
		// Only rCode 0 is handled; any other code or a null result leaves the current list
		// untouched.
		if (rCode == 0)
		{
			if (result != null && result.getQuery() != null)
			{ // 搜索poi的结果
				if (result.getQuery().equals(query))
				{ // 是否是同一条
					poiResult = result;
					List<PoiItem> items = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
					LoadPoi(items);
				}
			}
		}
	}


	private void LoadPoi(List<PoiItem> items)
	{
		// The list is cleared and refilled in place because the adapter holds this same instance;
		// notifyDataSetChanged then shows the new rows. A null or empty page empties the list.
		if (poiItems == null)
			poiItems = new ArrayList<PoiItem>();
		poiItems.clear();
		if (items != null && items.size() > 0)
			poiItems.addAll(items);

		if (adapter == null)
		{
			adapter = new MyListAdapter(this, poiItems);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	class MyListAdapter extends ArrayAdapter<PoiItem>
	{
		public MyListAdapter(Activity activity, List<PoiItem> listItems)
		{
			// Resource id 0 is unused because getView inflates its own row layout.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent)
		{
			Activity activity = (Activity) getContext();
			final PoiItem item = getItem(position);

			converView = activity.getLayoutInflater().inflate(R.layout.layout_activity_address_poi_listitem, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.PoiName = (TextView) converView.findViewById(R.id.PoiName);
			viewHolder.PoiAddress = (TextView) converView.findViewById(R.id.PoiAddress);
			converView.setTag(viewHolder);

			viewHolder.PoiName.setText(item.getTitle());

			// Shows the district in brackets before the snippet; adName "X" and snippet "Y" give
			// "[X]Y".
			viewHolder.PoiAddress.setText("[" + item.getAdName() + "]" + item.getSnippet());

			converView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent data = new Intent();
					data.putExtra("POI_ID", item.getPoiId());
					data.putExtra("POI_NAME", item.getTitle());
					data.putExtra("POI_DESC", item.getSnippet());
					data.putExtra("POI_AREACODE", item.getAdCode());
					data.putExtra("POI_AREANAME", item.getAdName());
					data.putExtra("POI_LAT", item.getLatLonPoint().getLatitude());
					data.putExtra("POI_LNG", item.getLatLonPoint().getLongitude());
					// RESULT_OK with the extras is set only here; leaving through SearchBack
					// finishes without setting a result.
					AddressSearchActivity.this.setResult(RESULT_OK, data);

					AddressSearchActivity.this.finish();
				}
			});

			return converView;
		}
	}

	static class ViewHolder
	{
		private TextView PoiName;
		private TextView PoiAddress;
	}

}
