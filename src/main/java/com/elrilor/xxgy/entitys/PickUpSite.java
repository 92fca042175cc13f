/*
 * Holds one self-pickup site's id, name, icon, distance, detail link, phone and state flag; the
 * strings start null and the state starts false.
 */
package com.elrilor.xxgy.entitys;

/**
 * 
 * 自提点
 *         
 */
public class PickUpSite extends BaseObject{
	
	private static final long serialVersionUID = -4370583162992758920L;
	
	public String SiteId  ;
	//自提点名称
	public String SiteName ;
	//自提点图标Url
	public String SiteIcon ;
	//自提点距离
	public String SiteDistance ;
	//详细地址Url
	public String SiteDetailUrl ;
	//联系电话
	public String SiteTel ;
	//状态
	public boolean SiteState ;
	

}
