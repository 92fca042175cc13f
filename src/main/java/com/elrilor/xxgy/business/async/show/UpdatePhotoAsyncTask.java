/*
 * Uploads a local image as a multipart POST to change the member photo. onPreExecute shows the
 * loading dialog and reads the file size. doInBackground runs Upload, which writes a JSON "data"
 * part built from the shared request parameters and then the file part. It publishes the byte
 * count after each chunk, reads the response and parses it as a JSON string map. Upload returns a
 * map with a "result" code in every path. onPostExecute dismisses the dialog and sends the
 * callback success, a user-defined failure or a plain failure based on that code.
 */
package com.elrilor.xxgy.business.async.show;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.NetWorkNotConnectionException;
import com.elrilor.xxgy.ws.WSConstant;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

/**
 * 文件上传(修改头像)
 */
public class UpdatePhotoAsyncTask extends AsyncTask<Void, Integer, Map<String, Object>> {
	//上传的url
	private String UploadUrl = "";
	//文件路径
	private String FilePath = "";
	//文件大小
	private long TotalFileSize;
	private IProgressDialog dialog=null;
	
	private IAsyncCallBack<String> callback = null;

	public  UpdatePhotoAsyncTask(String path,IProgressDialog dialog,IAsyncCallBack<String> callback){
		// The upload endpoint is built from a relative path by BusinessFunction.getFullFileUrl.
		this.UploadUrl = BusinessFunction.getFullFileUrl("member/UpdatePhoto");
		this.FilePath = path;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	protected void onPostExecute(Map<String, Object> map) {
		if(dialog!=null){
			this.dialog.dismissProgressDialog();
		}
		if(callback != null){
			// Upload puts "result" into the map on every path, so res is set here.
			String res = (String)map.get("result");
			if(WSConstant.OperateResults.SUCCESS.equals(res)) {
				// The response is parsed as a string map, so "data" is a String or null.
				callback.OperatedSuccess((String) map.get("data"));
			} else if (WSConstant.OperateResults.DEFINE_ERROR.equals(res)) {
				Object msg = map.get("msg");
				String desc = msg == null ? null : msg.toString();
				// A missing msg gives a null description.
				callback.OperatedUserDefineFail(desc,res);
			} else {
				// Every other code, including FAIL and the network codes set in Upload's catch,
				// goes here with no description.
				callback.OperatedFail(null,res);
			}
		}
	}
	

	
	protected void onPreExecute() {
	  if(dialog!=null){
		   this.dialog.showLoadingProgressDialog();
	  }
	  try{
		   File file = new File(FilePath);  
	       DataInputStream in = new DataInputStream(new FileInputStream(file)); 
	       // For a file stream, available() gives the bytes left to read, which here is the file
	       // size. Any failure is swallowed and leaves TotalFileSize at 0.
	       TotalFileSize = in.available();
	       in.close();
	  }catch(Exception e){
		   
	  } 
	}
	
	protected void onProgressUpdate(Integer... values) {
		// Like onPreExecute and onPostExecute, this only uses dialog when one was given.
		if(dialog!=null){
			// The byte counts in values are not shown; each chunk shows the same message again.
			dialog.showProgressDialog("正在上传...");
		}
	}
	

	protected Map<String, Object> doInBackground(Void... params) {
		return Upload();
	}
	/**
	 * 文件上传
	 */
	private Map<String, Object> Upload(){
		
		Map<String, Object> returnValue =null;
		try {
		      // The same boundary is used in the Content-Type header and before each part. The
		      // closing delimiter adds a trailing "--".
		      String BOUNDARY = "******";
		      String str = "\r\n" ;
		      byte[]  end_data  =("\r\n"+"--"+BOUNDARY+"--"+"\r\n").getBytes();
		      URL url = new URL(UploadUrl);
		      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	          //发送POST请求必须设置如下两行
		      conn.setDoOutput(true); // 需要输出 
		      conn.setDoInput(true); // 需要输入 
		      conn.setUseCaches(false); // 不允许缓存 
		      conn.setRequestMethod("POST"); //设置POST方式
	          // This is only a connect timeout of 6000 ms; no read timeout is set.
	          conn.setConnectTimeout(6000);
	          conn.setRequestProperty("connection", "Keep-Alive");
	          conn.setRequestProperty("Charsert", "UTF-8");
	          conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);
	          // All request properties must be set before getOutputStream, because it opens the
	          // connection.
	          OutputStream out = new DataOutputStream(conn.getOutputStream());
	          
	          
	          //提交requestParams 
	  		Map<String, String> paramsMap=new HashMap<String, String>();
	  		paramsMap = Global.GetAsyncRequestParams();
	  		StringBuffer params = new StringBuffer();
	  		
	  		params.append("--" + BOUNDARY).append("\r\n");
	  			  	      
		      //提交数据
		      params.append("Content-Disposition: form-data; name=\"data\"\r\n\r\n");
		      // The parameters are serialized by ToJsonConditions into the "data" form field. The
		      // CRLF ends that part.
		      params.append(BusinessFunction.ToJsonConditions(paramsMap)).append("\r\n");
		      // getBytes() uses the platform default charset.
		      out.write(params.toString().getBytes());
		      
	           int UpedLength =0;    
	     	  
		      File file = new File(FilePath);
		      StringBuilder sb = new StringBuilder();  
		      sb.append("--");  
		      sb.append(BOUNDARY);  
		      sb.append("\r\n");  
		      sb.append("Content-Disposition: form-data;name=\"img[]\";filename=\""  
		              + file.getName() + "\"\r\n");  
		      // The part type is always image/pjpeg, whatever the file really holds.
		      sb.append("Content-Type:image/pjpeg\r\n\r\n");  
		  
		      out.write(sb.toString().getBytes()); 
		      DataInputStream in = new DataInputStream(new FileInputStream(file));  
		      
		      int bytes = 0; 
		      byte[] bufferOut = new byte[8192];
		      
		      // Worked example: a 20000-byte file is read as 8192, 8192 and 3616 bytes, so
		      // publishProgress gets 8192, 16384 and 20000.
		      while ((bytes = in.read(bufferOut)) != -1) { 
		          out.write(bufferOut, 0, bytes);
		          UpedLength += bytes;    
		          this.publishProgress(UpedLength);
		          
		      } 
		      out.write(str.getBytes()); 
		      in.close();  
		      out.write(end_data);
		      out.flush();
		      out.close();
		      
		      //读取返回数据 
		      StringBuilder  responseString  =   new  StringBuilder();
		      // getInputStream sends the request and waits for the response. For an error status
		      // it throws an IOException, which the catch block maps to FAIL.
		      BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
		      String line;
		      // Lines are joined without newlines, which does not matter for JSON.
		      while ((line = reader.readLine()) != null){ 
		    	  responseString.append(line);
		      } 
		      returnValue =new HashMap<String, Object>();
		      
		      // A response that can't be parsed throws and ends in FAIL through the catch block.
		      Map<String,String> map = JSON.parseObject(responseString.toString(), new TypeReference<Map<String,String>>(){});
		      // A result is kept only if the parsed map is non-null, non-empty and has "result".
		      // Anything else becomes FAIL.
		      if(map!=null && map.size()>0 && map.get("result")!=null){
		    	  String result = map.get("result");
		    	  returnValue.put("result", result);
		    	  returnValue.put("data", map.get("data"));
		    	  returnValue.put("msg", map.get("msg"));
		      }else{
		    	  returnValue.put("result", WSConstant.OperateResults.FAIL);
		      }
		    
		      return returnValue;
		    } catch (Exception e) { 
		    	System.out.println("发送POST请求出现异常！" + e); 
		    	e.printStackTrace();
		    	returnValue  = new HashMap<String, Object>();
		    	// Classes are compared for exact equality, so a subclass of any of these
		    	// exceptions falls through to FAIL.
		    	if(e.getClass().equals(NetWorkNotConnectionException.class)){
		    		  returnValue.put("result", WSConstant.OperateResults.NET_WORK_CLOSED);
		    	}else if(e.getClass().equals(ResourceAccessException.class)){
		    		  returnValue.put("result", WSConstant.OperateResults.SERVER_IS_BUSY);
		    	}else if(e.getClass().equals(ConnectException.class)){
		    		  returnValue.put("result", WSConstant.OperateResults.SERVER_IS_NOT_FOUND);
		    	}else{
		    		  returnValue.put("result", WSConstant.OperateResults.FAIL);
		    	}
		    	return returnValue;
		    } 

	}
  


}
