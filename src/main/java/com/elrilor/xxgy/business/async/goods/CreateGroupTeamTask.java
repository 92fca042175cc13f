/*
 * Asks GroupGoodsService to create a team for a group-buy goods item: the constructor puts the
 * goods id and team number into a request map, and doLogic sends that map to CreateTeam.
 */
package com.elrilor.xxgy.business.async.goods;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.entitys.GroupGoodsDetailInfo;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.GroupGoodsService;

import java.util.Map;

public class CreateGroupTeamTask extends AbstractAsyncTask<GroupGoodsDetailInfo>
{

    private Map<String, String> params = null;

    public CreateGroupTeamTask(String GroupGoodsId, String GroupNo, IProgressDialog allp,
            AbstractAsyncCallBack<GroupGoodsDetailInfo> callback)
    {
        super(allp, callback);

        params = Global.GetAsyncRequestParams();
        params.put("gbid", GroupGoodsId);//团购商品Id
        params.put("tn", GroupNo);//团的编号
    }

    @Override
    protected Map<String, Object> doLogic() throws Exception
    {
    	// CreateTeam is an instance method, so a fresh service object is made on each doLogic
    	// call.
    	GroupGoodsService GroupService = new GroupGoodsService();
        return GroupService.CreateTeam(params);

    }
}
