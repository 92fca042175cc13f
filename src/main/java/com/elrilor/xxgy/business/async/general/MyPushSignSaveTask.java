/*
 * Registers the device for push notifications: four caller-supplied values go under "SID", "city",
 * "CID" and "DT" beside the common parameters, and doLogic sends them through
 * PointPushService.SavePushDevice and returns its result map.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.PointPushService;

import java.util.Map;

/**
 * 设置设备推送通知注册任务
 */
public class MyPushSignSaveTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public MyPushSignSaveTask(String sid, String city, String cid, String dt,
                              IProgressDialog dialog,
                              IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        // Runs after the null field initializer, so these four keys are what doLogic later sends.
        params =  Global.GetAsyncRequestParams();
        params.put("SID", sid);
        params.put("city", city);
        params.put("CID", cid);
        params.put("DT", dt);
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String, Object> doLogic() throws Exception {
        return PointPushService.SavePushDevice(params);
    }
}
