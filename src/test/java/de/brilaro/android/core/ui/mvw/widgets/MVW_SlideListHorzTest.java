/*
 * Checks that MVW_SlideListHorz centres the selected item and, after a leftward drag flung by the
 * user, snaps to the next item. It then reports that item to its listener as changed by the user.
 * Items are 100×80 px in a 300 px wide view.
 */
package de.brilaro.android.core.ui.mvw.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.model.IDataLazy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MVW_SlideListHorzTest {

	/**
	 * Fixed-size child that always reports finished loading, so the slide list can use its size at
	 * once.
	 */
	static class Item extends View implements IDataLazy {
		Item(Context c) {
			super(c);
		}

		@Override
		public boolean hasFinishedLoading() {
			return true;
		}

		@Override
		protected void onMeasure(int w, int h) {
			setMeasuredDimension(100, 80);
		}
	}

	@Test
	public void snapsToTheNextItemAfterAFling() {
		MVW_SlideListHorz slide = new MVW_SlideListHorz(RuntimeEnvironment.getApplication());
		final List<String> changes = new ArrayList<String>();
		// Records each selection change as "position byUser" so the last entry can be checked.
		slide.setListener(new MVW_SlideListHorz.SlideListHorzListener() {
			public void onItemClicked(int clickedChild) {
			}

			public void onItemChanged(int nowSelectedChild, boolean touchByUser) {
				changes.add(nowSelectedChild + " " + touchByUser);
			}
		});
		slide.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 10;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView != null ? convertView : new Item(parent.getContext());
			}
		});
		slide.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		slide.layout(0, 0, 300, 100);
		ShadowLooper.idleMainLooper();
		// item 0 centered
		assertEquals(-100, slide.getScrollX());

		// Item 0 spans 0..100 with its centre at 50, and the view centre is 150, so centring it
		// gives scrollX 50 − 150 = −100.
		long t = SystemClock.uptimeMillis();
		// The finger moves left from x 250 to x 195 in 20 ms steps, fast enough to fling towards
		// the next item.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 235}, {MotionEvent.ACTION_MOVE, 220},
			{MotionEvent.ACTION_MOVE, 205}, {MotionEvent.ACTION_UP, 195}};
		for(int i = 0; i < moves.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, moves[i][0], moves[i][1], 50, 0);
			slide.dispatchTouchEvent(e);
			e.recycle();
		}
		// Five seconds of looper time let the fling and the snap finish.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

		// item 1 (left 100 + padding) is centered
		int padding = UIProperties.dipToPix(10f);
		assertEquals(1, slide.getPositionOfSelectedChild());
		// Item 1 starts at 100 + padding; its centre, 50 px further, minus half the view width of
		// 150 gives the scroll position.
		assertEquals(100 + padding + 50 - 150, slide.getScrollX());
		// The last change must name item 1 and be marked as caused by touch.
		assertEquals("1 true", changes.get(changes.size() - 1));
	}
}
