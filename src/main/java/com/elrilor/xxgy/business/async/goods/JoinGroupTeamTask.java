/*
 * Joins an existing team of a group-buy goods item: the goods id and team number go into the
 * request map, and doLogic sends it to GroupGoodsService.JoinTeam.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GroupGoodsService;

import java.util.Map;

public class JoinGroupTeamTask extends AbstractAsyncTask<GroupGoodsDetailInfo> {

    private Map<String, String> params = null;

    /**
     * Takes the same arguments and keys as CreateGroupTeamTask; only the service method differs,
     * so both results arrive as GroupGoodsDetailInfo.
     */
    public JoinGroupTeamTask(String GroupGoodsId, String GroupNo, IProgressDialog allp,
            AbstractAsyncCallBack<GroupGoodsDetailInfo> callback) {

        super(allp, callback);

        params = Global.GetAsyncRequestParams();

        params.put("gbid", GroupGoodsId);// 团购商品Id
        params.put("tn", GroupNo);// 团的编号
    }

    @Override
    protected Map<String, Object> doLogic() throws Exception {

        GroupGoodsService GroupService = new GroupGoodsService();

        return GroupService.JoinTeam(params);

    }
}
