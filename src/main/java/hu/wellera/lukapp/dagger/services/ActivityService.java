/*
 * Relays each BaseActivity passed to activityCreated to current subscribers of the returned
 * observable; a PublishSubject does not replay, so later subscribers miss earlier activities.
 */
package hu.wellera.lukapp.dagger.services;

import hu.wellera.lukapp.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ActivityService {
    private PublishSubject<BaseActivity> activityCreatedObservable = PublishSubject.create();

    public void activityCreated(BaseActivity activity) {
        activityCreatedObservable.onNext(activity);
    }

    public Observable<BaseActivity> activityCreated() {
        return this.activityCreatedObservable;
    }
}
