/*
 * Loads system configuration: the request holds only the common async parameters, and doLogic
 * passes them to SystemService.GetSystemConfig and returns its result map for a Map<String,
 * String> callback.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SystemService;

import java.util.Map;

/**
 * 系统配置信息任务
 */
public class SystemConfigTask extends AbstractAsyncTask<Map<String, String>>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public SystemConfigTask(IProgressDialog dialog,
                                IAsyncCallBack<Map<String, String>> callBack){

        super(dialog, callBack);

        // Nothing is added, so the request is exactly the common parameter set.
        params =  Global.GetAsyncRequestParams();
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return SystemService.GetSystemConfig(params);
    }

}
