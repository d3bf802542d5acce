/*
 * Lists past fuelings in a RecyclerView with two row layouts. getItemViewType returns 1 for auto
 * fuelings and 2 otherwise, and onCreateViewHolder inflates fuel_row for type 1 and
 * fuel_row_no_autofuel for the rest. onBindViewHolder fills station, date, discount, volume and
 * discount total for every row, and the payment id and paid sum only for auto fuelings. The list
 * is copied at construction and not changed afterwards.
 */
package hu.wellera.lukapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Fueling;
import hu.wellera.lukapp.util.DataHelper;
import hu.wellera.lukapp.util.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FuelAdapter extends RecyclerView.Adapter<FuelAdapter.ViewHolder> {

    private final List<Fueling> fuelings;

    public FuelAdapter(List<Fueling> fuelings) {
        this.fuelings = new CopyOnWriteArrayList<>(fuelings);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, including 2, gets the layout without the auto-fueling fields.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_row, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fuel_row_no_autofuel, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fueling fuel = fuelings.get(position);
        holder.fuel_station_name.setText(fuel.getStationName());
        holder.fuel_date.setText(fuel.getLocalizedCreate(Locale.getDefault()));
        // A blank rate shows a bare "0" without unit; a rate of "12" shows "12 Ft/l".
        holder.fuel_discount.setText(StringUtils.isBlank(fuel.getDiscountRate()) ? "0" : fuel.getDiscountRate() + " Ft/l");

        String liters = StringUtils.isBlank(fuel.getLiters()) ? "" : fuel.getLiters() + " l";
        // Example: product "Diesel" with liters "30" gives "Diesel - 30 l"; without a product only
        // "30 l" is shown.
        if (StringUtils.isNotEmpty(fuel.getProductName())) {
            holder.fuel_amount.setText(fuel.getProductName() + " - " + liters);
        } else {
            holder.fuel_amount.setText(liters);
        }
        // A null total discount is shown as "0 Ft".
        holder.discount_amount.setText((fuel.getSumDiscountAmount() != null ? fuel.getSumDiscountAmount() : 0) + " Ft");

        // Only auto-fueling rows, inflated from fuel_row, set the payment id and paid amount; a
        // null sum price shows "0 Ft", otherwise the sum's string form is formatted by
        // DataHelper.getLocalizedAmount.
        if (fuel.isAutoFueling()) {
            holder.fuel_simple_pay_id.setText(fuel.getSimplePayId());
            if (fuel.getSumPrice() != null) {
                holder.paid_amount.setText(DataHelper.getLocalizedAmount(fuel.getSumPrice().toString(), 2) + " Ft");
            } else {
                holder.paid_amount.setText("0 Ft");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Fueling fueling = fuelings.get(position);
        return fueling.isAutoFueling() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return fuelings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView fuel_station_name;
        final TextView fuel_date;
        final TextView fuel_discount;
        final TextView fuel_amount;
        final TextView discount_amount;
        final TextView paid_amount;
        final TextView fuel_simple_pay_id;
        final ImageView time_icon;

        ViewHolder(View itemView) {
            super(itemView);
            fuel_station_name = itemView.findViewById(R.id.fuel_station_name);
            discount_amount = itemView.findViewById(R.id.discount_amount);
            fuel_date = itemView.findViewById(R.id.fuel_date);
            fuel_discount = itemView.findViewById(R.id.fuel_discount);
            time_icon = itemView.findViewById(R.id.time_icon);
            fuel_amount = itemView.findViewById(R.id.fuel_amount);
            paid_amount = itemView.findViewById(R.id.fuel_paid_amount);
            fuel_simple_pay_id = itemView.findViewById(R.id.fuel_simple_pay_id);
        }
    }
}
