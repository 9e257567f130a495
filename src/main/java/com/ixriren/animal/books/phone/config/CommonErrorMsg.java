package com.ixriren.animal.books.phone.config;

import java.util.HashMap;

/**
 * 에러 메세지에 따른 처리
 *
 */
public class CommonErrorMsg {
    /** 그냥 에러 Dialog **/
    static public final int        ONLY_ERROR_DIALOG                       = 0;
    
    /** 에러 확인 후 해당 Activty 을 End 시킴 **/
    static public final int        ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH = 1;
    
    /** 에러 확인 후 로그인 Activity 을 시작시킴 , 현재 Activity 도 End 시킴 **/
    static public final int        ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN    = 2;
    
    /** 경고창 확인 후 Action 설정 **/
    static public final int        ONLY_ERROR_DIALOG_CONFIRM_ACTION        = 3;
    
    
    /**
     * Filled only in the static block below; nothing in this class changes it afterward.
     */
    private static final HashMap<String, Integer> hmErrorInfo = new HashMap<String, Integer>();
    
    static {
    	// Keys are matched exactly and case-sensitively against server codes. No code maps to
    	// ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH.
    	hmErrorInfo.put("UC0000", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("UC0001", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("UC6000", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    	hmErrorInfo.put("UC6001", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    	hmErrorInfo.put("UC6002", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    	hmErrorInfo.put("UC5000", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    	hmErrorInfo.put("UC6003", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("UC6004", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("UC6005", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("UC6006", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    	hmErrorInfo.put("AGENT001", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("MQTT001", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("INOUT001", ONLY_ERROR_DIALOG);
    	hmErrorInfo.put("TIME0001", ONLY_ERROR_DIALOG);
    	// VER0001 is the only CONFIRM_ACTION code; BaseActivity then opens the result message as a
    	// URL.
    	hmErrorInfo.put("VER0001", ONLY_ERROR_DIALOG_CONFIRM_ACTION);

    }

    /**
     * 실패 결과코드에 따른 에러 처리 방식 반환
     * @param strErrorCode    에러 서버 코드값
     * @return 에러 처리 방식 (등록되지 않은 코드는 ONLY_ERROR_DIALOG)
     */
    public static int checkErrorCode(String strErrorCode) {
    	// Null or unregistered codes fall back to ONLY_ERROR_DIALOG. The containsKey check avoids
    	// unboxing a missing entry.
    	return hmErrorInfo.containsKey(strErrorCode) ? hmErrorInfo.get(strErrorCode) : ONLY_ERROR_DIALOG;
    }
}
