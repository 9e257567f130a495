/*
 * Runs a protocol check for a login and reports the outcome to an OnProtocolCheckListener. The
 * constructor's init flags missing credentials or a changed login; start sends the request. A
 * non-null parsed bundle becomes a NextSContext that finish stores in the application and
 * preferences before signalling success and saving this login as the last success. Request errors
 * and cancellation reach onProtocolCheckError. asyncTask holds the running request under the
 * object lock so onCancel can cancel it.
 */
package com.ixriren.animal.common.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.handler.ActivityUpdateHandler;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.handler.DefaultActivityUpdateHandler;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.LoginSuccessInfo;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.receiver.AbstractGCMReceiver;
import com.ixriren.animal.common.service.DataRequestTask;
import com.ixriren.animal.common.service.ProtocolCheckService;
import com.ixriren.animal.common.service.PushSettingService;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ProtocolCheckHelper {
	private static final String TAG = "ProgressActivityHelper";
	/**
	 * Error types carried in ResponseError.type; this class itself only sets ERROR_PROCESS.
	 */
	public static final int ERROR_USER = 0;
	public static final int ERROR_LOGIN_INFO = 1;
	public static final int ERROR_PROCESS = 2;
	public static final int ERROR_CONTENT_DOWNLOAD = 3;
	public static final int ERROR_GCM = 4;

	/**
	 * Non-static so the GatewayResponse constructor can use the outer activity to turn an
	 * exception into a message.
	 */
	public class ResponseError {
		public int type;
		public String code;
		public String msg;
		
		public ResponseError(int type, String msg) {
			this(type, null, msg);
		}
		
		public ResponseError(int type, String code, String msg) {
			this.type = type;
			this.code = code;
			this.msg = msg;
		}
		
		/**
		 * The message comes from the attached exception via AlertHelper when present, otherwise
		 * from the response's result message.
		 */
		public ResponseError(int type, GatewayResponse response) {
			this.type = type;
			this.code = response.getResultCode();
			
			Exception ex = response.getException();
			if(ex != null) {
				this.msg   = AlertHelper.getMessage(activity, ex);
			} else {
				this.msg =  response.getResultMessage();
			}
		}
	}

	public interface OnProtocolCheckListener {
		public void onProtocolCheckSuccess(boolean isLoginChanged);
		public void onProtocolCheckError(final ResponseError error);
	}

	Map<String, Object> loginResult;
	/**
	 * The request in flight, or null; set and cleared under the object lock.
	 */
	private AsyncTask<?, ?, ?> asyncTask = null;
	private ProtocolCheckService protocolCheckService;
	private Activity activity;
	private LoginSuccessInfo loginSuccessInfo;
	private LoginInfo loginInfo;
	private OnProtocolCheckListener onProtocolCheckListener;
	/**
	 * Set by init when the ids differ from the last successful login; handed to
	 * onProtocolCheckSuccess.
	 */
	private boolean loginChanged = false;
	private NextSContext nextSContext;

	public ProtocolCheckHelper(Activity activity, @NonNull LoginInfo loginInfo, OnProtocolCheckListener onProtocolCheckListener) {
		this.activity = activity;
		this.loginInfo = loginInfo;
		this.onProtocolCheckListener = onProtocolCheckListener;
		init();
	}

	public void init() {
		loginSuccessInfo = new LoginSuccessInfo(this.activity);

		// A missing id or password clears auto-login and save-id and reports an error with a null
		// ResponseError, so listeners must accept null.
		if (this.loginInfo.getMobileId() == null || this.loginInfo.getLoginId() == null || this.loginInfo.getPasswd() == null) {
			this.loginInfo.setAutoLogin(false);
			this.loginInfo.setSaveId(false);
			if(onProtocolCheckListener != null) {
				onProtocolCheckListener.onProtocolCheckError(null);
			}
		}
		// 서버 url이나 사번이 바뀐 경우는 로그인 변경으로 표시
		else if (!this.loginInfo.getMobileId().equals(this.loginSuccessInfo.getMobileId()) ||
				!this.loginInfo.getLoginId().equals(this.loginSuccessInfo.getLoginId())) {
			// For example, the same login id with a different mobile id still counts as changed.
			this.loginChanged = true;
		}
	}

	public LoginInfo getLoginInfo() {
		return this.loginInfo;
	}

	public void start() {
		requestProtocolCheck();
	}

	/**
	 * Cancels the in-flight task if any, otherwise clears the GCM receiver listener; then reports
	 * RESULT_CANCELED with a null error. The View is not read.
	 */
	public void onCancel(View v) {
		synchronized (this) {
			if (this.asyncTask != null) {
				this.asyncTask.cancel(true);
			} else {
				AbstractGCMReceiver.setListener(null);
			}
		}

		this.finish(Activity.RESULT_CANCELED, null);
	}

	/**
	 * RESULT_OK needs nextSContext already set: it is stored in the application and preferences,
	 * success is signalled, then this mobile id and login id are saved; other codes just forward
	 * the error.
	 */
	protected void finish(int resultCode, ResponseError error) {
		if (resultCode == Activity.RESULT_OK) {
			NextSApplication app = (NextSApplication)activity.getApplication();
			app.setNextSContext(this.nextSContext); // singleton 사용
			this.nextSContext.writeToSharedPreferences(activity);	// preference 저장

			if(onProtocolCheckListener != null) {
				onProtocolCheckListener.onProtocolCheckSuccess(loginChanged);
			}

			//pref
			loginSuccessInfo.writeLoginSuccessInfo(activity, this.loginInfo.getMobileId(), this.loginInfo.getLoginId());
		} else {
			if(onProtocolCheckListener != null) {
				onProtocolCheckListener.onProtocolCheckError(error);
			}
		}
	}

	private void requestProtocolCheck() {
		// No progress bar or text view, so this handler changes nothing on screen.
		ActivityUpdateHandler activityUpdateHandler = new DefaultActivityUpdateHandler(activity, null);
		DataHandler dataHandler = new DataHandler() {
			@Override
			public void handle(GatewayResponse response) {
				processProtocolCheck(response);
			}

			@Override
			public void error(GatewayResponse response) {
				Loger.d(TAG, "ProgressDataHandler error()");

				// Only when auto-login was on, a failed request turns it off and drops the
				// password.
				if (loginInfo.isAutoLogin()) {
					loginInfo.setAutoLogin(false);
					loginInfo.setPasswd(null);
				}

				finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_PROCESS, response));
			}
		};

		DataRequestTask dataRequestTask = new DataRequestTask(activityUpdateHandler, dataHandler, activity);
		synchronized (this) {
			asyncTask = dataRequestTask;
		}

		protocolCheckService = new ProtocolCheckService(activity, null, loginInfo);
		try {
			dataRequestTask.execute(protocolCheckService.createURLString());
		}
		catch (UnsupportedEncodingException e) {
			Loger.e(TAG, "protocolCheckService.makeURLString error", e);
			AlertHelper.showAlertOneButton(activity, null,
					AlertHelper.getMessage(activity, e), new AlertHandler() {
						@Override
						public void onConfirm() {
							ProtocolCheckHelper.this.activity.finish();
						}
					});
		}
	}

	private void processProtocolCheck(GatewayResponse response) {
		synchronized (this) {
			asyncTask = null;
		}

		Bundle protocolCheckBundle = protocolCheckService.process(response); // 서버의 리턴 값을 처리

		// A null bundle ends the check here with no listener callback.
		if (protocolCheckBundle != null) {
			this.nextSContext = new NextSContext(activity); // nextSContext는 프로토콜 체크 결과를 가지고 있다.
			this.nextSContext.setProtocolBundle(protocolCheckBundle); // context에 프로토콜 데이터를 넣고
			finish(Activity.RESULT_OK, null);
		}
	}

	private void requestPushSetting(NextSContext nextSContext) {
		DataHandler dataHandler = new DataHandler() {
			@Override
			public void handle(GatewayResponse response) {
				processPushSetting(response);
			}

			@Override
			public void error(GatewayResponse response) {
			}
		};

		try {
			PushSettingService pushSettingService = new PushSettingService(activity, nextSContext);
			synchronized (this) {
				// If building the request fails, the helper calls dataHandler.error, which does
				// nothing here, and returns null.
				asyncTask = DataRequestHelper.request(activity, dataHandler, pushSettingService, null);
			}
		}
		catch (Exception e) {
			Loger.d(TAG, "pushSettingService not found protocolUrl");
		}
	}

	protected void processPushSetting(GatewayResponse response) {
		synchronized (this) {
			asyncTask = null;
		}

		// Ignores the response content and reports success with the current nextSContext.
		finish(Activity.RESULT_OK, null);
		
	}

	public void disconnect() {
		// Only a DataRequestTask is disconnected; null or other task types are left alone.
		if (asyncTask != null && asyncTask instanceof DataRequestTask) {
			DataRequestTask requestTask = (DataRequestTask) asyncTask;
			requestTask.disconnect();
		}
	}
}
