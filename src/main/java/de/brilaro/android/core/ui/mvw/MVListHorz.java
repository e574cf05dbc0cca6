package de.brilaro.android.core.ui.mvw;

import android.content.Context;

import de.brilaro.android.core.ui.mvw.modlay.MLList;
import de.brilaro.android.core.ui.mvw.modlay.MLListHorz;

/**
 * A horizontal list of the views of an adapter, laid out by an {@link MLListHorz}
 */
public class MVListHorz extends MVList {

	public MVListHorz(Context context) {
		super(context);
	}

	@Override
	protected MLList createLayout() {
		return new MLListHorz(this);
	}
}
