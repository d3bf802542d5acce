/*
 * Shows a user's payment cards as RecyclerView rows, optionally followed by one placeholder card
 * for adding a new one. The constructor copies the given list into a CopyOnWriteArrayList, records
 * each card's original autopay choice once, and appends the placeholder last. Each bind fills the
 * row's texts and icons and lets updateAutoPayControl switch between the placeholder and real-card
 * layouts. It then wires the autopay toggle and the action icon to the single ItemSelectListener,
 * which receives the card and the tapped view. A toggle writes the new autopay choice into the
 * card object itself before the listener is told.
 */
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
import hu.wellera.lukapp.models.CreditCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ManageCreditCardsAdapter extends RecyclerView.Adapter<ManageCreditCardsAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    /**
     * Holds the same card objects as the caller's list, so changes made through the toggle are
     * visible to whoever else holds those cards.
     */
    private final List<CreditCard> creditCards;
    private final boolean showCreditCardAction;
    private final ItemSelectListener<CreditCard, View> listener;

    public ManageCreditCardsAdapter(BaseActivity activity, RecyclerView recyclerView, List<CreditCard> creditCardList, boolean withRegistrationData, ItemSelectListener<CreditCard, View> listener, boolean canEdit) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.creditCards = new CopyOnWriteArrayList<>(creditCardList);

        // Only fills the original value when it is still null, so a card that already has one
        // keeps its first recorded choice and later toggles change only the chosen value.
        for (CreditCard card : this.creditCards) {
            if (card.getOriginalAutoPay() == null) {
                card.setOriginalAutoPay(card.getChosenForAutoPay());
            }
        }

        // The edit permission only controls whether the action icon is visible.
        this.showCreditCardAction = canEdit;
        this.listener = listener;
        if (withRegistrationData) {
            addRegisterCard();
        }
    }

    /**
     * A new card reuses the expiry-date view as its caption, tinting that text and the icon with
     * the same yellow. A real card gets back the card icon, its mask and white expiry text, a
     * white icon tint, and the toggle mirrors its autopay state.
     */
    private static void updateAutoPayControl(ViewHolder holder, CreditCard creditCard) {
        if (creditCard.isNewCard()) {
            holder.creditCardExpDate.setText(R.string.new_credit_card);
            holder.creditCardNumber.setVisibility(View.GONE);
            holder.auto_payment.setVisibility(View.GONE);
            holder.payment_icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.new_payment));
            holder.payment_icon.setColorFilter(Color.argb(255, 231, 215, 136));
            holder.creditCardExpDate.setTextColor(Color.argb(255, 231, 215, 136));
        } else {
            holder.payment_icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.credit_card_icon2));
            holder.payment_icon.setColorFilter(Color.WHITE);
            holder.creditCardNumber.setVisibility(View.VISIBLE);
            holder.auto_payment.setVisibility(View.VISIBLE);
            holder.creditCardExpDate.setVisibility(View.VISIBLE);
            holder.creditCardExpDate.setTextColor(Color.WHITE);
            holder.auto_payment.setChecked(creditCard.isAutoPayEnabled());
        }
    }

    /**
     * Appended after the real cards, so it is always the last row: with two cards the count
     * becomes 3 and the placeholder sits at position 2.
     */
    private void addRegisterCard() {
        CreditCard creditCard = new CreditCard();
        creditCard.setNewCard(true);
        creditCards.add(creditCard);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manage_credit_card_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CreditCard creditCard = this.creditCards.get(position);
        holder.creditCardName.setText(creditCard.getBrand());
        holder.creditCardNumber.setText(creditCard.getCreditCardMask());
        holder.creditCardExpDate.setText(creditCard.getCreditCardExpDateInDisplayFormat());
        // Visibility is set on every bind, because a recycled holder may carry the state of
        // another row.
        holder.creditCardAction.setVisibility(showCreditCardAction ? View.VISIBLE : View.GONE);
        holder.creditCardAction.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), creditCard.isNewCard() ? R.drawable.plus_button_yellow : R.drawable.delete_closed));
        // The listener of the previously bound card is removed before the checked state is set.
        holder.auto_payment.setOnCheckedChangeListener(null);
        // Safe to set only because the previous listener is already detached; otherwise this call
        // would fire the old lambda and overwrite the autopay choice of whichever card the holder
        // showed before.
        holder.auto_payment.setChecked(creditCard.isAutoPayEnabled());
        updateAutoPayControl(holder, creditCard);
        holder.auto_payment.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The choice is stored as the string "I" when checked and "N" when unchecked, not as a
            // boolean.
            creditCard.setChosenForAutoPay(isChecked ? "I" : "N");
            listener.onItemSelected(creditCard, buttonView);
        });
        // The listener is attached even when the icon is hidden, since a view that is GONE
        // receives no clicks.
        holder.creditCardAction.setOnClickListener(view -> listener.onItemSelected(creditCard, view));

        // The amount gets a " Ft" suffix, so 5000 is shown as "5000 Ft".
        holder.maxAmountPerToken.setText(creditCard.getMaxAmountPerToken() + " Ft");
        // Concatenating with an empty string turns the count into text; an int passed directly to
        // setText would be read as a string resource id.
        holder.tokensLeft.setText("" + creditCard.getTokensLeft());

        // The token fields and their labels are switched both ways, because a recycled holder may
        // still have them hidden from a placeholder row.
        if (creditCard.isNewCard()) {
            holder.maxAmountPerToken.setVisibility(View.GONE);
            holder.tokensLeft.setVisibility(View.GONE);
            holder.maxAmountPerTokenLabel.setVisibility(View.GONE);
            holder.tokensLeftLabel.setVisibility(View.GONE);
        } else {
            holder.maxAmountPerToken.setVisibility(View.VISIBLE);
            holder.tokensLeft.setVisibility(View.VISIBLE);
            holder.maxAmountPerTokenLabel.setVisibility(View.VISIBLE);
            holder.tokensLeftLabel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return creditCards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView creditCardName;
        final TextView creditCardNumber;
        final TextView creditCardExpDate;
        final ImageView creditCardAction;
        final ImageView payment_icon;
        final CheckBox auto_payment;
        final TextView tokensLeft;
        final TextView maxAmountPerToken;
        final TextView tokensLeftLabel;
        final TextView maxAmountPerTokenLabel;

        ViewHolder(View view) {
            super(view);
            creditCardName = view.findViewById(R.id.creditCardName);
            creditCardNumber = view.findViewById(R.id.creditCardNumber);
            creditCardExpDate = view.findViewById(R.id.creditCardExpDate);
            creditCardAction = view.findViewById(R.id.creditCardAction);
            payment_icon = view.findViewById(R.id.payment_icon);
            auto_payment = view.findViewById(R.id.auto_payment);
            tokensLeft = view.findViewById(R.id.tokensLeft);
            maxAmountPerToken = view.findViewById(R.id.maxAmountPerToken);
            tokensLeftLabel = view.findViewById(R.id.tokensLeftLabel);
            maxAmountPerTokenLabel = view.findViewById(R.id.maxAmountPerTokenLabel);
        }
    }
}
