/*
 * An image view that takes its width from the measure spec and sets its height to keep the
 * drawable's aspect ratio. With no drawable it measures as usual.
 */
package hu.wellera.lukapp.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ProportionalImageView extends AppCompatImageView {
  public ProportionalImageView(final Context context) {
    super(context);
  }

  public ProportionalImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ProportionalImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Multiplying before dividing keeps precision: a width of 600 with a 400×200 drawable gives
      // 600 * 200 / 400 = 300.
      int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
