/*
 * Tests the vertical list layout MLListVert inside MVList with lazily loading 40 px children.
 * Measuring with an unspecified height gives the full content height. The view rect decides which
 * adapter positions exist as child views, and leaving views are reused as convert views. A child
 * that reports it has not finished loading keeps its cached height until it finishes.
 */
package de.brilaro.android.core.ui.mvw.modlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.robolectric.RuntimeEnvironment;

import de.brilaro.android.core.ui.model.IDataLazy;
import de.brilaro.android.core.ui.mvw.MVList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MLListVertTest {

	/** A child whose height is known once its data finished loading. */
	static class LazyItem extends View implements IDataLazy {
		/**
		 * While false, the list must ignore the measured height and keep the cached one.
		 */
		boolean loaded = true;
		int height = 40;

		LazyItem(Context c) {
			super(c);
		}

		@Override
		public boolean hasFinishedLoading() {
			return loaded;
		}

		@Override
		protected void onMeasure(int w, int h) {
			// Takes the width from the spec and the height from the field, so a test can change
			// the height between measure passes.
			setMeasuredDimension(MeasureSpec.getSize(w), height);
		}
	}

	/** 50 items of 40 px, counting the views it creates. */
	static class LazyAdapter extends BaseAdapter {
		/**
		 * Counts only newly created views; reused convert views are returned without counting,
		 * which makes recycling measurable.
		 */
		int created;

		public int getCount() {
			return 50;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView != null)
				return convertView;
			created++;
			LazyItem item = new LazyItem(parent.getContext());
			item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return item;
		}
	}

	static MVList vertList(Context c) {
		return new MVList(c) {
			@Override
			protected MLList createLayout() {
				return new MLListVert(this);
			}
		};
	}

	private static void measure(MVList list) {
		// Exact width with an unspecified height, so the list reports the full height of all
		// items.
		list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Test
	public void laysOutAndRecyclesLazyChildrenWhileScrolling() {
		MVList list = vertList(RuntimeEnvironment.getApplication());
		list.getLayoutCurrent().setLoadingChildrenLazy(true);
		LazyAdapter adapter = new LazyAdapter();
		list.setAdapter(adapter);
		measure(list);
		// 50 items × 40 px = 2000 px.
		assertEquals(2000, list.getMeasuredHeight());
		list.setViewRect(0, 0, 100, 200, 0);
		list.layout(0, 0, 100, 2000);
		assertEquals(6, list.getChildCount());

		// scroll a bit, then far: only the visible items are children, their views are reused
		list.setViewRect(0, 100, 100, 300, 0);
		// A rect from 100 to 300 covers items from 100 / 40 = 2 (rounded down) to 280 / 40 = 7.
		assertEquals(2, list.getFirstChild().getId());
		assertEquals(7, list.getLastChild().getId());
		list.setViewRect(0, 1000, 100, 1200, 0);
		assertEquals(6, list.getChildCount());
		// 1000 / 40 = 25 and 1200 / 40 = 30, so positions 25 to 30 are the six children.
		assertEquals(25, list.getFirstChild().getId());
		assertEquals(30, list.getLastChild().getId());
		assertEquals(1000, list.getViewByPosition(25).getTop());
		assertEquals(1040, list.getViewByPosition(26).getTop());
		// Scrolling through the list must have reused most views; at most 7 are ever created.
		assertTrue("views created: " + adapter.created, adapter.created <= 7);

		// a child still loading keeps its cached height; once loaded its real height counts
		LazyItem item = (LazyItem) list.getViewByPosition(26);
		item.loaded = false;
		item.height = 80;
		item.requestLayout();
		measure(list);
		// Item 26 now measures 80 px but is still loading, so the cached 40 px counts and the
		// total stays 2000.
		assertEquals(2000, list.getMeasuredHeight());
		item.loaded = true;
		item.requestLayout();
		measure(list);
		// Once loaded, its 80 px replace 40 px: 2000 + 40 = 2040.
		assertEquals(2040, list.getMeasuredHeight());
		list.layout(0, 0, 100, 2040);
		// Item 27 now starts at 1000 + 40 + 80 = 1120.
		assertEquals(1120, list.getViewByPosition(27).getTop());
	}
}
