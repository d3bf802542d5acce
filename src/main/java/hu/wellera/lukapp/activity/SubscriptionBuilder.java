package hu.wellera.lukapp.activity;

import hu.wellera.lukapp.dagger.services.HttpResponseError;
import hu.wellera.lukapp.fragments.SubscriptionContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Subscriptionök létrehozásához használjuk
 *
 * @param <T> generikus típus
 */
public class SubscriptionBuilder<T> {

    private final BaseActivity baseActivity;
    private final SubscriptionContainer subscriptionContainer;
    private Observable<T> observable;
    private boolean withErrorHandler;

    public SubscriptionBuilder(BaseActivity baseActivity, SubscriptionContainer subscriptionContainer, Observable<T> observable) {
        this.baseActivity = baseActivity;
        this.subscriptionContainer = subscriptionContainer;
        // Subscribed on the calling thread, at once: the services' subjects do not replay, so a late
        // subscription would miss a fast answer. Every operator added later runs on the main
        // thread, so UI calls are allowed in the doOn* callbacks.
        this.observable = observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Error handler hozzáadása
     *
     * @return Builder
     */
    public SubscriptionBuilder<T> withErrorHandler() {
        // This only sets a flag. The handleError hook is attached in build(), after all other
        // operators, whatever the call order.
        withErrorHandler = true;
        return this;
    }

    /**
     * Http response handler hozzáadása (csak a {@link BaseActivity#handleHttpResponseError(HttpResponseError)} metódust vegzi el!)
     *
     * @return Subscriptionbuilder
     */
    public SubscriptionBuilder<T> withHttpResponseErrorHandler() {
        observable = observable.doOnError(throwable -> {
            if (throwable instanceof HttpResponseError) {
                baseActivity.handleHttpResponseError((HttpResponseError) throwable);
            }
        });
        return this;
    }

    /**
     * Subscription lefuttatása
     *
     * @return Subscription
     */
    public Disposable build() {
        if (withErrorHandler) {
            observable = observable.doOnError(baseActivity::handleError);
        }
        // Upstream errors end in an empty completion. The subscription therefore finishes normally
        // once the doOnError hooks have run.
        return observable.onErrorResumeNext(Observable.empty())
                .subscribe(ok -> {
                }, throwable -> baseActivity.getLogService().logException(SubscriptionBuilder.this, throwable));
    }

    /**
     * Subscription lefuttatása és hozzáadása a subscriptionContainer-hez
     */
    public void finish() {
        // The Disposable goes to the container, which owns its disposal. A bare build() leaves
        // disposal to the caller.
        subscriptionContainer.addSubscription(build());
    }

    /**
     * Progressbar használata amig a hívás fut
     *
     * @return Builder
     */
    public SubscriptionBuilder<T> withProgressbar() {
        // The bar is shown on subscribe and dismissed on each item or on error. A stream that
        // completes without emitting keeps it shown.
        observable = observable
                .doOnError(throwable -> dismissProgressBar())
                .doOnNext(next -> dismissProgressBar())
                .doOnSubscribe(subscribe -> baseActivity.getProgressPopupService().showProgressBar(baseActivity));
        return this;
    }

    private void dismissProgressBar() {
        // Dismissal waits 500 ms on the main thread. The timer goes into the container, so
        // disposing the container also cancels pending dismissals.
        subscriptionContainer.addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(timePassed -> baseActivity.getProgressPopupService().dismissProgressBar()).subscribe());
    }

    /**
     * Progressbar használata a subscribe elindulásakor
     *
     * @return Builder
     */
    public SubscriptionBuilder<T> withProgressbarOnSubscribe() {
        this.observable = observable
                .doOnSubscribe(s -> baseActivity.getProgressPopupService().showProgressBar(baseActivity));
        return this;
    }

    /**
     * Onerrorresumpe empty-vel
     *
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> withOnErrorResumeNext() {
        // Errors stop here. doOnError hooks added after this call never fire, including the one
        // that withErrorHandler adds in build().
        this.observable = observable.onErrorResumeNext(Observable.empty());
        return this;
    }

    /**
     * Progesbar elrejtése
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> withDismissProgressBar() {
        // doOnEach fires for every item and for the terminal event. For example, 2 items and a
        // completion schedule 3 dismissals.
        this.observable = observable.doOnEach(notification -> dismissProgressBar());
        return this;
    }

    /**
     * Observableből kapott értékkel történő futtatás
     *
     * @param onNext next consumer
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> doOnNext(Consumer<? super T> onNext) {
        observable = observable.doOnNext(onNext);
        return this;
    }

    /**
     * Observable subscriptionjének kezdetekor futtatás
     *
     * @param onSubscribe subscribe consumner
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> doOnSubscribe(Consumer<? super Disposable> onSubscribe) {
        observable = observable.doOnSubscribe(onSubscribe);
        return this;
    }

    /**
     * Hiba esetén futtatás
     *
     * @param onError error consumer
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> doOnError(Consumer<? super Throwable> onError) {
        observable = observable.doOnError(onError);
        return this;
    }

    /**
     * Subscription befajezésekor futtatás
     *
     * @param onComplete input Action
     * @return SubscriptionBuilder
     */
    public SubscriptionBuilder<T> doOnComplete(Action onComplete) {
        observable = observable.doOnComplete(onComplete);
        return this;
    }
}
