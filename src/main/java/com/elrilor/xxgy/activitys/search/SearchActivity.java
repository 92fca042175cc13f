/*
 * Hosts a search box above two tabbed fragments held in a ViewPager. Typing non-blank text hides
 * the hot-search panel and fetches suggestions through GetSearchInfoListTask into SearchInfoList,
 * which MyListAdapter shows with a keyword row on top. Blank text reverses the swap. The keyboard
 * search action, the search button and the keyword row open SearchGoodsListActivity; other rows
 * open GoodsDetailNowActivity. Tab labels and pager stay in step through selectItem, which
 * onPageSelected calls before asking that tab's fragment to loadData.
 */
package com.elrilor.xxgy.activitys.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncFragmentActivity;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.activitys.MyFragmentPagerAdapter;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.search.GetSearchInfoListTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.SearchInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AbstractAsyncFragmentActivity {
	private EditText editText = null;
	private LinearLayout HotSearchInfoLayout = null;
	private TextView tvSearch = null;
	private TextView tvType = null;
	private View imgSearch = null;
	private View imgType = null;

	private ViewPager mPager;
	private List<AbstractFragment> fragmentList = null;
	/**
	 * Tab label sizes in sp used by selectItem: the selected tab is drawn at 18 and the other at
	 * 16.
	 */
	private int tabFontSizeNoSel =16;
	private int tabFontSizeSeled =18;
	private InputMethodManager inputMethodManager;

	/**
	 * 检索相关
	 */
	private LinearLayout SearchInfoLayout = null;
	private ListView listView = null;
	private MyListAdapter adapter = null;
	/**
	 * Shared by reference with MyListAdapter, so GetSearchInfoList refills this same list in place
	 * rather than replacing it.
	 */
	private List<SearchInfo> SearchInfoList = new ArrayList<SearchInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.layout_search);
		// On API 19 and above the search bar is pushed down by 20dp, converted to pixels for the
		// current screen by SizeUtil.dip2px.
		if (Build.VERSION.SDK_INT >= 19) {
			LinearLayout SearchMain = (LinearLayout) findViewById(R.id.SearchBar);
			SearchMain.setPadding(0, SizeUtil.dip2px(this, 20), 0, 0);
		}

		ImageView SearchBack = (ImageView) findViewById(R.id.SearchBack);
		SearchBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		editText = (EditText) findViewById(R.id.etSearch);
		editText.setHint(Global.SystemConfigs.APP_SEARCH_TEXT);
		// 键盘事件
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text counts as blank. Every non-blank edit starts a new
				// suggestion request. The two layout fields are assigned later in onCreate, so
				// this relies on no text change firing before that.
				if ("".equals(s.toString().trim())) {
					SearchInfoLayout.setVisibility(View.GONE);
					HotSearchInfoLayout.setVisibility(View.VISIBLE);
				} else {
					SearchInfoLayout.setVisibility(View.VISIBLE);
					HotSearchInfoLayout.setVisibility(View.GONE);
					GetSearchInfoList();
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 回车事件
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the IME search action is handled; returning false lets the editor's default
				// action handling run as well.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					//隐藏键盘
					inputMethodManager.hideSoftInputFromWindow(
							SearchActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					Search();
					break;
				}
				return false;
			}
		});

		View ClearSearch = findViewById(R.id.ClearSearch);
		ClearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with blank input, which swaps the
				// hot-search panel back in.
				editText.setText("");
			}
		});

		Button BtnSearch = (Button) findViewById(R.id.BtnSearch);
		BtnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Search();
			}
		});
		// 查询初期化
		SearchInfoLayout = (LinearLayout) findViewById(R.id.SearchInfoLayout);
		listView = (ListView) findViewById(R.id.SearchInfoList);

		HotSearchInfoLayout = (LinearLayout) findViewById(R.id.HotSearchInfoLayout);
		
		// 分类相关
		tvSearch = ((TextView) findViewById(R.id.tvTabSearch));
		tvType = ((TextView) findViewById(R.id.tvTabType));
		imgSearch = findViewById(R.id.imgSearch);
		imgType = findViewById(R.id.imgType);
		tvSearch.setOnClickListener(new MyOnClickListener(0));
		tvType.setOnClickListener(new MyOnClickListener(1));

		mPager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 2 covers both pages, so neither tab fragment is torn down while swiping
		// between them.
		mPager.setOffscreenPageLimit(2);
		fragmentList = new ArrayList<AbstractFragment>();
		AbstractFragment searchTabSearchFragment=new SearchTabSearchFragment();
		searchTabSearchFragment.LoadDataOnActivityCreated=true;//让它Create时就加载
		AbstractFragment searchTabTypeFragment=new SearchTabTypeFragment();
		
		fragmentList.add(searchTabSearchFragment);
		fragmentList.add(searchTabTypeFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 is already current, so setCurrentItem(0) raises no onPageSelected; selectItem(0)
		// styles the first tab directly, and that fragment loads itself through
		// LoadDataOnActivityCreated.
		mPager.setCurrentItem(0);
		selectItem(0);
	}

	//点击搜索按钮的反应
	private void Search() {
		// Blank input only shows a toast. Otherwise the untrimmed text goes out as SEARCHNAME with
		// an empty SEARCHID, which SearchGoodsListActivity treats as a free-text search.
		if ("".equals(editText.getText().toString().trim())) {
			MyToast.show(this, "搜索内容不能为空！");
		} else {
			Intent intent = new Intent();
			intent.putExtra("SEARCHID", "");
			intent.putExtra("SEARCHNAME", editText.getText().toString());
			intent.setClass(this, SearchGoodsListActivity.class);
			startActivity(intent);
		}
	}

	// 分类相关
	private void selectItem(final int index) {
		// Both tabs are reset to the unselected style first, then the one at index is highlighted.
		// Any index other than 0 or 1 leaves both unselected.
		tvSearch.setSelected(false);
		tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP,tabFontSizeNoSel);
		tvType.setSelected(false);
		tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP,tabFontSizeNoSel);
		imgSearch.setSelected(false);
		imgType.setSelected(false);
		
		switch (index) {
			case 0:
				tvSearch.setSelected(true);
				tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP,tabFontSizeSeled);
				imgSearch.setSelected(true);
				break;
			case 1:
				tvType.setSelected(true);
				tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP,tabFontSizeSeled);
				imgType.setSelected(true);
				break;
		}

	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectItem(position);
			// Runs on every page change, so returning to a tab calls loadData on its fragment
			// again.
			fragmentList.get(position).loadData();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; styling and loading then follow from onPageSelected. Tapping
			// the tab that is already current does nothing.
			mPager.setCurrentItem(index);
		}
	};

	// ----以下为辅助功能----

	protected void GetSearchInfoList() {
		// The text is captured when the request starts, so the keyword row names the text the
		// results were fetched for, even if typing continued.
		final String keywords = editText.getText().toString();

		GetSearchInfoListTask queryTask = new GetSearchInfoListTask(
				keywords, null,
				new AbstractAsyncCallBack<List<SearchInfo>>(this) {
					public void OperatedSuccess(List<SearchInfo> obj) {
						// A null result still produces a one-row list holding just the keyword
						// row.
						if (obj == null)
							obj = new ArrayList<SearchInfo>();
						SearchInfo defaultInfo = new SearchInfo();
						defaultInfo.GoodsName = "搜索“" + keywords + "”";
						// The keyword row must sit at index 0, because MyListAdapter treats
						// position 0 as the run-search row. For example, input tea with three
						// matches gives four rows: 搜索“tea” followed by the three goods.
						obj.add(0, defaultInfo);
						// Each response replaces the whole list, so whichever request finishes
						// last decides what is shown.
						SearchInfoList.clear();
						SearchInfoList.addAll(obj);
						// The adapter is built on the first response and reused afterwards, since
						// it wraps the same SearchInfoList.
						if (adapter == null) {
							adapter = new MyListAdapter(SearchActivity.this,
									SearchInfoList);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				});
		queryTask.execute();
	}

	// ----搜索相关

	private class MyListAdapter extends ArrayAdapter<SearchInfo> {
		// Constructor
		public MyListAdapter(Activity context, List<SearchInfo> listItems) {
			super(context, 0, listItems);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// The adapter is only constructed with this activity, so the cast holds.
			final Activity activity = (Activity) getContext();
			final SearchInfo searchInfo = getItem(position);
			ViewHolder viewHolder;

			// A view is inflated only when no recycled one is passed in, and its ViewHolder
			// travels in the tag for reuse.
			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(R.layout.layout_searchinfo_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.GoodsName = (TextView) convertView
						.findViewById(R.id.GoodsName);
				viewHolder.SearchGo = (ImageView) convertView
						.findViewById(R.id.SearchGo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.GoodsName.setText(searchInfo.GoodsName);
			// Row 0 shows the go icon and starts the same free-text search as Search, reading the
			// edit text at click time rather than the captured keywords.
			if (position == 0) {
				viewHolder.SearchGo.setVisibility(View.VISIBLE);
				// Click listeners are reset on every bind, because a recycled view would otherwise
				// keep the previous row's target.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("SEARCHID", "");
						intent.putExtra("SEARCHNAME",
								editText.getText().toString());
						intent.setClass(SearchActivity.this,
								SearchGoodsListActivity.class);
						startActivity(intent);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the icon's space in the row.
				viewHolder.SearchGo.setVisibility(View.INVISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						// The extras match those sent by SearchGoodsListActivity.onGoodsSelected:
						// goods id, module id and target DETAIL.
						intent.putExtra("GOODSID",
								searchInfo.GoodsId);
						intent.putExtra("goods_detail_module",
								searchInfo.GoodsModuleId);
						intent.putExtra(
								"goods_detail_target",
								"DETAIL");
						intent.setClass(activity, GoodsDetailNowActivity.class);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}
	}

	private static class ViewHolder {
		private TextView GoodsName;
		private ImageView SearchGo;
	}

	/**
	 * A touch-down that reaches the activity hides the soft keyboard, but only when a focused view
	 * with a window token exists. The event is then passed on unchanged.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (SearchActivity.this.getCurrentFocus() != null) {
				if (SearchActivity.this.getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(SearchActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
