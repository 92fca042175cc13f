/*
 * Reports one visit event: the visit type goes under "vt" and the oid argument under "oid", added
 * to the common parameters, and doLogic forwards the map to SystemService.AppVisitTrack and
 * returns its result map.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.SystemService;

import java.util.Map;

/**
 * 访问跟踪任务
 */
public class AppVisitTrackTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public AppVisitTrackTask(String visitType, String oid,
                             IProgressDialog dialog,
                             IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        // The params field is assigned only here, after its null initializer has run, so doLogic
        // sees these two keys.
        params =  Global.GetAsyncRequestParams();
        params.put("vt", visitType);
        params.put("oid", oid);
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String,Object> doLogic() throws Exception {
        return SystemService.AppVisitTrack(params);
    }
}
