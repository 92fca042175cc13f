/*
 * Fetches an HTML page body from a given service url: the constructor merges the common parameters
 * with every key of a JSON object string, and doLogic wraps whatever
 * HtmlInfoService.getActivityInfoDetail returns as "data" under a SUCCESS result.
 */
package com.elrilor.xxgy.business.async.general;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.HtmlInfoService;
import com.elrilor.xxgy.ws.WSConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取HTML数据页查询执行类，数据返回的是HTML页面结构信息
 */
public class GetHtmlInfoTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public GetHtmlInfoTask(String url, String paramsStr,
                           IProgressDialog dialog,
                           IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        this.url = url;

        /* 设置固定参数 */
        params =  Global.GetAsyncRequestParams();

        /* 解析服务参数 */
        JSONObject paramsObj = JSON.parseObject(paramsStr);
        // Each value is read with getString, so {"id":5,"page":"2"} adds id="5" and page="2"; a
        // key already among the common parameters is overwritten by the JSON value.
        for(String key : paramsObj.keySet()){
            params.put(key, paramsObj.getString(key));
        }
    }

    /** 网络服务地址 **/
    private String url = null;
    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {

        Map<String, Object> ret = new HashMap<String, Object>();
        // doLogic never returns another code; a failed call can only show up as an exception
        // thrown by the service.
        ret.put("result", WSConstant.OperateResults.SUCCESS);
        ret.put("data", HtmlInfoService.getActivityInfoDetail(url, params));
        return ret;
    }
}
