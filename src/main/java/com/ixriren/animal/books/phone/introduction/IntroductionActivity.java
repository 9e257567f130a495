/*
 * Shows the introduction layout under the common title bar. The title's back button acts like the
 * system back key, and the screen sends no requests.
 */
package com.ixriren.animal.books.phone.introduction;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.view.CommonTitleView;
import com.ixriren.animal.common.model.GatewayResponse;

/**
 * 애플리케이션 소개
 */
public class IntroductionActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before findViewById, or the title view lookup returns nothing.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);

        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.common_title);
        commonTitleView.setOnTitleListener(new CommonTitleView.OnTitleListener() {
            @Override
            public void onClickTitleButton(int mode) {
                // Only the back button is handled. Every other mode is ignored.
                switch (mode){
                    case CommonTitleView.TITLE_BUTTON_BACK:
                        onBackPressed();
                        break;
                }
            }
        });
    }

    /**
     * Left empty because nothing on this screen issues a request that could report here.
     */
    @Override
    protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {

    }
}
