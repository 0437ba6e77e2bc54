package app.net;

import app.api.ResultCallback;

import org.json.JSONException;

/**
 * Only onSuccess must be implemented, and it may throw JSONException. The other hooks default to
 * doing nothing. It is a ResultCallback (the repository's callback type): a server failure that the
 * repository reports through onFailure reaches onError.
 */
public abstract class JsonCallback<T> extends ResultCallback<T> {


    public void onStart() {

    }

    public void onComplete() {

    }


    public abstract void onSuccess(T json) throws JSONException;


    public void onMessage(String message) {
    }


    public void onError(int code, String errorMsg) {

    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }


}
