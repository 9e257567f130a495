package com.ixriren.animal.books.phone.main.data;

import android.content.Context;

import com.ixriren.animal.common.model.LoginInfo;

/**
 * LoginInfo 를 상속받은 클래스
 *
 * 로그인 정보를 사용/저장하기 위한 각 프로젝트별 클래스
 */
public class AnimalLoginInfo extends LoginInfo {

    /**
     * Passes both arguments straight to LoginInfo; this class adds no fields or behavior of its
     * own.
     */
    public AnimalLoginInfo(Context context, String serverUrl)
    {
        super(context, serverUrl);
    }
}
