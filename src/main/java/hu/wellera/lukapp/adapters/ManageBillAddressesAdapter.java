package hu.wellera.lukapp.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.BillAddress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists the user's bill addresses, optionally followed by one placeholder row for adding a new
 * address. Every row action reports to the same listener together with the view that was tapped,
 * so the listener tells the actions apart by that view.
 */
public class ManageBillAddressesAdapter extends RecyclerView.Adapter<ManageBillAddressesAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    private final List<BillAddress> billAddresses;
    private final ItemSelectListener<BillAddress, View> listener;
    private final boolean canEdit;

    public ManageBillAddressesAdapter(BaseActivity activity, RecyclerView recyclerView, List<BillAddress> billAddressList, boolean withRegistrationData, ItemSelectListener<BillAddress, View> listener, boolean canEdit) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // The caller's list is copied, so appending the placeholder row never changes the caller's
        // list.
        this.billAddresses = new CopyOnWriteArrayList<>(billAddressList);
        this.listener = listener;
        this.canEdit = canEdit;
        if (withRegistrationData) {
            addRegisterAddress();
        }
    }

    /**
     * The placeholder is appended last, so it is always the final row. Only the new-address flag
     * is set on it.
     */
    private void addRegisterAddress() {
        BillAddress billAddress = new BillAddress();
        billAddress.setNewAddress(true);
        billAddresses.add(billAddress);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manage_bill_address_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BillAddress billAddress = this.billAddresses.get(position);
        holder.billAddressName.setText(billAddress.getAddressName());
        // The home icon is used for private billing and the office icon for company billing. For
        // the placeholder row, updateControl replaces this icon afterwards.
        holder.address_type_icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), billAddress.isPrivateBillingType() ? R.drawable.home : R.drawable.office));
        // Private addresses show "first last" joined by one space. Company addresses show the
        // company name instead.
        holder.billUserName.setText(billAddress.isPrivateBillingType() ? billAddress.getFirstName() + " " + billAddress.getLastName() : billAddress.getCompanyName());
        holder.billAddress.setText(billAddress.getFullAddress());
        holder.billDataAction.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), billAddress.isNewAddress() ? R.drawable.plus_button_yellow : R.drawable.delete_closed));
        // The tax number line is only made visible for company addresses. An unverified number is
        // shown through the not-verified format string, in the error colour, a verified one in
        // white.
        if (!billAddress.isPrivateBillingType()) {
            holder.companyTaxNumber.setVisibility(View.VISIBLE);
            if (billAddress.isTaxNumberVerified()) {
                holder.companyTaxNumber.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                holder.companyTaxNumber.setText(billAddress.getTaxNumber());
            } else {
                holder.companyTaxNumber.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.error));
                holder.companyTaxNumber.setText(holder.itemView.getContext().getString(R.string.billing_data_tax_number_not_verified, billAddress.getTaxNumber()));
            }
        } else {
            holder.companyTaxNumber.setVisibility(View.GONE);
        }

        // This runs after the generic setters above, so a placeholder row's name text and icon
        // overwrite what was just set. It also sets the checkbox state before this bind attaches
        // its listener, so the listener of the previously bound address is removed first.
        holder.activeAddress.setOnCheckedChangeListener(null);
        updateControl(holder, billAddress);
        // The default address cannot be unchecked from here, so its checkbox is disabled. Other
        // rows enable it and write the new state into the model before notifying the listener.
        if (!billAddress.isDefaultAddress()) {
            holder.activeAddress.setEnabled(true);
            holder.activeAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
                billAddress.setDefaultAddress(isChecked);
                listener.onItemSelected(billAddress, buttonView);
            });
        } else {
            holder.activeAddress.setEnabled(false);
        }
        // Without edit rights, both action icons are hidden and no click handlers are attached.
        if (canEdit) {
            holder.billDataAction.setOnClickListener(view -> listener.onItemSelected(billAddress, view));
            holder.billDataEditAction.setOnClickListener(view -> listener.onItemSelected(billAddress, view));
        } else {
            holder.billDataAction.setVisibility(View.GONE);
            holder.billDataEditAction.setVisibility(View.GONE);
        }
    }

    /**
     * A placeholder row shows a fixed caption and the new-address icon, with its details, checkbox
     * and edit action hidden. A real row shows them, gets a white icon tint and the checkbox
     * mirrors its default flag.
     */
    private static void updateControl(ViewHolder holder, BillAddress billAddress) {
        if (billAddress.isNewAddress()) {
            holder.billAddressName.setText(R.string.new_bill_address);
            holder.billUserName.setVisibility(View.GONE);
            holder.billAddress.setVisibility(View.GONE);
            holder.activeAddress.setVisibility(View.GONE);
            holder.billDataEditAction.setVisibility(View.GONE);
            holder.address_type_icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.new_address));
        } else {
            holder.address_type_icon.setColorFilter(Color.WHITE);
            holder.billUserName.setVisibility(View.VISIBLE);
            holder.activeAddress.setVisibility(View.VISIBLE);
            holder.billAddress.setVisibility(View.VISIBLE);
            holder.billDataEditAction.setVisibility(View.VISIBLE);
            holder.activeAddress.setChecked(billAddress.isDefaultAddress());
        }

    }

    @Override
    public int getItemCount() {
        return billAddresses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView billAddressName;
        final TextView billUserName;
        final TextView billAddress;
        final ImageView billDataAction;
        final ImageView billDataEditAction;
        final ImageView address_type_icon;
        final CheckBox activeAddress;
        final TextView companyTaxNumber;

        ViewHolder(View view) {
            super(view);
            billAddressName = view.findViewById(R.id.billAddressName);
            billUserName = view.findViewById(R.id.billUserName);
            billAddress = view.findViewById(R.id.billAddress);
            billDataAction = view.findViewById(R.id.billDataAction);
            billDataEditAction = view.findViewById(R.id.billDataEditAction);
            address_type_icon = view.findViewById(R.id.address_type_icon);
            activeAddress = view.findViewById(R.id.activeAddress);
            companyTaxNumber = view.findViewById(R.id.company_tax_number);
        }
    }
}
