/*
 * Adapts a NetworkConfig to AbstractDataService. The protocol code becomes the pid, the body,
 * header and response class all come from the config, and init uses the config's NextSContext. The
 * constructor can throw MalformedURLException, which NetworkHelper turns into an error response.
 * For each reply handled, process writes the shared NextSContext to shared preferences, and
 * processTarget returns the response unchanged.
 */
package com.ixriren.animal.books.phone.core.http;

import android.content.Context;

import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.model.RequestHeader;
import com.ixriren.animal.common.service.AbstractDataService;

import java.net.MalformedURLException;
import java.util.Map;

public class NetworkService extends AbstractDataService {

    private NetworkConfig msgConfig;

    public NetworkService(Context context, NetworkConfig config) throws MalformedURLException {
        this.msgConfig = config;
        init(context, config.getNextSContext());
    }

    @Override
    public String getPid() {
        return msgConfig.getProtocolCode();
    }

    @Override
    public void process(GatewayResponse response) {
        nextSContext.writeToSharedPreferences(context);
    }

    @Override
    public GatewayResponse processTarget(GatewayResponse response) {
        return response;
    }

    @Override
    protected Map<String, Object> createBody() throws Exception {
        return msgConfig.getRequestBody();
    }

    @Override
    public String getUrlString() {
        return super.getUrlString();
    }

    @Override
    protected RequestHeader createHeader() {
        return msgConfig.getRequestHeader();
    }

    public Class<?> getResponseClassData() {
        return msgConfig.responseClassData();
    }
}
