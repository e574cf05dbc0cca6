/*
 * Fetches the container stored under the fixed key "currents" from the webservice and passes the
 * resulting ContainerItems to the listener. Unlike the id-based tasks it takes no parameters, so
 * every instance requests the same container.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.ContainerItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetNewsItemsTask extends AbstractTask<ContainerItems> {

	private static final String TAG = "GetChainStoresTask";

	public GetNewsItemsTask(Context ctx, SharedPreferences pref, LoadListener<ContainerItems> lis) {
		super(pref, lis, ctx);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected ContainerItems getModel() throws IOException, XmlPullParserException {
		return getWebservice().getContainerByKey("currents");
	}

}
