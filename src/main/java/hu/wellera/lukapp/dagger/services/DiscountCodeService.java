/*
 * Fetches a discount code, a storno discount code and a coupon list over the HTTP interface and
 * exposes each result as an observable. Each method makes a new PublishSubject, enqueues the call
 * asynchronously and returns the subject at once. The callback later passes responses to the
 * inherited onNext helper, and passes failures to onError after logging them. Because a
 * PublishSubject does not replay, only subscribers attached before the callback runs receive the
 * result.
 */
package hu.wellera.lukapp.dagger.services;

import android.content.Context;

import hu.wellera.lukapp.http.DiscountCodeHttpInterface;
import hu.wellera.lukapp.models.Coupon;
import hu.wellera.lukapp.models.DiscountCode;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscountCodeService extends HttpService {

    private final Context context;
    private final DiscountCodeHttpInterface discountCodeHttpInterface;

    public DiscountCodeService(Context context, DiscountCodeHttpInterface discountCodeHttpInterface, LogService logService) {
        super(logService);
        this.context = context;
        this.discountCodeHttpInterface = discountCodeHttpInterface;
    }

    /**
     * Each call starts its own request and returns a separate subject, so two calls issue two
     * requests.
     */
    public Observable<DiscountCode> getDiscountCode() {
        PublishSubject<DiscountCode> discountCode = PublishSubject.create();
        try {
            discountCodeHttpInterface.getDiscountCode().enqueue(new Callback<DiscountCode>() {
                @Override
                public void onResponse(Call<DiscountCode> call, Response<DiscountCode> response) {
                    onNext(discountCode, response);
                }

                @Override
                public void onFailure(Call<DiscountCode> call, Throwable t) {
                    // The first argument is the anonymous callback, not the service, because this
                    // refers to the callback inside it.
                    logService.logException(this, t);
                    discountCode.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return discountCode;
    }

    /**
     * Same request flow as getDiscountCode against the storno request; only the flagging step in
     * onResponse differs.
     */
    public Observable<DiscountCode> getStornoDiscountCode() {
        PublishSubject<DiscountCode> stornoDiscountCode = PublishSubject.create();
        try {
            discountCodeHttpInterface.getStornoDiscountCode().enqueue(new Callback<DiscountCode>() {
                @Override
                public void onResponse(Call<DiscountCode> call, Response<DiscountCode> response) {
                    // A received body is flagged as storno before it is emitted, so subscribers can
                    // tell it apart from getDiscountCode results; an error answer has no body.
                    if (!isError(response))
                        getBody(response).setStorno(true);
                    onNext(stornoDiscountCode, response);
                }

                @Override
                public void onFailure(Call<DiscountCode> call, Throwable t) {
                    logService.logException(this, t);
                    stornoDiscountCode.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return stornoDiscountCode;
    }

    /**
     * Same flow as getDiscountCode, with a list of coupons as the emitted value.
     */
    public Observable<List<Coupon>> getCoupons() {
        PublishSubject<List<Coupon>> coupons = PublishSubject.create();
        try {
            discountCodeHttpInterface.getCoupons().enqueue(new Callback<List<Coupon>>() {
                @Override
                public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
                    onNext(coupons, response);
                }

                @Override
                public void onFailure(Call<List<Coupon>> call, Throwable t) {
                    logService.logException(this, t);
                    coupons.onError(t);
                }
            });
        } catch (Exception e) {
            logService.logException(this, e);
        }
        return coupons;
    }
}
