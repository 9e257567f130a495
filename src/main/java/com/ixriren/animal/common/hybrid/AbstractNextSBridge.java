/*
 * Exposes app functions to page JavaScript in a WebView: each @JavascriptInterface method logs its
 * arguments, then either starts an Android Intent (page navigation, external viewers, downloads,
 * email, settings, scanning) or reads and writes state, returning results to the script as JSON
 * strings. The config given to the constructor supplies the activity, the WebView and the target
 * activity classes, and subclasses fill in the abstract hooks for date picking, selection lists,
 * organisation search, messaging and bridge calls. JSON arguments are parsed by getJsonData into a
 * HashMap and results go back out through getJsonString. Web key-value storage lives in the
 * private SharedPreferences file named by WEB_DATA_NAME, which getValue and setValue share.
 */
package com.ixriren.animal.common.hybrid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.R;
import com.ixriren.animal.common.constant.HybridConstant;
import com.ixriren.animal.common.helper.LocationHelper;
import com.ixriren.animal.common.helper.network.FileDownloadListener;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.helper.view.BarProgressDialogHelper;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.service.FileRequestTask;
import com.ixriren.animal.common.utils.JacksonJsonUtils;
import com.ixriren.animal.common.utils.StringUtils;
import com.ixriren.animal.common.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractNextSBridge {
	private static final String		TAG				= "AbstractNextSBridge";
	/**
	 * Preferences file read by getValueInner and written by setValueInner, so values stored by
	 * setValue are the ones getValue returns.
	 */
	protected static final String	WEB_DATA_NAME	= "webData";

	protected NextSBridgeConfig config = null;
	protected Activity activity = null;
	
	/**
	 * The activity is read from config once, here, so config must already hold its activity when
	 * the bridge is built.
	 */
	public AbstractNextSBridge(NextSBridgeConfig config) {
		this.config = config;
		activity = config.getActivity();
	}
	
	public Class<?> getLoginActivityClass() {
		return config.getLoginActivityClass();
	}
	
	@SuppressWarnings("unchecked")
	protected Map<String, Object> getJsonData(String jsonString) throws Exception {
		return JacksonJsonUtils.toBeanObject(jsonString, HashMap.class);
	}

	protected String getJsonString(Map<String, Object> jsonData) throws Exception {
		return JacksonJsonUtils.toJsonString(jsonData);
	}

	@JavascriptInterface
	public void gotoHome() {
		gotoHome(null);
	}

	@JavascriptInterface
	public void gotoHome(String callback) {
		Loger.d(TAG, "gotoHome - callback=" + callback);

		// CLEAR_TOP with SINGLE_TOP brings an existing home activity forward and removes the
		// activities above it instead of stacking a new copy; the callback extra is added only
		// when non-empty.
		final Intent intent = new Intent(activity, config.getHomeActivityClass());
		if (!StringUtils.isNullOrEmpty(callback)) {
			intent.putExtra("callback", callback);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void gotoPage(String url, String push) {
		gotoPage(url, push, null);
	}

	/**
	 * activity go page <br>
	 * exam<br>
	 * window.NextSApp.gotoPage('file:///android_asset/www/main.html',
	 * 'current','portrait'); window.NextSApp.gotoPage(, 'push','landscape');
	 * window.NextSApp.gotoPage(, 'cpush','sensor');
	 * 
	 * @param url
	 * @param push  (current:current push:push cpush:clear push)
	 * @param orientation (portrait:portrait,landscape:landscape,sensor:sensor)
	 */
	@JavascriptInterface
	public void gotoPage(String url, String push, String orientation) {
		Loger.d(TAG, "gotoPage - url=" + url + ", push=" + push + ", orientation=" + orientation);

		if (StringUtils.isNullOrEmpty(url)) {
			Loger.e(TAG, "gotoPage error - url is null or empty");
			return;
		}

		// A null or empty push, or the current flag, loads the url into this same WebView; any
		// other value builds a Bundle for a new screen, and a value matching neither PUSH nor
		// CPUSH builds it but starts nothing.
		if (StringUtils.isNullOrEmpty(push) || HybridConstant.PUSH_FLAG_CURRENT.equals(push)) {
			// file:///android_asset/www
			HybridWebViewHelper.loadLocalFile(config.getWebView(), url);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			if (!StringUtils.isNullOrEmpty(orientation)) {
				bundle.putString("orientation", orientation);
			}
			if (HybridConstant.PUSH_FLAG_PUSH.equals(push)) {
				Intent intent = new Intent(activity, config.getWebViewActivityClass());
				intent.putExtras(bundle);
				// Started for result under REQUEST_CODE_WEBVIEW, so the result and callback extra
				// that gotoPop sets in the new screen come back to this activity.
				activity.startActivityForResult(intent, HybridConstant.REQUEST_CODE_WEBVIEW);
			} else if (HybridConstant.PUSH_FLAG_CPUSH.equals(push)) {
				// cpush returns to the home activity, clearing the stack above it, and passes it
				// the url plus activityNavigation, a one-element array naming the WebView activity
				// class.
				Intent intent = new Intent(activity, config.getHomeActivityClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// 여러 화면을 띄우기 위한 화면 목록을 추가한다.
				String[] activityNavigation = { config.getWebViewActivityClass().getName() };
				bundle.putStringArray("activityNavigation", activityNavigation);

				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}

	@JavascriptInterface
	public void gotoPop(){
		gotoPop(null);
	}
	
	@JavascriptInterface
	public void gotoPop(String callback) {
		Loger.d(TAG, "gotoPop - callback:" + callback);
		
		// Only a non-empty callback sets RESULT_OK with the callback extra; otherwise finish()
		// leaves the default result, which a startActivityForResult caller receives as
		// RESULT_CANCELED.
		if (!(StringUtils.isNullOrEmpty(callback))){
			final Intent intent = new Intent();
			intent.putExtra("callback", callback);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}

	@JavascriptInterface
	public void gotoUrl(String url) {
		gotoUrl(url, null);
	}

	@JavascriptInterface
	public void gotoUrl(String url, String target) {
		Loger.d(TAG, "gotoUrl - url=" + url + ", target=" + target);
		// Hands the URL to whatever app handles ACTION_VIEW for its scheme; target is only logged.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	/**
	 * file down load <br>
	 * exam<br>
	 * window.NextSApp.gotoFile('','http://.../', 'a.pdf');
	 * window.NextSApp.gotoFile('map','0.0,0.0','');
	 * 
	 * @param type
	 * @param url
	 * @param fileName
	 */
	@JavascriptInterface
	public void gotoFile(String type, String url, String fileName) {
		Loger.d(TAG, "gotoFile - type=" + type + ", url=" + url + ", fileName=" + fileName);

		// map builds a geo: URI with url as the coordinate text, e.g. url 37.5,127.0 gives
		// geo:37.5,127.0, and an empty url gives geo:0.0,0.0; any other type is a download that
		// needs both url and fileName.
		if ("map".equals(type)) {
			Uri uri = Uri.parse("geo:" + (StringUtils.isNullOrEmpty(url) ? "0.0,0.0" : url));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if (!StringUtils.isNullOrEmpty(url) && !StringUtils.isNullOrEmpty(fileName)) {
			// Downloads go to the shared public Downloads directory.
			final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// fileName is resolved against that folder and refused if it lands elsewhere, e.g.
			// ../x.pdf.
			if (!isInsideFolder(path, fileName)) {
				Loger.e(TAG, "gotoFile error - fileName is outside the download folder: " + fileName);
				return;
			}
			// With the activity, a failed download is shown in an alert.
			final FileRequestTask fileRequestTask = new FileRequestTask(null, activity);
			// The listener is attached before the task is started, so its onPreStart can show the
			// progress dialog.
			gotoFileProcessUi(fileName, path, fileRequestTask);

			// JavascriptInterface methods run on a WebView background thread, so the task is
			// launched from the UI thread instead.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fileRequestTask.executeParallel(url, path.getAbsolutePath(), null, fileName);	
				}
			});
		} else {
			Loger.e(TAG, "gotoFile error - url or fileName is null or empty");
		}
	}

	/**
	 * Both paths are canonicalised so .. segments and symbolic links are resolved before
	 * comparing; a separator is appended to the base so a sibling like Downloads2 does not pass as
	 * a prefix of Downloads, and any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, String fileName) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = new File(base, fileName).getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the downloaded file with ACTION_VIEW, guessing its MIME type from the file name
	 * through URLConnection's name map, which yields null for an unknown extension; if no app can
	 * open it, an error alert naming the file is shown.
	 */
	protected void fileFinishProcess(File path, String fileName){
		File file = new File(path, fileName);
		String filePath = file.getAbsolutePath();
		try {	
			Uri uri = Uri.parse("file://" + filePath);
			String mime = URLConnection.getFileNameMap().getContentTypeFor(filePath);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// setDataAndType sets both at once, since on an Intent setType alone clears the data
			// and setData alone clears the type.
			intent.setDataAndType(uri, mime);
			activity.startActivity(intent);
		} catch (Exception ex) {
			Loger.e(TAG, "open file error - " + filePath, ex);
			String msg = String.format(activity.getString(R.string.download_viewer_not_found), fileName);
			AlertHelper.showError(activity, msg);
		}
	}
	
	protected void gotoFileProcessUi(String fileName, File path, final FileRequestTask fileRequestTask){
		// The dialog is held in a field of the listener so the later callbacks reuse the one made
		// in onPreStart; they rely on onPreStart having run first.
		fileRequestTask.setFileDownLoadListener(new FileDownloadListener() {
			BarProgressDialogHelper dialogHelper = null;
			
			@Override
			public void onPreStart(Object obj) {
				dialogHelper = new BarProgressDialogHelper(activity, config.getBarProgressDialogConfig(),
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog cancels the download task, passing true as
								// the interrupt flag.
								fileRequestTask.cancel(true);
							}
						});
				// Shows a starting value of 100 in KB until onStart supplies the real content
				// length.
				dialogHelper.show("Downloading...", 100, "KB");
			}

			@Override
			public void onStart(Object obj, long contentLength) {
				dialogHelper.setProgress("Downloading...", contentLength, 0, "KB");
			}

			@Override
			public void onProgress(Object obj, long contentLength,
					long totalBytesRead, int percent) {
				// Progress is given as byte counts, contentLength and totalBytesRead, rather than
				// the percent argument.
				dialogHelper.setProgress("Downloading...", contentLength, totalBytesRead, "KB");
			}
			
			@Override
			public void onFinish(Object obj, long contentLength, File file) {
				dialogHelper.dismiss();
				// Only a finished download opens the file; error and cancel just close the dialog.
				fileFinishProcess(path, fileName);
			}

			@Override
			public void onError(Object obj, IOException ex) {
				dialogHelper.dismiss();
			}
			
			@Override
			public void onCancel(Object obj) {
				dialogHelper.dismiss();
			}
		});
	}
	
	@JavascriptInterface
	public void callOrgSrch(String name, String strCallBack) {
		callOrgSrchNameProcess(name, strCallBack);
	}

	@JavascriptInterface
	public void gotoOrgSrch(String strParam) {
		Loger.d(TAG, "gotoOrgSrch - strParam:" + strParam);

		try {
			// Expects a JSON object with string fields ID and NM; a missing field is passed on as
			// null, and parse or cast failures are only printed.
			Map<String, Object> paramMap = getJsonData(strParam);
			String strID = (String) paramMap.get("ID");
			String strName = (String) paramMap.get("NM");

			gotoOrgSrchProcess(strID, strName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void gotoMsgSend(String strEid, String strEName, String strPid, String strCid, String strMessage) {
		gotoMsgSendProcess(strEid, strEName, strPid, strCid, strMessage);
	}
	
	@JavascriptInterface
	public void gotoEmailSend(String strParam){
		Loger.d(TAG, "gotoEmailSend - strParam:" + strParam);
		
		if (StringUtils.isNullOrEmpty(strParam)) {
			Loger.e(TAG, "gotoEmail error - email is null or empty");
		}
		
		try {
            Map<String, Object> paramMap = getJsonData(strParam);
            String strEmail = (String)paramMap.get("EMAIL");
            String strSubject = (String)paramMap.get("SUBJECT");
            String strContents = (String)paramMap.get("CONTENTS");

            Loger.d(TAG, "gotoEmailSend - strEmail:" + strEmail + ", strSubject:" + strSubject + ", strContents:" + strContents);

            // EMAIL may hold several addresses separated by commas: a,b becomes [a, b] with spaces
            // kept as they are, and a single address becomes a one-element array.
            String[] arrEmails;
            if (strEmail.indexOf(',') == -1) {
                arrEmails = new String[]{strEmail};
            } else {
                arrEmails = strEmail.split("\\,");
            }

            Intent msg = new Intent(Intent.ACTION_SEND);
            msg.putExtra(Intent.EXTRA_EMAIL, arrEmails);
            msg.putExtra(Intent.EXTRA_SUBJECT, strSubject);
            msg.putExtra(Intent.EXTRA_TEXT, strContents);

            // The message/rfc822 type limits the chooser to apps that handle mail.
            msg.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(msg,"이메일 전송"));
        }catch (Exception e) {
            e.printStackTrace();
        }
	}

	@JavascriptInterface
	public void gotoSet(){
		Loger.d(TAG, "gotoSet");
		gotoSetUi();
	}
	
	protected void gotoSetUi(){
		final Intent intent = new Intent(activity, config.getSettingActivityClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
	
	@JavascriptInterface
	public void exitApp(){
		// Runs in order: move the task to the back, finish this activity, then end the process
		// outright.
		Loger.d(TAG, "exitApp");
		// 백그라운드로 이동
		activity.moveTaskToBack(true);
		// 현재 화면 종료
		activity.finish();
		// 프로세스 완전 종료
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@JavascriptInterface
	public void exitWeb(){
		Loger.d(TAG, "exitWeb");
		// Returns to the home activity, clearing the screens above it, without the logout extra
		// that exitLogin sends.
		final Intent intent = new Intent(activity, config.getHomeActivityClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void exitLogin(){
		Loger.d(TAG, "exitLogin");
		logout();
	}

	private void logout(){
		Intent intent = new Intent(activity, config.getHomeActivityClass());
		// The home activity receives logout=true, reusing its existing instance with the stack
		// above it cleared.
		intent.putExtra("logout", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
	
	@JavascriptInterface
	public String callBaseData() {
		return callBaseDataFromApp();
	}
	
	protected abstract String callBaseDataFromApp();
	
	@JavascriptInterface
	public String getProtocolUrl(String protocolId) {
		Loger.d(TAG, "getProtocolUrl - protocolId=" + protocolId);

		// The Application must be a NextSApplication for this cast; without a context or token the
		// user is sent through logout and the script gets an empty string.
		NextSApplication application = (NextSApplication) activity.getApplication();
		NextSContext nextSContext = application.getNextSContext();
		String protocolUrl = "";
		if (nextSContext == null || nextSContext.getToken() == null) {
			Loger.w(TAG, "getProtocolUrl when NextSContext is gone!");
			logout();
		} else {
			protocolUrl = nextSContext.getProtocolUrl(protocolId);
		}

		return protocolUrl;
	}

	@JavascriptInterface
	public String callApp(String key, String param) {
		Loger.d(TAG, "callApp - key=" + key + ", param=" + param);

		String result = "";
		try {
			// Round trip: param is parsed, handed with key to getAppData, and the returned map
			// serialised; any failure is logged and the script gets an empty string.
			Map<String, Object> paramMap = getJsonData(param);
			Map<String, Object> map = getAppData(key, paramMap);
			result = getJsonString(map);
		} catch (Exception e) {
			Loger.e(TAG, "callApp error", e);
		}
		return result;
	}

	/**
	 * Hook for callApp; subclasses override it to supply the map returned for key.
	 */
	protected Map<String, Object> getAppData(String key, Map<String, Object> paramMap) {
		Loger.e(TAG, "fdsfasfdsafsdafdsfdsfdsf");
		return null;
	}

	@JavascriptInterface
	public String callGps() {
		Loger.d(TAG, "callGps");

		// Returns an empty string when no location is known, else a hand-built JSON object such as
		// {"latitude":37.5,"longitude":127.0}.
		Location location = LocationHelper.getLocation();
		if (location == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("{\"latitude\":").append(location.getLatitude()).append(",");
		sb.append("\"longitude\":").append(location.getLongitude()).append("}");

		return sb.toString();
	}
	
	@JavascriptInterface
	public void callPhoto(String callback) {
		Loger.d(TAG, "callPhoto");
		callPhotoProcess(callback);
	}
	
	/**
	 * Subclasses that expose callPhoto must override this, as the base version throws
	 * IllegalStateException.
	 */
	protected void callPhotoProcess(String callback){
		throw new IllegalStateException("callPhoto not define~!");
	}

	@JavascriptInterface
	public void callBarcode(String callback) {
		Loger.d(TAG, "callBarCode - callback=" + callback);
		callBarcodeProcess(callback);
	}

	protected void callBarcodeProcess(String callback){
		final Intent intent = new Intent(activity, config.getScanActivityClass());
		intent.putExtra("callback", callback);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Started for result under REQUEST_CODE_SCAN, with the callback name carried as an extra.
		activity.startActivityForResult(intent, HybridConstant.REQUEST_CODE_SCAN);
	}
	
	@JavascriptInterface
	public void callDatePick(String defaultDate, String callback) {
		Loger.d(TAG, "callDataPick defaultDate=" + defaultDate + ", callback=" + callback);
		callDatePickUi(defaultDate, callback);
	}
	
	protected abstract void callDatePickUi(String defaultDate, String callback);

	protected void callbackSelect(String callback, String selectedItem) {
		// Calls the named JavaScript function in this bridge's WebView with selectedItem as its
		// argument.
		HybridWebViewHelper.callJavaScript(config.getWebView(), callback, selectedItem);
	}
	
	@JavascriptInterface
	public void callSelButton(String param, String callback, String cancelView) throws Exception {
		Loger.d(TAG, "callSelButton param=" + param + ", callback=" + callback + ", cancelView=" + cancelView);
		
		Map<String, Object> paramMap = getJsonData(param);
		// param holds title and data, a list of string maps; cancelView becomes true only for
		// exactly Y, case included.
		final String title = (String)paramMap.get("title");

		final List<Map<String, String>> data = (List<Map<String, String>>)paramMap.get("data");
		callSelButtionUi(title, data, callback, "Y".equals(cancelView));
	}
	
	protected abstract void callSelButtionUi(String title, final List<Map<String, String>> data, final String callback, boolean cancelView);

	@JavascriptInterface
	public void callSelWheel(String param, String callback) throws Exception {
		Loger.d(TAG, "callSelWheel param=" + param + ", callback=" + callback);
		Map<String, Object> paramMap = getJsonData(param);
		// Parse and cast failures are not caught here and propagate, as the method declares throws
		// Exception.
		String defaultSelect = (String)paramMap.get("defaultSelect");
		final List<Map<String, String>> data = (List<Map<String, String>>)paramMap.get("data");

		callSelWheelUi(defaultSelect, data, callback);
	}
	
	protected abstract void callSelWheelUi(String defaultSelect, final List<Map<String, String>> data, final String callback);

	@JavascriptInterface
	public String getValue(String param) throws Exception {
		Loger.d(TAG, "getValue param=" + param);
		Map<String, Object> paramMap = getJsonData(param);
		// key is a JSON array of names: appVer and autoLogin come from app state, every other name
		// from the webData preferences with empty string when unset, e.g. {"key":["appVer","x"]}
		// returns both names.
		List<String> dataList = (List<String>) paramMap.get("key");
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : dataList) {
			if ("appVer".equals(key)) {
				map.put(key, SystemUtils.getPackageVersionName(activity));
			} else if ("autoLogin".equals(key)) {
				LoginInfo loginInfo = new LoginInfo(activity, null);
				map.put(key, loginInfo.isAutoLogin());
			} else {
				map.put(key, getValueInner(key));
			}
		}
		return getJsonString(map);
	}
	
	protected Object getValueInner(String key){
		SharedPreferences pref = activity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	@JavascriptInterface
	public String setValue(String param) throws Exception {
		Loger.d(TAG, "setValue param=" + param);
		
		Map<String, Object> paramMap = getJsonData(param);
		// key is an array of objects of name-value pairs; each pair is written, and its whole
		// object is added to the result once per pair that succeeds, so an object with two stored
		// pairs appears twice.
		List<Map<String, Object>> dataList = (List<Map<String, Object>>) paramMap.get("key");
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		List<Map<String, Object>> keyList = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dataMap : dataList) {
			for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
				String key = entry.getKey();
				// Values are cast to String, so a JSON number or boolean throws
				// ClassCastException.
				String value = (String) entry.getValue();
				if ("autoLogin".equals(key)) {
					LoginInfo loginInfo = new LoginInfo(activity, null);
					try {
						// 1 turns auto login on and also sets saveId; any other number turns auto
						// login off and leaves saveId as it was; a non-number is logged and left
						// out of the result.
						int numValue = Integer.parseInt(value);
						if (numValue == 1) {
							loginInfo.setSaveId(true);
						}
						loginInfo.setAutoLogin(numValue == 1);
						loginInfo.writeToSharedPreferences(activity);
						
						keyList.add(dataMap);
					} catch (NumberFormatException e) {
						Loger.e(TAG, "setValue autoLogin error value=" + value);
					}
				} else {
					if(setValueInner(key, value))
						keyList.add(dataMap);
				}
			}
		}
		rtnMap.put("key", keyList);

		return getJsonString(rtnMap);
	}

	protected boolean setValueInner(String key, String value){
		SharedPreferences pref = activity.getSharedPreferences(WEB_DATA_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString(key, value);
		// commit writes synchronously, so the value is stored before true is returned for it.
		ed.commit();
		return true;
	}

	@JavascriptInterface
	public void gotoUC(String strJsonData) {
		// gotoUC and callBridge pass the raw JSON text to subclass hooks without parsing it.
		callgotoUC(strJsonData);
	}

	@JavascriptInterface
	public void callBridge(String strJsonData) {
		callBridgeForApp(strJsonData);
	}

	protected abstract void callgotoUC(String strJsonData);

	protected abstract void gotoMsgSendProcess(String strEid, String strEName, String strPid, String strCid, String strMessage);

	protected abstract void gotoOrgSrchProcess(String strID, String strName);

	protected abstract void callOrgSrchNameProcess(String name, String strCallBack);

	protected abstract void callBridgeForApp(String strJsonData);
}
