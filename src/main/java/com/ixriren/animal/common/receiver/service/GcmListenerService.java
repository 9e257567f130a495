package com.ixriren.animal.common.receiver.service;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.helper.receiver.GCMHelper;

/**
 * GCM 서버로부터 수신한 message를 com.ixriren.animal.phone.push.RECEIVE broadcast로 전달한다.
 */
public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {
    private static final String TAG = "GcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Loger.i(TAG, "########################### "+TAG+" PUSH RAW DATA ##########################");
        for (String key : data.keySet()) {
            Loger.i(TAG, "key=" + key + ", value=" + data.get(key));
        }
        Loger.i(TAG, "########################### "+TAG+" PUSH RAW DATA ##########################");
        
        // The action that AbstractGCMReceiver handles. setPackage limits delivery to this
        // app's receivers. All message extras are copied, so the receiver reads the same keys.
        Intent intent = new Intent(GCMHelper.ACTION_RECEIVE);
        intent.setPackage(getPackageName());
        intent.putExtras(data);
        sendBroadcast(intent);
    }
}
