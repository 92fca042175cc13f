package com.elrilor.xxgy.activitys.goodsdetail;

import com.elrilor.xxgy.entitys.GoodsInfoForUser;

/**
 * 规格参数、图片信息、评价 三个标签切换回调接口
 *
 */
public interface IExtendCallBack {
	/**
	 * 点击"图片信息"按钮时触发事件
	 * @param goodsDetail
	 */
	public void onImgDetailClicked(GoodsInfoForUser goodsDetail);
	/**
	 * 点击"规格参数"按钮时触发事件
	 * @param goodsDetail
	 */
	public void onSpecificationClicked(GoodsInfoForUser goodsDetail);
	/**
	 * 点击"评价"按钮时触发事件
	 * @param goodsDetail
	 */
	public void onEvaluateClicked(GoodsInfoForUser goodsDetail);
}
