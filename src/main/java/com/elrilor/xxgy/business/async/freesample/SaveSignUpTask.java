/*
 * Saves a free-trial sign-up for one sample and one address id: the constructor stores the sample
 * id under "aid" and the address id under "adid" beside the common parameters, and doLogic sends
 * that map to FreeSampleService.SaveSignUp.
 */
package com.elrilor.xxgy.business.async.freesample;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.FreeSampleService;

import java.util.Map;

/**
 * 免费试用报名保存任务
 */
public class SaveSignUpTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public SaveSignUpTask(String sampleId, String addressId,
                           IProgressDialog dialog,
                           IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        // Assigned after super(...) and after the null field initializer, so both keys are still
        // present when doLogic runs.
        params =  Global.GetAsyncRequestParams();
        params.put("aid", sampleId);
        params.put("adid", addressId);
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return FreeSampleService.SaveSignUp(params);
    }
}
