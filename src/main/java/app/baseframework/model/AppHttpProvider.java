/*
 * Sends HTTP requests and downloads files: GET, form POST, JSON-body POST and multipart upload go
 * through Apache HttpClient, and download streams a URL to a file through URLConnection. Each
 * request method builds its own client with getHttpClient, runs the request, shuts down that
 * client's connection manager, logs the url and parameters through AppUtils.showLog with context
 * and tag, then returns the body or throws. A local type code sorts outcomes: 0 means success, 1 a
 * thrown exception (rethrown as RuntimeException), and 2 a non-200 status or a failed body read
 * (NetWorkRequestException). The Map and JSONObject POST variants pass the body through
 * formatJson, while get returns it raw.
 */
package app.baseframework.model;

import android.content.Context;
import android.net.Uri;

import app.baseframework.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AppHttpProvider {
	protected Context context;
	private String tag = "AppHttpProvider";
	/**
	 * Milliseconds, applied to both the connect and socket timeouts in getHttpClient; download
	 * sets its own 60*1000 literals instead of reading this field.
	 */
	private int timeout = 60000;
	
	/**
	 * A fresh client and thread-safe connection manager are made on every call, with http on port
	 * 80 and https on port 443, so connections are not reused between requests.
	 */
	private DefaultHttpClient getHttpClient(){
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		SchemeRegistry schReg = new SchemeRegistry(); 
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
		ClientConnectionManager connMgr = new ThreadSafeClientConnManager(httpParameters,  schReg); 
		return new DefaultHttpClient(connMgr,httpParameters);
	}

	public String get(String url,Map<String,Object> headPair,Map<String,Object> parametersPair) {
		StringBuilder sb = new StringBuilder(url);
		// Keys and values are encoded with Uri.encode, and String.valueOf turns a null value into
		// the text "null", while null header values become "".
		if(parametersPair!=null && parametersPair.size()>0) {
			sb.append("?");
			for(String key : parametersPair.keySet()) {
				if(sb.length() != url.length()+1) 
					sb.append("&");
				sb.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(parametersPair.get(key))));
			}
		}
		HttpGet request = new HttpGet(sb.toString());
		if(headPair!=null && headPair.size()>0) {
			for(String key : headPair.keySet()) {
				request.setHeader(key, headPair.get(key)==null?"":headPair.get(key).toString());
			}
		}
		DefaultHttpClient httpClient = getHttpClient();
		HttpResponse response;
		String back=null;
		int type = 0;
		Exception ert = null;
		// If reading the error body in the non-200 branch throws, the outer catch handles it, so
		// that case ends as type 1 rather than 2.
		try {
			response = httpClient.execute(request);
			// Only exactly 200 counts as success; 201 or 204 go to the type 2 path with the body
			// text in the message.
			if(response.getStatusLine().getStatusCode()==200) {
				try {
					back = EntityUtils.toString(response.getEntity());
				} catch(Exception e){
					type=2;
					ert=e;
				}
			}else{
				String error = EntityUtils.toString(response.getEntity());
				type=2;
				ert=new Exception("http status code = "+response.getStatusLine().getStatusCode()+" errorMsg = "+error);
			}
		} catch(Exception e){
			type=1;
			ert=e;
		}
		// Shutdown runs before logging and before any throw, so the client is released on success,
		// on a bad status and on an exception alike.
		httpClient.getConnectionManager().shutdown();
		AppUtils.showLog(context, tag, "url = "+url);
		if(parametersPair == null){
			AppUtils.showLog(context, tag, "参数 = 空");
		}else {
			AppUtils.showLog(context, tag, "参数 = "+parametersPair.toString());
		}
		if(type==1){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new RuntimeException(ert);
		}else if(type==2){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new NetWorkRequestException(ert);
		}else{
			AppUtils.showLog(context, tag, "执行成功，返回值 = "+back);
			return back;
		}
		
	}
	
	/**
	 * Form variant: every entry becomes a UTF-8 url-encoded name/value pair, with null values sent
	 * as "".
	 */
	public String post(String url,Map<String,Object> headPair,Map<String,Object> parametersPair) {
		StringBuffer sb = new StringBuffer();
		HttpPost request = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(parametersPair!=null && parametersPair.size()>0) {
			for(String key : parametersPair.keySet()) {
				BasicNameValuePair pair = new BasicNameValuePair(key, parametersPair.get(key)==null?"":parametersPair.get(key).toString());
				params.add(pair);
			}
		}
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		request.setEntity(entity);
		if(headPair!=null && headPair.size()>0) {
			for(String key : headPair.keySet()) {
				request.setHeader(key, headPair.get(key)==null?"":headPair.get(key).toString());
			}
		}
		DefaultHttpClient httpClient = getHttpClient();
		HttpResponse response;
		String back=null;
		int type = 0;
		Exception ert = null;
		try {
			response = httpClient.execute(request);
			if(response.getStatusLine().getStatusCode()==200) {
				try {
					back = EntityUtils.toString(response.getEntity());
				} catch(Exception e){
					type=2;
					ert=e;
				}
			}else{
				String error = EntityUtils.toString(response.getEntity());
				type=2;
				ert=new Exception("http status code = "+response.getStatusLine().getStatusCode()+" errorMsg = "+error);
			}
		} catch(Exception e){
			type=1;
			ert=e;
		}
		httpClient.getConnectionManager().shutdown();
		AppUtils.showLog(context, tag, "url = "+url);
		if(parametersPair == null){
			AppUtils.showLog(context, tag, "参数 = 空");
		}else {
			AppUtils.showLog(context, tag, "参数 = "+parametersPair.toString());
		}
		if(type==1){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new RuntimeException(ert);
		}else if(type==2){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new NetWorkRequestException(ert);
		}else{
			AppUtils.showLog(context, tag, "执行成功，返回值 = "+back);
			return formatJson(back);
		}
	}
	
	/**
	 * JSON variant: the body is parameters.toString() as a UTF-8 StringEntity, and the request is
	 * built inside the try, so a malformed url also ends as type 1.
	 */
	public String post(String url,Map<String,Object> headPair,JSONObject parameters) {
		
		DefaultHttpClient httpClient = getHttpClient();
		HttpResponse response;
		String back=null;
		int type = 0;
		Exception ert = null;
		try {
			HttpPost request = new HttpPost(url);
			if(parameters != null){
				StringEntity s = new StringEntity(parameters.toString(),"UTF-8");
				request.setEntity(s);
			}
			if(headPair!=null && headPair.size()>0) {
				for(String key : headPair.keySet()) {
					request.setHeader(key, headPair.get(key)==null?"":headPair.get(key).toString());
				}
			}
			response = httpClient.execute(request);
			if(response.getStatusLine().getStatusCode()==200) {
				try {
					back = EntityUtils.toString(response.getEntity());
				} catch(Exception e){
					type=2;
					ert=e;
				}
			}else{
				String error = EntityUtils.toString(response.getEntity());
				type=2;
				ert=new Exception("http status code = "+response.getStatusLine().getStatusCode()+" errorMsg = "+error);
			}
		} catch(Exception e){
			type=1;
			ert=e;
		}
		httpClient.getConnectionManager().shutdown();
		AppUtils.showLog(context, tag, "url = "+url);
		if(parameters == null){
			AppUtils.showLog(context, tag, "参数 = 空");
		}else {
			AppUtils.showLog(context, tag, "参数 = "+parameters.toString());
		}
		if(type==1){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new RuntimeException(ert);
		}else if(type==2){
			AppUtils.showLog(context, tag, "执行失败，返回值 = "+ert.getMessage());
			throw new NetWorkRequestException(ert);
		}else{
			AppUtils.showLog(context, tag, "执行成功，返回值 = "+back);
			return formatJson(back);
		}
	}
	
	/**
	 * Multipart upload without logging: only a 200 returns the body, with the client shut down
	 * before the return; any other status or exception falls through to the second shutdown and a
	 * RuntimeException with no cause.
	 */
	protected String post(String url,Map<String,Object> headPair,Map<String,Object> parametersPair ,String filePath) {
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			if(headPair!=null && headPair.size()>0) {
				for(String key : headPair.keySet()) {
					httppost.setHeader(key, headPair.get(key)==null?"":headPair.get(key).toString());
				}
			}
			FileBody bin = new FileBody(new File(filePath)); 
			StringBody comment = new StringBody("uploadfile"); 
			MultipartEntity reqEntity = new MultipartEntity(); 
			// The file part and the string part are both added under the field name "uploadfile".
			reqEntity.addPart("uploadfile", bin);
			reqEntity.addPart("uploadfile", comment);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(httppost);
			if(response.getStatusLine().getStatusCode()==200) {
				String back = EntityUtils.toString(response.getEntity());
				httpClient.getConnectionManager().shutdown();
				return back;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		throw new RuntimeException();
	}
	
	/**
	 * Callbacks run on the thread that calls download; onProgress gets a whole percentage, onFail
	 * gets the exception's toString().
	 */
	public static interface DownloadCallback{
		void onProgress(int progress);
		void onFail(String errorMsg);
		void onSucceed();
	}
	
	public void download(String url,String filePath,DownloadCallback callback){
		URLConnection conection = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url1 = new URL(url);
			conection = url1.openConnection();
			conection.setConnectTimeout(60*1000);
			conection.setReadTimeout(60*1000);
			conection.connect();
			// getContentLength is -1 when the server sends no length, and then no progress is
			// reported at all.
			int fileLength = conection.getContentLength();
			
			input = new BufferedInputStream(conection.getInputStream());
			output = new FileOutputStream(createFile(filePath));
			// total is a long so total*100 does not overflow for large files; with a length of
			// 10000 and 4096-byte reads, progress goes 40, 81, 100 because integer division drops
			// the fraction.
			long total = 0;
			byte data[] = new byte[1024*4];
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				if (fileLength > 0)
					callback.onProgress((int)(total*100/fileLength));
				output.write(data, 0, count);
			}
			output.flush();
			// The streams are closed before onSucceed so the file is complete when the callback
			// fires; an exception thrown from onSucceed itself reaches the catch and is reported
			// through onFail.
			output.close();
			input.close();
			callback.onSucceed();
		} catch (Exception e) {
			callback.onFail(e.toString());
		} finally {
			// Closing again after the explicit close is harmless because closeQuietly ignores null
			// and swallows any close error.
			closeQuietly(output);
			closeQuietly(input);
			// Only HTTP and HTTPS connections have disconnect; other URL schemes are just left
			// once their stream is closed.
			if (conection instanceof HttpURLConnection)
				((HttpURLConnection) conection).disconnect();
		}
	}
	
	private void closeQuietly(Closeable c){
		if (c == null) return;
		try {
			c.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * createNewFile returns false for an existing file, which FileOutputStream then truncates; a
	 * missing parent directory makes it throw, and download reports that through onFail.
	 */
	private File createFile(String uri){
		File file = new File(uri);
		try {
			file.createNewFile();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	
	/* 处理json
	 * 格式：
	 * error:xxxx
	 * {"code":"value"}
	 * 处理后：
	 * {"code":"value"}
	 */
	private String formatJson(String json){
		try {
			// Keeps the text from the first "{" to the last "}": "error:x{\"code\":\"v\"}end"
			// gives {"code":"v"}. If there is no "{", the thrown exception is swallowed and the
			// input comes back unchanged; if there is a "{" but no "}" after it, the text from the
			// "{" onward is returned; a null input also returns null.
			int i = json.indexOf("{");
			if( i == -1	) throw new RuntimeException();
			json = json.substring(i, json.length());
			i = json.lastIndexOf("}");
			if( i == -1	) throw new RuntimeException();
			json = json.substring(0, i+1);
		} catch (Exception e) {
		}
		return json;
	}
}
