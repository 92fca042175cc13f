/*
 * Posts a new community topic with its images as one multipart/form-data request and reports
 * upload progress. onPreExecute shows the dialog and sums the file sizes into TotalFileSize.
 * Upload then writes a "data" part with the parameters and one "img[]" part per compressed image,
 * publishing a running byte count that onProgressUpdate turns into a percentage. The server's JSON
 * reply, or any exception, becomes a map with a "result" code, which onPostExecute routes to the
 * callback.
 */
package com.elrilor.xxgy.business.async.show;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elrilor.xxgy.activitys.IProgressDialog;
import com.elrilor.xxgy.business.async.IAsyncCallBack;
import com.elrilor.xxgy.general.Global;
import com.elrilor.xxgy.general.ImageCompress;
import com.elrilor.xxgy.ws.BusinessFunction;
import com.elrilor.xxgy.ws.NetWorkNotConnectionException;
import com.elrilor.xxgy.ws.WSConstant;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

public class AddTopicAsyncTask extends AsyncTask<Void, Integer, Map<String, Object>>{

	/**
	 * The upload address is resolved once, when the task object is created.
	 */
	private String UploadUrl = BusinessFunction.getFullFileUrl("Community/AddTopic");
	/**
	 * 显示进度ProgressBar
	 */
	private ProgressBar PbProgress = null;
	/**
	 * 显示进度文字
	 */
	private TextView TvProgress = null;
	/**
	 * 文件总大小
	 */
	private long TotalFileSize;
	/**
	 * 所属社区ID
	 */
	private String cid = "";
	/**
	 * 话题内容
	 */
	private String Content = "";
	/**
	 * 文件列表
	 */
	private List<String> FileList = null;
	private AlertDialog dialog2 = null;
	/**
	 * 是否同步
	 * */
	private boolean SynState = false;
	private IProgressDialog dialog = null;
	private IAsyncCallBack<String> callback = null;

	
	
	/**
	 * The constructor only stores its arguments. A null filelist makes Upload throw after the
	 * "data" part is written, and the exception ends as FAIL.
	 */
	public AddTopicAsyncTask(ProgressBar bar,TextView tv, String cid, String Content,
			List<String> filelist, boolean SynState,IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		this.cid = cid;
		this.Content = Content;
		this.FileList = filelist;
		this.SynState = SynState;
		this.dialog = dialog;
		this.callback = callback;
		this.PbProgress=bar;
		this.TvProgress=tv;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {

		// The dialog is dismissed before the callback check, so it closes even when no callback
		// was given.
		if (dialog != null) {
			dialog.dismissProgressDialog();
		}

		if (callback == null) {
			return;
		}
		String resultCode = (String) result.get("result");

		if (WSConstant.OperateResults.SUCCESS.equals(resultCode)) {
			String stopic =  (String) result.get("data");
			callback.OperatedSuccess(stopic);
		} else if (WSConstant.OperateResults.DEFINE_ERROR.equals(resultCode)) {
			String desc = result.get("msg").toString();
			callback.OperatedUserDefineFail(desc, resultCode);
		} else {
			// Network, busy-server, not-found and generic failure codes all arrive here with a
			// null description.
			callback.OperatedFail(null, resultCode);
		}
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.showLoadingProgressDialog();
			dialog.setDialogCancelable(false);
		}
		File file = null;
		DataInputStream inStream = null;
		String fname = "";
		// Files are summed in list order; an exception on any file is swallowed and leaves the sum
		// of the files before it.
		try {
			int leng = FileList.size();

			for (int i = 0; i < leng; i++) {
				fname = FileList.get(i);
				file = new File(fname);
				inStream = new DataInputStream(new FileInputStream(file));
				// For a freshly opened local file, available() reports the bytes left to read,
				// which is the whole file length.
				TotalFileSize += inStream.available();
				inStream.close();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The count is divided as a double, so 40960 bytes sent of 81920 gives 0.5, which becomes
		// 50 percent after the int cast.
		int pencent = (int) (values[0] / (double) TotalFileSize * 100);
		if (dialog != null) {
			dialog.showProgressDialog("正在上传..." + pencent + "%");
		}
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		return Upload();
	}

	private Map<String, Object> Upload() {
		Map<String, Object> returnValue = null;
		try {
			// Every part starts with "--" plus this boundary, and end_data closes the body with
			// the boundary followed by "--".
			String BOUNDARY = "******";
			byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
			URL url = new URL(UploadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(6000);
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = new DataOutputStream(conn.getOutputStream());
			Map<String, String> paramsMap=new HashMap<String, String>();
			paramsMap =Global.GetAsyncRequestParams();
			paramsMap.put("cid", cid);
			paramsMap.put("cot", Content);
			paramsMap.put("rdt", this.SynState?"1":"0");
			StringBuffer params = new StringBuffer(); 
			params.append("--").append(BOUNDARY).append("\r\n");
			params.append("Content-Disposition: form-data; name=\"data\"")
					.append("\r\n");
			params.append("\r\n");
			// The parameter map, converted by BusinessFunction.ToJsonConditions, is the only
			// content of the "data" part.
			params.append(BusinessFunction.ToJsonConditions(paramsMap));
			params.append("\r\n");
			// getBytes() without an argument encodes with the platform default charset.
			out.write(params.toString().getBytes());

			// 开始从文件中读取数据，并且实时回传当前上传的状态信息。
			File file = null;
			DataInputStream inStream = null;
			String fname = "";
			// UpedLength keeps growing across all files, so each published value is the total sent
			// so far, not the current file's count.
			int UpedLength = 0;
			// Each read of up to 8192 bytes triggers one progress publish. For example, a first
			// image of 20000 bytes read in full blocks publishes 8192, 16384 and 20000.
			byte[] bufferOut = new byte[1024 * 8];
			int bytes = 0;
			int leng = FileList.size();

			for (int i = 0; i < leng; i++) {
				fname = FileList.get(i);

				file = new File(fname);

				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data;name=\"img[]\";filename=\""
						+ file.getName() + "\"\r\n");
				sb.append("Content-Type:image/pjpeg\r\n\r\n");
				out.write(sb.toString().getBytes());

				// The bytes sent come from ImageCompress's stream for this path, not from the raw
				// file measured in onPreExecute.
				InputStream instream = ImageCompress
						.getCompressInputStream(fname);

				inStream = new DataInputStream(instream);

				while ((bytes = inStream.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
					UpedLength += bytes;
					this.publishProgress(UpedLength);
				}
				// The CRLF ends this file part before the next boundary line or the closing one.
				out.write("\r\n".getBytes());
				inStream.close();
			}

			out.write(end_data);
			out.flush();
			out.close();
			// Reading the response sends the request and waits for the server. readLine drops line
			// breaks, so the reply lines are joined with nothing between them.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuilder responseString = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				responseString.append(line);
			}

			returnValue = new HashMap<String, Object>();
			Map<String, String> map = JSON.parseObject(
					responseString.toString(),
					new TypeReference<Map<String, String>>() {
					});
			// Only a reply with a non-null "result" keeps its data and msg; an empty or unusable
			// reply becomes FAIL.
			if (map != null && map.size() > 0 && map.get("result") != null) {
				String result = map.get("result");
				returnValue.put("result", result);
				returnValue.put("data", map.get("data"));
				returnValue.put("msg", map.get("msg"));
				return returnValue;
			} else {
				returnValue.put("result", WSConstant.OperateResults.FAIL);
				return returnValue;
			}

		} catch (Exception e) {
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
			returnValue = new HashMap<String, Object>();
			// Classes are compared with equals, so a subclass of these exceptions falls through to
			// FAIL.
			if (e.getClass().equals(NetWorkNotConnectionException.class)) {
				returnValue.put("result", WSConstant.OperateResults.NET_WORK_CLOSED);
			} else if (e.getClass().equals(ResourceAccessException.class)) {
				returnValue.put("result", WSConstant.OperateResults.SERVER_IS_BUSY);
			} else if (e.getClass().equals(ConnectException.class)) {
				returnValue.put("result", WSConstant.OperateResults.SERVER_IS_NOT_FOUND);
			} else {
				returnValue.put("result", WSConstant.OperateResults.FAIL);
			}
		}
		return returnValue;
	}
}
