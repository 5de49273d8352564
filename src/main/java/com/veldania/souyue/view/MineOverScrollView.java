/*
 * A frame that lets its first child be pulled down past its top. onInterceptTouchEvent records
 * where a touch went down and takes over the gesture once the finger has moved down more than the
 * touch slop while the child cannot scroll further up. From then on onTouchEvent moves the frame
 * by half the pull and snaps back on release or cancel.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds the Me list: at the list's top it can be pulled further down, and springs back when let go. */
public class MineOverScrollView extends FrameLayout {
	private final int touchSlop;
	private float downY;

	public MineOverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && getChildCount() > 0
				&& !getChildAt(0).canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Uses half the downward distance, negated because a negative scroll y shows the
			// content lower; e.g. a 300 px pull gives scrollTo(0, -150), and dragging above the
			// starting point clamps to 0.
			scrollTo(0, -(int) Math.max(0, ev.getY() - downY) / 2);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			resetScroll();
		}
		// Always consumes the event, so the frame keeps receiving the moves of a gesture it has
		// taken over.
		return true;
	}

	/** Back to the resting position. */
	public void resetScroll() {
		scrollTo(0, 0);
	}
}
