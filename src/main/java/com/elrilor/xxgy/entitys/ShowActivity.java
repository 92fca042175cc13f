/*
 * Describes one showcase activity with its name, description, image, end time, signup state and
 * share info. It also keeps a last-page flag as a raw string, which the accessors store and return
 * without interpreting it.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class ShowActivity implements Serializable {
	private static final long serialVersionUID = 3100463670493244148L;
	public String ShowActivityID = "";
	public String ShowActivityName = ""; 
	public String ShowActivityDesc = ""; 
	public String ShowActivityImg  ="";
	public String ShowActivityEndTime  ="";
	public String ShowActivityState = ""; // 报名状态 
	public ShareInfo ShowActivityShareInfo = null; //活动分享信息
	
    private String _isLastPage = "";
    public String GetIsLastPage(){
    	return this._isLastPage;
    }
    public void SetIsLastPage(String isLastPage){
    	this._isLastPage = isLastPage;
    }
}
