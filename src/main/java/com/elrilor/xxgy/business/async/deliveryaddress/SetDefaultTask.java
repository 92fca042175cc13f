/*
 * Marks one delivery address as the default: the constructor stores its id under "aid" in the base
 * request parameters, and doLogic passes them to DeliveryAddressService.SetDefault on the
 * background thread, reporting to a String-typed callback.
 */
package com.elrilor.xxgy.business.async.deliveryaddress;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.DeliveryAddressService;

import java.util.Map;

public class SetDefaultTask extends AbstractAsyncTask<String>
{
    private Map<String, String> params = null;

    public SetDefaultTask(String id, IProgressDialog dialog,IAsyncCallBack<String> callback)
    {
        super(dialog, callback);
        this.params = Global.GetAsyncRequestParams();
        this.params.put("aid", id);
    }

    @Override
    protected Map<String, Object> doLogic() throws Exception
    {
        return DeliveryAddressService.SetDefault(params);
    }

}
