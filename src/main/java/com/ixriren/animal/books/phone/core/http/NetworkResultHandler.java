package com.ixriren.animal.books.phone.core.http;

import com.ixriren.animal.common.model.GatewayResponse;

/**
 * Callback base whose methods all do nothing; NetworkHelper calls handle for replies and the
 * two-argument error for failures, so subclasses override only what they use.
 */
public class NetworkResultHandler {

    public NetworkResultHandler() {

    }

    public void handle(NetworkConfig config, GatewayResponse response) {
    }

    public void error(NetworkConfig config, GatewayResponse errResponse) {
    }

    public void success(NetworkConfig config, byte[] data) {}

    public void error(NetworkConfig config) {}
}
