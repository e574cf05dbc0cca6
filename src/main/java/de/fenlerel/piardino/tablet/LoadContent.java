package de.fenlerel.piardino.tablet;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.MainActivity;
import de.brilaro.android.core.ui.UIProperties;

/**
 * Loading indicator for tablet content that is still on its way: a spinning progress bar centred
 * in the space it is given. Callers hide it (GONE) when the content is in.
 */
public class LoadContent extends RelativeLayout {

	public LoadContent(MainActivity context) {
		super(context);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		int padding = UIProperties.dipToPix(20);
		progressBar.setPadding(padding, padding, padding, padding);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progressBar, lp);
	}
}
