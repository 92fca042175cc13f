/*
 * Base fragment that renders a goods record's main detail pane. Subclasses supply the layout and
 * extra rendering through getUIResId and showOtherGoodsInfo. In onActivityCreated it reads the
 * goods and target from its arguments, binds the views, and points the evaluate and detail rows at
 * the host's openExtend. It then fills the views and may auto-open one extend page named by the
 * target. The host activity is cast to both AbstractGoodsDetailActivity and IProgressDialog, so it
 * has to be both. InitPriceOffNotice toggles the price-off reminder on the server and flips local
 * state only when the request succeeds.
 */
package com.elrilor.xxgy.activitys.goodsdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.notice.SendRegularNoticeTask;
import com.elrilor.xxgy.controls.MultipleImgArrangement;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.money.AbstractMoney;
import com.elrilor.xxgy.entitys.GoodsFlags;
import com.elrilor.xxgy.entitys.GoodsInfoForUser;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.adapters.viewflow.GoodsDetailImageAdapter;
import com.elrilor.xxgy.general.adapters.viewflow.ImageItem;

import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public abstract class AbstractGoodsDetailFragment extends Fragment
{
	protected abstract int getUIResId();
	protected abstract void showOtherGoodsInfo(GoodsInfoForUser goodsInfo);

	private String target;
	private GoodsInfoForUser goodsInfo = null;

	/**
	 * Instance state that survives view recreation. When openExtend replaces this fragment and
	 * back pops it, onActivityCreated runs again, and this flag stops the target page from being
	 * reopened each time.
	 */
	private boolean targetLoaded = false;

	private FrameLayout layoutViewFlow = null;
	private ViewFlow viewFlow = null;
	private ImageView ivImgStats = null;
	private ImageView ivPriceOffNotice = null;
	private TextView tvGoodsName = null;
	private TextView tvDescribe = null;
	private AbstractMoney moneyCmPrice = null;
	private AbstractMoney moneyOriginalPrice = null;
	private TextView tvSaleCount = null;
	private MultipleImgArrangement flags = null;
	private View layoutEvaluate = null;
	private TextView tvEvaluateTitle = null;
	private View layoutDetail = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getUIResId(), container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		// Arguments are required, because getArguments is dereferenced. Goods is read under
		// KEY_GOODS and the target under "goods_detail_target".
		goodsInfo = (GoodsInfoForUser) bundle.getSerializable(AbstractGoodsDetailActivity.KEY_GOODS);
		target = bundle.getString("goods_detail_target");

		layoutViewFlow = (FrameLayout) getView().findViewById(R.id.layoutViewFlow);
		Global.ViewReLayout.BuildLinearLayoutViewW5H4(layoutViewFlow);
		viewFlow = (ViewFlow) getView().findViewById(R.id.pic_vf);
		ivImgStats = (ImageView) getView().findViewById(R.id.ivImgStauts);
		ivPriceOffNotice = (ImageView) getView().findViewById(R.id.ivImgNotice);
		tvGoodsName = (TextView) getView().findViewById(R.id.tvGoodsName);
		tvDescribe = (TextView) getView().findViewById(R.id.tvGoodsDetailDescribe);
		moneyCmPrice = (AbstractMoney) getView().findViewById(R.id.money_cm_price);
		moneyOriginalPrice = (AbstractMoney) getView().findViewById(R.id.money_original_price);
		tvSaleCount = (TextView) getView().findViewById(R.id.tvMonthSaled);
		// The text is still filled in fillGoodsInfo, but the view stays hidden.
		tvSaleCount.setVisibility(View.GONE);
		flags = (MultipleImgArrangement) getView().findViewById(R.id.layout_flags);
		flags.setBolShowDesc(true);// 显示标记描述
		layoutEvaluate = (View) getView().findViewById(R.id.layoutEvaluate);
		tvEvaluateTitle = (TextView) getView().findViewById(R.id.tvEvaluateTitle);
		layoutDetail = getView().findViewById(R.id.layoutDetail);

		layoutEvaluate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((AbstractGoodsDetailActivity) getActivity()).openExtend("LOCALEVALUATE", goodsInfo);
			}
		});

		layoutDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((AbstractGoodsDetailActivity) getActivity()).openExtend("IMGDETAIL", goodsInfo);
			}
		});

		fillGoodsInfo();

		// Only two targets auto-open. "LOCALEVALUATE" opens the evaluate page and "DESCRIBE" opens
		// the image-detail page, through performClick on the same listeners a user tap would hit.
		// Any other target shows only this pane.
		if (!targetLoaded && "LOCALEVALUATE".equals(target))
		{
			layoutEvaluate.performClick();
			targetLoaded = true;
		}
		else if (!targetLoaded && "DESCRIBE".equals(target))
		{
			layoutDetail.performClick();
			targetLoaded = true;
		}

		super.onActivityCreated(savedInstanceState);
	}

	private void fillGoodsInfo()
	{
		// A null goods leaves every view at its layout defaults and skips showOtherGoodsInfo.
		if (goodsInfo != null)
		{
			List<ImageItem> imageList = goodsInfo.getImageItems();
			if (imageList != null)
			{
				viewFlow.setAdapter(new GoodsDetailImageAdapter(getActivity(), imageList));
				// The side buffer is set to the image count, for example 4 for four images.
				viewFlow.setmSideBuffer(imageList.size());
			}

			tvGoodsName.setText(goodsInfo.GoodsShortName);
			tvDescribe.setText(goodsInfo.getGoodsDescribe());
			moneyCmPrice.setMoneyValue(goodsInfo.getCmPrice(), goodsInfo.getUnit());
			moneyOriginalPrice.setMoneyValue(goodsInfo.getMarketPrice(), goodsInfo.getUnit());
			tvSaleCount.setText(getResources().getString(R.string.general_month_sale_count, goodsInfo.getMonthSaleCount()));

			if (goodsInfo.getFlags() != null && goodsInfo.getFlags().size() > 0)
			{
				// Each flag icon is appended with its id, using the host as the progress-dialog
				// provider.
				for (GoodsFlags flag : goodsInfo.getFlags())
				{
					flags.addImg(flag.getImgUrl(), flag.getId(), (IProgressDialog) getActivity());
				}
			}

			tvEvaluateTitle.setText(getResources().getString(R.string.goods_detail_Evaluate, goodsInfo.EvaluateAmount));

			// Out-of-stock badge. GoodsGroupType "1" with no timer gets the sold-out image. Every
			// other out-of-stock case, such as a timed item, gets the purchase image.
			if (goodsInfo.StockQuantity <= 0)
			{
				ivImgStats.setVisibility(View.VISIBLE);
				if ("1".equals(goodsInfo.GoodsGroupType) && !(goodsInfo.GoodsIsTimer))
				{
					ivImgStats.setImageResource(R.drawable.goods_stauts_soldout_item);
				}
				else
				{
					ivImgStats.setImageResource(R.drawable.goods_stauts_puchase_item);
				}
			}

			InitPriceOffNotice();

			showOtherGoodsInfo(goodsInfo);
		}
	}

	private void InitPriceOffNotice()
	{
		// The icon reflects the current reminder state before any click.
		ivPriceOffNotice.setImageResource(goodsInfo.PriceOffRemindStauts ? R.drawable.notice_on : R.drawable.notice_off);
		ivPriceOffNotice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				final String Type = "2";
				// The status sent is "2" when the reminder is on and "1" when it is off. The local
				// flag, toast and icon change only in OperatedSuccess, so a failed request leaves
				// them unchanged.
				String Status = goodsInfo.PriceOffRemindStauts ? "2" : "1";
				new SendRegularNoticeTask(Type, goodsInfo.getId(), Status, (IProgressDialog) getActivity(),
						new AbstractAsyncCallBack<String>(getActivity())
						{
							@Override
							public void OperatedSuccess(String obj)
							{
								goodsInfo.setContraryPriceOffRemindStauts();
								String msg;
								if (goodsInfo.PriceOffRemindStauts)
								{
									msg = "已开启活动、降价提醒！";
								}
								else
								{
									msg = "已关闭活动、降价提醒！";
								}
								MyToast.show(AbstractGoodsDetailFragment.this.getActivity(), msg);
								ivPriceOffNotice.setImageResource(goodsInfo.PriceOffRemindStauts ? R.drawable.notice_on : R.drawable.notice_off);
							}
						}).execute();
			}
		});
	}
}
