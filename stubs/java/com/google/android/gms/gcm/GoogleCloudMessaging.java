/*
 * Stand-in for the GCM client library (Google Play services), which no registry serves.
 * Only what this project calls: the scope name handed to InstanceID.getToken.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
