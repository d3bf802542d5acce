// Stand-in for the Facebook SDK's FacebookCallback (the Facebook login service is not here).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
