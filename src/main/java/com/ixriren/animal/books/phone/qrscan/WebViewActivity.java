/*
 * Shows the page whose URL arrives in the EXTRA_URL extra, inside a WebView with zoom, JavaScript
 * and in-view navigation. The title bar's back button is routed to onBackPressed. The WebView's
 * pause, resume and destroy follow the activity's lifecycle while the view is visible.
 */
package com.ixriren.animal.books.phone.qrscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.view.CommonTitleView;
import com.ixriren.animal.common.model.GatewayResponse;

/**
 * 웹뷰를 포함한 화면
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key; QrScanActivity puts the content URL under it before starting this screen.
     */
    public static final String EXTRA_URL = "extra_url";

    /**
     * Filled by WebViewActivity$$ViewBinder from R.id.wv_content; package-private so the binder in
     * the same package can assign it.
     */
    @Bind(R.id.wv_content)
    WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentwebview);

        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.common_title);
        commonTitleView.setOnTitleListener(new CommonTitleView.OnTitleListener() {
            @Override
            public void onClickTitleButton(int nType) {
                switch(nType) {
                    case CommonTitleView.TITLE_BUTTON_BACK:	// 뒤로가기 버튼
                        onBackPressed();
                        break;
                    default:
                        break;
                }
            }
        });

        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // The cache is cleared before each load, so content is fetched again rather than shown
        // from a previous visit.
        mWebView.clearCache(true) ;
        WebSettings settings = mWebView.getSettings();

        settings.setSupportZoom(true);	// 화면 확대 기능 유/무
        settings.setBuiltInZoomControls(true);	// 화면 확대 축소 설정한다.
        settings.setDefaultTextEncodingName("utf-8");		// 화면 인코딩 설정
        settings.setJavaScriptEnabled(true);			// 자바 스크립트 사용 설정
        settings.setSupportMultipleWindows(false);		// 새창 띄우기 허용여부 설정
        settings.setJavaScriptCanOpenWindowsAutomatically(true);	// 자바스크립트 새창 띄우기 허용 여부 설정
        mWebView.setWebViewClient(new WebViewClient());	// 페이지 이동을 웹뷰 안에서 처리
        mWebView.setWebChromeClient(new WebChromeClient());	// 웹크롬 클라인트 설정

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);

        // When this screen is started from QrScanActivity, the URL has already been checked to be
        // non-blank.
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The WebView is paused and resumed with the activity, but only while it is visible.
        if(mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if(mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.destroy();
        }
    }

    /**
     * This screen sends no requests, so a success callback has nothing to handle.
     */
    @Override
    protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {

    }
}
