/*
 * Attaches SelectReasonFragment's four view fields to its layout by id, checking each view's type,
 * and nulls them again on unbind, which throws if called twice.
 */
package hu.wellera.lukapp.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.wellera.lukapp.R;

public class SelectReasonFragment_ViewBinding implements Unbinder {
  private SelectReasonFragment target;

  public SelectReasonFragment_ViewBinding(SelectReasonFragment target, View source) {
    this.target = target;

    // The reason list field is bound from the stationList id, so the layout must use that id for
    // the reasons RecyclerView.
    target.reasonList = Utils.findRequiredViewAsType(source, R.id.stationList, "field 'reasonList'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.reportDescription = Utils.findRequiredViewAsType(source, R.id.reportDescription, "field 'reportDescription'", EditText.class);
    target.reportDescriptionCharsLeft = Utils.findRequiredViewAsType(source, R.id.reportDescription_charsLeft, "field 'reportDescriptionCharsLeft'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectReasonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.reasonList = null;
    target.image = null;
    target.reportDescription = null;
    target.reportDescriptionCharsLeft = null;
  }
}
