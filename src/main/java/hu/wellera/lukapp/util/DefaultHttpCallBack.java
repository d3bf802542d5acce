/*
 * Turns an asynchronous Retrofit Call into an RxJava Observable. create wraps the call with a
 * PublishSubject, enqueues it and returns the subject. Retrofit then reports back through
 * onResponse, which hands the Response to the inherited onNext, or through onFailure, which logs
 * the error with the inherited logService and ends the stream with onError.
 */
package hu.wellera.lukapp.util;

import hu.wellera.lukapp.dagger.services.HttpService;
import hu.wellera.lukapp.dagger.services.LogService;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultHttpCallBack<T> extends HttpService implements Callback<T> {

    protected final Call<T> call;
    /**
     * A PublishSubject passes subscribers only the events emitted after they subscribe.
     */
    protected final PublishSubject<T> result;

    public DefaultHttpCallBack(final Call<T> call, final PublishSubject<T> result) {
        super(new LogService());
        this.call = call;
        this.result = result;
    }

    public static <T> Observable<T> create(final Call<T> call) {
        PublishSubject<T> result = PublishSubject.create();
        DefaultHttpCallBack<T> defaultHttpCallBack = new DefaultHttpCallBack<T>(call, result);
        return defaultHttpCallBack.enqueue().observable();
    }

    public DefaultHttpCallBack<T> enqueue() {
        call.enqueue(this);
        return this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onNext(result, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.logService.logException(this, t);
        this.result.onError(t);
        this.result.onComplete();
    }

    public Observable<T> observable() {
        return result;
    }
}
