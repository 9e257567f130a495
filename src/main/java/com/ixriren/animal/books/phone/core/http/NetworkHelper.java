/*
 * Sends one gateway request as soon as it is built. The constructor wraps the config in a
 * NetworkService, passes it to DataRequestHelper, and keeps the returned task so it can be stopped
 * later. Replies arrive through an inner DataHandler, which lets the service process them and then
 * passes them, with the config, to the result handler. onCancel and disconnection stop the task
 * under the same lock that guards storing it, then drop the result handler. A malformed URL
 * becomes a posted error on that same error path.
 */
package com.ixriren.animal.books.phone.core.http;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.helper.DataRequestHelper;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.service.DataRequestTask;

import java.net.MalformedURLException;

public class NetworkHelper {

    private static final String		TAG	= NetworkHelper.class.getSimpleName();

    protected DataRequestTask		m_AsyncTask				= null;
    protected NetworkService        m_NetworkService		= null;
    protected NetworkConfig         m_NetworkConfig		    = null;
    protected NetworkResultHandler  m_ResultHandler         = null;

    private Context                 context                 = null;

    public NetworkHelper(Context context, NetworkConfig config, NetworkResultHandler handler) {
        this.context = context;
        m_NetworkConfig = config;
        m_ResultHandler = handler;
        DataHandler dataHandler = new DataHandler() {

            @Override
            public void handle(GatewayResponse gatewayResponse) {

                // The service processes the response before the handler check, so this still runs
                // after a cancel; only the forwarding is skipped.
                m_NetworkService.process(gatewayResponse);

                // The handler is null once the helper is cancelled or disconnected.
                if (m_ResultHandler != null) m_ResultHandler.handle(m_NetworkConfig, gatewayResponse);
            }

            @Override
            public void error(GatewayResponse gatewayResponse) {
                if (m_ResultHandler != null) m_ResultHandler.error(m_NetworkConfig, gatewayResponse);
            }
        };

        // The request starts inside the constructor; there is no separate start call.
        OnNetWorkService(dataHandler);
    }

    public void onCancel( View v ){
        synchronized (this) {
            if ( m_AsyncTask != null )
                m_AsyncTask.cancel(true);
        }
        m_ResultHandler = null;
    }
    public void disconnection(){
        synchronized (this) {
            if ( m_AsyncTask != null )
                m_AsyncTask.disconnect();
        }
        m_ResultHandler = null;
    }

    public String getProtocolId(){
        return this.m_NetworkConfig.getProtocolCode();
    }

    public String getTargetClassName(){
        return this.m_NetworkConfig.getTargetClassName();
    }

    private void OnNetWorkService(final DataHandler dataHandler) {

        try {
            m_NetworkService = new NetworkService(context, m_NetworkConfig);

            synchronized (this) {
                // The task is stored under synchronized(this) so that onCancel and disconnection,
                // which lock the same object, see either no task or the stored one.
                m_AsyncTask = DataRequestHelper.request(context, dataHandler, m_NetworkService, m_NetworkService.getResponseClassData());
            }
        } catch (MalformedURLException e) {
            // The code "MalformedURLException" and the exception's message let the result
            // handler's error callback tell this case apart from gateway errors.
            final GatewayResponse response = new GatewayResponse();
            response.setResultCode("MalformedURLException");
            response.setResultMessage(e.getMessage());
            response.setException(e);

            // A Handler built with no arguments uses the calling thread's Looper, so the helper
            // must be built on a thread that has one. Posting with a 200 ms delay means the error
            // reaches dataHandler only after the constructor has returned.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataHandler.error(response);
                }
            }, 200);
        }
    }


}// end of class
