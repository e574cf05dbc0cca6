/*
 * Drives the MCSH gesture handlers for pressed, click, double-click, long-press, single-selection
 * and multi-selection state through an MGestureEventHandler with synthetic touch events on a
 * vertical MVList. The pressed handler is passed to the other handlers, and the listeners append
 * to one call log, so the test checks both which events fire and in what order. A second test
 * checks that a scrolled MVW_ScrollListVert maps a touch to the item under the content offset.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.brilaro.android.core.ui.mvw.MGestureEventHandler;
import de.brilaro.android.core.ui.mvw.MVList;
import de.brilaro.android.core.ui.mvw.modlay.MLList;
import de.brilaro.android.core.ui.mvw.modlay.MLListVert;
import de.brilaro.android.core.ui.mvw.widgets.MVW_ScrollListVert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MCSHandlersTest {
	/**
	 * Ordered log of every listener call, compared as a whole at the end of each test.
	 */
	private final List<String> mCalls = new ArrayList<String>();
	/**
	 * Down time of the current gesture; later events reuse it so they belong to the same gesture.
	 */
	private long mDownTime;

	/** 20 items, each 40 px high */
	static BaseAdapter adapter() {
		return new BaseAdapter() {
			public int getCount() {
				return 20;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
				v.setText("item " + position);
				// Height is set both on the text view and in its layout params, so every item is
				// 40 px and position = y / 40.
				v.setHeight(40);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
				return v;
			}
		};
	}

	/**
	 * Builds a MotionEvent at x 50 with the gesture's down time, feeds it to the handler, and
	 * recycles it afterwards.
	 */
	private boolean touch(MGestureEventHandler handler, int action, int y, long time) {
		if(action == MotionEvent.ACTION_DOWN)
			mDownTime = time;
		MotionEvent e = MotionEvent.obtain(mDownTime, time, action, 50, y, 0);
		boolean handled = handler.onTouchEvent(e);
		e.recycle();
		return handled;
	}

	@Test
	public void gesturesReachTheirHandlers() {
		MVList list = new MVList(RuntimeEnvironment.getApplication()) {
			@Override
			protected MLList createLayout() {
				return new MLListVert(this);
			}
		};
		list.setAdapter(adapter());
		// Exact 100×400 px, so all items from 0 to 9 are laid out at y = position × 40.
		list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		list.layout(0, 0, 100, 400);

		MGestureEventHandler handler = new MGestureEventHandler(RuntimeEnvironment.getApplication());
		MCSHPressed pressed = new MCSHPressed(list);
		MCSHClicked clicked = new MCSHClicked(list, pressed);
		MCSHDoubleClicked doubleClicked = new MCSHDoubleClicked(pressed);
		MCSHLongPressed longPressed = new MCSHLongPressed(list, pressed);
		MCSHSelected selected = new MCSHSelected(list, pressed);
		MCSHMultiSelected multi = new MCSHMultiSelected(list, pressed);
		// The same handler receives all gesture listeners, and double taps go through a separate
		// registration.
		handler.registerGestureListener(pressed);
		handler.registerGestureListener(clicked);
		handler.registerDoubleTapListener(doubleClicked);
		handler.registerGestureListener(longPressed);
		handler.registerGestureListener(selected);
		handler.registerGestureListener(multi);
		clicked.registerListner(p -> mCalls.add("click " + p));
		doubleClicked.registerListner(p -> mCalls.add("double " + p));
		longPressed.registerListner(p -> mCalls.add("long " + p));
		selected.registerListner(new MCSHSelected.MCSHSelectedListener() {
			public void onSelectionChanged(int oldSelection, int newSelection) {
				mCalls.add("select " + oldSelection + ">" + newSelection);
			}

			public void onClickedSelected(int selection) {
				mCalls.add("selected again " + selection);
			}
		});
		multi.registerListner(new MCSHMultiSelected.MCSHSelectedListener() {
			public void onSelectionChanged(int position, boolean sel) {
				mCalls.add("multi " + position + " " + sel);
			}

			public void onClickedSelected(int selection) {
			}
		});

		long t = SystemClock.uptimeMillis();
		// press and release item 1 (y 40..80)
		assertTrue(touch(handler, MotionEvent.ACTION_DOWN, 60, t));
		// The down event alone marks item 1 as pressed, and the up event clears it.
		assertTrue(list.getViewByPosition(1).isPressed());
		touch(handler, MotionEvent.ACTION_UP, 60, t + 50);
		assertFalse(list.getViewByPosition(1).isPressed());
		// Lets the delayed gesture callbacks run before the next gesture starts.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		// double tap on item 3
		t = SystemClock.uptimeMillis();
		// y 130 falls in item 3 (120..160); the second down comes 100 ms after the first up and
		// forms a double tap.
		touch(handler, MotionEvent.ACTION_DOWN, 130, t);
		touch(handler, MotionEvent.ACTION_UP, 130, t + 50);
		touch(handler, MotionEvent.ACTION_DOWN, 130, t + 150);
		touch(handler, MotionEvent.ACTION_UP, 130, t + 200);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		// long press on item 5
		touch(handler, MotionEvent.ACTION_DOWN, 210, SystemClock.uptimeMillis());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		touch(handler, MotionEvent.ACTION_UP, 210, SystemClock.uptimeMillis());

		// Each tap gives click, then the single-selection change, then the multi-selection change;
		// the first tap of the double tap also counts as a click, so "double 3" comes last and
		// "long 5" follows.
		assertEquals(Arrays.asList("click 1", "select -1>1", "multi 1 true", "click 3", "select 1>3", "multi 3 true",
			"double 3", "long 5"), mCalls);
		assertTrue(list.getViewByPosition(3).isSelected());
		assertFalse(list.getViewByPosition(1).isSelected());
		// Single selection moved from 1 to 3, while multi-selection keeps both; the TreeSet sorts
		// them for the comparison.
		assertEquals(Arrays.asList(1, 3), new ArrayList<Integer>(new java.util.TreeSet<Integer>(multi.getSelectedItems())));
	}

	@Test
	public void scrolledListClicksTheItemUnderTheFinger() {
		MVW_ScrollListVert list = new MVW_ScrollListVert(RuntimeEnvironment.getApplication());
		list.setChildrenClickable(true);
		list.getClickedHandler().registerListner(p -> mCalls.add("click " + p));
		list.setAdapter(adapter());
		list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		list.layout(0, 0, 100, 200);
		// Scrolls the content 400 px down, so touches are offset by 400.
		list.scrollTo(0, 400);

		long t = SystemClock.uptimeMillis();
		mDownTime = t;
		// Each pair is an action and a time offset; both events use down time t, at x 50 and y 20
		// in the view.
		for(int[] a : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}}) {
			MotionEvent e = MotionEvent.obtain(t, t + a[1], a[0], 50, 20, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		// y 20 in the view is 420 in the content: item 10
		assertEquals(Arrays.asList("click 10"), mCalls);
	}
}
