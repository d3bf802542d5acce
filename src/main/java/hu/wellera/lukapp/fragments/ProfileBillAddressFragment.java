/*
 * Shows the user's billing addresses in a vertical list and lets the user add, edit, make default
 * or delete one. The list is fetched through the profile service when the view is created. It is
 * fetched again after each successful save or delete, and when the editor activity returns
 * RESULT_OK, and each fetch rebuilds the adapter from scratch. Clicks coming from the adapter are
 * routed first by whether the item is the new-address entry, then by the id of the clicked view.
 * Editing happens in BillingAddressActivity, which gets the address as JSON and reports back
 * through billAddressResultLauncher.
 */
package hu.wellera.lukapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BillingAddressActivity;
import hu.wellera.lukapp.adapters.ManageBillAddressesAdapter;
import hu.wellera.lukapp.dagger.services.OpenActivityParamBuilder;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileBillAddressFragment extends BaseFragment {
    /**
     * Registered in a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires; any result other than RESULT_OK, such as a cancelled
     * editor, leaves the list untouched.
     */
    final ActivityResultLauncher<Intent> billAddressResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    loadBillAddresses();
                }
            }
    );
    @BindView(R.id.bill_addresses_view)
    RecyclerView bill_addresses_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_bill_adresses_fragment, container, false);

        // Binding has to happen before the layout manager is set, because bill_addresses_view
        // stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);

        bill_addresses_view.setLayoutManager(new LinearLayoutManager(getBaseActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // Loading from onCreateView means the list is fetched again every time the view is
        // recreated.
        loadBillAddresses();

        return view;
    }


    /**
     * Fetches the list with a progress bar and the shared error handler; success goes to
     * onSuccessBillAddresses and failure to onErrorBillAddresses, and both end in
     * initBillAddressesView.
     */
    private void loadBillAddresses() {
        addSubscription(buildSubscription(getProfileService().getBillAddresses())
                .withProgressbar()
                .withErrorHandler()
                .doOnNext(this::onSuccessBillAddresses)
                .doOnError(this::onErrorBillAddresses)
                .build());
    }

    /**
     * A failed fetch swaps in an empty list, so rows from an earlier load do not stay on screen.
     */
    private void onErrorBillAddresses(Throwable throwable) {
        initBillAddressesView(new ArrayList<BillAddress>());
    }

    private void onSuccessBillAddresses(List<BillAddress> billAddresses) {
        initBillAddressesView(billAddresses);
    }

    /**
     * A new adapter is built on every load instead of updating the old one. The click callback
     * gets the address and the clicked view, and the new-address entry opens the editor whichever
     * of its views was hit.
     */
    private void initBillAddressesView(List<BillAddress> billAddresses) {
        bill_addresses_view.setAdapter(new ManageBillAddressesAdapter(getBaseActivity(),
                bill_addresses_view, billAddresses, true, (billAddress, view) -> {
            if (billAddress.isNewAddress()) {
                ProfileBillAddressFragment.this.startBillingAddressActivity(billAddress);
            } else {
                switch (view.getId()) {
                    case R.id.billDataEditAction:
                        startBillingAddressActivity(billAddress);
                        break;
                    case R.id.activeAddress:
                        // If the address is marked default when the click arrives, it is saved and
                        // the list reloads; otherwise only the reload runs, so the row shows the
                        // server's state again.
                        if(billAddress.isDefaultAddress()) {
                            // doOnNext steps run in the order they are chained, so on success the
                            // snack appears before the reload; an error shows its message in an
                            // alert.
                            ProfileBillAddressFragment.this.addSubscription(ProfileBillAddressFragment.this.buildSubscription(ProfileBillAddressFragment.this.getProfileService().saveBillAddress(billAddress))
                                    .withProgressbar()
                                    .withErrorHandler()
                                    .doOnError(throwable -> ProfileBillAddressFragment.this.showErrorAlert(throwable.getMessage()))
                                    .doOnNext(body -> ProfileBillAddressFragment.this.showSnack(R.string.save_was_successfull))
                                    .doOnNext(body -> loadBillAddresses()).build());
                        } else {
                            loadBillAddresses();
                        }
                        break;
                    case R.id.billDataAction:
                        // Only a non-default address can be deleted, and only after the user
                        // confirms; the negative button does nothing.
                        if(!billAddress.isDefaultAddress()) {
                            showInfoAlert(getString(R.string.alert_delete_bill_address), (dialog, which) -> {
                                deleteBillAddress(billAddress);
                            }, (dialog, which) -> {
                            });
                        } else {
                            showErrorAlert(getSafeString(R.string.delete_default_address));
                        }
                        break;
                }
            }
        }, true));
    }

    /**
     * deletes billing addresses
     */
    private void deleteBillAddress(BillAddress billAddress) {
        // A successful delete shows a snack and then reloads the list, which drops the removed
        // row.
        buildSubscription(getProfileService().deleteAddress(billAddress.getId()))
                .withErrorHandler()
                .withProgressbar()
                .doOnNext(body -> showSnack(R.string.snack_delete_address))
                .doOnNext(body -> ProfileBillAddressFragment.this.loadBillAddresses())
                .finish();
    }

    /**
     * opens the billing address editor for the given address
     */
    private void startBillingAddressActivity(BillAddress billAddress) {
        // The address goes to the editor as JSON under the key BILL_ADDRESS, and passing
        // billAddressResultLauncher routes the editor's result back to the reload above.
        getOpenActivityService().openActivity(new OpenActivityParamBuilder()
                .setClazz(BillingAddressActivity.class)
                .setContext(getBaseActivity())
                .setActivityResultLauncher(billAddressResultLauncher)
                .addData("BILL_ADDRESS", GsonFactory.create().toJson(billAddress))
                .build());
    }

    /**
     * This screen has no help content.
     */
    @Override
    public void showHelp() {
    }
}
