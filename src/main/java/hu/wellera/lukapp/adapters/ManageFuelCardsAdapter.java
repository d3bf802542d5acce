/*
 * Lists fuel cards as rows showing a card number, a name and a licence plate, optionally followed
 * by one extra card that the constructor appends. The given list is copied into a
 * CopyOnWriteArrayList, so adding or removing items in the caller's list later does not change
 * what is shown. Each bind sets the texts and the action icon from isNew, and wires the icon to
 * the listener only when editing is allowed. updateControl then applies the placeholder or
 * real-row layout, and it has to run last because it overwrites the name of new rows.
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
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.FuelCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ManageFuelCardsAdapter extends RecyclerView.Adapter<ManageFuelCardsAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    private final List<FuelCard> fuelCards;
    private final ItemSelectListener<FuelCard, View> listener;
    private final boolean canEdit;

    public ManageFuelCardsAdapter(BaseActivity activity, RecyclerView recyclerView, List<FuelCard> fuelCardList, boolean withRegistrationData,
                                  ItemSelectListener<FuelCard, View> listener, boolean canEdit) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.fuelCards = new CopyOnWriteArrayList<>(fuelCardList);
        this.listener = listener;
        this.canEdit = canEdit;
        if (withRegistrationData) {
            addRegisterCard();
        }
    }

    /**
     * Appends a freshly constructed FuelCard after the given cards, so with two cards it becomes
     * the row at position 2.
     */
    private void addRegisterCard() {
        FuelCard fuelCard = new FuelCard();
        fuelCards.add(fuelCard);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manage_fuel_card_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FuelCard fuelCard = this.fuelCards.get(position);

        holder.cardId.setText(fuelCard.getCardNumber());
        holder.cardName.setText(fuelCard.getName());
        holder.licensePlate.setText(fuelCard.getLicensePlate());
        // New rows get the yellow plus icon and existing rows the delete icon; the listener tells
        // the two cases apart through the card it receives.
        holder.fuelCardAction.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), fuelCard.isNew() ? R.drawable.plus_button_yellow : R.drawable.delete_closed));

        // Without edit rights the icon is hidden and no click listener is attached.
        if (canEdit) {
            holder.fuelCardAction.setOnClickListener(view -> listener.onItemSelected(fuelCard, view));
        } else {
            holder.fuelCardAction.setVisibility(View.GONE);
        }
        // Called after the texts are set so the new-row caption replaces the card name that was
        // just written.
        updateControl(holder, fuelCard);
    }

    /**
     * Placeholder rows hide the card number and plate and get the fuel card icon. Real rows show
     * the card number and plate and get a white icon tint.
     */
    private static void updateControl(ViewHolder holder, FuelCard fuelCard) {
        if (fuelCard.isNew()) {
            holder.cardId.setVisibility(View.GONE);
            holder.licensePlate.setVisibility(View.GONE);
            // Replaces the name set during binding with the fixed new-card caption.
            holder.cardName.setText(R.string.new_fuel_card);
            holder.fuelCard_type_icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.fuel_card));
        } else {
            holder.cardId.setVisibility(View.VISIBLE);
            holder.licensePlate.setVisibility(View.VISIBLE);
            // Real rows get a white tint over whatever icon the layout supplies.
            holder.fuelCard_type_icon.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return fuelCards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView cardName;
        final TextView cardId;
        final TextView licensePlate;
        final ImageView fuelCardAction;
        final ImageView fuelCard_type_icon;


        ViewHolder(View view) {
            super(view);
            cardName = view.findViewById(R.id.cardName);
            cardId = view.findViewById(R.id.cardNumber);
            licensePlate = view.findViewById(R.id.licensePlate);
            fuelCardAction = view.findViewById(R.id.fuelCardAction);
            fuelCard_type_icon = view.findViewById(R.id.fuel_card_type_icon);
        }
    }
}
