/*
 * Uploads view records for the home-page scrolling images: the whole list of position maps is
 * serialized into a single "_vd" string beside the common parameters, and doLogic posts it through
 * AppTrackService.UploadMainScrollScreen and returns its result map.
 */
package com.elrilor.xxgy.business.async.general;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.AppTrackService;
import com.elrilor.xxgy.ws.BusinessFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图访问记录上传任务
 */
public class AppTrack4ScrollScreenTask extends AbstractAsyncTask<String>{

    /****
     * 初始化一个实例对象
     * @param dialog  提示对象
     * @param callBack  回调函数对象
     * */
    public AppTrack4ScrollScreenTask(List<HashMap<String, String>> positionList,
                                     IProgressDialog dialog,
                                     IAsyncCallBack<String> callBack){

        super(dialog, callBack);

        params =  Global.GetAsyncRequestParams();
        // The list is not sent item by item; BusinessFunction.ToJsonConditions turns it into one
        // value, so every record in positionList travels in this one request.
        params.put("_vd", BusinessFunction.ToJsonConditions(positionList));
    }

    /** 接口访问参数 **/
    private Map<String, String> params = null;

    /** 执行访问业务 */
    @Override
    protected Map<String, Object> doLogic() throws Exception {
        return AppTrackService.UploadMainScrollScreen(params);
    }

}
