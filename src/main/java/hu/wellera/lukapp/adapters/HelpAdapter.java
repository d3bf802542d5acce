/*
 * Renders a Help collection as help_row items, reading each entry with help.get(position) and the
 * count with help.size(). Each row shows only the parts its HelpItem provides: image, name,
 * description and a separator line are each shown or removed with GONE.
 */
package hu.wellera.lukapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private final BaseActivity activity;
    private final Help help;

    public HelpAdapter(BaseActivity activity, Help help) {
        this.activity = activity;
        this.help = help;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.help_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpItem helpItem = help.get(position);
        // Every part sets visibility in both branches because RecyclerView reuses holders, and a
        // reused row would otherwise keep the previous item's image or text visible.
        if (helpItem.getImageId() != null) {
            holder.help_row_image.setImageResource(helpItem.getImageId());
            holder.help_row_image.setVisibility(View.VISIBLE);
        } else {
            holder.help_row_image.setVisibility(View.GONE);
        }
        if (helpItem.getName() != null) {
            holder.help_row_name.setText(helpItem.getName());
            holder.help_row_name.setVisibility(View.VISIBLE);
        } else {
            holder.help_row_name.setVisibility(View.GONE);
        }
        // getDescription wins when both are present and getDescriptionAsText is used only when it
        // is null; the view is hidden only when both are null.
        if (helpItem.getDescription() != null || helpItem.getDescriptionAsText() != null) {
            if (helpItem.getDescription() != null) {
                holder.help_row_descrption.setText(helpItem.getDescription());
            } else {
                holder.help_row_descrption.setText(helpItem.getDescriptionAsText());
            }
            holder.help_row_descrption.setVisibility(View.VISIBLE);
        } else {
            holder.help_row_descrption.setVisibility(View.GONE);
        }
        // isShowLine alone decides whether the separator line is shown.
        if (helpItem.isShowLine()) {
            holder.help_line.setVisibility(View.VISIBLE);
        } else {
            holder.help_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return help.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView help_row_image;
        final TextView help_row_name;
        final TextView help_row_descrption;
        final ImageView help_line;

        ViewHolder(View itemView) {
            super(itemView);
            help_row_image = itemView.findViewById(R.id.help_row_image);
            help_row_name = itemView.findViewById(R.id.help_row_name);
            help_row_descrption = itemView.findViewById(R.id.help_row_description);
            help_line = itemView.findViewById(R.id.help_line);
        }
    }
}
