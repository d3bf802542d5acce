/*
 * Lists credit cards for payment in a RecyclerView using simple_pay_credit_card_row. Each bind
 * shows the masked number and the display-format expiry, styles new and saved cards differently,
 * and forwards a row tap to the ItemSelectListener with the card and the tapped view. The list is
 * copied at construction and not changed afterwards.
 */
package hu.wellera.lukapp.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.CreditCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardsAdapter.ViewHolder> {

    private final List<CreditCard> creditCards;
    private final ItemSelectListener<CreditCard, View> listener;

    public CreditCardsAdapter(List<CreditCard> creditCards, ItemSelectListener<CreditCard, View> listener) {
        this.creditCards = new CopyOnWriteArrayList<>(creditCards);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_pay_credit_card_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CreditCard creditCard = creditCards.get(position);

        holder.creditCardNumber.setText(creditCard.getCreditCardMask());
        holder.creditCardDate.setText(creditCard.getCreditCardExpDateInDisplayFormat());
        // Visibility follows the stored expiry, not the display text: a blank stored expiry hides
        // the date view whatever text was set above.
        if (StringUtils.isBlank(creditCard.getCreditCardExpDate())) {
            holder.creditCardDate.setVisibility(View.GONE);
        } else {
            holder.creditCardDate.setVisibility(View.VISIBLE);
        }
        // New cards use orange (argb 255, 245, 128, 38) and hide the saved label. Only savable new
        // cards swap in the new_payment icon. Other cards get no tint, white text and the label.
        holder.paymentIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.credit_card_icon2));
        // The plain icon was just reset, so a reused holder that showed new_payment for a savable
        // new card gets the plain icon unless this card also qualifies.
        if (creditCard.isNewCard()) {
            if (creditCard.isSavable()) {
                holder.paymentIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.new_payment));
            }
            holder.paymentIcon.setColorFilter(Color.argb(255, 245, 128, 38));
            holder.creditCardNumber.setTextColor(Color.argb(255, 245, 128, 38));
            holder.savedCreditCardLabel.setVisibility(View.GONE);
        } else {
            // Clearing the filter removes the orange tint a reused holder may still carry from a
            // new card.
            holder.paymentIcon.clearColorFilter();
            holder.creditCardNumber.setTextColor(Color.WHITE);
            holder.savedCreditCardLabel.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind so the lambda captures the card now at this
        // position.
        holder.itemView.setOnClickListener((view) -> listener.onItemSelected(creditCard, view));
    }

    @Override
    public int getItemCount() {
        return creditCards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView savedCreditCardLabel;
        final TextView creditCardNumber;
        final TextView creditCardDate;
        final ImageView paymentIcon;

        ViewHolder(View itemView) {
            super(itemView);
            savedCreditCardLabel = itemView.findViewById(R.id.saved_credit_card_label);
            creditCardNumber = itemView.findViewById(R.id.creditCardNumber);
            creditCardDate = itemView.findViewById(R.id.creditCardDate);
            paymentIcon = itemView.findViewById(R.id.payment_icon);
        }
    }
}
