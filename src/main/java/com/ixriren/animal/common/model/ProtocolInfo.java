/*
 * Describes one protocol document by id, URL and name. An item is built from a server result map,
 * a Parcel or SharedPreferences, and can be written back to the last two. In preferences each item
 * uses two keys, "protocolNm." and "protocolUrl." followed by the id, so the id is only part of
 * the key and is not stored as a value. No list of stored ids is kept here, so a reader must
 * already know the id to restore an item.
 */
package com.ixriren.animal.common.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class ProtocolInfo implements Parcelable {

	private final static String PROTOCOL_NAME_PREFIX = "protocolNm.";
	private final static String PROTOCOL_URL_PREFIX = "protocolUrl.";

	private String protocolId;
	private String protocolUrl;
	private String protocolNm;

	
	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public String getProtocolUrl() {
		return protocolUrl;
	}

	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;
	}

	public String getProtocolNm() {
		return protocolNm;
	}

	public void setProtocolNm(String protocolNm) {
		this.protocolNm = protocolNm;
	}

	public ProtocolInfo() {
	}

	/**
	 * Order must match writeToParcel: id, then url, then name.
	 */
	public ProtocolInfo(Parcel in) {
		this.protocolId = in.readString();
		this.protocolUrl = in.readString();
		this.protocolNm = in.readString();
	}

	/**
	 * A missing key gives null, and a non-String value throws ClassCastException at the cast.
	 */
	public ProtocolInfo(Map<String, Object> map) {
		this.protocolId = (String) map.get("protocolId");
		this.protocolUrl = (String) map.get("protocolUrl");
		this.protocolNm = (String) map.get("protocolNm");
	}

	/**
	 * For id "P1" it reads "protocolNm.P1" and "protocolUrl.P1"; an absent key yields null.
	 */
	public ProtocolInfo(String protocolId, SharedPreferences sharedPreferences) {
		this.protocolId = protocolId;
		this.protocolNm = sharedPreferences.getString(PROTOCOL_NAME_PREFIX + protocolId, null);
		this.protocolUrl = sharedPreferences.getString(PROTOCOL_URL_PREFIX + protocolId, null);
	}

	public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
		public ProtocolInfo createFromParcel(Parcel in) {
			return new ProtocolInfo(in);
		}

		public ProtocolInfo[] newArray(int size) {
			return new ProtocolInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.protocolId);
		dest.writeString(this.protocolUrl);
		dest.writeString(this.protocolNm);
	}

	/**
	 * Does not commit; the caller owns the editor and must commit or apply it. String
	 * concatenation turns a null id into the key suffix "null".
	 */
	public void writeToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putString(PROTOCOL_NAME_PREFIX + this.protocolId, this.protocolNm);
		editor.putString(PROTOCOL_URL_PREFIX + this.protocolId, this.protocolUrl);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ProtocolInfo [");
		sb.append("protocolId=").append(this.protocolId).append(", ");
		sb.append("protocolUrl=").append(this.protocolUrl).append(", ");
		sb.append("protocolNm=").append(this.protocolNm);
		sb.append("]");

		return sb.toString();
	}
}
