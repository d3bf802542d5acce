/*
 * Spinner adapter with two entries, private at position 0 and company at position 1, both read
 * from string resources. The closed spinner shows the selection in yellow text, while the open
 * drop-down rows get the background colour and white text.
 */
package hu.wellera.lukapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hu.wellera.lukapp.R;

import java.util.Arrays;

public class BillingDataTypeAdapter extends ArrayAdapter<String> {

    private final Context context;

    public BillingDataTypeAdapter(Context context) {
        super(context, R.layout.simple_spinner_item_yellow_center, Arrays.asList(context.getString(R.string.billing_data_type_private), context.getString(R.string.billing_data_type_company)));
        this.context = context;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the framework's simple_spinner_dropdown_item has a text view as
        // its root.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        return view;
    }
}
