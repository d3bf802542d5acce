package hu.wellera.lukapp.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import hu.wellera.lukapp.R;

/**
 * A circular dial. A 270 degree track opens at the bottom; the progress arc runs clockwise along it
 * from the lower left (min) to the lower right (max). Dragging around the dial sets the progress;
 * a dial in progress-only mode just shows it.
 */
public class Croller extends View {

  private static final float START_ANGLE = 135f;
  private static final float SWEEP_ANGLE = 270f;
  /**
   * Number of segments the track is cut into when the dial is not continuous.
   */
  private static final int SEGMENTS = 27;
  private static final float SEGMENT_GAP_ANGLE = 3f;
  private static final int DEFAULT_SIZE_DP = 200;

  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF arcBounds = new RectF();
  private final float strokeWidth;
  private final float knobRadius;

  private int min = 0;
  private int max = 100;
  private int progress = 0;
  private String label = "";
  private boolean continuous = false;
  private boolean progressOnly = false;
  private boolean tracking = false;
  private OnCrollerChangeListener onCrollerChangeListener;

  public Croller(Context context, AttributeSet attrs) {
    super(context, attrs);
    strokeWidth = dp(8);
    knobRadius = dp(12);

    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(strokeWidth);
    trackPaint.setStrokeCap(Paint.Cap.ROUND);
    trackPaint.setColor(Color.argb(70, 255, 255, 255));

    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setColor(ContextCompat.getColor(context, R.color.yellow));

    knobPaint.setStyle(Paint.Style.FILL);
    knobPaint.setColor(ContextCompat.getColor(context, R.color.white));

    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    labelPaint.setColor(ContextCompat.getColor(context, R.color.white));
  }

  /**
   * Text drawn in the middle of the dial; empty shows none.
   */
  public void setLabel(String label) {
    this.label = label == null ? "" : label;
    invalidate();
  }

  /**
   * Turns the dial into a display: only the track and the progress arc are drawn, without knob
   * or label, and touches are not taken.
   */
  public void showProgressOnly() {
    progressOnly = true;
    invalidate();
  }

  /**
   * True draws the progress as one solid arc, false as a row of segments.
   */
  public void setIsContinuous(boolean continuous) {
    this.continuous = continuous;
    invalidate();
  }

  /**
   * The progress is moved into the new range without notifying the listener.
   */
  public void setMin(int min) {
    this.min = min;
    progress = clamp(progress);
    invalidate();
  }

  public void setMax(int max) {
    this.max = max;
    progress = clamp(progress);
    invalidate();
  }

  /**
   * Clamps the value to min..max. The listener hears of every change, whether it came from code
   * or from a touch.
   */
  public void setProgress(int progress) {
    int newProgress = clamp(progress);
    if (newProgress == this.progress) {
      return;
    }
    this.progress = newProgress;
    invalidate();
    if (onCrollerChangeListener != null) {
      onCrollerChangeListener.onProgressChanged(this, newProgress);
    }
  }

  public int getProgress() {
    return progress;
  }

  public void setOnCrollerChangeListener(OnCrollerChangeListener onCrollerChangeListener) {
    this.onCrollerChangeListener = onCrollerChangeListener;
  }

  /**
   * A min above max leaves min as the only value.
   */
  private int clamp(int value) {
    int upper = Math.max(min, max);
    return Math.max(min, Math.min(upper, value));
  }

  private float dp(float value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int defaultSize = (int) dp(DEFAULT_SIZE_DP);
    setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
  }

  private float centerX() {
    return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
  }

  private float centerY() {
    return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
  }

  private float radius() {
    float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    return Math.max(0f, size / 2f - Math.max(knobRadius, strokeWidth));
  }

  /**
   * Share of the range the progress covers, 0 to 1.
   */
  private float fraction() {
    int range = max - min;
    return range > 0 ? (progress - min) / (float) range : 0f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cx = centerX();
    float cy = centerY();
    float radius = radius();
    if (radius <= 0f) {
      return;
    }
    arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    float progressSweep = SWEEP_ANGLE * fraction();

    if (continuous) {
      canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
      if (progressSweep > 0f) {
        canvas.drawArc(arcBounds, START_ANGLE, progressSweep, false, progressPaint);
      }
    } else {
      // A segment is lit once the progress reaches its middle.
      float segmentAngle = SWEEP_ANGLE / SEGMENTS;
      for (int i = 0; i < SEGMENTS; i++) {
        float segmentStart = START_ANGLE + i * segmentAngle;
        boolean lit = progressSweep > 0f && (i + 0.5f) * segmentAngle <= progressSweep;
        canvas.drawArc(arcBounds, segmentStart + SEGMENT_GAP_ANGLE / 2f, segmentAngle - SEGMENT_GAP_ANGLE, false, lit ? progressPaint : trackPaint);
      }
    }

    if (progressOnly) {
      return;
    }
    double knobAngle = Math.toRadians(START_ANGLE + progressSweep);
    canvas.drawCircle(cx + (float) (radius * Math.cos(knobAngle)), cy + (float) (radius * Math.sin(knobAngle)), knobRadius, knobPaint);
    if (!label.isEmpty()) {
      canvas.drawText(label, cx, cy - (labelPaint.descent() + labelPaint.ascent()) / 2f, labelPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || progressOnly) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Keeps a scrolling parent from taking over the drag.
        if (getParent() != null) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        tracking = true;
        if (onCrollerChangeListener != null) {
          onCrollerChangeListener.onStartTrackingTouch(this);
        }
        updateProgressFromTouch(event.getX(), event.getY(), false);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (tracking) {
          updateProgressFromTouch(event.getX(), event.getY(), true);
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (tracking) {
          updateProgressFromTouch(event.getX(), event.getY(), true);
          stopTracking();
          performClick();
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (tracking) {
          stopTracking();
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  private void stopTracking() {
    tracking = false;
    if (onCrollerChangeListener != null) {
      onCrollerChangeListener.onStopTrackingTouch(this);
    }
  }

  /**
   * Turns the touch angle around the centre into a progress. A touch in the opening at the bottom
   * goes to the nearer end. While dragging, a jump of more than half the range (across the
   * opening) is held at the end the dial was nearer to.
   */
  private void updateProgressFromTouch(float x, float y, boolean dragging) {
    double angle = Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
    double relative = ((angle - START_ANGLE) % 360 + 360) % 360;
    float fraction;
    if (relative <= SWEEP_ANGLE) {
      fraction = (float) (relative / SWEEP_ANGLE);
    } else {
      fraction = relative - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? 1f : 0f;
    }
    int range = Math.max(0, max - min);
    int newProgress = min + Math.round(fraction * range);
    if (dragging && Math.abs(newProgress - progress) > range / 2) {
      newProgress = fraction() >= 0.5f ? Math.max(min, max) : min;
    }
    setProgress(newProgress);
  }
}
