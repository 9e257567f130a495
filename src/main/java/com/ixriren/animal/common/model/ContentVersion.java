/*
 * Describes one downloadable content item by name, version, local path and url, and moves it
 * between a server result map, an Android Parcel and a private SharedPreferences file named
 * ContentVersion. In preferences each item is stored under three keys made of a prefix plus its
 * path, so the path is the record key. A separate "paths" entry holds every stored path joined by
 * commas. The static writeToSharedPreferences builds that list while writing each item, and
 * readFromSharedPreferences splits it back and rebuilds one ContentVersion per path into a map
 * keyed by path.
 */
package com.ixriren.animal.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.animal.common.Loger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentVersion implements Parcelable {

	private final static String TAG = "ContentVersion";
	private final static String CONTENT_VERSION_NAME = "ContentVersion";
	private final static String NAME_PREFIX = "name.";
	private final static String VERSION_PREFIX = "version."; 
	private final static String URL_PREFIX = "url.";

	private String name;
	private String version;
	private String path;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads the four values from a map such as a gateway result; a missing key leaves its field
	 * null, and a non-String value under one of these keys throws ClassCastException at the cast.
	 */
	public ContentVersion(Map<String, Object> map) {
		this.name = (String) map.get("name");
		this.version = (String) map.get("version");
		this.path = (String) map.get("path");
		this.url = (String) map.get("url");
	}

	/**
	 * Reads the fields in the order writeToParcel writes them (name, version, path, url), so the
	 * two methods must change together.
	 */
	public ContentVersion(Parcel in) {
		this.name = in.readString();
		this.version = in.readString();
		this.path = in.readString();
		this.url = in.readString();
	}

	/**
	 * Rebuilds an entry written by writeToSharedPreferences(Editor): for path "a/b" it reads
	 * "name.a/b", "version.a/b" and "url.a/b", and any absent key yields null.
	 */
	public ContentVersion(String path, SharedPreferences sharedPreferences) {
		this.path = path;
		this.name = sharedPreferences.getString(NAME_PREFIX + path, null);
		this.version = sharedPreferences.getString(VERSION_PREFIX + path, null);
		this.url = sharedPreferences.getString(URL_PREFIX + path, null);
	}

	public static final Parcelable.Creator<ContentVersion> CREATOR = new Parcelable.Creator<ContentVersion>() {
		public ContentVersion createFromParcel(Parcel in) {
			return new ContentVersion(in);
		}

		public ContentVersion[] newArray(int size) {
			return new ContentVersion[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.version);
		dest.writeString(this.path);
		dest.writeString(this.url);
	}

	/**
	 * Writes under the path-derived keys but neither commits nor adds the path to the "paths"
	 * list; the static writeToSharedPreferences does both. Two items with the same path overwrite
	 * each other's keys.
	 */
	public void writeToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putString(NAME_PREFIX + this.path, this.name);
		editor.putString(VERSION_PREFIX + this.path, this.version);
		editor.putString(URL_PREFIX + this.path, this.url);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ContentVersion [name=");
		sb.append(this.name).append(", ");
		sb.append("version=").append(this.version).append(", ");
		sb.append("path=").append(this.path).append(", ");
		sb.append("url=").append(this.url);
		sb.append("]");

		return sb.toString();
	}

	/**
	 * Returns an empty map when the preferences object is null or has no "paths" entry. For paths
	 * "a,b" it builds entries for "a" and "b"; a repeated path leaves one map entry holding the
	 * later object.
	 */
	public static Map<String, ContentVersion> readFromSharedPreferences(Context context) {
		Map<String, ContentVersion> map = new HashMap<String, ContentVersion>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(CONTENT_VERSION_NAME, Context.MODE_PRIVATE);
		String paths;
		if (sharedPreferences == null) {
			Loger.i(TAG, "ContentVersion sharedPreferences is null");
		} else {
			paths = sharedPreferences.getString("paths", null);
			if (paths == null) {
				Loger.w(TAG, "paths is null");
			} else {
				Loger.d(TAG, "------ read content version");
				Loger.d(TAG, "paths=" + paths);
				// The writer strips the trailing comma, so the list splits cleanly, but a path
				// that itself contains a comma comes back as two separate keys.
				String[] pathArray = paths.split(",");
				for (String path : pathArray) {
					ContentVersion cv = new ContentVersion(path, sharedPreferences);
					map.put(path, cv);
					Loger.d(TAG, cv.toString());
				}
				Loger.d(TAG, "------ read content version");
			}
		}
		return map;
	}

	/**
	 * Only adds and overwrites: keys of paths missing from the new list stay in the file, but they
	 * drop out of "paths" and so are no longer read back. Calling removeSharedPreferences first
	 * drops them as well.
	 */
	public static void writeToSharedPreferences(Context context, List<ContentVersion> contentVersions) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CONTENT_VERSION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		StringBuilder paths = new StringBuilder();
		Loger.d(TAG, "------ write content version"); 
		for (ContentVersion cv : contentVersions) {
			// Each path is followed by a comma, so for paths "a" and "b" the builder holds "a,b,"
			// and the substring below trims it to "a,b".
			paths.append(cv.path).append(",");
			cv.writeToSharedPreferences(editor);
			Loger.d(TAG, cv.toString());
		}
		// An empty list removes "paths", so the next read returns an empty map.
		if (paths.length() > 0)
			editor.putString("paths", paths.substring(0, paths.length() - 1));
		else
			editor.remove("paths");
		Loger.d(TAG, "paths=" + (paths.length() > 0 ? paths.substring(0, paths.length() - 1) : ""));
		Loger.d(TAG, "------ write content version"); 
		// commit writes synchronously on the calling thread and returns a success flag that this
		// method does not use.
		editor.commit();
	}

	/**
	 * Clears every key in the ContentVersion file, including both the per-path entries and the
	 * "paths" list.
	 */
	public static void removeSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(CONTENT_VERSION_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
}
