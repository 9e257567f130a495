package com.ixriren.animal.books.phone.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.ixriren.animal.books.phone.AppApplication;
import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.config.CommonErrorMsg;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.core.http.NetworkHelper;
import com.ixriren.animal.books.phone.core.http.NetworkResultHandler;
import com.ixriren.animal.books.phone.main.LoginActivity;
import com.ixriren.animal.books.phone.sign.SignInActivity;
import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.utils.IntentBuilder;

import java.util.Vector;

/**
 * next S 의 모든 화면 처리를 담당하는 Activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
	/** 컨텐츠 탑재 View **/
	private FrameLayout contentFrame;
	
	/** Progress Layout **/
	private FrameLayout progressLayout;
	
	/** Progress Bar **/
	private ProgressBar progressBar;
	
	/** 
	 * 앱에 등록된 NextSContext
	 **/
	private NextSContext nextSContext;
	
	/** 
	 * 네트워크 헬퍼 풀
	 **/
	private Vector<NetworkHelper> m_NetworkPool = new Vector<NetworkHelper>();
	
	/** 
	 * 로그인 상태인지 아닌지 구분 값
	 **/
	private boolean isUseNextSContext;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Without an explicit flag, every screen requires a logged-in NextSContext.
		onCreate(savedInstanceState, true);
	}

	/**
	 * @param savedInstanceState
	 * @param useNextSContext 사용 여부 , false 미사용, true 사용, 미 설정시 true 로 고정(로그인 필요)
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState, boolean useNextSContext) {
		super.onCreate(savedInstanceState);
		// super.setContentView bypasses this class's override, so the common frame becomes the
		// root and later setContentView calls inflate into common_contents.
		super.setContentView(R.layout.activity_common);
		contentFrame = (FrameLayout) findViewById(R.id.common_contents);
		progressLayout = (FrameLayout) findViewById(R.id.common_progress);
		// The progress bar is nested inside progressLayout, so it is looked up there.
		progressBar = (ProgressBar) progressLayout.findViewById(R.id.common_progressbar);

		isUseNextSContext = useNextSContext;

		if (isUseNextSContext && getNextSContext() == null) {
			// onCreate still returns normally after finish(), so subclass code after the super
			// call runs even when redirected to login.
			startActivity(IntentBuilder.gotoAction(false, this, LoginActivity.class));
			this.finish();
		}
	}
	
	/**
	 * Application 에 등록된 NextSContext 반환
	 *
	 * @return NextSContext
	 */
	public NextSContext getNextSContext() {
		// Caches the first non-null context; while none is registered, each call asks the
		// application again. The cast requires the application class to be AppApplication.
		if (nextSContext == null) {
			AppApplication app = (AppApplication) getApplicationContext();
			nextSContext = app.getNextSContext();
		}
		
		return nextSContext;
	}
	
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		getLayoutInflater().inflate(layoutResID, contentFrame);
		// Binding after inflating lets ButterKnife find the screen's views; each call appends
		// another layout to the frame.
		ButterKnife.bind(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppApplication.setSystembarColor(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Disconnects every pending helper when the screen goes away.
		clearNetworkPool();
	}
	
	/**
	 * 네트워크 풀 소멸
	 */
	private void clearNetworkPool() {
		if (m_NetworkPool != null && !m_NetworkPool.isEmpty()) {
			for (int i = 0; m_NetworkPool.size() > i; i++) {
				NetworkHelper helper = m_NetworkPool.get(i);
				if(helper != null) {
					helper.disconnection();
				}
			}
			m_NetworkPool.clear();
			// Once nulled, requestData and requestStop do nothing for this instance.
			m_NetworkPool = null;
		}
	}
	
	/**
	 * Progress Bar 반환
	 * @return ProgressBar
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	/**
	 * Progress [보여주기]
	 */
	public synchronized void showProgress() {
		if ((progressLayout != null) && (!progressLayout.isShown())) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Progress [감추기]
	 */
	public synchronized void hideProgress() {
		// The layout's own visibility is checked: isShown() is false while the screen is stopped.
		if ((progressLayout != null) && (progressLayout.getVisibility() == View.VISIBLE)) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Progress 보여짐여부를 반환한다.
	 * @return boolean
	 */
	public boolean isShowProgress() {
		return (progressLayout == null) ? false : progressLayout.isShown();
	}
	
	/**
	 * 네트워크 전문 정지
	 * @param strTargetClassName 대상 클래스 이름
	 * @param strProtocolId 전문 번호
	 */
	public synchronized void requestStop(String strTargetClassName, String strProtocolId) {
		if (strTargetClassName != null && m_NetworkPool != null && !m_NetworkPool.isEmpty()) {
			for (int i = 0; m_NetworkPool.size() > i; i++) {
				NetworkHelper helper = m_NetworkPool.get(i);
				// Both target class name and protocol id must match; a null protocol id matches
				// nothing.
				if (helper != null && strTargetClassName.equals(helper.getTargetClassName()) && strProtocolId != null
									&& strProtocolId.equals(helper.getProtocolId())) {
					helper.disconnection();
					m_NetworkPool.remove(helper);
					// Only the first matching helper is removed; breaking right away keeps the
					// index loop valid after remove.
					break;
				}
			}
		}
	}

	/**
	 * 네트워크를 통한 데이터를 요청한다.
	 * config의 Progress Visible은 True로 설정된다.
	 * @param networkConfig 네트워크 환경 설정 데이터
	 */
	public synchronized void requestData(NetworkConfig networkConfig) {
		requestData(true , networkConfig);
	}

	/**
	 * 프로그래스 보여줄지 설정하면서 네트워크를 통해 데이터를 요청한다.
	 * @param isProgress 프로그래스 보여줄지 유무
	 * @param networkConfig 네트워크 환경 설정 데이터
	 */
	public synchronized void requestData(boolean isProgress, NetworkConfig networkConfig) {
		if (m_NetworkPool != null) {
			// Stored in the config so the result handler knows whether to hide the progress.
			networkConfig.setProgressVisible(isProgress);
			
			// Pooled before onDataRequestStart so onDestroy or requestStop can reach the helper.
			m_NetworkPool.add(new NetworkHelper(this, networkConfig, getNetworkResultHandler()));
			onDataRequestStart(isProgress, networkConfig);
		}
	}

	/**
	 * 네트워크 핸들러 데이터 반환
	 *
	 * @return NetworkResultHandler
	 */
	public NetworkResultHandler getNetworkResultHandler() {
		// A new handler per request. Progress is hidden first, then the subclass callback runs,
		// then the helper is disconnected and dropped from the pool.
		NetworkResultHandler networkHandler = new NetworkResultHandler() {
			@Override
			public void handle(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
				if (networkConfig.isProgressVisible()) {
					hideProgress();
				}
				onDataRequestSuccess(networkConfig, gatewayResponse);
				onDeleteNetworkHelper(networkConfig);
			}

			@Override
			public void error(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
				if (networkConfig.isProgressVisible()) {
					hideProgress();
				}
				// Passing this activity makes the three-argument overload show a dialog instead of
				// only logging.
				onDataRequestError(networkConfig, gatewayResponse, BaseActivity.this);
				onDeleteNetworkHelper(networkConfig);
			}
		};
		return networkHandler;
	}

	/**
	 * 네트웍 풀 삭제
	 * @param networkConfig
	 */
	private void onDeleteNetworkHelper (NetworkConfig networkConfig) {
		requestStop(networkConfig.getTargetClassName(), networkConfig.getProtocolCode());
	}

	/**
	 * 네트워크 접속 중에 알려야 할 부분
	 * @param isProgress Progress 보여질 상태 값
	 * @param networkConfig 네트워크 관련 정보 데이터
	 */
	protected void onDataRequestStart(boolean isProgress, NetworkConfig networkConfig) {
		if (isProgress) {
			showProgress();
		}
	}

	/**
	 * 네트워크 실패시 처리.
	 * Activity 없이 호출하므로 오류 로그만 남긴다.
	 *
	 * @param networkConfig NetworkConfig
	 * @param gatewayResponse GatewayResponse
	 */
	protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse gatewayResponse)
	{
		// With a null activity, the overload below only hides progress and logs.
		onDataRequestError(networkConfig, gatewayResponse, null);
	}

	/**
	 * <pre>
	 * 네트워크 동작중 오류시 처리.
	 * 결과에 대한 오류 메시지는 GatewayResponse에 설정된다.
	 * 결과 코드에 따라 오류 팝업 확인 후 동작을 결정한다.
	 * </pre>
	 *
	 * @param networkConfig NetworkConfig
	 * @param gatewayResponse GatewayResponse
	 * @param activity 오류 처리 대상 Activity. null 이거나 종료 중이면 로그만 남긴다.
	 */
	protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse gatewayResponse, final Activity activity) {
		// Hidden unconditionally, even for requests started without progress.
		hideProgress();

		if (activity == null || activity.isFinishing()) {
			Loger.e(getClass().getSimpleName(), "onDataRequestError() Activity is Null!!");
			return;
		}
		final String strResultCode = gatewayResponse.getResultCode();
		String strResultMsg = gatewayResponse.getResultMessage();
		Exception exception = gatewayResponse.getException();
		if (exception != null) {
			// An exception's message replaces the server message.
			strResultMsg = AlertHelper.getMessage(this, exception);
		}
		Loger.i(getClass().getSimpleName(), "strResultCode : " + strResultCode);
		Loger.i(getClass().getSimpleName(), "strResultMsg : " + strResultMsg);
		
		//에러 메세지 팝업 처리
		int nErrorAction = CommonErrorMsg.checkErrorCode(strResultCode);
		// 에러처리기준
		switch (nErrorAction) {
			case CommonErrorMsg.ONLY_ERROR_DIALOG:
				// Dialogs are shown on this activity, while confirm actions act on the passed
				// activity.
				AlertHelper.showError(this, strResultMsg, null);
				break;
			case CommonErrorMsg.ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH :
				AlertHelper.showError(this, strResultMsg, new AlertHandler() {
					@Override
					public void onConfirm() {
						activity.finish();
					}
				});
				break;
			case CommonErrorMsg.ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN :
				AlertHelper.showError(this, strResultMsg, new AlertHandler() {
					@Override
					public void onConfirm() {
						startActivity(IntentBuilder.gotoAction(false, activity, SignInActivity.class));
						activity.finish();
					}
				});
				break;
			case CommonErrorMsg.ONLY_ERROR_DIALOG_CONFIRM_ACTION :
				// strResultMsg may be reassigned above, so the anonymous handler needs this final
				// copy.
				final String finalStrResultMsg = strResultMsg;
				AlertHelper.showError(this, strResultMsg, new AlertHandler() {
					@Override
					public void onConfirm() {
						// The result message itself is opened as a URL.
						startActivity(IntentBuilder.getUrlView(finalStrResultMsg));
						activity.finish();
					}
				});
				break;
			// checkErrorCode returns only the four defined actions, so this branch runs only if a
			// new action value is added.
			default:
				AlertHelper.showError(this, strResultMsg, new AlertHandler() {
					@Override
					public void onConfirm() {
						activity.finish();
					}
				});
				break;
		}
	}

	/**
	 * <pre>
	 * 네트워크 성공시 처리.
	 * 파라메터중 GatewayResponse 는 응답데이터에 따른 파라미터 모음 데이터이다.
	 * </pre>
	 *
	 * @param gatewayResponse 은 응답 값을 내부적으로 다시 구성한 객체
	 * @param networkConfig NetworkConfig 는 호출하면서 사용된 data
	 */
	protected abstract void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse gatewayResponse);
	
}
