/* Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): the result of a login or share. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
