/*
 * Startup advertisement with an image, a guide type and target, a delay time, and whether login is
 * required.
 */
package com.elrilor.xxgy.entitys;

public class StartAd extends BaseObject {
	
	private static final long serialVersionUID = 1L;
	public String AdName; //广告名称 
	public String AdImg; //广告图片
	public int GuideType; //引导类型
	public String GuideTypeObj; //目标，跳转用引用的对象
	public int DelayTime; //延时           
	public boolean NeedLogin; //是否需要登录 
}
