/*
 * Supplies a list of integer ids to a spinner. The closed spinner uses
 * station_pump_id_spinner_item, and the open list uses the platform's simple dropdown item. Each
 * dropdown row is restyled whenever it is fetched.
 */
package hu.wellera.lukapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hu.wellera.lukapp.R;

import java.util.List;

public class StationPumpIdAdapter extends ArrayAdapter<Integer> {
  private final Context context;

  public StationPumpIdAdapter(@NonNull final Context context, @NonNull final List<Integer> ids) {
    super(context, R.layout.station_pump_id_spinner_item, ids);
    this.context = context;
    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

  @Override
  public View getDropDownView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
    // The cast relies on the dropdown layout's root being a TextView. Styling runs on every call
    // because the row may be a recycled convertView. The 24 is taken in scaled pixels.
    View customView = super.getDropDownView(position, convertView, parent);

    TextView textView = (TextView) customView;
    customView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    textView.setTextSize(24);
    textView.setTypeface(Typeface.DEFAULT_BOLD);

    return customView;
  }
}
