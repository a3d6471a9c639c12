/*
 * Stand-in (stubs/): no registry serves the swipe list library. A plain ListView that keeps the
 * swipe settings, counts and clears the checked rows, opens a row on a sideways swipe in the
 * allowed direction and closes the opened rows, and tells its listener when a row's front (the
 * row outside its clickable controls) is tapped, with the row's position in the ListView, header
 * views counted.
 */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {

	public final static int SWIPE_MODE_NONE = 0;
	public final static int SWIPE_MODE_BOTH = 1;
	public final static int SWIPE_MODE_RIGHT = 2;
	public final static int SWIPE_MODE_LEFT = 3;

	public final static int SWIPE_ACTION_REVEAL = 0;

	private int m_swipeMode = SWIPE_MODE_BOTH;
	private int m_swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int m_swipeActionRight = SWIPE_ACTION_REVEAL;
	/**
	 * This stub only stores the offsets and animation time, and no row moves. The library instead
	 * slides a row's front view aside by the offset, with an animation.
	 */
	private float m_offsetLeft;
	private float m_offsetRight;
	private long m_animationTime;
	/**
	 * This stub only stores the flag, so a long press never opens a row, unlike the library.
	 */
	private boolean m_swipeOpenOnLongPress = true;
	private BaseSwipeListViewListener m_listener;

	/** Opened rows: position -> opened to the right. */
	private final SparseBooleanArray m_opened = new SparseBooleanArray();
	private final int m_touchSlop;
	private float m_downX, m_downY;
	private int m_downPosition = INVALID_POSITION;

	public SwipeListView(Context context, AttributeSet attrs) {
		// This stub leaves swipe attributes in the layout XML unread, unlike the library, which
		// takes its swipe mode and offsets from them.
		super(context, attrs);
		m_touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		m_listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		m_swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		m_swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		m_swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		m_offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		m_offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		m_animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		m_swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	public int getCountSelected() {
		return getCheckedItemCount();
	}

	public void unselectedChoiceStates() {
		clearChoices();
		invalidateViews();
	}

	public void closeOpenedItems() {
		SparseBooleanArray opened = m_opened.clone();
		m_opened.clear();
		for (int i = 0; m_listener != null && i < opened.size(); i++) {
			m_listener.onStartClose(opened.keyAt(i), opened.valueAt(i));
			m_listener.onClosed(opened.keyAt(i), opened.valueAt(i));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			m_downX = ev.getX();
			m_downY = ev.getY();
			m_downPosition = pointToPosition((int) m_downX, (int) m_downY);
			break;
		case MotionEvent.ACTION_UP:
			int position = m_downPosition;
			m_downPosition = INVALID_POSITION;
			if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
				break;
			}
			float dx = ev.getX() - m_downX;
			float dy = ev.getY() - m_downY;
			if (Math.abs(dx) < m_touchSlop && Math.abs(dy) < m_touchSlop) {
				View row = getChildAt(position - getFirstVisiblePosition());
				if (m_listener != null && row != null
						&& !onClickableChild(row, m_downX - row.getLeft(), m_downY - row.getTop())) {
					m_listener.onClickFrontView(position);
				}
			} else if (Math.abs(dx) > Math.abs(dy) && m_opened.indexOfKey(position) < 0) {
				boolean right = dx > 0;
				if (m_swipeMode == SWIPE_MODE_BOTH || m_swipeMode == (right ? SWIPE_MODE_RIGHT : SWIPE_MODE_LEFT)) {
					m_opened.put(position, right);
					if (m_listener != null) {
						m_listener.onStartOpen(position, right ? m_swipeActionRight : m_swipeActionLeft, right);
						m_listener.onOpened(position, right);
					}
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Whether (x, y), in view's coordinates, falls on a clickable view inside it. */
	private boolean onClickableChild(View view, float x, float y) {
		if (!(view instanceof ViewGroup)) {
			return false;
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()
					&& (child.isClickable() || onClickableChild(child, x - child.getLeft(), y - child.getTop()))) {
				return true;
			}
		}
		return false;
	}
}
