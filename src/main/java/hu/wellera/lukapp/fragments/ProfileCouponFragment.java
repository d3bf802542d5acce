/*
 * Lists the user's coupons. When the view is created it requests them from the activity's discount
 * code service, and on success it shows them in a RecyclerView through CouponAdapter.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.CouponAdapter;
import hu.wellera.lukapp.models.Coupon;

import java.util.List;

public class ProfileCouponFragment extends BaseFragment {

    @BindView(R.id.coupon_container)
    RecyclerView coupon_container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.profile_coupon_fragment, container, false);
        ButterKnife.bind(this, view);

        // There is no progress bar and no error callback here, so when the request fails no
        // adapter is set and the list shows nothing, apart from whatever the shared error handler
        // does.
        addSubscription(buildSubscription(getBaseActivity().getDiscountCodeService().getCoupons())
                .withErrorHandler()
                .doOnNext(this::initCouponAdapter)
                .build());
        return view;
    }

    private void initCouponAdapter(List<Coupon> coupons) {
        // The adapter and its layout manager are attached together, and only once data has
        // arrived; the adapter also receives the activity's request manager service.
        coupon_container.setAdapter(new CouponAdapter(coupons, getBaseActivity().getRequestManagerService()));
        coupon_container.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * This screen has no help content.
     */
    @Override
    public void showHelp() {

    }
}
