/*
 * Handles broadcasts from the push SDK. A pass-through message is acknowledged, parsed as JSON and
 * turned into a "msg" or "show" notification for GeTuiMsgCache handlers. A client id event stores
 * the id in Global and sends it, with the current SID and area code, to the server through
 * GTSavePushDevice.
 */
package com.elrilor.xxgy.general.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.igexin.sdk.PushManager;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.global.cache.GeTuiMsgCache;
import com.elrilor.xxgy.general.global.cache.UserCache;
import com.elrilor.xxgy.general.utils.TypeUtil;

import java.util.Map;

/**
 * 个推广播接收者
 * */
public class GTPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
			// 个推的透传消息
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// The receipt is sent before the payload is checked, so it goes out even when no
				// payload arrives; its outcome is only printed.
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				if (payload != null) {
					String json = new String(payload);
					Map<String , String> msg = JSON.parseObject(json , new TypeReference<Map<String , String>>(){});
					// The "result" field picks the notification: 2, 3 and 5 become "msg", 4
					// becomes "show", and any other value notifies no one.
					int msgType = TypeUtil.toInt(msg.get("result"), 0);
					switch(msgType) {
						case 2:
						case 3:
						case 5:
							GeTuiMsgCache.NotifyObservers("msg");
							break;
						case 4:
							GeTuiMsgCache.NotifyObservers("show");
							break;
					}
					Log.d("GetuiResult", "JSON:" + json);
				}
				break;
			// 获取ClientID
			case 10002:
				String cid = bundle.getString("clientid");
				// 将ClientID连同当前SID和区域代码保存到服务器
				Global.ClientId = cid;
				GTSavePushDevice.SavePushSign(UserCache.SID , Global.AreaCode , Global.ClientId);
				break;
		}
	}

}
