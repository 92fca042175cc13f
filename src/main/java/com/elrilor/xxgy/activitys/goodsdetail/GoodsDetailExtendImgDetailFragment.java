/*
 * Shows a goods item's description page in a WebView. The goods id comes from the "GID" argument
 * in onActivityCreated, and loadData joins it to a relative path and passes that to
 * BusinessFunction.getFullHtmlUrl before loading the result, so loadData must run after the view
 * exists.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractFragment;
import com.elrilor.xxgy.ws.BusinessFunction;

@SuppressLint("ValidFragment")
public class GoodsDetailExtendImgDetailFragment extends AbstractFragment
{
	private String goodsId = "";

	public GoodsDetailExtendImgDetailFragment()
	{
	}

	public GoodsDetailExtendImgDetailFragment(String gid)
	{
		// Kept in the arguments, so a fragment that the system re-creates still has its goods id.
		Bundle args = new Bundle();
		args.putString("GID", gid);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Read here, not in the constructor, so a re-created fragment gets the id from its
		// arguments.
		goodsId = getArguments().getString("GID");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.layout_goods_detail_extend_imgdetail,
				container, false);

		return v;
	}

	@Override
	public void loadData()
	{
		// getView is non-null only once onCreateView has returned.
		WebView webView = (WebView) getView().findViewById(R.id.webView);
		webView.requestFocus();
		String url = BusinessFunction
				.getFullHtmlUrl(detailHtml + goodsId);
		webView.loadUrl(url);
	}

	/**
	 * Relative path ending in "gid=", so the goods id is appended directly as the query value.
	 */
	private final String detailHtml = "action/App_Goods_GetGoodsDescription?gid=";
}
