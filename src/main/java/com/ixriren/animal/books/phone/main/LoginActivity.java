/*
 * Entry gate of the app. Each time it resumes, it checks the essential permissions. If any are
 * missing it opens PermissionsActivity for a result. Otherwise it runs the protocol check and, on
 * success, replaces itself with MainActivity. A reported check error shows an alert, and
 * confirming it closes this screen.
 */
package com.ixriren.animal.books.phone.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.main.data.AnimalLoginInfo;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.helper.ProtocolCheckHelper;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.IntentBuilder;

public class LoginActivity extends BaseActivity {

	
	private static final String TAG   = LoginActivity.class.getSimpleName();

	private static final int REQUEST_PERMISSION_INFO = 4;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);

		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs again after PermissionsActivity closes, so a granted permission leads
		// straight to the protocol check with no extra call.
		if (checkPermission()){
			// 프로토콜 확인
			onProtocolCheck();
		}
	}

	/**
	 * 필수 권한체크
	 * @return 모든 권한을 부여 받았는지 여부
	 */
	private boolean checkPermission() {
		boolean isCheck;
		// Below Android 6.0 permissions are granted at install, so the flag PermissionsActivity
		// stores on confirm is used instead of a runtime check.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			isCheck = SettingSharedPreferences.getInstance(this).getCheckPermission();
		}else{
			isCheck = PermissionsActivity.isEssentialPermission(this);
		}
		// Only the failing case opens the permission screen; the caller skips the protocol check
		// until a later resume returns true.
		if (!isCheck) {
			Intent intent = new Intent(this, PermissionsActivity.class);
			startActivityForResult(intent, REQUEST_PERMISSION_INFO);
		}
		return isCheck;
	}

	/**
	 * 프로토콜
	 */
	private void onProtocolCheck() {
		showProgress();
		AnimalLoginInfo loginInfo = new AnimalLoginInfo(this, SettingSharedPreferences.getInstance(this).getServerUrl("https://service.example:9956/Intro/AnimalsProtocol"));
		ProtocolCheckHelper protocolCheckHelper = new ProtocolCheckHelper(this, loginInfo, new ProtocolCheckHelper.OnProtocolCheckListener() {
			@Override
			public void onProtocolCheckSuccess(boolean isLoginChanged) {
				// No transition animation, and finish removes this screen so back from
				// MainActivity does not return here.
				startActivity(IntentBuilder.gotoAction(false, LoginActivity.this, MainActivity.class));
				overridePendingTransition(0,0);
				finish();
			}

			@Override
			public void onProtocolCheckError(ProtocolCheckHelper.ResponseError responseError) {
				// A null error is ignored, so the progress indicator stays visible in that case.
				if (responseError != null) {
					hideProgress();
					Loger.e(TAG, "onProtocolCheckError :" + responseError.msg);
					AlertHelper.showAlertOneButton(LoginActivity.this, null, responseError.msg, new AlertHandler() {
						@Override
						public void onConfirm() {
							LoginActivity.this.finish();
						}
					});
				}
			}
		});
		protocolCheckHelper.start();
	}

	@Override
	protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case REQUEST_PERMISSION_INFO:
				// Any result other than RESULT_OK, including backing out of the permission screen,
				// closes this screen; on RESULT_OK the following onResume checks again.
				if(resultCode != RESULT_OK){
					finish();
				}
				break;
		}
	}
}
