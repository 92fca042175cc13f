/*
 * Fetches the detail of one group-buy goods item: the constructor stores its id under "gbid", and
 * doLogic passes the map to getGroupGoodsDetail on a new GroupGoodsService.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GroupGoodsService;

import java.util.Map;

public class GetGroupSaleDetailTask extends AbstractAsyncTask<GroupGoodsDetailInfo> {

    private Map<String, String> params = null;

    public GetGroupSaleDetailTask(String GroupGoodsId, IProgressDialog allp,
            AbstractAsyncCallBack<GroupGoodsDetailInfo> callback) {

        super(allp, callback);

        params = Global.GetAsyncRequestParams();

        // Only the goods id is sent here, while CreateGroupTeamTask and JoinGroupTeamTask also add
        // the team number under "tn".
        params.put("gbid", GroupGoodsId);
    }

    @Override
    protected Map<String, Object> doLogic() throws Exception {

        GroupGoodsService GroupService = new GroupGoodsService();

        return GroupService.getGroupGoodsDetail(params);
    }
}
