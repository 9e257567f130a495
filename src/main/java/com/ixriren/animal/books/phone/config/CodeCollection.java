/*
 * Constants shared by the network layer: the server endpoint, a 15-second timeout in milliseconds,
 * the page size, protocol identifiers and display descriptors, plus a helper that turns a message
 * name into an int code.
 */
package com.ixriren.animal.books.phone.config;

public class CodeCollection {
	/** 기본 네트워크 서버 주소 **/
	public static final String DEFAULT_SERVER_URL               = "https://server.example:9956/Intro/AnimalsProtocol";
	
	/** 요청 타임아웃 - 15초 **/
	public static final int    REQUEST_TIMEOUT                   = 15 * 1000;
	
	/** 페이지 크기 **/
	public static final int    PAGE_SIZE                         = 50;

	/** 프로토콜 전문 버전 체크 */
	public static final String P_PROTOCOL_CHECK                  = "MobileProtocolCheck";

	public static final String DISPLAY_TYPE                      = "xdpi";
	
	/**
	 * Portrait(종), Landscape(횡)
	 */
	public static final String DISPLAY_MODE                      = "P";
	
	/**
	 * 문자열의 hashcode를 이용하여 메시지코드를 생성해낸다.
	 */
	public static int getMessageCode(String messageCode) {
        // Null or empty names are rejected so every code comes from real text.
        if (messageCode == null || messageCode.length() == 0) {
            throw new IllegalArgumentException("messageCode is wrong (" + messageCode + ")");
        }
        // The code is String.hashCode, so "AB" gives 65*31+66 = 2081; different names can produce
        // the same code.
        return messageCode.hashCode();
    }

	// 프로토콜 모음
	public static final String  P_ANIMAL01              = "ANIMAL01";
	public static final String  P_ANIMAL02              = "ANIMAL02";
	public static final String  P_ANIMAL03              = "ANIMAL03";
	public static final String  P_ANIMAL06              = "ANIMAL06";
	public static final String  P_ANIMAL04              = "ANIMAL04";
	public static final String  P_ANIMAL05              = "ANIMAL05";
	// 프로토콜 모음 End

}
