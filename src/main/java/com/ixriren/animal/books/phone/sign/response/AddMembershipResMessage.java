/*
 * Empty GatewayResponse subclass that gives this reply its own response type.
 */
package com.ixriren.animal.books.phone.sign.response;

import com.ixriren.animal.common.model.GatewayResponse;

public class AddMembershipResMessage extends GatewayResponse {
}
