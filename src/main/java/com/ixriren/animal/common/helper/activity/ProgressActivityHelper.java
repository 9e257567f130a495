package com.ixriren.animal.common.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.constant.CommonConstant;
import com.ixriren.animal.common.handler.ActivityUpdateHandler;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.handler.DefaultActivityUpdateHandler;
import com.ixriren.animal.common.helper.DataRequestHelper;
import com.ixriren.animal.common.helper.receiver.GCMHelper;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.LoginSuccessInfo;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.receiver.AbstractGCMReceiver;
import com.ixriren.animal.common.receiver.OnGCMRegistrationListener;
import com.ixriren.animal.common.service.ContentUpdateListener;
import com.ixriren.animal.common.service.ContentUpdateService;
import com.ixriren.animal.common.service.DataRequestTask;
import com.ixriren.animal.common.service.LoginService;
import com.ixriren.animal.common.service.ProtocolCheckService;
import com.ixriren.animal.common.service.PushSettingService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 로그인과 자료 업데이트를 위한 Activity를 도와주는 클래스.<br> <code>ProgressActivityHelperConfig</code>의 설정 대로 기본적인 동작들을 수행하며, 
 * 기능 구현을 위한 추가적인 작업은 구현부에서 한다.<br>
 * 
 * View id에 대해서는 생성자 참고.<br><br>
 * 요청 생성 중 에러 발생시 간단한 에러창을 표시한다.<br>
 * 
 * <strong>사용법:</strong><br>
 * 아래 설정들에 따라 동작이 달라짐.<br>
 * <li>{@link ProgressActivityHelperConfig}</li>
 * <li>결과값을 받을 {@link OnLoginProgressListener}</li>
 * <li>Activity 종료시 disconnect</li>
 * <pre>
 * <code>
 * &#64;Override
 * protected void onDestroy ( ) {
 *     super.onDestroy();
 *     if (phaHelper != null) {
 *         phaHelper.disconnect();
 *     }
 * } </code>
 * </pre>
 * <strong>동작 순서:</strong><br>
 * <li>프로토콜 체크</li>
 * <li>로그인</li>
 * <li>푸시 설정</li>
 * <li>콘텐트 업데이트 (hybrid인 경우)</li>
 * <li>로그인 완료</li> 
 * 
 */
public class ProgressActivityHelper {
	
	/**
	 * Log tag shared by every Loger call in this class and its inner handlers.
	 */
	private final static String TAG = "ProgressActivityHelper";
	
	/**
	 * 사용자 에러.
	 */
	public static final int ERROR_USER = 0;
	/**
	 * 로그인 요청 에러. 응답값이 {@link ResponseError#code}, {@link ResponseError#msg}에 설정되어 있다.
	 */
	public static final int ERROR_LOGIN_INFO = 1;
	/**
	 * 로그인 과정 중 에러. 경우의 수 : 프로토콜 체크 실패, 푸시 설정 실패
	 */
	public static final int ERROR_PROCESS = 2;
	/**
	 * Content 업데이트 실패시 발생. 경우의 수 : 콘텐트 파일 다운로드 실패
	 */
	public static final int ERROR_CONTENT_DOWNLOAD = 3;
	/**
	 * GCM 토큰 정보 생성 에러
	 */
	public static final int ERROR_GCM = 4;

	/** 
	 * <code>ProgressActivityHelper</code> 동작 결과를 받기 위한 리스너.<br> 
	 * ProgressActivityHelper를 이용한 동작이 완료되거나 에러가 발생하면 여기로 결과가 전달된다.
	 */
	public interface OnLoginProgressListener {

		/**
		 * 로그인 정상처리되면 호출된다. 
		 * @param loginChanged - 이전 로그인 정보와 비교시, 로그인/사용자가 다르면 true 아니면 false
		 */
		void onLoginSuccess(boolean loginChanged);
		
		/**
		 * 에러 발생시 호출된다.
		 * @param error 에러 정보.
		 */
		void onLoginError(ResponseError error);
	}
	
	/**
	 * 에러 정보
	 */
	public class ResponseError {
		/** 
		 * 에러 유형 
		 * @see #ERROR_LOGIN_INFO
		 * @see #ERROR_PROCESS
		 * @see #ERROR_CONTENT_DOWNLOAD
		 */
		public int type;
		/** 서버에서 받은 결과 코드 */ 
		public String code;
		/** 메시지 */
		public String msg;
		
		public ResponseError(int type, String code, String msg) {
			this.type = type;
			this.code = code;
			this.msg = msg;
		}
		
		/**
		 * The result code always comes from the gateway. The message prefers text built from the
		 * response exception and falls back to the server message only when no exception is set.
		 */
		public ResponseError(int type, GatewayResponse gatewayResponse) {
			this.type = type;
			this.code = gatewayResponse.getResultCode();
			
			Exception e = gatewayResponse.getException();
			if (e != null) {
				this.msg = AlertHelper.getMessage(activity, e);
			} else {
				this.msg = gatewayResponse.getResultMessage();
			}
		}

		public ResponseError(int type, String msg) {
			this(type, null, msg);
		}
	}
	
	/**
	 * 로그인과 업데이트를 처리하는 Activity
	 */
	private Activity activity;
	
	/**
	 * ProgressActivityHelperConfig 값 설정.
	 */
	ProgressActivityHelperConfig config;
	/**
	 * 로그인중 에러 or 완료시 호출되는 리스너
	 */
	private OnLoginProgressListener onLoginProgressListener;
	
	/** 
	 * 현재 처리중인 AsyncTask.<br>
	 * Progress 진행 중지시 처리에 사용된다.
	 */
	private AsyncTask<?, ?, ?> asyncTask = null;
		
	/**
	 * 로그인 요청 정보
	 */
	private LoginInfo loginInfo;
	/**
	 * 성공한 로그인 정보
	 */
	private LoginSuccessInfo loginSuccessInfo;
	/**
	 * Gateway 네트워크 설정값. 로그인 후 생성된다.
	 */
	private NextSContext nextSContext; 
	
	private ProtocolCheckService protocolCheckService;
	private LoginService loginService;
	
	/**
	 * 이전 로그인 정보와 비교시 로그인/사용자가 다르면 true.
	 */
	private boolean loginChanged = false;
	
	private TextView progressMessage;
	private ProgressBar circleProgress;
	private ProgressBar contentProgress;
	private ProgressBar contentTotalProgress;
	
	/**
	 *
	 * @param activity 로그인 작업 수행할 Activity. Intent에 "loginInfo" 정보가 있어야 한다
	 * @param config 아래 정보를 설정.
	 * <ul>
	 * <li>ProgressMessage 표시를 위한 textview id</li>
	 * <li>ProgressBar 표시를 위한 원형 ProgressBar id</li>
	 * <li>업데이트할 Content 정보 표시를 위한 ProgressBar id</li>
	 * <li>진행 상황별로 표시할 ProgressMessage</li>
	 * </ul>
	 */
	public ProgressActivityHelper(Activity activity, ProgressActivityHelperConfig config) {
		// With no listener, the onLoginError call that init() may make during construction reaches
		// no one.
		this(activity, config, null);
	}
	
	/**
	 *
	 * @param activity 로그인 작업 수행할 Activity. Intent에 "loginInfo" 정보가 있어야 한다
	 * @param config 아래 정보를 설정.
	 * <ul>
	 * <li>ProgressMessage 표시를 위한 textview id</li>
	 * <li>ProgressBar 표시를 위한 원형 ProgressBar id</li>
	 * <li>업데이트할 Content 정보 표시를 위한 ProgressBar id</li>
	 * <li>진행 상황별로 표시할 ProgressMessage</li>
	 * </ul>
	 * @param onLoginProgressListener 로그인 종료시 호출된다.
	 */
	public ProgressActivityHelper(Activity activity, ProgressActivityHelperConfig config, OnLoginProgressListener onLoginProgressListener) {
		this.activity = activity;
		this.config = config;
		this.onLoginProgressListener = onLoginProgressListener;
		
		progressMessage = (TextView) activity.findViewById(config.getProgressMessageId());
		
		circleProgress = (ProgressBar) activity.findViewById(config.getCircleProgressId());
			
		contentTotalProgress = (ProgressBar) activity.findViewById(config.getContentTotalProgressId());
		contentProgress = (ProgressBar) activity.findViewById(config.getContentProgressId());
		
		// Runs after the views and listener are assigned, so init() can already report an error to
		// the listener.
		init();
	}
	
	/**
	 * 초기화
	 */
	public void init() {
		Intent intent = activity.getIntent();
		
		// loginInfo 초기화
		if(intent.hasExtra("loginInfo")){
			loginInfo = new LoginInfo(intent.getBundleExtra("loginInfo"));
		}else{
			// A missing "loginInfo" extra makes the constructor throw, so the Activity must always
			// be started with it.
			throw new NullPointerException();
		}
		
		loginSuccessInfo = new LoginSuccessInfo(activity);
		// If any credential is missing, auto login and saved id are turned off and persisted. The
		// listener then gets onLoginError(null), so listeners must accept a null error.
		if (loginInfo.getMobileId() == null || loginInfo.getLoginId() == null || loginInfo.getPasswd() == null) {
			// 자동 로그인 안 함
			loginInfo.setAutoLogin(false);
			loginInfo.setSaveId(false);
			loginInfo.writeToSharedPreferences(activity);
			
			if (onLoginProgressListener != null) {
				onLoginProgressListener.onLoginError(null);
			}
		} else {
			// 로그인 정보 변경 여부 확인
			if (!loginInfo.getMobileId().equals(loginSuccessInfo.getMobileId()) || !loginInfo.getLoginId().equals(loginSuccessInfo.getLoginId())) {
				loginChanged = true;
			}
			
			// 마지막 로그인 정보 저장
			loginInfo.writeToSharedPreferences(activity);
		}
	}
	
	/**
	 * 로그인 처리 시작
	 */
	public void start() {
		requestProtocolCheck();
	}

	/**
	 * 로그인 처리를 중지한다. 
	 * @param v 중지 설정한 View
	 */
	public void onCancel(View v) {
		synchronized (this) {
			if (asyncTask != null) {
				// Cancelling the tracked task is enough while a request runs. When none is
				// tracked, the login may wait on GCM registration, so its listener is cleared.
				asyncTask.cancel(true);
			} else {
				AbstractGCMReceiver.setRegistrationListener(null);
			}
		}
		// Cancel is reported as onLoginError with a null error, just like missing credentials.
		finish(Activity.RESULT_CANCELED, null);
	}

	/**
	 * 로그인 처리 종료.<br>
	 * 로그인 성공의 경우 NextSContext를 설정한 후 OnLoginProgressListener.onLoginSuccess()가 호출된다.<br>
	 * 에러 발생의 경우 OnLoginProgressListener.onLoginError()가 호출된다.
	 * @param resultCode - 에러 발생시 Activity.RESULT_CANCELED가 넘어온다.
	 * @param error ResponseError
	 */
	protected void finish(int resultCode, ResponseError error) {
		// RESULT_OK relies on nextSContext having been set by processLogin; it is dereferenced
		// without a check.
		if (resultCode == Activity.RESULT_OK) {
			// NextSContext 설정
			NextSApplication application = (NextSApplication) activity.getApplication();
			
			// The context is installed before the listener is notified. The success info is
			// written after it, so during onLoginSuccess the stored last login is still the
			// previous user.
			application.setNextSContext(nextSContext);
			nextSContext.writeToSharedPreferences(activity);
			
			if (onLoginProgressListener != null) {
				onLoginProgressListener.onLoginSuccess(loginChanged);
			}
			
			// 로그인 성공한 사용자 정보 저장
			loginSuccessInfo.writeLoginSuccessInfo(activity, loginInfo.getMobileId(), loginInfo.getLoginId());
			
			if (application.isHybrid()) {
				String loginResultString = LoginService.getResultString(this.loginResult);
				Loger.d(TAG, "login success --------- loginResultString:" + loginResultString);
			}
		} else {
			if (onLoginProgressListener != null) {
				onLoginProgressListener.onLoginError(error);
			}
		}
	}

	/**
	 * Any gateway error in protocol check or push setting ends the whole flow as ERROR_PROCESS.
	 */
	protected abstract class ProgressDataHandler implements DataHandler {

		@Override
		public void error(GatewayResponse gatewayResponse) {
			Loger.d(TAG, "ProgressDataHandler error()");
			
			finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_PROCESS, gatewayResponse));
		}
	}
	
	/**
	 * 프로토콜 체크 요청 수행
	 */
	private void requestProtocolCheck() {
		ActivityUpdateHandler activityUpdateHandler = new DefaultActivityUpdateHandler(activity, circleProgress, progressMessage, config.getCheckVersionStringId());
		
		DataHandler dataHandler = new ProgressDataHandler() {

			@Override
			public void handle(GatewayResponse gatewayResponse) {
				processProtocolCheck(gatewayResponse);
				
			}
		};
		
		DataRequestTask task = new DataRequestTask(activityUpdateHandler, dataHandler, activity);
		
		// Progress 중지를 위해 AsyncTask 설정
		synchronized (this) {
			asyncTask = task;
		}
		
		String langCode = null;
		if (config != null) {
			langCode = config.getLangCode();
		}
		
		protocolCheckService = new ProtocolCheckService(activity, langCode, loginInfo);
		try {
			task.execute(protocolCheckService.createURLString());
		} catch (UnsupportedEncodingException e) {
			Loger.e(TAG, "protocolCheckService.makeURLString error", e);
			AlertHelper.showError(activity, e, dataHandler);
		}
	}
	
	/**
	 * 프로토콜 체크 요청 결과 처리.<br>
	 * 로그인 요청 수행
	 * @param gatewayResponse 응답 정보
	 */
	private void processProtocolCheck(GatewayResponse gatewayResponse) {
		synchronized (this) {
			asyncTask = null;	
		}
		
		// When process returns null, no login request is made and nothing here calls finish.
		Bundle bundle = protocolCheckService.process(gatewayResponse);
		if (bundle != null) {
			requestLogin(bundle);
		}
	}
	
	/**
	 * 로그인 요청 수행
	 * @param bundle form data를 생성하기 위해 추가적으로 넘어온 값
	 */
	private void requestLogin(Bundle bundle) {
		DataHandler dataHandler = new DataHandler() {

			@Override
			public void handle(GatewayResponse gatewayResponse) {
				processLogin(gatewayResponse);
			}
			
			@Override
			public void error(GatewayResponse gatewayResponse) {
				String code = gatewayResponse.getResultCode();
			
				// Only for these two result codes, an auto-login user loses auto login and the
				// stored password, so the next launch will not retry the same password.
				if (CommonConstant.LOGIN002_RESULT_CODE.equals(code) || CommonConstant.LOGIN003_RESULT_CODE.equals(code)) {
					if (loginInfo.isAutoLogin()) {
						// 자동로그인 해지
						loginInfo.setAutoLogin(false);
						
						// SharedPreferences에서 암호 정보 삭제 
						loginInfo.setPasswd(null);
						loginInfo.writeToSharedPreferences(activity);
					}
				}
					
				finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_LOGIN_INFO, gatewayResponse));
			}
		};
		
		// Any failure building the service or request is shown through this handler instead of
		// reaching the caller.
		try {
			loginService = new LoginService(activity, bundle, protocolCheckService, config.getAdditionalLoginBody());
			synchronized (this) {
				asyncTask = DataRequestHelper.request(activity, circleProgress, progressMessage, dataHandler, loginService, config.getLoginProgressStringId());
			}
		} catch (Exception e) {
			
			Loger.d(TAG, "loginService not found protocolUrl");
			
			AlertHelper.showError(activity, e, dataHandler);
		}
	}
	
	/**
	 * Set only for hybrid apps; it feeds the content update and the success log.
	 */
	Map<String, Object> loginResult;
	
	/**
	 * 로그인 요청 결과 처리.<br>
	 * 푸시 등록 상태에 따라 GCM 등록을 요청하고, 자료 업데이트 또는 로그인 완료를 처리한다.
	 * @param gatewayResponse 응답 정보
	 */
	protected void processLogin(GatewayResponse gatewayResponse) {
		synchronized (this) {
			asyncTask = null;	
		}
		
		// Must run before getNextSContext so the context reflects this response.
		loginService.process(gatewayResponse);
		nextSContext = loginService.getNextSContext();
		
		NextSApplication application = (NextSApplication) activity.getApplication();
		if(application.isHybrid()){
			loginResult = gatewayResponse.getResult();
		}
		
		// 에뮬레이터에서는 GCM 등록 및 push 설정 로직 skip
		String emulatorModel = Build.MODEL;
		Loger.d(TAG,"processLogin() SDK Emulator:"+emulatorModel);
		// Build.MODEL "sdk" skips GCM registration and push setting entirely.
		if(emulatorModel.equals("sdk")){
		    if (application.isHybrid()) {
	              processContentUpdate();
	          } else {
	              finish(Activity.RESULT_OK, null);
	          }
		    
		    return;
		}
		
			/*
			 * pushRegIdNormalYn 결과 값이 "Y"가 아니면 GCM 등록을 수행하고,
			 * 등록 성공시 push-setting을 요청한다.
			 */
			Map<String, Object> result = gatewayResponse.getResult();
			// A missing value is null, and null is treated like any non-"Y" value, so it triggers
			// registration.
			String pushRegIdNormalYn = (String) result.get("pushRegIdNormalYn");
			Loger.d(TAG, "processLogin() pushRegIdNormalYn : " + pushRegIdNormalYn);
			
			if( !CommonConstant.PUSH_VALIDATION.equals(pushRegIdNormalYn) ) {
				Loger.d(TAG, "processLogin() push registration id 가 유효하지 않은 경우...");
				// Login completes once registration ends: through push setting with an id,
				// directly without one.
				AbstractGCMReceiver.setRegistrationListener(new OnGCMRegistrationListener() {
					@Override
					public void onRegistration(String regId) {
						// Removed on the first callback, so only one registration result is
						// handled.
						AbstractGCMReceiver.setRegistrationListener(null);	// listener 제거
						
						if (regId != null) {
							// GCM 등록 성공시 푸시 수신 설정 요청
							requestPushSetting(nextSContext);
						} else {
							processPushSetting(null);
						}
				   }
				});
				GCMHelper.registerGCM(activity);	// GCM 등록 수행
				return;
			} 
			
			// hybrid process
			if (application.isHybrid()) {
				processContentUpdate();
			} else {
				finish(Activity.RESULT_OK, null);
			}
	}

	/**
	 * 푸시 설정을 요청한다.<br>
	 * 에러 발생하면 finish를 호출한다.
	 * @param nextSContext Gateway 요청에 설정하기 위한 정보
	 */
	private void requestPushSetting(NextSContext nextSContext) {
		DataHandler dataHandler = new ProgressDataHandler() {
			@Override
			public void handle(GatewayResponse gatewayResponse) {
				processPushSetting(gatewayResponse);
			}
		};
		
		try {
			PushSettingService pushSettingService = new PushSettingService(activity, nextSContext);
	
			synchronized (this) {
				// No progress views or message are passed, so push setting runs without on-screen
				// progress.
				asyncTask = DataRequestHelper.request(activity, dataHandler, pushSettingService, null);	
			}

		} catch (Exception e) {
			
			Loger.d(TAG, "pushSettingService not found protocolUrl");
			
			AlertHelper.showError(activity, e, dataHandler);
		}
	}
	
	/**
	 * 푸시 설정 요청 결과를 처리.<br>
	 * hybrid인 경우 자료 업데이트 요청을 수행하고, 아닌 경우 로그인을 완료한다.
	 * @param gatewayResponse 응답값
	 */
	protected void processPushSetting(GatewayResponse gatewayResponse) {
		synchronized (this) {
			asyncTask = null;	
		}
		
		// hybrid process
		NextSApplication application = (NextSApplication) activity.getApplication();
		if (application.isHybrid()) {
			processContentUpdate();
		} else {
			finish(Activity.RESULT_OK, null);
		}
	}
	
	/**
	 * 자료 업데이트 요청 수행과 업데이트 진행 상황을 표시한다.
	 */
	protected void processContentUpdate() {
		ContentUpdateListener listener = new ContentUpdateListener() {
			
			@Override
			public void onStart(int totalFileCount) {
				if (contentTotalProgress != null) {
					// The total bar counts files, so its max is the file count.
					contentTotalProgress.setMax(totalFileCount);
					contentTotalProgress.setProgress(0);
					contentTotalProgress.setVisibility(View.VISIBLE);
				}
				if (contentProgress != null) {
					contentProgress.setProgress(0);
					contentProgress.setVisibility(View.VISIBLE);
				}
				if (progressMessage != null) {
					// Shows file 1 of the total before any file starts.
					progressMessage.setText(activity.getString(config.getContentFileProgressStringId(), totalFileCount, 1));
					progressMessage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish(int totalFileCount) {
				// The cache is flagged for clearing only when at least one file was updated. An
				// empty update leaves it as is.
				if(totalFileCount > 0){
					NextSApplication application = (NextSApplication) activity.getApplication();
					application.setCacheClear(true);
				}
				
				if (contentTotalProgress != null) {
					contentTotalProgress.setVisibility(View.GONE);
				}
				if (contentProgress != null) {
					contentProgress.setVisibility(View.GONE);
				}
				if (progressMessage != null) {
					progressMessage.setVisibility(View.GONE);
				}
				finish(Activity.RESULT_OK, null);
			}

			@Override
			public void onFileStart(int fileCount, int fileIndex, long contentLength, String contentURL) {
				if (contentProgress != null) {
					// The per-file bar is in percent, 0 to 100.
					contentProgress.setMax(100);
					contentProgress.setProgress(0);
				}
				if (progressMessage != null) {
					progressMessage.setText(activity.getString(config.getContentFileProgressStringId(), fileCount, fileIndex));
				}
			}

			@Override
			public void onProgress(int fileCount, int fileIndex, long contentLength, String contentURL, long downloadLength) {
				if (contentProgress != null) {
					int progress = 0;
					if (contentLength > 0) {
						// Long arithmetic keeps the multiply from overflowing. For example, 512 of
						// 2048 bytes gives 25. With unknown length (0 or less) the raw byte count
						// is shown, and the bar clamps it at its max of 100.
						progress = (int) (downloadLength * 100 / contentLength);
					} else {
						progress = (int) downloadLength;
					}
					contentProgress.setProgress(progress);
				}
			}

			@Override
			public void onFileFinish(int fileCount, int fileIndex, long contentLength, String contentURL) {
				if (contentTotalProgress != null) {
					// With max set to totalFileCount in onStart, an index equal to the count fills
					// the bar.
					contentTotalProgress.setProgress(fileIndex);					
				}
				if (contentProgress != null) {
					contentProgress.setProgress(100);
				}
			}

			@Override
			public void onError(IOException outException) {
				// getMessage() may be null, so the error message can be null.
				finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_CONTENT_DOWNLOAD, outException.getMessage()));
			}

			@Override
			public void onCancel() {
			}
		};
		
		synchronized (this) {
			// process returns the running task, which is kept so onCancel can stop the update.
			asyncTask = new ContentUpdateService(activity, listener)
				.process(loginResult, loginChanged);
		}
	}

	/**
	 * 진행 중인 network 통신을 모두 종료한다.
	 */
	public void disconnect() {
		// Only DataRequestTask instances are disconnected; a content update task keeps running.
		if (asyncTask != null) {
			if (asyncTask instanceof DataRequestTask) {
				((DataRequestTask) asyncTask).disconnect();
			}
		}
	}
}
