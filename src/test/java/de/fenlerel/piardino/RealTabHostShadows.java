package de.fenlerel.piardino;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's legacy ShadowTabHost puts tab indicators into the TabHost instead of its
 * TabWidget, which MainActivity.createTabs reads. These empty shadows replace it (and the TabSpec
 * shadow), so the real TabHost runs.
 */
public class RealTabHostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
