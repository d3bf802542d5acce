/*
 * Callbacks that report a Croller's progress changes and the start and end of touch tracking.
 */
package hu.wellera.lukapp.controls;

public interface OnCrollerChangeListener {
  void onProgressChanged(final Croller croller, final int progress);

  void onStartTrackingTouch(final Croller croller);

  void onStopTrackingTouch(final Croller croller);
}
