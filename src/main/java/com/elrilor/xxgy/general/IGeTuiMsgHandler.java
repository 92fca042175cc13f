package com.elrilor.xxgy.general;

/*
 * 个推推送相关操作
 */

public interface IGeTuiMsgHandler {
	//左侧消息更新提示（消息更新后通过handler告知主程序有推送消息）
	public void onMessageUpdate(String showContent);
}
