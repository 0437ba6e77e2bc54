package app.callback;

import L0.k0_2;

import g9.l_2;

import org.json.JSONObject;

/**
 * Three outcomes: data received, an error in the returned data, or a failed request.
 */
public interface ResponseCallback {

    @k0_2
    void onDataReceived(@l_2 JSONObject responseContent, @l_2 Exception exception);

    @k0_2
    void onDataError(@l_2 JSONObject responseContent, @l_2 Exception exception);

    @k0_2
    void onRequestError(@l_2 Exception exception);
}
