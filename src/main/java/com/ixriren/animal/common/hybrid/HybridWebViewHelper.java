/*
 * Configures a WebView for a hybrid page, links it to native code and holds native-to-page calls
 * until the page has loaded. init must run first: it checks login, applies settings, registers the
 * bridge object and installs the clients whose callbacks drive m_nPageStatus. setPushData and
 * callMainCount either call the page at once or park their request in a field that onPageFinished
 * drains. Every page call goes through the static callJavaScript, which posts a script to the
 * view's thread. The activity result and intent handlers turn extras into such calls, or into
 * local file loads under the web folder that WebPath currently selects.
 */
package com.ixriren.animal.common.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.constant.HybridConstant;
import com.ixriren.animal.common.helper.activity.LoginStateHelper;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.helper.view.ConfirmHandler;
import com.ixriren.animal.common.utils.StringUtils;

import java.io.File;

public class HybridWebViewHelper {

	private static final String TAG = "HybridWebViewHelper";

	/**
	 * Host activity, used for dialogs, intents, orientation and the application object.
	 */
	private Activity activity;
	private WebView m_WebView;

	private OnWebViewPageListener m_onWebViewPageListener = null;

	private Class<?> loginActivityClass = null;

	/**
	 * Set by onReceivedError and cleared when a new page starts or back is pressed.
	 */
	private boolean m_bPageLoadError = false;
	/**
	 * Redirect data waiting for the page; onPageFinished consumes it and sets it to null, and a
	 * load error drops it.
	 */
	private String m_strPushData = null;

	/**
	 * Shared by every instance in the process, so the database path is set only by the first init.
	 */
	private static boolean staticInit = false;

	// 0: 초기, 1: 로딩중, 2: 로드 완료, 3: 로드 실패
	private int m_nPageStatus = 0;

	/**
	 * Pending fncCallMain request, drained by onPageFinished if the page was not ready when it was
	 * made.
	 */
	private boolean m_bCallMainCount = false;



	public HybridWebViewHelper(Activity activity, WebView webView, OnWebViewPageListener onWebViewPageListener) {
		this.activity = activity;
		m_WebView = webView;
		m_onWebViewPageListener = onWebViewPageListener;
	}

	public void setPushData(String strPushData, boolean bFromCreate) {

		// While the page loads, the data waits for onPageFinished, where fncRedirect is defined.
		if (!bFromCreate && (m_nPageStatus == 2 || m_nPageStatus == 3)) {
			// A call made from creation always parks the data, even when a page is already loaded.
			// For example, setPushData(d, false) at status 2 calls fncRedirect("d") now, while
			// setPushData(d, true) waits for the next onPageFinished.
			this.callJavaScript("fncRedirect", strPushData);
			m_strPushData = null;
		}else {
			m_strPushData = strPushData;
		}
	}

	public void callMainCount() {
		// The flag is set first so that a load still in progress picks it up in onPageFinished.
		// Status 3 also counts as ready, so a page that failed to load is called too.
		m_bCallMainCount = true;
		if (m_nPageStatus == 2 || m_nPageStatus == 3) {
			callJavaScript("fncCallMain");
			m_bCallMainCount = false;
		}
	}

	/******
	 * method : 웹화면을 처리한다.
	 *****/
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean init(AbstractNextSBridge nextSBridge) {

		// Stored for processLogout, which therefore relies on init having run.
		loginActivityClass = nextSBridge.getLoginActivityClass();

		/* 로그인이 되어 있지 않으면 Login 화면으로 이동 */
		if(!LoginStateHelper.check(activity, loginActivityClass)){
			// On this path the view gets no settings, bridge or clients, so callers need to check
			// the result before loading pages.
			return false;
		}

		/* 세로 Scroll Bar */
		m_WebView.setVerticalScrollbarOverlay(false);

		m_WebView.setVerticalScrollBarEnabled(false);

		/* 가로 Scroll Bar */
		m_WebView.setHorizontalScrollbarOverlay(false);

		m_WebView.setHorizontalScrollBarEnabled(false);

		WebSettings settings = m_WebView.getSettings();

		/* WebView 상에서의 파일 접근 허용 */
		settings.setAllowFileAccess(true);

		/* WebView 상에서의 JavaScript Action 되도록 설정 */
		settings.setJavaScriptEnabled(true);

		/* JS 코드에서 window.open 동작 설정 */
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		/* WebBrowser가 여러개 열리는 기능 설정 */
		settings.setSupportMultipleWindows(true);

		// 확대,축소 기능 설정
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);

		// 브라우저 사이즈 넓게
		settings.setUseWideViewPort(true);

		// webview autofocus
		settings.setNeedInitialFocus(false);

		// 캐시 안사용
		settings.setAppCacheEnabled(false);

		settings.setDomStorageEnabled(true);

		// Scripts in pages loaded from file URLs may not read other file URLs or content from any
		// other origin.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		settings.setDatabaseEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// localStorage 경로는 프로세스당 한 번만 설정
		synchronized (HybridWebViewHelper.class) {
			// The class lock and static flag let only the first init in the process choose the
			// path. The parent of the "web" database path is the app's databases folder, which is
			// created if it is missing.
			if (!staticInit) {
				settings.setDatabaseEnabled(true);
				File file = new File(m_WebView.getContext().getDatabasePath("web").getParent());
				file.mkdirs();
				Loger.d(TAG, "init localstorage - " + file.getAbsolutePath());
				settings.setDatabasePath(file.getAbsolutePath());
				staticInit = true;
			}
		}


		// Page scripts reach the bridge as window.NextSBridge; the interface applies to pages
		// loaded after this call, so it has to be registered before the first load.
		m_WebView.addJavascriptInterface(nextSBridge, "NextSBridge");
		Loger.d(TAG, "webView.addJavascriptInterface - " + m_WebView.getId());

		/**** WebViewClient 정의 *****/
		m_WebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				// Listener callbacks run before the helper updates its own state.
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onLoadResource(view, url);
				}

				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onPageFinished(view, url);
				}

				super.onPageFinished(view, url);

				// 로드 완료
				m_nPageStatus = 2;

				// Pending calls go out in this order, fncCallMain then fncRedirect, because both
				// are posted to the same view queue.
				if (m_bCallMainCount) {
					callJavaScript("fncCallMain");
					m_bCallMainCount = false;
				}

				if (StringUtils.isNotNullString(m_strPushData)) {
					callJavaScript("fncRedirect", m_strPushData);
					m_strPushData = null;
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (m_onWebViewPageListener != null) {
					m_onWebViewPageListener.onPageStarted(view, url, favicon);
				}

				super.onPageStarted(view, url, favicon);

				// A new load clears the error and marks the page as loading, so requests made from
				// now until onPageFinished are parked.
				m_bPageLoadError = false;
				// 로딩중
				m_nPageStatus = 1;

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Loger.d(TAG, "WebViewClient  onReceivedError() errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);

				super.onReceivedError(view, errorCode, description, failingUrl);

				m_bPageLoadError = true;
				// 로드 실패
				m_nPageStatus = 3;
				// Parked redirect data is discarded on a failed load, but a parked fncCallMain
				// request is kept.
				m_strPushData = null;
			}

			/* 어떤 Action 을 취하기 전에 불리워 지는 메소드 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every URL is claimed here, so the WebView never navigates by itself. A tel: link
				// becomes an ACTION_VIEW intent, and any other URL leads to no action.
				if(url.startsWith("tel:")){
					Intent call_phone = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(call_phone);
					return true;
				}

				return true;
			}


		});

		/**** WebChromeClient 정의 *****/
		m_WebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
				Loger.d(TAG, "onExceededDatabaseQuota - url" + url + ", databaseIdentifier=" + databaseIdentifier + ", quota=" + quota + ", estimatedDatabaseSize=" + estimatedDatabaseSize + ", totalQuota=" + totalQuota + ", quotaUpdater=" + quotaUpdater);

				// Grants exactly the estimated size the page asked for.
				quotaUpdater.updateQuota(estimatedDatabaseSize);
			}

			/* JavaScript 의 Alert 인 경우 발생 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				Loger.d(TAG, "setWebChromeClient  onJsAlert() message:" + message);


				// Returning true makes the page's alert wait until the user confirms the native
				// dialog.
				AlertHelper.showAlertOneButton(activity, null, message, new AlertHandler() {

					@Override
					public void onConfirm() {
						result.confirm();
					}
				});

				return true;
			}

			/* Js Confirm 창 띄우기 */
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				Loger.d(TAG, "setWebChromeClient  onJsConfirm() message:" + message);

				// In the page, confirm() returns true for onConfirm and false for onCancel.
				AlertHelper.showAlertTwoButton(activity, null, message, null, null, new ConfirmHandler() {

					@Override
					public void onConfirm() {
						result.confirm();
					}

					@Override
					public void onCancel() {
						result.cancel();
					}
				});

				return true;
			}

			/* Js 콘솔 메시지 나타나기 */
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Loger.d(TAG, "onConsoleMessage() " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
				// Returning true keeps the message out of the default console output, so it
				// appears only in this log.
				return true;
			}

		});

		Intent intent = activity.getIntent();
		// An orientation requested by the launching intent is applied once, at the end of setup.
		processOrientation(intent);

		return true;
	}

	/******
	 * method : local://	WebView Rending
	 *****/
	public void loadLocalFile(String filePath) {
		loadLocalFile(m_WebView, filePath);
	}

	/******
	 * method : local://	WebView Rending
	 *****/
	public static void loadLocalFile(WebView webView, String filePath) {
		String url = "file://" + webView.getContext().getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator + WebPath.getWebPath(webView.getContext()) + filePath;
		Loger.d(TAG, "loadLocalFile - url:" + url);
		webView.loadUrl(url);
	}


	/******
	 * method : JavaScript를 호출한다.
	 *****/
	public void callJavaScript(String functionName, String... args) {
		callJavaScript(m_WebView, functionName, args);
	}

	/******
	 * method : JavaScript를 호출한다.
	 *****/
	public static void callJavaScript(WebView webView, final String functionName, final String... args) {

		/**** webView의 스레드에서 js 호출 *****/
		webView.post(new Runnable() {
			@Override
			public void run() {
				// This runs on the view's thread whatever thread called, and the script is built
				// here from the captured arguments.
				String url = "";

				// With no arguments the call is functionName(). Otherwise each argument becomes a
				// JSON-escaped string in double quotes, and a null argument becomes the bare
				// literal null.
				if (args.length > 0) {
					StringBuilder parameter = new StringBuilder();

					// Each argument is passed as a script string literal, never as script.
					for (String arg : args) {
						parameter.append(arg == null ? null : "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(arg)) + "\"").append(",");
					}

					// Drops the trailing comma; for example, the arguments x and null give
					// f("x",null).
					url = functionName + "(" + parameter.substring(0, parameter.length() - 1) + ")";
				} else {
					url = functionName + "()";
				}

				Loger.d(TAG, "callJavaScript - url:" + url);

				// evaluateJavascript needs API 19; older devices run the same call through a
				// javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript(url, null);
				} else {
					webView.loadUrl("javascript:" + url);
				}
			}
		});
	}

	/******
	 * method : Intent를 받아서 Callback에 설정된 JavaScript를 호출한다.
	 *****/
	public void processCallback(Intent intent) {
		// The callback extra is used as the function name and called with no arguments; a null or
		// empty extra means no call.
		String callback = intent.getStringExtra("callback");

		if (!StringUtils.isNullOrEmpty(callback)) {
			Loger.d(TAG, "processCallback() - callback:" + callback);
			callJavaScript(callback);
		}
	}


	/******
	 * method : Load할 URL을 가져와서 Load한다.
	 *****/
	public void processUrl(Intent intent) {
		String url = intent.getStringExtra("url");

		if (!StringUtils.isNullOrEmpty(url)) {
			// The path is resolved under the current web folder by loadLocalFile.
			loadLocalFile(url);
		}
	}

	/******
	 * method : 브라우저의 방향을 처리한다.
	 *****/
	public void processOrientation(Intent intent) {
		String orientation = intent.getStringExtra("orientation");

		if (!StringUtils.isNullOrEmpty(orientation)) {
			Loger.d(TAG, "processOrientation - " + orientation);

			// Values other than the two constants leave the current orientation unchanged.
			if (HybridConstant.SCREEN_ORIENTATION_PORTRAIT.equals(orientation)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (HybridConstant.SCREEN_ORIENTATION_LANDSCAPE.equals(orientation)) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	/******
	 * method : backKey 처리
	 *****/
	public void onBackPressed() {
		Loger.d(TAG, "onBackPressed() m_bPageLoadError :" + m_bPageLoadError);

		if (m_bPageLoadError) {
            m_bPageLoadError = false;
		}

		// Back handling always goes to the page's androidBack function, whether or not the last
		// load failed.
		callJavaScript("androidBack");
	}

	/******
	 * method : 홈 화면을 로드한다.
	 *****/
	public void loadHomeFile() {

		Loger.d(TAG, "loadHomeFile() ------------------------------ ");

		// HOME 화면 정보를 가져온다.
		NextSApplication application = (NextSApplication) activity.getApplication();
		// The protocol URL for E000 is treated as a path relative to the current web folder.
		String url = application.getNextSContext().getProtocolUrl(HybridConstant.PROTOCOL_ID_E000);
		loadLocalFile(url);
	}

	/******
	 * method : 결과값을 가져와서 처리
	 *****/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Loger.d(TAG, "onActivityResult - requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

		switch (requestCode) {
			case HybridConstant.REQUEST_CAMERA:
			case HybridConstant.REQUEST_GALLERY:
				/* 앱에서 넘어온 결과값으로 Callback 호출 */
				if (resultCode == Activity.RESULT_OK) {
					// Camera and gallery results reach the page only on RESULT_OK; any other
					// result produces no call.
					processCallbackFromApp(data);
				}
				break;

			case HybridConstant.REQUEST_CODE_SCAN:
				/* 바코드 Scan한 결과값 처리 */
				if (data != null) {
					String callback = data.getStringExtra("callback");

					if (resultCode == Activity.RESULT_OK) {
						String scanData = data.getStringExtra("scanData");
						callJavaScript(callback, scanData);
					} else {
						// A cancelled or failed scan still calls the callback, with an empty
						// string, whenever the result intent is present.
						callJavaScript(callback, "");
					}
				} else {
					Loger.d(TAG, "onActivityResult REQUEST_CODE_SCAN data is null");
				}

				break;

			case HybridConstant.REQUEST_CODE_WEBVIEW:
				/* Callback 호출 */
				if (resultCode == Activity.RESULT_OK) {
					// The callback runs only on RESULT_OK and gets no arguments.
					processCallback(data);
				}
				break;

			default:
				break;
		}
	}

	/******
	 * method : Logout 처리
	 *****/
	public void processLogout(Intent intent) {
		boolean logout = intent.getBooleanExtra("logout", false);

		if (logout) {
			// loginActivityClass is set in init and stays null until init has run.
			LoginStateHelper.logout(activity, loginActivityClass);
		}
	}

	/******
	 * method : 객체에서 Callback을 처리한다.
	 *****/
	public void processCallbackFromApp(Intent intent) {
		String callback = intent.getStringExtra("callback");
		if (!StringUtils.isNullOrEmpty(callback)) {
			String strResultData = intent.getStringExtra("resultDataFromApp");
			// Both the callback name and the result data must be non-empty; otherwise nothing is
			// sent.
			if (!StringUtils.isNullOrEmpty(strResultData)) {
				callJavaScript(callback, strResultData);
			}
		}
	}
}
