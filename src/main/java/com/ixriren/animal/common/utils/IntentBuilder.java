package com.ixriren.animal.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 안드로이드의 Intent를 생성하기 위한 유틸 클래스
 */
public class IntentBuilder {

	/**
	 * intent 생성
	 * 
	 * @param aAddress
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String aAddress) throws android.content.ActivityNotFoundException {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL expects an array of addresses, even for a single recipient.
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { aAddress });
		intent.setType("text/plain");
		return intent;
	}

	/**
	 * intent 생성. to 로 발송될 address 와 제목, text 본문이 채워져 있음.
	 * 
	 * @param aAddress
	 * @param aSubject
	 * @param aTextStr
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String aAddress, String aSubject, String aTextStr)
			throws android.content.ActivityNotFoundException {
		Intent intent = getEmailIntent(aAddress);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, aTextStr);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, aSubject);
		return intent;
	}

	/**
	 * intent 생성 to 노멀. cc 참조 subject 제목, text 본문, 파일패쓰를 이용해서 첨부파일을 채움.
	 * 
	 * @param aAddress
	 * @param aCCAddress
	 * @param aSubject
	 * @param aTextStr
	 * @param aAttachFilePathList
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getEmailIntent(String aAddress, String aCCAddress, String aSubject, String aTextStr,
			List<String> aAttachFilePathList) throws android.content.ActivityNotFoundException {
		Intent intent = getEmailIntent(aAddress, aSubject, aTextStr);
		if (aCCAddress != null) {
			intent.putExtra(android.content.Intent.EXTRA_CC, new String[] { aCCAddress });
		}
		ArrayList<Uri> a_uris = new ArrayList<Uri>();
		if (aAttachFilePathList != null) {
			// Only paths that are existing regular files are attached. Others are dropped without
			// notice.
			for (String path : aAttachFilePathList) {
				File file = new File(path);
				if (file.isFile()) {
					Uri uri = Uri.fromFile(file);
					a_uris.add(uri);
				}
			}
			// EXTRA_STREAM is set whenever a list is passed, even if no file survived the check.
			intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, a_uris);
		}
		return intent;
	}

	public static Intent getEmailIntent(String aAddress, String aCCAddress, String aSubject, String aTextStr,
			String aAttachFilePath) throws android.content.ActivityNotFoundException {
		Intent intent = getEmailIntent(aAddress, aSubject, aTextStr);
		if (aCCAddress != null) {
			intent.putExtra(android.content.Intent.EXTRA_CC, new String[] { aCCAddress });
		}
		// The single path is attached without checking that the file exists.
		if (aAttachFilePath != null) {
			File file = new File(aAttachFilePath);
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
		}
		return intent;
	}

	/**
	 * 전화걸기 intent
	 * 
	 * @param aCallNumber
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getCallIntent(String aCallNumber) throws android.content.ActivityNotFoundException {
		// ACTION_CALL dials directly and needs the CALL_PHONE permission. NEW_TASK allows starting
		// this from a non-activity context.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", aCallNumber, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * SMS Intent
	 * 
	 * @param aAddress
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getSMSIntent(String aAddress) throws android.content.ActivityNotFoundException {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", aAddress, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * MMS Intent
	 * 
	 * @param filepath file full path
	 * @return
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getMMSIntent(String filepath) throws android.content.ActivityNotFoundException {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(filepath);
		Uri uri = Uri.fromFile(file);
		// The type may be a bare extension when getMimeType finds no mapping.
		intent.setType(FileUtils.getMimeType(filepath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		return intent;
	}

	/**
	 * 넘겨진 액션 값으로 이동한다. 단순하게 Intent에 설정된 action 값을 변경함.
	 * *참고 참으로 설정하면 지정된 Activity를 새로 생성함. 거짓으로 설정하면 기존 Activity를 최상위로 move시킴.
	 * 
	 * @param anew move boolean
	 * @param actionStr
	 * @return intent set
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent gotoAction(boolean anew, String actionStr) throws android.content.ActivityNotFoundException {
		Intent homeIntent = new Intent(actionStr);
		// CLEAR_TOP removes activities above an existing instance of the target. With SINGLE_TOP
		// that instance receives the intent in onNewIntent instead of being recreated.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!anew)
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 중복
		return homeIntent;
	}

	/**
	 * 넘겨진 액션 값으로 이동한다. 설정된 Intent 변수에 원하시는 activity명을 지정해 주면됨.
	 * *참고 참으로 설정하면 지정된 Activity를 새로 생성함. 거짓으로 설정하면 기존 Activity를 최상위로 move시킴.
	 * 
	 * @param anew move boolean
	 * @param packageContext 패키지컨텍스트
	 * @param cls activity classname
	 * @return intent set
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent gotoAction(boolean anew, Context packageContext, Class<?> cls)
			throws android.content.ActivityNotFoundException {
		Intent homeIntent = new Intent(packageContext, cls);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!anew)
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 중복
		return homeIntent;
	}

	/**
	 * 넘겨진 uri가 가르키는 apk파일을 설치하도록 인텐트를 설정함.
	 * @param uri content path uri
	 * @return intent set
	 * @throws android.content.ActivityNotFoundException
	 */
	public static Intent getInstallIntent(String uri) throws android.content.ActivityNotFoundException {
		Uri installUri = Uri.parse(uri);
		
		// A string without a scheme is treated as a file path and turned into a file URI.
		if (installUri.getScheme() == null) {
			// path 형태의 uri 일 때
			File apkFile = new File(uri);
			installUri = Uri.fromFile(apkFile);
		}
		
		String apkType = "application/vnd.android.package-archive";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(installUri, apkType);
		intent.setFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);

		return intent;
	}

	/**
	 * assets 폴더에 존재하는 apk파일을 설치한다.
	 * 
	 * @param context
	 * @param uri content path uri
	 * @return intent set
	 * @throws android.content.ActivityNotFoundException
	 * @throws java.io.IOException 
	 */
	public static Intent getInstallApkByAssets(Context context, String uri) throws android.content.ActivityNotFoundException, IOException {
		AssetManager am = context.getAssets();
		InputStream is = am.open(uri);
		// Assets have no file path to hand to the installer, so the apk is first copied into the
		// app's files folder under the same name, readable by the installer and writable by no
		// other app. Both streams are closed, also when the copy fails.
		FileOutputStream fos = context.openFileOutput(uri, Context.MODE_WORLD_READABLE);

		// apk 카피
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} finally {
			fos.close();
			is.close();
		}

		String apkType = "application/vnd.android.package-archive";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(context.getFileStreamPath(uri)), apkType);
		intent.setFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);

		return intent;
	}

	/**
	 * 해당 파일을 열기 위한 intent
	 * 
	 * @param openFile File
	 * @return
	 */
	public static Intent getFileView(File openFile) {

		Intent i = new Intent(android.content.Intent.ACTION_VIEW);

		String type = FileUtils.getMimeType(openFile.getName());
		// If getMimeType fell back to the extension, the file name contains it. In that case the
		// type is cleared so the viewer decides from the data.
		if( -1 < openFile.getName().lastIndexOf(type)){
			// Mime/Type 을 찾지 못해 확장자가 반환된 경우
			type = null;
		}
		i.setDataAndType(Uri.fromFile(openFile), type);

		return i;
	}
	
	/**
	 * 해당 URL WEB 호출 실행을 위한 intent
	 * 
	 * @param aWebURL String
	 * @return
	 */
	public static Intent getUrlView(String aWebURL) {

		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		// No scheme check is done, so a string without a scheme produces an intent that no browser
		// may handle.
		i.setData(Uri.parse(aWebURL));

		return i;
	}

}
