/*
 * Stand-in for the GCM client library's InstanceID (Google Play services), which no registry
 * serves. Each app install gets one random instance id, kept in SharedPreferences; a token names
 * that instance, the sender and the scope, so the same request gives the same token.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private final SharedPreferences preferences;

	private InstanceID(Context context) {
		preferences = context.getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.length() == 0 || scope == null) {
			throw new IOException("INVALID_PARAMETERS");
		}
		String id = preferences.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("id", id).commit();
		}
		// Built locally with the extras ignored; the real getToken fetches the token from the GCM
		// servers over the network.
		return id + ":" + authorizedEntity + ":" + scope;
	}
}
