/*
 * Explains why the camera permission is needed and requests it when the user confirms. Once it is
 * granted, or always below Android 6.0, the screen stores a checked flag, returns RESULT_OK and
 * finishes. A denial shows an alert that leads to the app's system settings page. On return from
 * there the permission is checked again, and the screen finishes without a result if it is still
 * missing. The static checks are also used by LoginActivity.
 */
package com.ixriren.animal.books.phone.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.books.phone.view.CommonTitleView;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;

/**
 * 필수 권한 체크 및 요청
 */
public class PermissionsActivity extends Activity {

    private static final int REQUEST_PERMISSION = 2;

    /**
     * The same array is both checked and requested, while onRequestPermissionsResult reacts only
     * to its camera entry.
     */
    private static String[] essentialPermissions = {
            Manifest.permission.CAMERA
    };



    /**
     * 필수권한 부여받았는지 여부
     * @param context Context
     * @return 부여 받았는지 여부
     */
    public static boolean isEssentialPermission(Context context) {
        return isSelectedPermission( context, essentialPermissions);
    }

    /**
     * 해당권한 부여받았는지 여부
     * @param context Context
     * @return 부여 받았는지 여부
     */
    public static boolean isSelectedPermission(Context context, String... permissions) {
        // True for a null or empty list. Otherwise the loop stops at the first denied entry: with
        // {CAMERA} denied it returns false after one check.
        boolean isPermission = true;

        if( permissions == null || permissions.length == 0 )
            return isPermission;

        for( int i = 0; i < permissions.length; i ++ ){
            int result = ContextCompat.checkSelfPermission(context, permissions[i]);
            if( result == PackageManager.PERMISSION_DENIED ){
                isPermission = false;
                break;
            }
        }

        return isPermission;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permissions);

        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.common_title);
        commonTitleView.setOnTitleListener(new CommonTitleView.OnTitleListener() {
            @Override
            public void onClickTitleButton(int mode) {
                // The cancel button goes back and the confirm button confirms. Other modes are
                // ignored.
                switch (mode){
                    case CommonTitleView.TITLE_BUTTON_CANCEL:
                        onBackPressed();
                        break;
                    case CommonTitleView.TITLE_BUTTON_CONFIRM:
                        onClickConfirm();
                        break;
                }
            }
        });

        TextView tvTopText = (TextView) findViewById(R.id.tv_permission_top_text);
        // The app name fills the placeholder in the top text.
        tvTopText.setText(getString(R.string.permission_top_text, getString(R.string.app_name)));
    }

    @Override
    public void onBackPressed() {
        // Backing out finishes without setResult, so the caller gets RESULT_CANCELED and
        // LoginActivity closes as well.
        super.onBackPressed();
    }

    /**
     * When checkPermission returns false a request is pending, and its result callback calls this
     * method again.
     */
    public void onClickConfirm(){
        if (checkPermission()){
            SettingSharedPreferences.getInstance(this).setCheckPermission(true);
            this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 필수 권한을 확인 하고
     * 권한을 요청한다
     *
     * @return 모든 필수권한 부여 받았는지 여부
     */
    private boolean checkPermission(){
        // Stays true below Android 6.0, where permissions are granted at install.
        boolean isPermission = true;

        // Only ask for these permissions on runtime when running Android 6.0 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isEssentialPermission(this)) {
                isPermission = false;
                // The request is asynchronous; its answer arrives in onRequestPermissionsResult,
                // not as this method's return value.
                ActivityCompat.requestPermissions(this, essentialPermissions, REQUEST_PERMISSION);
            }
        }

        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera entry is acted on, and the loop breaks after it. grantResults[0] matches
        // it because it is the only permission requested.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)){
                // An empty grantResults, which Android gives when the request is interrupted,
                // takes the alert path just like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickConfirm();
                }else{
                    AlertHelper.showAlertOneButton(this, null, "해당권한을 허용해주어야 정상동작합니다.\n설정>애플리케이션정보>권한에서 카메라 기능 권한을 허용해주세요", new AlertHandler() {
                        @Override
                        public void onConfirm() {
                            // The package URI opens this app's settings page. Reusing
                            // REQUEST_PERMISSION sends the return to onActivityResult.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_PERMISSION);
                        }
                    });
                }
                break;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_PERMISSION:
                // The permission is checked again whatever the result code is. Only when it is
                // still missing does the screen finish without a result.
                if (resultCode == RESULT_OK) {
                    onClickConfirm();
                }else if(isEssentialPermission(this)){
                    onClickConfirm();
                } else {
                    finish();
                }
                break;
        }
    }
}
