/*
 * Lists the user's cars as rows with a name, a plate, a default checkbox and action icons,
 * optionally ending in a placeholder car that the constructor appends for adding a new one.
 * Binding sets the texts and clears the checkbox listener, then lets updateControl apply the
 * placeholder or real layout and the checked state. Only after that does it attach a checkbox
 * listener, and only for cars that are not the default. A checked change writes the default flag
 * into the shared UserCar object and passes the car and the checkbox to the listener. The delete
 * and edit icons report to the same listener, each with its own view.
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
import hu.wellera.lukapp.models.UserCar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ManageUserCarsAdapter extends RecyclerView.Adapter<ManageUserCarsAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    /**
     * A copy of the caller's list that holds the same UserCar objects, so flag changes made here
     * reach the caller's cars.
     */
    private final List<UserCar> userCars;
    private final ItemSelectListener<UserCar, View> listener;
    private final boolean canEdit;

    public ManageUserCarsAdapter(BaseActivity activity, RecyclerView recyclerView, List<UserCar> userCarList, boolean withNewCar, ItemSelectListener<UserCar, View> listener, boolean canEdit) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.userCars = new CopyOnWriteArrayList<>(userCarList);
        this.listener = listener;
        this.canEdit = canEdit;
        if (withNewCar) {
            addRegisterCar();
        }
    }

    /**
     * The placeholder is marked as a new car and always comes last; with three cars it is the row
     * at position 3.
     */
    private void addRegisterCar() {
        UserCar userCar = new UserCar();
        userCar.setNewCar(true);
        userCars.add(userCar);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manage_user_car_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserCar userCar = this.userCars.get(position);
        holder.carName.setText(userCar.getName());
        holder.plate.setText(userCar.getLicensePlate());
        // New rows get the yellow plus icon and other rows the delete icon, before updateControl
        // adjusts the rest of the layout.
        holder.userCarAction.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), userCar.isNewCar() ? R.drawable.plus_button_yellow : R.drawable.delete_closed));
        // This runs before the listener is attached, so the checked state comes from the model.
        // The listener of the previously bound car is removed first.
        holder.activeCar.setOnCheckedChangeListener(null);
        updateControl(holder, userCar);
        // The default plate cannot be unchecked from here, so its checkbox is disabled. Other rows
        // enable it and write the change into the model before notifying the listener.
        if (!userCar.isDefaultPlateAsBoolean()) {
            holder.activeCar.setEnabled(true);
            holder.activeCar.setOnCheckedChangeListener((buttonView, isChecked) -> {
                userCar.setDefaultPlateAsBoolean(isChecked);
                listener.onItemSelected(userCar, buttonView);
            });
        } else {
            holder.activeCar.setEnabled(false);
        }
        // Both edit rights and a deletable car are needed. The delete icon is made visible again
        // here because a recycled holder may have hidden it. For example, with edit rights but a
        // car that cannot be deleted, both icons are hidden.
        if (canEdit && userCar.isDeletable()) {
            holder.userCarAction.setVisibility(View.VISIBLE);
            holder.userCarAction.setOnClickListener(view -> listener.onItemSelected(userCar, view));
            holder.userCarEditAction.setOnClickListener(view -> listener.onItemSelected(userCar, view));
        } else {
            holder.userCarAction.setVisibility(View.GONE);
            holder.userCarEditAction.setVisibility(View.GONE);
        }
    }

    /**
     * Placeholder rows show a fixed caption and hide the plate, checkbox and edit action. Real
     * rows show them, get a white icon tint and the checkbox mirrors the default plate.
     */
    private static void updateControl(ViewHolder holder, UserCar userCar) {
        if (userCar.isNewCar()) {
            // Replaces the car name set during binding with the fixed new-car caption.
            holder.carName.setText(R.string.new_user_car);
            holder.plate.setVisibility(View.GONE);
            holder.activeCar.setVisibility(View.GONE);
            holder.userCarEditAction.setVisibility(View.GONE);
        } else {
            holder.car_type_icon.setColorFilter(Color.WHITE);
            holder.activeCar.setVisibility(View.VISIBLE);
            holder.plate.setVisibility(View.VISIBLE);
            holder.userCarEditAction.setVisibility(View.VISIBLE);
            // Runs while no listener is attached, so setting the state does not report a change.
            holder.activeCar.setChecked(userCar.isDefaultPlateAsBoolean());
        }
    }

    @Override
    public int getItemCount() {
        return userCars.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView carName;
        final TextView plate;
        final ImageView userCarAction;
        final ImageView userCarEditAction;
        final ImageView car_type_icon;
        final CheckBox activeCar;

        ViewHolder(View view) {
            super(view);
            carName = view.findViewById(R.id.carName);
            plate = view.findViewById(R.id.plate);
            userCarAction = view.findViewById(R.id.userCarAction);
            userCarEditAction = view.findViewById(R.id.userCarEditAction);
            car_type_icon = view.findViewById(R.id.car_type_icon);
            activeCar = view.findViewById(R.id.activeCar);
        }
    }
}
