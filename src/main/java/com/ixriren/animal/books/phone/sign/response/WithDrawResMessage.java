package com.ixriren.animal.books.phone.sign.response;

import com.ixriren.animal.common.model.GatewayResponse;

/**
 * Nothing is read from the withdrawal response beyond the common gateway fields.
 */
public class WithDrawResMessage extends GatewayResponse {
/**
 * 만약 응답 데이터를 사용할 경우 결과 값을 파싱한여 처리하면 된다.
 */

}
