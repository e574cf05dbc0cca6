/*
 * Loads the general profile of one product as an AbstractTask. The constructor stores the product
 * id, and getModel passes it unchanged to getProductProfileGeneral and returns the response as the
 * result, while getTag supplies the fixed tag.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.ProductProfileGeneral;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetProductProfileGeneral extends AbstractTask<ProductProfileGeneral>
{
	private long productId;
	private final String TAG = "GetProductProfileGeneral";
	
	public GetProductProfileGeneral(Context context, SharedPreferences prefs, LoadListener<ProductProfileGeneral> loadListener,long productId)
	{
		super(prefs, loadListener, context);
		this.productId = productId;
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}

	@Override
	protected ProductProfileGeneral getModel() throws IOException, XmlPullParserException
	{
		return getWebservice().getProductProfileGeneral(productId);
	}
	
}
