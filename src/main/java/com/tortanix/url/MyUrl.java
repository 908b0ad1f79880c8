/*
 * Builds HTTP requests, posts them through OkHttpClientManager, and turns the string replies into
 * calls on a UrlTool.IBtnUrl listener. MyPostAsyn flattens a bean's public fields into an 'arg'
 * JSON, signs it with appSecret when a password is present, picks the host from the stored server
 * choice, and tags the call with the bean's 'm' value. onResponse and onFailure route by tag:
 * download and upgrade replies pass through raw, and the others are parsed by retCode into
 * response (through SetResponse) or error. MYtag and ispush are shared with the wait-dialog
 * dismiss listener, which cancels the request in flight only when the dialog closes before any
 * reply.
 */
package com.tortanix.url;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.tortanix.gps.R;
import com.tortanix.tool.MyFile;
import com.tortanix.tool.MyShared;
import com.tortanix.tool.MyToast;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyUrl implements OkHttpClientManager.StringCallback {

	private Context mActivity;
	private UrlTool.IBtnUrl mIBtnUrl;
	private MyShared MyShared;
	/**
	 * Tag of the last MyPostAsyn request (its 'm' value); only MyPostAsyn sets it.
	 */
	private String MYtag = "";
	/**
	 * Set to false just before a reply closes the dialog, so that dismissal skips the cancel and
	 * sets the flag back to true.
	 */
	private boolean ispush = true;
	private SetResponse mSetResponse;
	public Gson gson;
	public UrlTool mUrlTool;

	public MyUrl(Context mActivity, UrlTool.IBtnUrl mIBtnUrl) {
		this.mIBtnUrl = mIBtnUrl;
		this.mActivity = mActivity;
		MyShared = new MyShared(mActivity);
		gson = new Gson();
		mSetResponse = new SetResponse();
		mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (ispush)
					OkHttpClientManager.cancle(MYtag);
				else
					ispush = true;
			}
		});
	}
	/**
	 * Same setup as the Context constructor, chosen when an Activity is passed.
	 */
	public MyUrl(Activity mActivity, UrlTool.IBtnUrl mIBtnUrl) {
		this.mIBtnUrl = mIBtnUrl;
		this.mActivity = mActivity;
		MyShared = new MyShared(mActivity);
		gson = new Gson();
		mSetResponse = new SetResponse();
		mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (ispush)
					OkHttpClientManager.cancle(MYtag);
				else
					ispush = true;
			}
		});
	}

	@Override
	public void onFailure(Request request, IOException e) {
		MyFile.writeTo("request5","返回onFailure=" + e.getMessage());
		// Connection and host-lookup failures, recognised by message text, show the no-network
		// toast and report -1000, and other IO failures report -1001. String.valueOf turns a null
		// message into "null" instead of throwing.
		if(String.valueOf(e.getMessage()).contains("Failed to connect") || String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
			MyToast.makeText(mActivity, R.string.cue_no_network);
			mIBtnUrl.error(-1000, request.tag().toString());
		}else{
			mIBtnUrl.error(-1001, request.tag().toString());
		}
		ispush = false;
		stopWaitDialog();
	}

	@Override
	public void onResponse(String response,String tag) {
		MyFile.writeTo("request5","返回结果=---" + tag+ "----" + response);
		// Download replies go to the listener unparsed, with only a response key and no tag.
		if (tag.equals("downloadAsyn")) {
			HashMap<String, Object> dataBean = new HashMap<String, Object>();
			dataBean.put("response", response);
			mIBtnUrl.response(dataBean);
		}else
		if (tag.equals(Paths.AppUpgrade_Tag)) {
			HashMap<String, Object> dataBean = new HashMap<String, Object>();
			dataBean.put("tag", tag);
			dataBean.put("response", response);
			mIBtnUrl.response(dataBean);
		} else {
			try {
				// Clearing ispush before stopWaitDialog keeps the dismissal from cancelling a
				// request that has already answered.
				ispush = false;
				stopWaitDialog();
				// JSONTokener 用来解析 json 字符串
				// 要解析的string
				Object json = new JSONTokener(response).nextValue();
				// 每个json对象都必须用 {}，它的类是 JsonObject
				JSONObject jsonObject = (JSONObject) json;
				
				// retCode 1 leads to response; 0 and every other value lead to error.
				switch (jsonObject.getInt("retCode")) {
				case 0:
					// For sendInstructions, status 4 is reported as error code 4 with no toast,
					// which MySend turns into its offline message.
					if(tag.equals(Paths.M_SendInstructions)){
						int mInt = jsonObject.optInt("status", -1);
						if(mInt==4){
							mIBtnUrl.error(mInt, tag);
							break;
						}
					}
					// staCode and retDesc go to the three-argument error. For staCode 221018,
					// retDesc is toasted only for getTrackInfo, and other codes always toast it.
					int staCode = jsonObject.getInt("staCode");
					mIBtnUrl.error(staCode, tag,jsonObject.optString("retDesc"));
					if(221018 == staCode){
						if(tag.equals(Paths.M_getTrackInfo))
						MyToast.makeText(mActivity, jsonObject.getString("retDesc"));
							break;
					}
					MyToast.makeText(mActivity, jsonObject.getString("retDesc"));
					break;
					// Other retCodes toast retDesc only for sendInstructions and use the
					// two-argument error, so retDesc does not reach the listener.
					default:
						if(tag.equals(Paths.M_SendInstructions))
						MyToast.makeText(mActivity, jsonObject.getString("retDesc"));
					mIBtnUrl.error(jsonObject.getInt("staCode"), tag);
	
					break;
				case 1:
					
					// bindFlag 0 turns a success into an error carrying staCode; a missing
					// bindFlag reads as -1 and passes.
					if(jsonObject.optInt("bindFlag", -1)==0){
						mIBtnUrl.error(jsonObject.getInt("staCode"), tag);
						break;
					}
					HashMap<String, Object> dataBean = mSetResponse.set(response, tag);
					dataBean.put("retDesc", jsonObject.optString("retDesc",""));
					mIBtnUrl.response(dataBean);
	
					break;
				}
			} catch (Exception e) {
				// A reply that is not a JSON object, or lacks retCode or staCode, throws here and
				// is only printed, so the listener gets no call.
				if (mIBtnUrl != null)
					e.printStackTrace();
			}
		}

	}

	/**
	 * 干JSON带的请求
	 * 
	 * @throws Exception
	 */
	public <T> void MyPostAsyn(T request) throws Exception {
		// First pass: a and m become top-level params, password is held back only as the signing
		// key, serialVersionUID is skipped, and every other public field goes into the JSON. An
		// appVersion field is overwritten on the bean before it is read. Example: a="user",
		// m="login", password="p", appType="HKGT" with server choice 1 gives params a, m and arg,
		// with arg holding appType "HKZZX04A", language and appSecret.
		Map<String, String> params = new HashMap<String, String>();
		TreeMap tmp = new TreeMap<>();
		Field[] fields = request.getClass().getFields();
		JSONObject jsonObject = new JSONObject();
		MyFile.writeTo("request", "jsonObject=" + new Gson().toJson(jsonObject));
		String password = null;
		for (Field field : fields) {
			MyFile.writeTo("request", "field=" + field.getName());
			if (field.getName().equals("appVersion"))
				field.set(request, Paths.getAppVersionName(mActivity));
			if (field.getName().equals("a")) {
				params.put(field.getName(), (String) field.get(request));
			} else if (!field.getName().equals("serialVersionUID")) {
				if (field.getName().equals("m"))
					params.put(field.getName(), (String) field.get(request));
				else {
					if (field.getName().equals("password")) {
						if (field.get(request) != null)
							password = (String) field.get(request);
					} else {
						if (field.getName().equals("appType") && MyShared.getIpAmazon()==1) {
							jsonObject.put(field.getName(), Paths.APPTYPE_CN);
							MyFile.writeTo("request", "appType=" + new Gson().toJson(jsonObject));
						}else {
							jsonObject.put(field.getName(), field.get(request));
							MyFile.writeTo("request", "appType=" + new Gson().toJson(jsonObject));
						}
					}
				}

			}
			
		}
		jsonObject.put("language", mActivity.getString(R.string.language));
		
		 // Second pass builds the map that is signed. It holds the same fields minus a, m,
		 // password and appSecret, so an appSecret field on the bean is never signed, and TreeMap
		 // keeps the keys sorted.
		 for (Field field : fields) {				 
			 if (!field.getName().equals("serialVersionUID") && !field.getName().equals("appSecret") && !field.getName().equals("a") && !field.getName().equals("m") && !field.getName().equals("password")) {
				 if (field.getName().equals("appType") && MyShared.getIpAmazon()==1) {
						tmp.put(field.getName(), Paths.APPTYPE_CN);
				 }else
					tmp.put(field.getName(), field.get(request));
			 }
		}
		 tmp.put("language", mActivity.getString(R.string.language));
		 MyFile.writeTo("request", "tmp=" + new Gson().toJson(tmp));
		 // Without a non-null password no appSecret is added and the JSON goes out unsigned.
		 if(password != null){
			 jsonObject.put("appSecret", mUrlTool.getAppSecret(tmp, password));
		 }
		 params.put("arg", jsonObject.toString());
		 MyFile.writeTo("request", "arg="+new Gson().toJson(jsonObject));
		MYtag = params.get("m");
		String path=Paths.HOST;
		// Choice 0 or any unknown value uses HOST; 1 and 2 select HOST_CN and HOST_CE.
		switch(MyShared.getIpAmazon()) {
		case 0:
			path=Paths.HOST;
			break;
		case 1:
			path=Paths.HOST_CN;
			break;
		case 2:
			path=Paths.HOST_CE;
			break;
		}
		MyFile.writeTo("request", "path=" + path + "/" + params.get("a") + "/" + params.get("m"));
		MyFile.writeTo("request", "请求参数=" + new Gson().toJson(params));
		OkHttpClientManager.postAsyn(path, MyUrl.this, params,params.get("m"));

	}

	/**
	 * 干JSON带的请求
	 * 
	 * @throws Exception
	 */
	public <T> void MyPostAsyn3(T request,String tag) throws Exception {
		// Posts every public field as a form parameter to the upgrade endpoint. Each field must
		// hold a String because of the cast. Replies are parsed only when tag differs from
		// AppUpgrade_Tag.
		Map<String, String> params = new HashMap<String, String>();
		Log.i("request5", "path="+Paths.AppUpgrade);
		Log.i("request5", "request="+new Gson().toJson(request));
		Field[] fields = request.getClass().getFields();
		for (Field field : fields) {
			params.put(field.getName(), (String) field.get(request));
			
		}		
		OkHttpClientManager.postAsyn(Paths.AppUpgrade, MyUrl.this, params,tag);
	}

	public <T> void postAsyn(String url,T request) throws Exception {
		// Uses only fields declared on the bean's own class, not inherited ones. password is sent
		// as its MD5, and the URL doubles as the request tag.
		Map<String,String> params = new HashMap<String, String>();
		Field[] fields = request.getClass().getDeclaredFields();
		for(Field field:fields){
			if ("password".equals(field.getName())) {
				params.put(field.getName(), mUrlTool.getMD5((String)field.get(request)));
			}else {
				params.put(field.getName(), (String)field.get(request));
			}
		}
		OkHttpClientManager.postAsyn(url, MyUrl.this, params,url);
	}

	public String GetTra(String uid, String secret) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		String curTime = "" + System.currentTimeMillis();
		map.put(uid, uid);
		map.put(curTime, curTime);
		map.put(Paths.IOTYPE, Paths.IOTYPE);
		// The secret becomes MD5(curTime + IOTYPE + uid + MD5(secret)); for example uid "7" at
		// time 1000 hashes "1000WATCH7" followed by MD5(secret).
		secret = MD5.getMD5(curTime + Paths.IOTYPE + uid + MD5.getMD5(secret));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Paths.M_VoipTrackList);
		stringBuffer.append("?uid=" + uid + "&secret=" + secret + "&curTime="
				+ curTime + "&macType=" + Paths.IOTYPE);
		return stringBuffer.toString();
	}

	public void UP_IMG(File file) throws IOException {
		OkHttpClientManager.postAsyn(Paths.UP_IMG, MyUrl.this, file, "photo");
	}

	public void downloadAsyn(String dm) {
		MyFile.writeTo("abc","网络下载——downloadAsyn----------paht=" + dm);
		File file = new File(Paths.Music);
		if (!file.exists())
			file.mkdir();
		// The file name is the last path segment; split drops trailing empty parts, so "a/b/"
		// still names "b".
		String[] URLS = dm.split("/");
		if(URLS.length!=0){
			File file_name = new File(Paths.Music + "/"+URLS[URLS.length-1]);
			MyFile.writeTo("abc","file_name.getPath()="+file_name.getPath());
			// An existing file is reported as its local path under "response" without downloading
			// again.
			if (file_name.isFile()) {
				HashMap<String, Object> dataBean = new HashMap<String, Object>();
				dataBean.put("response", file_name.getPath());
				MyFile.writeTo("abc","mIBtnUrl------");
				mIBtnUrl.response(dataBean);
				return;
			}
		}
		MyFile.writeTo("abc","downloadURL------="+dm);
		MyFile.writeTo("abc","downloadfile------="+Paths.Music);
		OkHttpClientManager.downloadAsyn(dm, Paths.Music, MyUrl.this);
	}
	public void showWaitDialog(String minfo){
		mUrlTool.showWaitDialog(mActivity, minfo);
	}
	public void stopWaitDialog(){
		mUrlTool.stopWaitDialog();
	}
}
