/*
 * Removes goods from the shopping cart in the background. The constructor puts the goods ids and a
 * "simple" reply type into Global's request parameters, and doLogic sends them to
 * ShoppingChartService.
 */
package com.elrilor.xxgy.business.async.shoppingchart;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShoppingChartService;

import java.util.Map;

//异步删除购物车中的商品
public class RemoveShoppingChartGoodsTask extends
		AbstractAsyncTask<ShoppingChart> {

	public RemoveShoppingChartGoodsTask(String goodsIds, IProgressDialog dialog,
			IAsyncCallBack<ShoppingChart> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// 返回：简单清单（simple）
		this.params.put("RDT", "simple");
		// goodsIds is sent as one string, exactly as the caller formatted it; nothing here splits
		// or joins ids.
		this.params.put("gids",goodsIds);
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShoppingChartService.RemoveShoppingChartGoods(this.params);
	}

}
