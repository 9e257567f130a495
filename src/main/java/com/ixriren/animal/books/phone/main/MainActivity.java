/*
 * Home menu with four tiles: study, QR scan, sign-in and introduction. Each opens its screen on
 * top of this one. On every resume the stored email is copied into NextSContext. If no email is
 * stored, the sign-in screen opens by itself.
 */
package com.ixriren.animal.books.phone.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.introduction.IntroductionActivity;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.books.phone.qrscan.QrScanActivity;
import com.ixriren.animal.books.phone.sign.SignInActivity;
import com.ixriren.animal.books.phone.study.StudyActivity;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.StringUtils;

/**
 * 메인 화면
 * 1. 학습 - 바로 학습 시작화면
 * 2. QR인식 - qr 스캔 화면
 * 3. 회원가입 - 회원가입 화면(미가입인 경우는 회원가입 화면으로 바로 진입)
 * 4. 소개 - 애플리케이션 소개 화면
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.fl_main_study).setOnClickListener(this);
        findViewById(R.id.fl_main_qr).setOnClickListener(this);
        findViewById(R.id.fl_main_membership).setOnClickListener(this);
        findViewById(R.id.fl_main_intro).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is refreshed on each resume, so a value stored while another screen was on top is
        // picked up when this one returns.
        getNextSContext().setEmail(SettingSharedPreferences.getInstance(this).getEmailInfo());
        // Because this runs on every resume, returning from sign-in without a stored email opens
        // the sign-in screen again.
        if(!StringUtils.isNotNullString(SettingSharedPreferences.getInstance(this).getEmailInfo())){
            goMembership();
        }
    }

    @Override
    protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {

    }

    @Override
    public void onClick(View v) {

        // Tiles are told apart by view id. Any other id falls through and does nothing.
        if(v.getId() == R.id.fl_main_study){
            Intent i = new Intent(this, StudyActivity.class);
            startActivity(i);
        } else if(v.getId() == R.id.fl_main_qr){

                Intent i = new Intent(this, QrScanActivity.class);
                startActivity(i);

        } else if(v.getId() == R.id.fl_main_membership){
            goMembership();
        } else if(v.getId() == R.id.fl_main_intro){
            Intent i = new Intent(this, IntroductionActivity.class);
            startActivity(i);
        }
    }

    /**
     * Shared by the membership tile and by the missing-email check in onResume.
     */
    private void goMembership(){
        Intent i = new Intent(this, SignInActivity.class);
        startActivity(i);
    }
}
