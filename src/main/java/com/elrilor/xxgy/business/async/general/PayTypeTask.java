/*
 * Requests the available payment methods: the common parameters plus a fixed "cop" of "1" go to
 * SystemService.GetSystemPayType, whose result map doLogic returns for a Map<String, String>
 * callback.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SystemService;

import java.util.Map;

/**
 * 获取支付方式任务
 */
public class PayTypeTask extends AbstractAsyncTask<Map<String, String>>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public PayTypeTask(IProgressDialog dialog,
                       IAsyncCallBack<Map<String, String>> callBack){

        super(dialog, callBack);

        params =  Global.GetAsyncRequestParams();
        // "cop" is a constant, so every instance sends the same request; no argument changes it.
        params.put("cop", "1");
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {

        return SystemService.GetSystemPayType(params);
    }

}
