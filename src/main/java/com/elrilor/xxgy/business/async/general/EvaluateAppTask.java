/*
 * Submits feedback text with attached image files as one multipart POST and reports upload
 * progress. onPreExecute shows a non-cancelable dialog and sums the files' sizes into
 * TotalFileSize; doInBackground runs Upload off the UI thread, which streams each file and
 * publishes the bytes sent so far; onProgressUpdate turns that count into a percentage of
 * TotalFileSize; onPostExecute dismisses the dialog and routes the result code to the callback.
 * FileList is read in both onPreExecute and Upload.
 */
package com.elrilor.xxgy.business.async.general;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.List;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

/**
 * 执行评论反馈提交的异步访问操作
 */
public class EvaluateAppTask extends AsyncTask<Void, Integer, Map<String, Object>> {

	/**
	 * The endpoint is resolved once, when the task object is created, through
	 * BusinessFunction.getFullFileUrl.
	 */
	private String UploadUrl = BusinessFunction.getFullFileUrl("Feedback/AddFeedbackV2");
	private IAsyncCallBack<String> callback = null;
	private ProgressBar PbProgress = null;
	private TextView TvProgress = null;
	private IProgressDialog dialog = null;
	private String Content = "";
	private List<String> FileList = null;
	/**
	 * Summed file sizes in bytes; it counts file content only, like UpedLength in Upload, so the
	 * percentage leaves out the multipart headers.
	 */
	private long TotalFileSize = 0;
	private AlertDialog dialog2 = null;

	/* 构造函数，给评价内容、图片列表、异步提示对象和回调对象赋值 */
	public EvaluateAppTask(ProgressBar bar, TextView tv, String content,
			List<String> filelist, IProgressDialog dialog,
			IAsyncCallBack<String> callback) {
		this.Content = content;
		this.FileList = filelist;
		this.dialog = dialog;
		this.callback = callback;
		this.PbProgress = bar;
		this.TvProgress = tv;
	}

	/* 根据执行结果情况，执行异步回调处理函数 */
	@Override
	protected void onPostExecute(Map<String, Object> result) {

		/* 隐藏异步加载进度的提示信息 */
		if(dialog != null)dialog.dismissProgressDialog();

		/* 如果异步回调对象不为空，则调用回调函数进一步处理 */
		if (callback != null) {

			/* 获取访问结果返回代码 */
			String resultCode = (String) result.get("result");

			// Upload fills a "result" entry on every path, including the catch block, so result is
			// never null here.
			if (WSConstant.OperateResults.SUCCESS.equals(resultCode)) {
				/* 回调函数不为空，且执行状态为成功时，调用成功回调函数 */
				callback.OperatedSuccess((String) result.get("data"));
			} else if (WSConstant.OperateResults.DEFINE_ERROR.equals(resultCode)) {
				// DEFINE_ERROR passes the server's "data" text as the message with the code; every
				// other code, such as FAIL or the network codes set in Upload, goes to
				// OperatedFail with a null message.
				String desc = result.get("data").toString();
                callback.OperatedUserDefineFail(desc, resultCode);
            } else {
				/* 执行未成功时，调用失败回调函数通知错误代码 */
				callback.OperatedFail(null, resultCode);
			}
		}
	}

	@Override
	protected void onPreExecute() {

		/* 显示异步加载进度的提示信息 */
		if(dialog != null){
            // Made non-cancelable so the dialog stays up until onPostExecute dismisses it.
            dialog.showLoadingProgressDialog();
            dialog.setDialogCancelable(false);
        }

		try {

			int leng = FileList.size();
			for (int i = 0; i < leng; i++) {
				String fname = (String) FileList.get(i);
				File file = new File(fname);

				DataInputStream inStream = new DataInputStream(
						new FileInputStream(file));
				// available() on a freshly opened stream serves as the file's byte size; any
				// exception, such as a null FileList or a missing file, ends the loop and keeps
				// the total summed so far.
				TotalFileSize += inStream.available();
				inStream.close();

			}
		} catch (Exception e) {

		}


	} 

	/* 上传进行中,更新进度条 */
	@Override
	protected void onProgressUpdate(Integer... values) {

		/* 计算上传组件进度 */
		int i = (int)(((double)values[0] / (double)TotalFileSize) * 100);

		// The percentage is uploaded bytes over TotalFileSize times 100, truncated: 40960 of
		// 163840 bytes gives 25, shown as 25%.
		if(dialog != null)dialog.showProgressDialog("正在上传..." + i + "%");
	}

	/**
	 * Runs on the AsyncTask worker thread; the map Upload returns is handed to onPostExecute on
	 * the UI thread.
	 */
	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		/* 请求一个字符串结果 */
		Map<String, Object> ret = Upload();
		return ret;
	}

    /** 执行上传操作
     * @return 上传操作执行结果
     */
    private Map<String, Object> Upload() {

        Map<String,Object> returnValue = null;

		try {

			// Every part opens with "--" plus this boundary and the body ends with end_data; the
			// same value must appear in the Content-Type header below.
			String BOUNDARY = "******"; // 分割线
			byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(); // 数据结尾
			URL url = new URL(UploadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			/* 设置连接参数、请求头等属性 */
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Only the connect phase is limited, to 6000 ms; no read timeout is set here.
			conn.setConnectTimeout(6000); // 超时时间
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			 

			/* 执行连接 */
			OutputStream out = new DataOutputStream(conn.getOutputStream());

            Map<String,String> paramsMap = new HashMap<String, String>();
            // The empty HashMap is replaced at once; the common parameters map is what is sent,
            // with the feedback text added under "cot".
            paramsMap = Global.GetAsyncRequestParams();
            paramsMap.put("cot",Content);

			/* 设置评价提交表单头信息，包含评论内容和公共请求参数 */
			StringBuffer params = new StringBuffer();
			params.append("--" + BOUNDARY + "\r\n"); // 数据开始
			// The first part, named "data", carries all text parameters as one JSON string ahead
			// of any file.
			params.append("Content-Disposition: form-data; name=\"data\"\r\n\r\n");
			params.append(BusinessFunction.ToJsonConditions(paramsMap));
			params.append("\r\n");

			/* 发送数据到服务端 */
			out.write(params.toString().getBytes());

			/* 参数传递结束，开始发送要上传的文件 */
			int UpedLength = 0;
			int leng = FileList.size();

			/* 循环遍历图片列表 */
			for (int i = 0; i < leng; i++) {

				/* 获取文件名信息用于设置数据上传格式，本次能直接上传的仅限JPG格式 */
				String fname = (String) FileList.get(i);
				File file = new File(fname);

				/* 设置上传文件头信息，结构体中有两个字段，分别是"img"和文件名信息 */
				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				// Each file becomes an "img" part named by its last path segment, and every file
				// is labeled image/pjpeg whatever it holds.
				sb.append("Content-Disposition: form-data;name=\"img\";" + "filename=\""
								+ file.getName() + "\"\r\n");
				sb.append("Content-Type:image/pjpeg\r\n\r\n");

				out.write(sb.toString().getBytes());

				/* 加载本地文件 */
				DataInputStream in = new DataInputStream(new FileInputStream(file));

				/* 设置上传文件缓冲区长度 */
				int bytes = 0;
				byte[] bufferOut = new byte[8192];

				/* 获取本地文件数据，通过conn.getOutputStream()发送到服务器端 */
				while ((bytes = in.read(bufferOut)) != -1) {
					// Progress is published once per read of up to 8192 bytes; a 20000-byte first
					// file reports 8192, 16384 and then 20000, and later files add to that since
					// UpedLength is never reset.
					out.write(bufferOut, 0, bytes);
					/* 统计上传长度 */
					UpedLength += bytes;

					/* 数据整包传递进度报告 */
					publishProgress(UpedLength);
					// An interrupt during this pause throws InterruptedException, which the catch
					// below maps to FAIL.
					Thread.sleep(1);
				}

				// This CRLF ends the file data before the next boundary line or end_data.
				out.write("\r\n".getBytes());
				in.close();
			}

			/* 写入数据结尾标识 */
			out.write(end_data);
			// The body is finished here; the response is read only after the output stream is
			// closed.
			out.flush();
			out.close();

			// 读取返回数据
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder responseString = new StringBuilder();
			String line = "";

            /* 响应字符串读取 */
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, and the joined text is what gets parsed as
				// JSON.
				responseString.append(line);
			}

            /* 数据转换操作 */
            returnValue = new HashMap<String, Object>();

            Map<String,String> map =
                    JSON.parseObject(responseString.toString(), new TypeReference<Map<String,String>>(){}) ;

            // A null or empty parsed map, or one without "result", becomes FAIL; otherwise result
            // and data are copied as strings.
            if(map != null && map.size() > 0) {
                if (map.get("result") != null) {
                    String result = (String) map.get("result");
                    returnValue.put("result", result);
                    returnValue.put("data", map.get("data"));
                } else {
                    returnValue.put("result", WSConstant.OperateResults.FAIL);
                }
            }  else {
                returnValue.put("result", WSConstant.OperateResults.FAIL);
            }

		} catch (Exception e) {

			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();

			returnValue = new HashMap<String, Object>();
			// Classes are compared exactly, so a subclass of any of these exceptions falls through
			// to FAIL; a parse error after the response also lands here and replaces the partly
			// filled map.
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

		/* 返回操作结果 */
		return returnValue;
	}
}
