/*
 * Requests a GCM token from InstanceID for the configured sender and the GCM scope, then
 * broadcasts the result on the registration action, limited to this app's package. A token goes in
 * "registration_id" and an IOException message in "error", the keys the registration receiver
 * reads. The broadcast is sent from finally, so the receiver hears back on failure too.
 */
package com.ixriren.animal.common.receiver.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.helper.receiver.GCMHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread, where onHandleIntent runs.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	InstanceID instanceID = InstanceID.getInstance(this);
    	Intent receiver = new Intent(GCMHelper.ACTION_REGISTRATION);
    	receiver.setPackage(getPackageName());
        String token = null;
        try {
            // Blocking network call, so it must stay off the main thread.
            token = instanceID.getToken(
                    GCMHelper.GCM_SENDER,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Loger.i(TAG, "GCM Registration Token: " + token);

            receiver.putExtra("registration_id", token);
        } catch (IOException e) {
            e.printStackTrace();
            receiver.putExtra("error", e.getMessage());
        } finally {
        	// BroadCasting
        	sendBroadcast(receiver);
        }
        
    }
}
