/*
 * Fetches a String result from GroupService.GetGroupNotice, and the task takes only a progress
 * dialog and a callback.
 */
package com.elrilor.xxgy.business.async.group;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GroupService;

import java.util.Map;

/**
 * 
 * 获取团购公告内容
 * 
 */

public class GetGroupNoticeTask extends AbstractAsyncTask<String> {
    private Map<String, String> params = null;

    public GetGroupNoticeTask(

    IProgressDialog allp, IAsyncCallBack<String> callback) {
        super(allp, callback);
        // No keys are added, so the request carries only what Global.GetAsyncRequestParams
        // supplies.
        params = Global.GetAsyncRequestParams();

    }

    @Override
    protected Map<String, Object> doLogic() throws Exception {

        return GroupService.GetGroupNotice(params);
    }

}
