/*
 * A ViewPager whose swiping can be switched off and which keeps a back stack of pages. Each
 * setCurrentItem(int, boolean) call pushes the page being left. popFromBackStack returns to the
 * most recent one through the superclass method, so going back pushes nothing.
 */
package hu.wellera.lukapp.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.Stack;

public class CustomViewPager extends ViewPager {

  private Stack<Integer> stack = new Stack<>();
  private boolean pagingEnabled = true;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With paging off, the event never reaches the ViewPager and is reported as unhandled.
    return pagingEnabled && super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    // The page is pushed even when the target equals the current page.
    stack.push(getCurrentItem());
    super.setCurrentItem(item, smoothScroll);
  }

  /**
   * Returns the page now shown, or -1 when the stack is empty and nothing changes.
   */
  public int popFromBackStack(boolean smoothScroll) {
    if (!isStackEmpty()) {
      super.setCurrentItem(stack.pop(), smoothScroll);
      return getCurrentItem();
    }
    return -1;
  }

  public boolean isStackEmpty() {
    return stack.empty();
  }

  public void resetBackStack() {
    stack.clear();
  }
}
