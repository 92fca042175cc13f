/*
 * Loads the details of one show activity. The constructor puts the activity id, reply sort code
 * and reply page size into the shared request parameters, and doLogic sends them to
 * ShowService.GetShowActivityInfo.
 */
package com.elrilor.xxgy.business.async.show;

import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.AbstractAsyncTask;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.ShowService;

import java.util.Map;

/**
 * 获取晒单活动详情
 * 
  */
public class GetShowActivityInfoTask extends AbstractAsyncTask<Map<String, Object>> {

	private Map<String, String> params = null;
	
	
	
	/**
	 * 获取晒单活动详情
	 */
	
	/*CID	活动ID
	SORT	晒单回复排序,1晒单时间降序,2点赞量降序,3回复量降序,4回复时间降序
	PS	回复分页大小*/
	
	
	public GetShowActivityInfoTask( String Cid, String Sort, int PageSize, IProgressDialog dialog, IAsyncCallBack<Map<String, Object>> c) {
		super(dialog, c);
		
		params = Global.GetAsyncRequestParams();
		
		params.put("CID", Cid);
		// The sort value is passed as a string and is not checked against the codes listed above.
		params.put("SORT", Sort);
		// The int page size becomes its decimal string, e.g. 15 gives "15".
		params.put("PS",  PageSize+"");
		
	}

	@Override
	protected Map<String, Object> doLogic() throws Exception {
		return ShowService.GetShowActivityInfo(params);
	}

}
