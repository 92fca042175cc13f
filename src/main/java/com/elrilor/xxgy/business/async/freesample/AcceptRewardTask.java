/*
 * Sends a reward-acceptance request for one sample id: the constructor builds the request from the
 * common async parameters plus "aid", and doLogic passes that map to
 * FreeSampleService.AcceptReward and returns its result map unchanged.
 */
package com.elrilor.xxgy.business.async.freesample;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.FreeSampleService;

import java.util.Map;

/**
 * 领取奖品任务
 */
public class AcceptRewardTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public AcceptRewardTask(String sampleId,
                           IProgressDialog dialog,
                           IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        // The null field initializer runs right after super(...) returns and before this body, so
        // the map assigned here is the one doLogic later sends.
        params =  Global.GetAsyncRequestParams();
        params.put("aid", sampleId);
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return FreeSampleService.AcceptReward(params);
    }

}
