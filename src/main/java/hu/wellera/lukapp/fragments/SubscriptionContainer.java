/*
 * Contract for holders of Rx disposables: add one, build one from an observable through a
 * SubscriptionBuilder, or clear them all.
 */
package hu.wellera.lukapp.fragments;

import hu.wellera.lukapp.activity.SubscriptionBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public interface SubscriptionContainer {

  void addSubscription(Disposable disposable);

  <T> SubscriptionBuilder<T> buildSubscription(Observable<T> observable);
  void clearSubscriptions();

}
