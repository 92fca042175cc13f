/*
 * Fetches an activity record by id and opens the screen that matches its type. RedirectActivity
 * runs GetActivityInfoTask with the caller's progress dialog. The success callback passes the
 * AdInfo to Start, which builds an Intent and launches it from the stored Context.
 */
package com.elrilor.xxgy.activitys.activityinfo;

import android.content.Context;
import android.content.Intent;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.activitys.goodsdetail.GoodsDetailNowActivity;
import com.elrilor.xxgy.activitys.html.HtmlActivity;
import com.elrilor.xxgy.activitys.my.show.ShowActivityDetailActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.activityinfo.GetActivityInfoTask;
import com.elrilor.xxgy.entitys.AdInfo;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.io.Serializable;

public class ActivityInfoFunctions {
	private Context context = null;

	public ActivityInfoFunctions(Context context) {
		this.context = context;
	}

	public void RedirectActivity(String ActivityId, IProgressDialog dialog) {
		GetActivityInfoTask task =new GetActivityInfoTask(ActivityId, dialog, new AbstractAsyncCallBack<AdInfo>(
				context) {
			// On failure nothing is launched from here.
			@Override
			public void OperatedFail(AdInfo obj, String failCode) {
			}

			@Override
			public void OperatedSuccess(AdInfo obj) {
				Start(obj);
			}
		});
		
		task.execute();
	}

	private void Start(AdInfo activityInfo) {
		if (activityInfo != null) {
			Intent intent = new Intent();
			// Type 0 opens an HTML page, 1 a goods list, 2 a goods detail and 4 a show detail; 3,
			// any other value and a null record open nothing.
			switch (activityInfo.getActivityType()) {
			case 0: {
				intent.putExtra("TITLE", activityInfo.getActivityName());
				intent.putExtra("URL",
						BusinessFunction.getActivityHtmlUrl(activityInfo.getActivityUrl(),activityInfo.getId()));
				intent.putExtra("URL_TYPE", "2");
				intent.setClass(context, HtmlActivity.class);
				context.startActivity(intent);
				break;
			}
			case 1: {
				intent.putExtra("acn", activityInfo.getActivityName());
				// The list is cast to Serializable to fit in the Intent, so its runtime type must
				// be serializable; the target reads it back under the same glst key.
				intent.putExtra("glst",
						(Serializable) activityInfo.getActivityGoodsList());

				intent.setClass(context, ActivityInfoGoodsListActivity.class);
				context.startActivity(intent);
				break;
			}
			case 2: {
				GoodsInfoForUser goods = activityInfo.getActivityGoodsDetail();
				intent.putExtra("GOODS", goods);
				// A whole goods object is sent here, while clicks on the list screen send only
				// GOODSID.
				intent.putExtra("goods_detail_type", "GOODS");
				intent.setClass(context, GoodsDetailNowActivity.class);
				context.startActivity(intent);
				break;
			}
			case 4: {
				intent.putExtra("ACTIVITY", activityInfo.getActivityShow());
				intent.setClass(context, ShowActivityDetailActivity.class);
				context.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	}
}
