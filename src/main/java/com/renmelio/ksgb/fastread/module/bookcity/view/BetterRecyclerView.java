/*
 * A RecyclerView that is stricter than its base class about taking over touch gestures. It records
 * where the latest pointer went down. On each move, while it is not yet dragging, it passes the
 * event to RecyclerView's own interception only when that pointer has moved past mTouchSlop along
 * an axis the layout manager can scroll; otherwise it declines and leaves the gesture to its
 * children. setScrollingTouchSlop keeps mTouchSlop in step with the base class, and setFixed
 * switches onMeasure to a fixed AT_MOST height spec.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {
	private static final int INVALID_POINTER = -1;
	/**
	 * Pixel distance a pointer must travel from its down point before a move may be intercepted;
	 * it is updated by setScrollingTouchSlop.
	 */
	private int mTouchSlop;
	/**
	 * Id of the pointer whose moves are tested; it stays INVALID_POINTER until the first down
	 * event.
	 */
	private int mScrollPointerId = INVALID_POINTER;
	private int mInitialTouchX, mInitialTouchY;
	private boolean mIsFixed;

	public  BetterRecyclerView (Context context) {
		this (context, null);
	}

	public  BetterRecyclerView (Context context, @Nullable AttributeSet attrs) {
		this (context, attrs, 0);
	}

	public  BetterRecyclerView (Context context, @Nullable AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get (getContext ());
		mTouchSlop = vc.getScaledTouchSlop ();
	}

	@Override
	public void setScrollingTouchSlop (int slopConstant) {
		super.setScrollingTouchSlop (slopConstant);
		final ViewConfiguration vc = ViewConfiguration.get (getContext ());
		// Only the two known constants change mTouchSlop; any other value keeps the previous slop.
		switch (slopConstant) {
			case TOUCH_SLOP_DEFAULT: mTouchSlop = vc.getScaledTouchSlop (); break;

			case TOUCH_SLOP_PAGING: mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop (vc); break;

			default: break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent (MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked (ev);
		final int actionIndex = MotionEventCompat.getActionIndex (ev);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mScrollPointerId = MotionEventCompat.getPointerId (ev, 0);
				// Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
				// pixel.
				mInitialTouchX = (int) (ev.getX () + 0.5f);
				mInitialTouchY = (int) (ev.getY () + 0.5f);
				return super.onInterceptTouchEvent (ev);

			case MotionEventCompat.ACTION_POINTER_DOWN:
				// A second finger takes over tracking, so slop is then measured from where that
				// finger landed.
				mScrollPointerId = MotionEventCompat.getPointerId (ev, actionIndex);
				mInitialTouchX = (int) (MotionEventCompat.getX (ev, actionIndex) + 0.5f);
				mInitialTouchY = (int) (MotionEventCompat.getY (ev, actionIndex) + 0.5f);
				return super.onInterceptTouchEvent (ev);

			case MotionEvent.ACTION_MOVE:
				{
					final int index = MotionEventCompat.findPointerIndex (ev, mScrollPointerId);
					// The tracked pointer is not in this event, so nothing is intercepted.
					if (index < 0) {
						return false;
					}

					final int x = (int) (MotionEventCompat.getX (ev, index) + 0.5f);
					final int y = (int) (MotionEventCompat.getY (ev, index) + 0.5f);
					if (getScrollState () != RecyclerView.SCROLL_STATE_DRAGGING) {
						final int dx = x - mInitialTouchX;
						final int dy = y - mInitialTouchY;
						boolean startScroll = false;
						// A layout manager must be set by now, since both flags are read from it
						// to decide which axes may start a scroll.
						final boolean canScrollHorizontally = getLayoutManager ().canScrollHorizontally ();
						final boolean canScrollVertically = getLayoutManager ().canScrollVertically ();
						// The horizontal test passes when dx exceeds the slop and either dominates
						// dy or vertical scrolling is also possible. Example: slop 8, dx 10, dy 20
						// with a horizontal-only manager fails the dominance test, the vertical
						// test is skipped because canScrollVertically is false, and false is
						// returned.
						if (canScrollHorizontally && Math.abs (dx) > mTouchSlop && (Math.abs (dx) >= Math.abs (dy) || canScrollVertically)) {
							startScroll = true;
						}
						if (canScrollVertically && Math.abs (dy) > mTouchSlop && (Math.abs (dy) >= Math.abs (dx) || canScrollHorizontally)) {
							startScroll = true;
						}
						return startScroll ? super.onInterceptTouchEvent (ev) : false;
					}
					// Once dragging has begun, the base class handles every move.
					return super.onInterceptTouchEvent (ev);
				}
		}

		return super.onInterceptTouchEvent (ev);
	}

	public void setFixed (boolean _fixed) {
		mIsFixed = _fixed;
	}

	@Override
	protected void onMeasure (int widthSpec, int heightSpec) {
		// When fixed, the parent's height spec is replaced by AT_MOST with a constant size, so the
		// list measures to its content up to that bound. setFixed requests no layout, so the
		// change applies at the next measure pass.
		super.onMeasure (widthSpec, mIsFixed ? MeasureSpec.makeMeasureSpec (536870911, MeasureSpec.AT_MOST) : heightSpec);
	}

	@Override
	protected void onDetachedFromWindow () {
		super.onDetachedFromWindow ();
	}

	@Override
	protected void onAttachedToWindow () {
		super.onAttachedToWindow ();
	}
}
