/*
 * Application base that holds the NextSContext shared by the whole app and a static log switch.
 * Subclasses override isHybrid and usePush to turn those features on; both return false here.
 */
package com.ixriren.animal.common;

import android.app.Application;

import com.ixriren.animal.common.model.NextSContext;

/**
 * 공통 라이브러리를 쓰는 앱의 Application.
 * 로그 출력 여부와 앱 전체가 공유하는 NextSContext 를 가진다.
 */
public class NextSApplication extends Application {

	/** 로그 출력 여부 (하위 클래스의 static 블록에서 설정) **/
	protected static boolean LOG_WRITE = false;

	/**
	 * Null until setNextSContext is called; getNextSContext returns whatever was set last.
	 */
	private NextSContext nextSContext;

	/**
	 * Starts false and is written here only through setCacheClear.
	 */
	private boolean cacheClear = false;

	public static boolean isLogWrite() {
		return LOG_WRITE;
	}

	public NextSContext getNextSContext() {
		return nextSContext;
	}

	public void setNextSContext(NextSContext nextSContext) {
		this.nextSContext = nextSContext;
	}

	/**
	 * 하이브리드 앱이면 하위 클래스가 true 를 반환한다. 로그인 후 컨텐츠 업데이트를 한다.
	 */
	public boolean isHybrid() {
		return false;
	}

	/**
	 * 푸시를 쓰는 앱이면 하위 클래스가 true 를 반환한다.
	 */
	public boolean usePush() {
		return false;
	}

	/**
	 * 웹뷰 캐시를 지워야 하는지 표시 (컨텐츠가 갱신된 경우)
	 */
	public void setCacheClear(boolean cacheClear) {
		this.cacheClear = cacheClear;
	}
}
