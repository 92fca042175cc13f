/*
 * Loads the area list for a callback typed to List<Area>, sending the base request parameters,
 * optionally narrowed by a city code, to AreaService.getAllAreaList on the background thread.
 */
package com.elrilor.xxgy.business.async.area;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.entitys.Area;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.AreaService;

import java.util.List;
import java.util.Map;

public class GetAreaInfoTask extends AbstractAsyncTask<List<Area>> {

    private Map<String, String> params = null;

    /**
     * @param areacode 如构造函数中AreaCode为空则不传改参数
     * @param dialog
     * @param callback
     */
    public GetAreaInfoTask(String areacode, IProgressDialog dialog,IAsyncCallBack<List<Area>> callback) {
        super(dialog, callback);
        // The map is built once at construction, so the "city" entry added below is exactly what
        // doLogic later sends.
        this.params = Global.GetAsyncRequestParams();
        if(areacode != null && !"".equals(areacode)){
            params.put("city", areacode);
        }
    }

    @Override
    protected Map<String, Object> doLogic() throws Exception {
        return AreaService.getAllAreaList(params);
    }

}
