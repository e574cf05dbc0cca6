/*
 * Loads one page of plant groups as an AbstractTask, which gets the prefs, listener and context
 * from the constructor. getModel requests the page from the webservice and returns the plant group
 * list unwrapped from the response. Note that getPlantGroups takes index before size, the reverse
 * of the constructor's order.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PlantGroup;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantGroupsTask extends AbstractTask<List<PlantGroup>>
{
	private int pageIndex;
	private int pageSize;
	private final String TAG = "GetPlantGroupsTask";
	
	public GetPlantGroupsTask(Context context,	SharedPreferences prefs,
			LoadListener<List<PlantGroup>> loadListener, int pageSize, int pageIndex)
	{
		super(prefs, loadListener, context);
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}
	
	@Override
	protected List<PlantGroup> getModel() throws IOException, XmlPullParserException
	{
		return getWebservice().getPlantGroups(pageIndex, pageSize).getPlantGroups();
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
