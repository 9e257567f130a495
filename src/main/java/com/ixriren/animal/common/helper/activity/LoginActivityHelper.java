/*
 * Drives a login screen. The constructor fills the configured fields from the stored LoginInfo.
 * onLogin validates the fields, copies them into that LoginInfo and attaches it as a bundle to the
 * activity's intent. onActivityResult handles replies from the server-setting and progress
 * screens. After a successful progress result it saves the application's NextSContext, follows the
 * intent's navigation chain or opens the configured home activity, and then finishes the login
 * activity.
 */
package com.ixriren.animal.common.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.NextSApplication;
import com.ixriren.animal.common.helper.LocationHelper;
import com.ixriren.animal.common.helper.receiver.GCMHelper;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.DeviceInfo;
import com.ixriren.animal.common.model.LoginInfo;
import com.ixriren.animal.common.model.NextSContext;
import com.ixriren.animal.common.utils.StringUtils;

public class LoginActivityHelper {

	private static final String TAG = "LoginActivityHelper";

	/**
	 * Request codes that onActivityResult switches on.
	 */
	public static final int SERVER_SETTING_ACTIVITY = 0;
	public static final int PROGRESS_ACTIVITY = 1;

	/**
	 * Result extra that carries the server URL chosen on the server-setting screen.
	 */
	public static final String MOBILE_SERVER_URL = "mobile_server_url";

	/**
	 * Boolean result extra; when true on a cancelled progress result, the login activity closes
	 * too.
	 */
	public static final String FINISH = "finish";

	private Activity activity;

	private LoginInfo loginInfo = null;

	private LoginActivityHelperConfig config;

	private EditText userId;
	private EditText password;
	/**
	 * The company field and both toggle views stay null when the config supplies no edit or a view
	 * id of 0; every use below checks for that.
	 */
	private EditText m_etCompanyId = null;
	private View autoLogin = null;
	private View saveId = null;

	public LoginActivityHelper(Activity activity, LoginActivityHelperConfig config) {

		this.activity = activity;
		this.config = config;

		if (config.getCompanyEdit() != null)
			m_etCompanyId = config.getCompanyEdit();
		// The user and password fields are used without null checks, so the config must provide
		// them.
		userId = config.getUserEdit();
		password = config.getPasswordEdit();
		
		if (config.getAutoLoginId() != 0)
			autoLogin = activity.findViewById(config.getAutoLoginId());
		
		if (config.getSaveIdId() != 0)
			saveId = activity.findViewById(config.getSaveIdId());
		
		// Runs in the constructor, so it sees the fields resolved above.
		init();
	}

	public void init() {

		LocationHelper.requestLocationUpdates(activity);

		/**
		 * LoginActivity가 logout으로 시작된것인지 확인한다.
		 */

		boolean logout = false;
		Intent intent = activity.getIntent();
		if (intent == null) {
			Loger.d(TAG, "[onCreate] intent is null");
		} else {
			// Defaults to false when the extra is absent.
			logout = intent.getBooleanExtra("logout", logout);
			Loger.d(TAG, "[onCreate] logout=" + logout);
		}

		/**
		 * 저장된 로그인 정보를 불러온다.
		 */
		loginInfo = new LoginInfo(activity, config.getServerUrl());

		/**
		 * 아이디저장이 되어있는 상태는 사업자번호,아이디를 보여주고
		 * 저장이 되어있지 않으면 빈칸으로 보여준다.
		 */
		if (loginInfo.isSaveId() && saveId != null) {
			saveId.setSelected(true);
			if (m_etCompanyId != null)
				m_etCompanyId.setText(loginInfo.getMobileId());
			userId.setText(loginInfo.getLoginId());
		} else {
			if (saveId != null)
				saveId.setSelected(false);
			if (m_etCompanyId != null)
				m_etCompanyId.setText("");
			userId.setText("");
		}

		// Runs after the save-id block and overrides it. If auto-login is stored but save-id is
		// not, the id fields are still filled and the save toggle is selected.
		if (loginInfo.isAutoLogin() && autoLogin != null) {
			autoLogin.setSelected(true);
			password.setText(loginInfo.getPasswd());
			if (saveId != null)
				saveId.setSelected(true);
			if (m_etCompanyId != null)
				m_etCompanyId.setText(loginInfo.getMobileId());
			userId.setText(loginInfo.getLoginId());
		} else {
			if (autoLogin != null)
				autoLogin.setSelected(false);
			password.setText("");
		}
		if (!logout && loginInfo.isAutoLogin()) {
			/**
			 * 자동 로그인은 여기서 수행하지 않는다.
			 */
		}

		/**
		 * push를 이용 할때 GCM registration이 필요하다.
		 * 이미 되어 있는지 체크하여 해야 되는 경우에만 호출한다.
		 */
		NextSApplication application = (NextSApplication) activity.getApplication();
		// Registers only when push is enabled and no registration id is stored yet.
		if (application.usePush() && StringUtils.isNullOrEmpty(DeviceInfo.getRegistrationId(activity))) {
			GCMHelper.registerGCM(activity);
		}
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * Returns false at the first field for which checkText returns null, leaving later fields
	 * unchecked.
	 */
	public boolean onLogin() {

		Loger.d(TAG, "onLogin");
		
		/**
		 * 로그인하기전 모든 editview를 체크한다.
		 * 사업자버호는 사용할수도 안할수도 있다.
		 * mEtcompanyId가 null인경우도 있기때문에 체크만 해놓고 null일경우에는 넘어가도록 한다.
		 */
		String companyId = null;
		String userId;
		String password;
		
		if (m_etCompanyId != null) {
			companyId = AlertHelper.checkText(activity, m_etCompanyId, config.getCompanyIdStringId());
			if (companyId == null) return false;
		}
		
		userId = AlertHelper.checkText(activity, this.userId, config.getUserIdStringId());
		if(userId == null) return false;
		
		password = AlertHelper.checkText(activity, this.password, config.getPasswordStringId());
		if(password == null) return false;
		
		/**
		 * 입력한 값을 loginInfo에 넣어준다.
		 */
		if (m_etCompanyId != null) {
			loginInfo.setMobileId(companyId);
		} else {
			// Without a company field, the preset company id from the config is used, which may be
			// null.
			loginInfo.setMobileId(config.getCompanyId());
		}
		loginInfo.setLoginId(userId);
		loginInfo.setPasswd(password);

		/**
		 * autologin이 체크가 되어있으면 selected가 true이다.
		 * 그러면 다시 그값을 다시 loginInfo를 넣어준다.
		 */
		if (autoLogin != null) {
			// The toggles keep their on/off state as the view's selected flag.
			loginInfo.setAutoLogin(autoLogin.isSelected());
		}
			
		/**
		 * saveid저장에 대한부분도 autologin과 동일하다.
		 */
		if (saveId != null) {
			loginInfo.setSaveId(saveId.isSelected());
		}
		
		/**
		 * 로그인하고 넘어갈 액티비티에서 사용할수 있도록 intent에 loginInfo를 넣어준다.
		 */
		activity.getIntent().putExtra("loginInfo", loginInfo.createBundle());
		
		// True only means the input was accepted and stored; no request is sent here.
		return true;
		 
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Loger.d(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);
		
		switch(requestCode){
			case LoginActivityHelper.SERVER_SETTING_ACTIVITY:
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK, data is read without a null check, so the setting screen must
					// return an intent.
					String mobile_server_url = data.getStringExtra(LoginActivityHelper.MOBILE_SERVER_URL);
					Loger.d(TAG, "mobile_server_url=" + mobile_server_url);
					loginInfo.setServerUrl(mobile_server_url);
				}
				break;
			case LoginActivityHelper.PROGRESS_ACTIVITY:
				if (resultCode == Activity.RESULT_OK) {
					NextSApplication application = (NextSApplication) activity.getApplication();
					
					/**
					 * 로그인 성공시에 모든정보가 저장된 NextSContext를 가져온다.
					 * 그 정보를 sharedpreference에 저장한다.
					 */
					NextSContext nextSContext = application.getNextSContext();
					nextSContext.writeToSharedPreferences(activity);
			
					/**
					 * 로그인 성공시에 화면 이동한다.
					 * intent데이터에 activity에 대한 정보가 있는지 확인한다.
					 * 있으면 그 데이터를 가지고 동적으로 액티비티를 생성하고
					 * 없으면 메인화면으로 이동하게 된다.
					 */
					if (!ActivityNavigationHelper.navigate(activity)) {
						
						Intent intent = new Intent(activity, config.getHomeActivityClass());
						// CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes
						// activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					
					// Finishes on success whichever destination was started.
					activity.finish();
				} else if (resultCode == Activity.RESULT_CANCELED) {
				    boolean finish = false;
				    // data may be null on cancel; the screen then stays open.
				    if (data != null) finish = data.getBooleanExtra(LoginActivityHelper.FINISH, false);
				    if (finish) activity.finish();
				}
				
				break;
			default:
				break;
		}
	}
}
