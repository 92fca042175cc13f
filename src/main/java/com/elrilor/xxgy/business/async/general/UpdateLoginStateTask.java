/*
 * Sends a login-state update: the caller's cid under "CID" and state under "st" join the common
 * parameters, and doLogic forwards the map to UserService.UpdateLoginState and returns its result
 * map.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.UserService;

import java.util.Map;

/**
 * 更新登录状态任务
 */
public class UpdateLoginStateTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public UpdateLoginStateTask(String cid, String state,
                                IProgressDialog dialog,
                                IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        // Assigned after the null field initializer, so both keys survive until doLogic runs.
        params =  Global.GetAsyncRequestParams();
        params.put("CID", cid);
        params.put("st", state);
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return UserService.UpdateLoginState(params);
    }
}
