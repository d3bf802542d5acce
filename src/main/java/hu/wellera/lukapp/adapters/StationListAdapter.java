/*
 * Binds a list of Station objects into RecyclerView rows inflated from station_row, showing each
 * station's name and its distance formatted through a string resource. Rows are filled by position
 * from the list given at construction, and that list's size is the item count. When a listener is
 * supplied, a tap on either the move-to-location icon or the information area reports the row's
 * station and the tapped view to it.
 */
package hu.wellera.lukapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.Station;

import java.util.List;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.ViewHolder> {

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView location;
    final View moveToLocation;
    final LinearLayout informationLayout;

    ViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.tv_rowTitle);
      location = view.findViewById(R.id.tv_rowLocation);
      moveToLocation = view.findViewById(R.id.iv_move_to_location);
      informationLayout = view.findViewById(R.id.information_layout);
    }
  }

  private final ItemSelectListener<Station, View> listener;
  /**
   * Kept as the caller's list itself, so changes the caller makes to it show up only after the
   * adapter is told to refresh.
   */
  private final List<Station> stations;
  private final Context context;

  public StationListAdapter(@NonNull final Context context,
                            @Nullable final ItemSelectListener<Station, View> listener,
                            @NonNull final List<Station> stations) {
    this.listener = listener;
    this.stations = stations;
    this.context = context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.station_row, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
    Station station = stations.get(position);
    holder.title.setText(station.getName());
    // The distance goes through integer division, so the fraction is dropped: 2750 gives 2, and
    // anything under 1000 gives 0.
    holder.location.setText(context.getString(R.string.petrol_station_distance, station.getDistance() / 1000L));
    // The listener is fixed at construction, so when it is null no row ever gets click handlers.
    if (listener != null) {
      // One handler captures this position's station and is set on both views on every bind, so a
      // recycled holder reports the station now shown.
      View.OnClickListener onClickListener = view -> listener.onItemSelected(station, view);
      holder.moveToLocation.setOnClickListener(onClickListener);
      holder.informationLayout.setOnClickListener(onClickListener);
    }
  }

  @Override
  public int getItemCount() {
    return stations.size();
  }

}
