/*
 * Fetches the free-sample list: the request carries only the common async parameters, and doLogic
 * forwards them to FreeSampleService.GetFreeSampleList, returning the service's result map as is
 * for a List<FreeSample> callback.
 */
package com.elrilor.xxgy.business.async.freesample;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.FreeSample;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.FreeSampleService;

import java.util.List;
import java.util.Map;

/**
 * 获取免费试用商品列表任务
 */
public class GetFreeSampleListTask extends AbstractAsyncTask<List<FreeSample>> {
    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public GetFreeSampleListTask(IProgressDialog dialog,
                                 IAsyncCallBack<List<FreeSample>> callBack){

        super(dialog, callBack);
        // No extra keys are added, so the request holds exactly what Global.GetAsyncRequestParams
        // returns.
        params =  Global.GetAsyncRequestParams();
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return FreeSampleService.GetFreeSampleList(params);
    }
}
