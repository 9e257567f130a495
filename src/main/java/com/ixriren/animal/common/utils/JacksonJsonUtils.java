package com.ixriren.animal.common.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonJsonUtils {

	/**
	 * One mapper is created lazily and shared by every call. Configuration done here applies to
	 * all conversions.
	 */
	private static ObjectMapper mStaticMapper = null;

	private static synchronized ObjectMapper getNewMapper() {
		if (mStaticMapper == null) {
			mStaticMapper = new ObjectMapper(); // 인스턴스 먼저 생성.

			// JSON properties with no matching field are ignored instead of failing.
			mStaticMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Enum values the target does not know are read as null instead of raising an error.
			mStaticMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
		}

		return mStaticMapper;
	}

	/**
	 * bean 객체를 json 문자열로 제공한다.
	 * 
	 * @param aObject 변환될 bean 객체
	 * @return
	 * @throws Exception
	 */
	public static String toJsonString(Object aObject) throws Exception {
		if (aObject == null) {
			return null;
		}
		return getNewMapper().writeValueAsString(aObject);
	}

	/**
	 * bean 객체를 json byte 문자열을 제공한다.
	 * 
	 * @param aObject 변환될 bean 객체
	 * @return
	 * @throws Exception
	 */
	public static byte[] toJsonBytes(Object aObject) throws Exception {
		if (aObject == null) {
			return null;
		}
		return getNewMapper().writeValueAsBytes(aObject);
	}

	/**
	 * json 문자열을 java bean 객체로 변환한다.
	 * 
	 * @param aObjectString json 문자열
	 * @param aToValueType 변환하고자 하는 빈 값 타입
	 * @return
	 * @throws Exception
	 */
	public static <T> T toBeanObject(String aObjectString, Class<T> aToValueType) throws Exception {
		// Null or empty input returns null rather than throwing.
		if (aObjectString == null || aObjectString.length() == 0) {
			return null;
		}
		return getNewMapper().readValue(aObjectString, aToValueType);
	}

	/**
	 * 오브젝트 타입의 값을 String, byte [] 또는 json 문자열로 변환 후 bean 값으로 변환한다.
	 * 
	 * @param aObj 변환될 객체
	 * @param aToValueType 변환하고자 하는 빈 값 타입
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toBeanObject(Object aObj, Class<T> aToValueType) throws Exception {
		T result = null;
		if (aObj == null) {
			return null;
		} else if (aObj instanceof String) {
			result = toBeanObject((String) aObj, aToValueType);
		} else if (aObj instanceof byte[]) {
			byte[] tempByte = (byte[]) aObj;
			result = getNewMapper().readValue(tempByte, aToValueType);
		} else {
			// 그 외 타입은 json 문자열로 변환 후 다시 bean 으로 변환.
			String tempStr = getNewMapper().writeValueAsString(aObj); // object -> json 형태 String
			result = getNewMapper().readValue(tempStr, aToValueType);
		}

		return result;
	}

	/**
	 * 오브젝트 타입의 값을 String 또는 json 문자열로 변환 후 bean 값으로 변환한다.
	 * 
	 * @param aObj 변환될 객체
	 * @param aToValueTypeRef 변환하고자 하는 빈 값 타입 참조
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toBeanObject(Object aObj, TypeReference<T> aToValueTypeRef) throws Exception {
		T result = null;
		if (aObj == null) {
			return null;
		} else if (aObj instanceof String) {
			// Only String is passed straight to the parser. Every other input, byte arrays
			// included, is first written out as JSON.
			result = toBeanObjectString((String) aObj, aToValueTypeRef);
		}else {
			// 그 외 타입은 json 문자열로 변환 후 다시 bean 으로 변환.
			String tempStr = getNewMapper().writeValueAsString(aObj); // object -> json 형태 String
			result = getNewMapper().readValue(tempStr, aToValueTypeRef);
		}

		return result;
	}

	/**
	 * json 문자열을 java bean 객체의 컬렉션 형태로 변환한다.
	 * 
	 * @param aObjectString json 문자열
	 * @param aToValueType 변환된 빈 클래스 타입
	 * @return
	 * @throws Exception
	 */
	  public static <T> T toBeanObjectString(String aObjectString, final TypeReference<T> aToValueType) throws Exception {
		  if (aObjectString == null || aObjectString.length() == 0) {
	         return null;
	       }
		  return getNewMapper().readValue(aObjectString, aToValueType);
	  }

}
