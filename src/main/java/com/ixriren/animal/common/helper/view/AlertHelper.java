package com.ixriren.animal.common.helper.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ixriren.animal.common.R;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;

/**
 * 알림창 & 에러 Helper
 *
 * 
 * 
 */
public class AlertHelper {

	/**
	 * Shared window for the isNew == false paths. remove() drops it so the next getInstance()
	 * builds a new one.
	 */
	private static DialogMsgWindow mDialogMsgWindow;	// 메시지 다이얼로그

	/**
	 * The context is used only on first creation. Later calls return the existing window even if a
	 * different context is passed.
	 */
	public static DialogMsgWindow getInstance(Context context) {

		if (mDialogMsgWindow == null)  {
			mDialogMsgWindow = new DialogMsgWindow(context);
		}

		return mDialogMsgWindow;
	}

	/**
	 * Any error from dismiss is printed and swallowed. The reference is cleared in finally, so the
	 * next getInstance() always builds a new window.
	 */
	public static void remove() {
		if (mDialogMsgWindow != null) {
			try {
				mDialogMsgWindow.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDialogMsgWindow = null;
			}
		}
	}

	/**
	 * 선택 자료 확인
	 *
	 * @param activity
	 * @param editText
	 * @param textResId
	 * @return
	 */
	public static String checkText(final Activity activity, final EditText editText, int textResId) {

		// Returns null when the field is empty or holds only whitespace, after showing an alert.
		// Callers must treat null as "stop here".
		String text = editText.getText().toString();
		if ( StringUtils.isEmptyOrSpace(text) ) {
			// The message is the field label followed by the plz_input_text string. Confirm moves
			// focus back to the field.
			showAlertOneButton(activity, null, activity.getString(textResId) + activity.getString(R.string.plz_input_text), new AlertHandler() {
				@Override
				public void onConfirm() {
					editText.requestFocus();
				}
			});
			text = null;
		}

		return text;
	}

	/**
	 * 확인 버튼만 표시
	 *
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlertOneButton(Activity activity, String title, String message) {
		showAlertOneButton(activity, title, message, null);
	}

	/**
	 * 확인 버튼 클릭 이벤트 처리
	 * 	
	 * @param activity
	 * @param title Title
	 * @param message
	 * @param alertHandler 
	 */
	public static void showAlertOneButton(Activity activity, String title, String message, AlertHandler alertHandler) {
		// Null confirm text and -1 icon are the defaults every overload passes when no value is
		// given.
		showAlertOneButton(activity, title, message, null, -1, alertHandler);
	}	
	
	
	/**
	 * 한개 버튼만을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 한개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
	 * @see #showAlertOneButton(Activity, String, String, AlertHandler)
	 * @param activity
	 * @param title
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param alertHandler
	 */
	public static void showAlertOneButton(Activity activity,
			String title, String message, 
			String strConfirmText, int nResConfirmIcon, AlertHandler alertHandler) {
		
		// isNew is true here, so each call builds its own window, and several can be on screen at
		// once.
		showAlertOneButton(true, activity, title, -1, message, strConfirmText, nResConfirmIcon, alertHandler);
	}	
	
	public static void showAlertCancelableOneButton(boolean bCancelable,  Activity activity,
			String message, AlertHandler alertHandler ) {

		// Defaults: centered message, and notCancelEvent false.
		showAlertCancelableOneButton(bCancelable, activity, message, Gravity.CENTER, alertHandler, false);
		
	}
	
	public static void showAlertCancelableOneButton(boolean bCancelable,  Activity activity,
			String message, int messageGravity, AlertHandler alertHandler, boolean notCancelEvent) {

		// Always a new window with no title, default confirm text and icon, in the one-button
		// layout used by all one-button methods here.
		DialogMsgWindow msgDialog = new DialogMsgWindow(activity);
		msgDialog.setCancelable(bCancelable);
		msgDialog.setMessage(message);
		msgDialog.setMessageGravity(messageGravity);
		msgDialog.setButtonGroupSection(DialogMsgWindow.BUTTON_GROUP_CONFIRM);

		msgDialog.setConfirmButtonName(null);
		msgDialog.setConfirmButtonIcon(-1);
		
		msgDialog.setOnOneButtonListener(alertHandler);
		msgDialog.setNotCancelEvent(notCancelEvent);		
		
		// The window is built anyway, but it is not shown once the activity is finishing.
		if(!activity.isFinishing()) {
			msgDialog.show();
		}
	}
	
	
	/**
	 * 한개 버튼만을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 한개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
	 * @see #showAlertOneButton(Activity, String, String, AlertHandler)
	 * @param isNew
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param alertHandler
	 */
	public static void showAlertOneButton(boolean isNew, Activity activity,
			String title, int titleIcon, String message, 
			String strConfirmText, int nResConfirmIcon, AlertHandler alertHandler) {
		
		showAlertOneButton(isNew, activity, title, titleIcon, message, Gravity.CENTER, strConfirmText, nResConfirmIcon, alertHandler, false);
	}	
	
	/**
	 * 한개 버튼만을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 한개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
	 * @see #showAlertOneButton(Activity, String, String, AlertHandler)
	 * @param isNew
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param messageGravity
	 * @param strConfirmText 확인 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param alertHandler
	 * @param notCancelEvent
	 */
	public static void showAlertOneButton(boolean isNew, Activity activity,
			String title, int titleIcon, String message, int messageGravity, 
			String strConfirmText, int nResConfirmIcon, AlertHandler alertHandler, boolean notCancelEvent) {
		
		// isNew true stacks a new window. false replaces the shared one.
		DialogMsgWindow msgDialog = null;
		
		if(isNew) {
			msgDialog = new DialogMsgWindow(activity);
		} else {
			// remove() must run before getInstance(). Otherwise getInstance() would return the
			// window already on screen and reconfigure it.
			remove();
			msgDialog = getInstance(activity);
		}
		
		msgDialog.setTitle(title);
		msgDialog.setTitleIcon(titleIcon);
		msgDialog.setMessage(message);
		msgDialog.setMessageGravity(messageGravity);
		msgDialog.setButtonGroupSection(DialogMsgWindow.BUTTON_GROUP_CONFIRM);

		msgDialog.setConfirmButtonName(strConfirmText);
		msgDialog.setConfirmButtonIcon(nResConfirmIcon);
		
		msgDialog.setOnOneButtonListener(alertHandler);
		msgDialog.setNotCancelEvent(notCancelEvent);		
		
		// No window is shown on a finishing activity.
		if(!activity.isFinishing()) {
			msgDialog.show();
		}
	}	

	/**
	 *   
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 *  
	 * @param activity
	 * @param title
	 * @param message
	 * @param confirmHandler
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, String message, ConfirmHandler confirmHandler) {

		// Null button texts mean the default names.
		showAlertTwoButton(activity, title, message, null, null, confirmHandler);		
	}

	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param confirmHandler
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, String message, 
			String strConfirmText, String strCancelText, ConfirmHandler confirmHandler) {

		showAlertTwoButton(activity, title, message, strConfirmText, strCancelText, -1, -1, confirmHandler);		
	}

	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, String message, 
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon, ConfirmHandler confirmHandler) {
		
		// Title icon -1 and no centre content view.
		showAlertTwoButton(activity, title, -1, message, strConfirmText, strCancelText, nResConfirmIcon, nResCancelIcon, confirmHandler, null);
	}

	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 * @param content 메시지창 안에 표시할 컨텐츠  
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, int titleIcon, String message, 
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon,
			ConfirmHandler confirmHandler, View content) {
		
		// By default, touching outside the window dismisses it.
		showAlertTwoButton(activity, title, titleIcon, message, strConfirmText, strCancelText, nResConfirmIcon, nResCancelIcon, confirmHandler, content, true);
	}
	
	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 * @param content 메시지창 안에 표시할 컨텐츠  
	 * @param bCanceledOnTouchOutside : 메시지창 외부 터치에 창 사라짐 여부  
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, int titleIcon, String message, 
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon,
			ConfirmHandler confirmHandler, View content, boolean bCanceledOnTouchOutside) {
		
		showAlertTwoButton(activity, title, titleIcon, message, strConfirmText, strCancelText, nResConfirmIcon, nResCancelIcon, confirmHandler, content,  bCanceledOnTouchOutside, false);
	}
	
	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 * @param content 메시지창 안에 표시할 컨텐츠  
	 * @param bCanceledOnTouchOutside : 메시지창 외부 터치에 창 사라짐 여부  
	 * @param notCancelEvet
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, int titleIcon, String message, 
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon,
			ConfirmHandler confirmHandler, View content, boolean bCanceledOnTouchOutside, boolean notCancelEvet) {

		// The message is centered unless the gravity overload is called directly.
		showAlertTwoButton(activity, title, titleIcon, message, Gravity.CENTER, strConfirmText, strCancelText, nResConfirmIcon, nResCancelIcon, confirmHandler, content, bCanceledOnTouchOutside, notCancelEvet);
		
	}	
	
	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 보여준다.
	 * 
	 * - 중복되거나 2개 이상의 복수개의 두개 버튼 메시지창을 배치해야되는 경우에 쓴다<br>
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param messageGravity
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 * @param content 메시지창 안에 표시할 컨텐츠  
	 * @param bCanceledOnTouchOutside : 메시지창 외부 터치에 창 사라짐 여부  
	 * @param notCancelEvent
	 */
	public static void showAlertTwoButton(Activity activity,
			String title, int titleIcon, String message, int messageGravity,
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon,
			ConfirmHandler confirmHandler, View content, boolean bCanceledOnTouchOutside, boolean notCancelEvent) {
	
		// Nothing is built when the activity is finishing.
		if(!activity.isFinishing()) {
			createAlertTwoButton(activity, title, titleIcon, message, messageGravity, strConfirmText, strCancelText, nResConfirmIcon, nResCancelIcon, confirmHandler, content, bCanceledOnTouchOutside, notCancelEvent).show();
		}
		
	}	
	
	/**
	 * 두개 버튼(확인, 종료)을 보여주는 메시지창 리턴한다.
	 * 
	 * - 기본적인 메시지창 컴포넌트 설정만 구성 
	 * - 확인 버튼을 누르면 메시지 창은 자동으로 사라진다
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param messageGravity
	 * @param strConfirmText 확인 버튼 명칭
	 * @param strCancelText 취소 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param confirmHandler
	 * @param content 메시지창 안에 표시할 컨텐츠  
	 * @param bCanceledOnTouchOutside : 메시지창 외부 터치에 창 사라짐 여부  
	 * @param notCancelEvet
	 */
	public static DialogMsgWindow createAlertTwoButton(Activity activity,
			String title, int titleIcon, String message, int messageGravity,
			String strConfirmText, String strCancelText, int nResConfirmIcon, int nResCancelIcon,
			ConfirmHandler confirmHandler, View content, boolean bCanceledOnTouchOutside, boolean notCancelEvet) {

		// Always a new window, and it is never shown here; the caller must call show().
		DialogMsgWindow msgDialog = new DialogMsgWindow(activity);
		msgDialog.setTitle(title);
		msgDialog.setTitleIcon(titleIcon);
		msgDialog.setMessage(message);
		msgDialog.setMessageGravity(messageGravity);
		msgDialog.setButtonGroupSection(DialogMsgWindow.BUTTON_GROUP_CONFIRM_CANCEL);
		
		msgDialog.setConfirmButtonName(strConfirmText);
		msgDialog.setCancelButtonName(strCancelText);
		
		msgDialog.setConfirmButtonIcon(nResConfirmIcon);
		msgDialog.setCancelButtonIcon(nResCancelIcon);
		
		msgDialog.setOnTwoButtonListener(confirmHandler);
		// content may be null, and the overloads without a view pass null.
		msgDialog.setCenterContentView(content);
		msgDialog.setCanceledOnTouchOutside(bCanceledOnTouchOutside);
		msgDialog.setNotCancelEvent(notCancelEvet);
		
		return msgDialog;
	}	
	
	/**
	 * 3개 버튼 종료, 확인, 취소을 보여주는 메시지창 동적 생성 메시지창을 보여준다.
	 * 
	 * - 3개 버튼(중간 버튼) 메시지창으로, 확인 버튼을 누르면 메시지 창은 자동으로 사라진다<br>
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param strConfirm 확인 버튼 명칭
	 * @param strCancel 취소 버튼 명칭
	 * @param strMiddle 중간 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param nResMiddleIcon 중간 버튼 아이콘(리소스ID)
	 * @param dlgMsgHandler
	 */
	public static void showAlertThreeButton(Activity activity,
			String title, int titleIcon, String message, 
			String strConfirm, String strCancel, String strMiddle,
			int nResConfirmIcon, int nResCancelIcon, int nResMiddleIcon,
			DialogMsgHandler dlgMsgHandler) {

		showAlertThreeButton(activity, title, titleIcon, message, Gravity.CENTER,
				strConfirm, strCancel, strMiddle,
				nResConfirmIcon, nResCancelIcon, nResMiddleIcon,
				dlgMsgHandler);
	}
	
	/**
	 * 3개 버튼 종료, 확인, 취소을 보여주는 메시지창 동적 생성 메시지창을 보여준다.
	 * 
	 * - 3개 버튼(중간 버튼) 메시지창으로, 확인 버튼을 누르면 메시지 창은 자동으로 사라진다<br>
	 * 
     * @see #showAlertTwoButton(Activity, String, String, ConfirmHandler)
	 * @param activity
	 * @param title
	 * @param titleIcon
	 * @param message
	 * @param messageGravity
	 * @param strConfirm 확인 버튼 명칭
	 * @param strCancel 취소 버튼 명칭
	 * @param strMiddle 중간 버튼 명칭
	 * @param nResConfirmIcon 확인 버튼 아이콘(리소스ID)
	 * @param nResCancelIcon 취소 버튼 아이콘(리소스ID)
	 * @param nResMiddleIcon 중간 버튼 아이콘(리소스ID)
	 * @param dlgMsgHandler
	 */
	public static void showAlertThreeButton(Activity activity,
			String title, int titleIcon, String message, int messageGravity,
			String strConfirm, String strCancel, String strMiddle,
			int nResConfirmIcon, int nResCancelIcon, int nResMiddleIcon,
			DialogMsgHandler dlgMsgHandler) {

		// Always a new window, so three-button alerts stack. Outside-touch and cancel-event
		// settings are left at the window's own defaults.
		DialogMsgWindow msgDialog = new DialogMsgWindow(activity);
		msgDialog.setTitle(title);
		msgDialog.setTitleIcon(titleIcon);
		msgDialog.setMessage(message);
		msgDialog.setMessageGravity(messageGravity);
		msgDialog.setButtonGroupSection(DialogMsgWindow.BUTTON_GROUP_CONFIRM_CANCEL_MIDDLE);
		
		msgDialog.setConfirmButtonName(strConfirm);
		msgDialog.setCancelButtonName(strCancel);
		msgDialog.setMiddleButtonName(strMiddle);
		
		msgDialog.setConfirmButtonIcon(nResConfirmIcon);
		msgDialog.setCancelButtonIcon(nResCancelIcon);
		msgDialog.setMiddleButtonIcon(nResMiddleIcon);
		
		msgDialog.setOnThreeButtonMsgListener(dlgMsgHandler);
		
		if(!activity.isFinishing()) {
			msgDialog.show();
		}
	}	

	
	/**
	 * 에러 창을 보여줍니다.
	 * 
	 * @param activity
	 * @param exception
	 */
	public static void showError(Activity activity, Exception exception) {
		// The cast selects the DataHandler overload. A bare null would match both the AlertHandler
		// and the DataHandler overloads.
		showError(activity, exception, (DataHandler)null);
	}
	

	/**
	 * 에러 문자열를 보여줍니다.
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showError(Activity activity, String message) {
		// isNew false: replaces any shared window instead of stacking a second error.
		showAlertOneButton(false, activity,
				activity.getString(R.string.error_title), 
				R.drawable.ico_dialog_error,
				message,
				null,
				-1,
				null);
	}

	
	/**
	 * 에러 문자열를 보여줍니다.
	 * 
	 * @param activity
	 * @param message
	 * @param alertHandler
	 */
	public static void showError(Activity activity, String message, AlertHandler alertHandler) {
		showAlertOneButton(false, activity,
				activity.getString(R.string.error_title), 
				R.drawable.ico_dialog_error,
				message,
				null,
				-1,
				alertHandler);
	}
	
	
	
	/**
	 * 에러 창을 보여줍니다.
	 * 
	 * @param activity
	 * @param exception
	 * @param alertHandler
	 */
	public static void showError(Activity activity, Exception exception, AlertHandler alertHandler) {
		
		showAlertOneButton(false, activity,
				activity.getString(R.string.error_title), 
				R.drawable.ico_dialog_error,
				getMessage(activity, exception),
				null,
				-1,
				alertHandler);
		
	}
	
	/**
	 * Maps known network and HTTP exceptions to string resources. Any other exception shows its
	 * own getMessage(), which may be null. A null exception fails at that call, since every
	 * instanceof test is false.
	 */
	public static String getMessage(Activity activity, Exception exception) {
		
		String message = "";
		
		if (exception instanceof SocketTimeoutException) {
			message = activity.getString(R.string.data_error);
		}
		// 네트워크 연결 끊어질때(Disabled Wifi)
		else if (exception instanceof UnknownHostException) {
			message = activity.getString(R.string.netwowrk_error);
		}
		// 네트워크 망에 연결되어있지 않을때(AirplaneMode)
		else if (exception instanceof SocketException) {
			message = activity.getString(R.string.connect_error);
		}
		// 잘못된 URL
		else if (exception instanceof MalformedURLException) {
			message = activity.getString(R.string.url_error);
		}
		// 서버로부터 예외 응답
		else if (exception instanceof HttpResponseException) {
			message = activity.getString(R.string.server_error);
		} else {
			message = exception.getMessage();
		}
		
		return message;
		
	}
	
	/**
	 * 에러 창을 보여줍니다.
	 * 
	 * @param activity
	 * @param exception
	 * @param dataHandler
	 */
	public static void showError(Activity activity, Exception exception, DataHandler dataHandler) {
		
		// Wraps the exception in a GatewayResponse so it goes through the same path as server
		// errors. The error title is stored as the result code, and that code becomes the window
		// title.
		GatewayResponse response = new GatewayResponse();
		response.setResultCode(activity.getString(R.string.error_title));
		response.setResultMessage(getMessage(activity, exception));
		
		AlertHelper.showError(activity, response, dataHandler);
		
	}	
	
	/**
	 * [에러창] - 게이트웨이 응답 객체에 주입된 에러코드, 에러메시지를 가지고 에러창을 보여줍니다.
	 * 
	 * @param activity 
	 * @param response
	 */
	public static void showError(Activity activity, GatewayResponse response) {
		showError(activity, response, null);
	}	
	
	/**
	 * [에러창] - 게이트웨이 응답 객체에 주입된 에러코드, 에러메시지를 가지고 에러창을 보여줍니다.
	 * 
	 * @param activity
	 * @param response
	 * @param dataHandler
	 */
	public static void showError(Activity activity, GatewayResponse response, DataHandler dataHandler) {
		// Errors replace the shared window by default rather than stacking.
		showError(false, activity, response, dataHandler);
	}	
	
	/**
	 * [에러창] - 게이트웨이 응답 객체에 주입된 에러코드, 에러메시지를 가지고 에러창을 보여줍니다.
	 * 
	 * @param isNew
	 * @param activity
	 * @param response
	 * @param dataHandler
	 */
	public static void showError(boolean isNew, Activity activity, GatewayResponse response, DataHandler dataHandler) {
		
		DialogMsgWindow msgDialog = null;
		
		if(isNew) {
			msgDialog = new DialogMsgWindow(activity);
		} else {
			remove();
			msgDialog = getInstance(activity);
		}
		
		// The window title is the response's result code, not a fixed error title.
		msgDialog.setTitle(response.getResultCode());
		msgDialog.setTitleIcon(R.drawable.ico_dialog_error);
		msgDialog.setMessage(response.getResultMessage());
		msgDialog.setButtonGroupSection(DialogMsgWindow.BUTTON_GROUP_CONFIRM);
		// The error listener gets both the handler and the response. dataHandler may be null on
		// the paths that pass null.
		msgDialog.setOnOneBtnErrorListener(dataHandler, response);
		
		if(!activity.isFinishing()) {
			msgDialog.show();
		}
		
	}
}
