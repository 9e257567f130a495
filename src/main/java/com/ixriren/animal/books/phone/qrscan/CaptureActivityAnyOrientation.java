package com.ixriren.animal.books.phone.qrscan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Qr스캔 화면의 듀얼비율을 위한 클래스
 */
public class CaptureActivityAnyOrientation extends CaptureActivity {
}
