/*
 * Task that fetches a single chain store by id from the web service provided by AbstractTask.
 * getTag returns its fixed tag.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.ChainStore;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetChainStoreTask extends AbstractTask<ChainStore> {

	private static final String TAG = "GetChainStoreTask";

	private long id;
	
	/**
	 * The argument order is preferences, listener, context, id, while the sibling tasks here take
	 * the context first.
	 */
	public GetChainStoreTask(SharedPreferences preferences,
			LoadListener<ChainStore> listener, Context mContext, long id) {
		super(preferences, listener, mContext);
		this.id = id;
	}

	@Override
	protected ChainStore getModel() throws IOException,
			XmlPullParserException {
		return getWebservice().getChainStore(id);
	}

	@Override
	protected String getTag() {

		return TAG;

	}

}
