package app.net;

import org.json.JSONException;

/**
 * Only onSuccess must be implemented, and it may throw JSONException. The other hooks default to
 * doing nothing.
 */
public abstract class JsonCallback<T> {


    public void onStart() {

    }

    public void onComplete() {

    }


    public abstract void onSuccess(T json) throws JSONException;


    public void onMessage(String message) {
    }


    public void onError(int code, String errorMsg) {

    }


}
