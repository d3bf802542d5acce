/*
 * Shows every Reason enum value as a row with a radio button, in declaration order, and remembers
 * which one was tapped. The selected field is null until the first tap and decides, at bind time,
 * which row's radio button is checked. A tap first notifies the optional listener and then stores
 * the item.
 */
package hu.wellera.lukapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Reason;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {

    private OnReasonSelectedListener listener;
    private Reason selected = null;
    /**
     * The row count equals the number of Reason constants, and position n maps to the n-th
     * constant.
     */
    private final Reason[] data = Reason.values();

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reason item = data[position];
        holder.tvReason.setText(item.getStringId());
        // Equality with a null selection is false, so no row is checked before the first tap.
        holder.radioButton.setChecked(item.equals(selected));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one a tap only records the selection.
                if(listener != null) {
                    listener.onReasonSelected(item);
                }
                selected = item;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvReason;
        final RadioButton radioButton;

        ViewHolder(View view) {
            super(view);
            tvReason = view.findViewById(R.id.tvReason);
            radioButton = view.findViewById(R.id.radiobutton);
        }
    }

    public interface OnReasonSelectedListener {
        public void onReasonSelected(Reason reason);
    }
}
