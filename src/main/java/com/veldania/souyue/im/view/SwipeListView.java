/*
 * Lets a list row be dragged left to reveal the view at its end, with at most one row open at a
 * time. onInterceptTouchEvent picks the touched row on the down event and takes over the gesture
 * once the finger has moved left past the touch slop. onTouchEvent then scrolls that row, and on
 * release snaps it fully open or shut. The open row is closed when another row is touched or
 * swiping is turned off.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows slide left to show the view at their right end (e.g. a delete button) when
 * swiping is enabled. A row's last child is that right view; rows whose right view is not visible
 * do not slide.
 */
public class SwipeListView extends ListView {
	private final int rightViewWidth;
	private final int touchSlop;
	private boolean swipeEnabled;
	private float downX;
	private View touched;
	private View opened;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80 dp in pixels, the furthest a row may slide; 160 at density 2.
		rightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
		if (!enabled && opened != null) {
			opened.scrollTo(0, 0);
			opened = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Off any row, pointToPosition gives -1 and getChildAt gives null, so any open row
			// closes and no row is touched.
			View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			if (opened != null && opened != row) {
				opened.scrollTo(0, 0);
				opened = null;
			}
			touched = row instanceof ViewGroup && ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1)
					.getVisibility() == View.VISIBLE ? row : null;
			downX = ev.getX();
			swiping = false;
		} else if (touched != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX - ev.getX() > touchSlop) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || touched == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (swiping || downX - ev.getX() > touchSlop) {
				swiping = true;
				// The row scrolls by the finger's leftward distance, clamped to 0..rightViewWidth;
				// a rightward drag leaves it at 0.
				touched.scrollTo((int) Math.max(0, Math.min(rightViewWidth, downX - ev.getX())), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a width of 160, a row released at 100 opens fully to 160, and one released at
			// 60 slides back to 0.
			if (swiping) {
				// Past half the right view's width the row stays open, else it slides back.
				boolean open = touched.getScrollX() > rightViewWidth / 2;
				touched.scrollTo(open ? rightViewWidth : 0, 0);
				opened = open ? touched : null;
				swiping = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
