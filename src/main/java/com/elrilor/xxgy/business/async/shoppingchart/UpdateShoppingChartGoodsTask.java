/*
 * Updates goods in the shopping cart in the background. It sends the goods list as JSON text, with
 * a source type and the "simple" reply type, to ShoppingChartService.
 */
package com.elrilor.xxgy.business.async.shoppingchart;

import com.alibaba.fastjson.JSON;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.ShoppingChart;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShoppingChartService;

import java.util.List;
import java.util.Map;

//更新购物车中的商品信息
public class UpdateShoppingChartGoodsTask extends
		AbstractAsyncTask<ShoppingChart> {

	public UpdateShoppingChartGoodsTask(List<Map<String, String>> goodses,
			int SourceType, IProgressDialog dialog,
			IAsyncCallBack<ShoppingChart> callback) {
		super(dialog, callback);
		this.params = Global.GetAsyncRequestParams();
		// 返回：简单清单（simple）
		this.params.put("RDT", "simple");
		// The int source type travels as its decimal text, so 2 becomes "2".
		this.params.put("SC", SourceType+"");
		//商品信息列表，为空时传"[{}]"
		String _gls="[{}]";
		// A null or empty list keeps "[{}]"; otherwise fastjson writes each map as a JSON object,
		// so a list holding one map becomes a one-element array.
		if(goodses!=null&& goodses.size()>0)
		{
			_gls=  JSON.toJSONString(goodses); 
		}
		this.params.put("_glst",_gls);
	}

	private Map<String, String> params = null;

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShoppingChartService.UpdateShoppingChartGoods(this.params);
	}

}
