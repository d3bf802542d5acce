/*
 * Same Retrofit-to-RxJava bridge as DefaultHttpCallBack, for calls declared with a Void body: the
 * stream carries ResponseNoBody items instead of a body type, and onResponse hands the Response to
 * the inherited onNextVoid. Failures are logged with the inherited logService and delivered as
 * onError on the subject that create returns.
 */
package hu.wellera.lukapp.util;

import hu.wellera.lukapp.dagger.services.HttpService;
import hu.wellera.lukapp.dagger.services.LogService;
import hu.wellera.lukapp.dagger.services.ResponseNoBody;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultHttpCallBackVoid extends HttpService implements Callback<Void> {

    protected final Call<Void> call;
    protected final PublishSubject<ResponseNoBody> result;

    public DefaultHttpCallBackVoid(final Call<Void> call, final PublishSubject<ResponseNoBody> result) {
        // Each instance builds its own LogService for the superclass, and onFailure logs through
        // it.
        super(new LogService());
        this.call = call;
        this.result = result;
    }

    public static Observable<ResponseNoBody> create(final Call<Void> call) {
        PublishSubject<ResponseNoBody> result = PublishSubject.create();
        DefaultHttpCallBackVoid defaultHttpCallBack = new DefaultHttpCallBackVoid(call, result);
        // enqueue returns this, so queuing the request and getting the subject happen in one
        // chain.
        return defaultHttpCallBack.enqueue().observable();
    }

    public DefaultHttpCallBackVoid enqueue() {
        call.enqueue(this);
        return this;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        onNextVoid(result, response);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        this.logService.logException(this, t);
        this.result.onError(t);
        this.result.onComplete();
    }

    public Observable<ResponseNoBody> observable() {
        return result;
    }
}
