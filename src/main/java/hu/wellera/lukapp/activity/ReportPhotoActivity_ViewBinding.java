/*
 * Wires ReportPhotoActivity to its layout through ButterKnife: the constructor looks up each
 * annotated view and assigns it to the activity's fields, and it attaches a click listener that
 * calls takePhoto(). unbind() reverses this exactly once, clearing the fields and detaching the
 * listener.
 */
package hu.wellera.lukapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.otaliastudios.cameraview.CameraView;

import hu.wellera.lukapp.R;

public class ReportPhotoActivity_ViewBinding implements Unbinder {
  private ReportPhotoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the button.
   */
  private View view7f0903ce;

  @UiThread
  public ReportPhotoActivity_ViewBinding(ReportPhotoActivity target) {
    // Uses the window's decor view as the root in which every view id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportPhotoActivity_ViewBinding(final ReportPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.userPic, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.takePhoto, "field 'takePhoto' and method 'takePhoto'");
    target.takePhoto = Utils.castView(view, R.id.takePhoto, "field 'takePhoto'", Button.class);
    view7f0903ce = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not trigger two
    // captures or two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.takePhoto();
      }
    });
    target.userPicTaked = Utils.findRequiredViewAsType(source, R.id.userPicTaked, "field 'userPicTaked'", ImageView.class);
    target.reportHeader = Utils.findRequiredViewAsType(source, R.id.report_header, "field 'reportHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportPhotoActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.takePhoto = null;
    target.userPicTaked = null;
    target.reportHeader = null;

    view7f0903ce.setOnClickListener(null);
    view7f0903ce = null;
  }
}
