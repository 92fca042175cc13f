/*
 * Holds a user's push, invoice and last-payment preferences. The setters take strings. The two
 * push flags turn off only for "0" and stay on for anything else, including null, while the
 * invoice flag turns on only for "1".
 */
package com.elrilor.xxgy.entitys;

public class UserSettings extends BaseObject {

	private static final long serialVersionUID = -882690701704010911L;
	
	//订单消息推送
	private boolean pushOrderMsg = true;
	//活动消息推动
	private boolean pushActivityMsg = true;
	//是否要发票
	private boolean openInvoice = false;
	//上次使用的支付方式
	private String lastPayType = "";
	public boolean getPushOrderMsg() {
		return pushOrderMsg;
	}
	

	/**
	 * For example, "0" gives false, while "1", "", "false" or null all give true.
	 */
	public void setPushOrderMsg(String pushOrderMsg) {
		if("0".equals(pushOrderMsg)){
			this.pushOrderMsg = false;
		}
		else{

			this.pushOrderMsg = true;
		}
	}


	public boolean getPushActivityMsg() {
		return pushActivityMsg;
	}

	public void setPushActivityMsg(String pushActivityMsg) {
		if("0".equals(pushActivityMsg)){
			this.pushActivityMsg = false;
		}
		else{

			this.pushActivityMsg = true;
		}
	}
	
	
	public boolean getOpenInvoice() {
		return openInvoice;
	}
	public void setOpenInvoice(String openInvoice) {
		if("1".equals(openInvoice)){
			this.openInvoice = true;
		}
		else{
			this.openInvoice = false;
		}
	}
	public String getLastPayType() {
		return lastPayType;
	}
	public void setLastPayType(String lastPayType) {
		this.lastPayType = lastPayType;
	}
}
