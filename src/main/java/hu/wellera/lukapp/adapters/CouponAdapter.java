/*
 * Shows coupons in a RecyclerView, one coupon_row per coupon. The adapter keeps its own copy of
 * the list made at construction, and nothing here changes that copy afterwards. Each bind fills
 * quantity, name, an optional expiry date, the fuel discount and an optional icon loaded through
 * the RequestManagerService.
 */
package hu.wellera.lukapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.dagger.services.RequestManagerService;
import hu.wellera.lukapp.models.Coupon;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private final List<Coupon> coupons;
    private final RequestManagerService requestManagerService;

    public CouponAdapter(List<Coupon> coupons, RequestManagerService requestManagerService) {
        // Copying means later edits to the caller's list do not reach the adapter's rows.
        this.coupons = new CopyOnWriteArrayList<>(coupons);
        this.requestManagerService = requestManagerService;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Coupon coupon = coupons.get(position);

        // Example: quantity 3 and discount value 15 show "3 db" and "15 Ft / liter".
        holder.coupon_count.setText(coupon.getQuantity() + " db");
        holder.coupon_name.setText(coupon.getName());
        // Both branches set visibility because a reused holder may still show the previous
        // coupon's date and clock icon.
        if (coupon.getExpiryDate() != null) {
            holder.time_icon.setVisibility(View.VISIBLE);
            holder.exp_date.setVisibility(View.VISIBLE);
            holder.exp_date.setText(coupon.getLocalizedExpiryDate(Locale.getDefault()));
        } else {
            holder.time_icon.setVisibility(View.GONE);
            holder.exp_date.setVisibility(View.GONE);
        }
        holder.fuel_discount.setText(coupon.getDiscountValue() + " Ft / liter");
        if (coupon.getIcon() != null) {
            holder.coupon_image.setVisibility(View.VISIBLE);
            try {
                // The current time in milliseconds is appended as a timestamp query, so the URL
                // differs on every bind. A failure while starting the load goes to Crashlytics and
                // leaves the rest of the row bound.
                requestManagerService.getRequestManager()
                        .load(coupon.getIcon() + "?timestamp=" + System.currentTimeMillis()).into(holder.coupon_image);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so rows without an icon keep the
            // same layout.
            holder.coupon_image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView coupon_name;
        final TextView exp_date;
        final TextView coupon_count;
        final TextView fuel_discount;
        final ImageView coupon_image;
        final ImageView time_icon;

        ViewHolder(View itemView) {
            super(itemView);
            coupon_count = itemView.findViewById(R.id.coupon_count);
            coupon_name = itemView.findViewById(R.id.coupon_name);
            exp_date = itemView.findViewById(R.id.exp_date);
            time_icon = itemView.findViewById(R.id.time_icon);
            fuel_discount = itemView.findViewById(R.id.fuel_discount);
            coupon_image = itemView.findViewById(R.id.coupon_image);
        }
    }
}
