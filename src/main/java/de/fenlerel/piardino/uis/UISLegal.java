package de.fenlerel.piardino.uis;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;

/**
 * Legal texts of the app: a small menu at the info button offers the imprint and the privacy
 * notice, each shown in the info screen.
 */
public class UISLegal {
	private static final int IMPRINT = 1;
	private static final int PRIVACY_NOTICE = 2;

	public static void showLegalSelection(final MainActivity mainActivity, View anchor) {
		PopupMenu menu = new PopupMenu(mainActivity, anchor);
		menu.getMenu().add(0, IMPRINT, 0, R.string.imprint);
		menu.getMenu().add(0, PRIVACY_NOTICE, 1, R.string.privacy_notice);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == IMPRINT) {
					mainActivity.showInfoFragment();
				} else {
					mainActivity.showDSGVOFragment();
				}
				return true;
			}
		});
		menu.show();
	}
}
