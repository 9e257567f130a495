/*
 * Scans a QR code and turns it into a web page. The scan must read "#dzcc;contentId;code". A
 * serial-list request then carries the raw QR text, and the serial whose content ID matches is
 * sent with the code in a content request. The URL in the content response opens WebViewActivity.
 * Every failure path shows a one-button alert whose confirmation finishes this screen.
 */
package com.ixriren.animal.books.phone.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.qrscan.request.ContentReqMessage;
import com.ixriren.animal.books.phone.qrscan.response.ContentResMessage;
import com.ixriren.animal.books.phone.study.data.SerialListInfo;
import com.ixriren.animal.books.phone.study.request.SerialListReqMessage;
import com.ixriren.animal.books.phone.study.response.SerialListResMessage;
import com.ixriren.animal.common.helper.view.AlertHandler;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Qr 스캔 Activity
 *
 */
public class QrScanActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);

        startQRCode();
    }

    /**
     * Launches the scanner with the subclass capture screen and orientation unlocked, so the
     * camera view can turn with the device; the result returns through onActivityResult under
     * IntentIntegrator.REQUEST_CODE.
     */
    private void startQRCode() {
        IntentIntegrator qrScan = new IntentIntegrator(this);
        qrScan.setCaptureActivity(CaptureActivityAnyOrientation.class);	// 캡쳐액티비티 세로고정 해제를 위해
        qrScan.setOrientationLocked(false);
        qrScan.initiateScan();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 스캔 결과 파싱
        if(resultCode == RESULT_CANCELED) {
            // A cancelled result ends the screen whatever the request code, so backing out of the
            // scanner also leaves this activity.
            finish();
        }
        else if(requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result == null) {
                AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_qr_fail), new AlertHandler(){
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            } else {
                String qrString = result.getContents();

                if(qrString != null) {
                    // StringTokenizer drops empty tokens, so "#dzcc;;X" counts two tokens and is
                    // rejected. For "#dzcc;C1;U9" the count is 3 and the first token matches, so
                    // the whole string goes on to the serial-list request.
                    StringTokenizer st = new StringTokenizer(qrString, ";");
                    int totalTokenCount = st.countTokens();
                    String contentType = totalTokenCount > 0 ? st.nextToken() : null;
                    if(contentType != null && contentType.equals("#dzcc") && totalTokenCount == 3) {
                        requestSerialList(qrString);
                    } else {
                        AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_not_contentcode), new AlertHandler(){
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 일련번호 리스트 전문 호출
     * @param qrString 스캔한 QR 데이터
     */
    private void requestSerialList(String qrString) {
        SerialListReqMessage reqMsg 	= new SerialListReqMessage(this);
        // The raw QR text travels inside the request so that onDataRequestSuccess can read the
        // content ID and code back from the same object.
        reqMsg.setContentQrData(qrString);
        requestData(reqMsg);
    }

    @Override
    protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {
        // Two protocols end here. P_ANIMAL04 answers the serial-list request, and P_ANIMAL05
        // answers the content request made from it, so they arrive in that order.
        if(CodeCollection.P_ANIMAL05.equals(networkConfig.getProtocolCode())) {
            ContentResMessage resMsg = (ContentResMessage) response;
            String url = resMsg.getUrl();

            //상세페이지 표시
            if(url != null && url.trim().length() > 0) {
                // Only a URL with non-blank text opens the page. This screen then finishes, so
                // Back from the page does not return here.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, url);
                startActivity(intent);
                finish();
            } else {
                AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_not_codeinfo), new AlertHandler(){
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }

        } else if(CodeCollection.P_ANIMAL04.equals(networkConfig.getProtocolCode())) {
            // The config handed back is the request object given to requestData, so the cast
            // recovers the QR string stored by requestSerialList.
            SerialListReqMessage requestMsg = (SerialListReqMessage) networkConfig;

            String qrString = requestMsg.getContentQrData();
            StringTokenizer st = new StringTokenizer(qrString, ";");
            // Skips the "#dzcc" marker; the three-token check before the request guarantees the
            // next two tokens exist. For "#dzcc;C1;U9", contentID is "C1" and uniqueCode is "U9".
            st.nextToken();
            String contentID = st.nextToken();
            String uniqueCode = st.nextToken();

            String serialRawData = null;

            SerialListResMessage resMsg = (SerialListResMessage) response;
            ArrayList<SerialListInfo> serialList = resMsg.getSerialList();
            if (serialList != null && !serialList.isEmpty()) {

                // The first entry whose content ID equals the scanned one supplies the serial. No
                // match, or a null or empty list, leaves serialRawData null.
                for (int i = 0; i < serialList.size(); i++) {
                    SerialListInfo info = serialList.get(i);
                    if (info.getCtsId().equals(contentID)  ) {
                        serialRawData = info.getSerial();
                        break;
                    }
                }
            }

            if(serialRawData != null) {
                // The uniqueCode from the QR becomes the request's ctsCode field.
                ContentReqMessage reqMsg 	= new ContentReqMessage(this, serialRawData, uniqueCode);
                requestData(reqMsg);
            } else {
                AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_serial_regist), new AlertHandler(){
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse response, Activity activity) {
        // An exception, when present, replaces the server's result message as the text shown.
        String strResultMsg = response.getResultMessage();
        Exception exception = response.getException();
        if(exception != null) {
            strResultMsg = AlertHelper.getMessage(this, exception);
        }
        AlertHelper.showError(this, strResultMsg, new AlertHandler() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }
}
