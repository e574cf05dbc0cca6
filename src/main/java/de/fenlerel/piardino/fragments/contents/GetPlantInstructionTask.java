/*
 * Loads a single plant instruction by its id from the webservice. The constructor forwards
 * preferences, listener and context to AbstractTask and keeps only the instruction id, which
 * getModel passes unchanged to the web call whose result becomes the task's model.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantInstruction;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantInstructionTask extends AbstractTask<PlantInstruction> {

	private static final String TAG = "GetPlantInstructionTask";
	private long instructionId;

	public GetPlantInstructionTask(Context ctx, SharedPreferences pref,
			LoadListener<PlantInstruction> lis, long instructionId) {
		super(pref, lis, ctx);
		this.instructionId = instructionId;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected PlantInstruction getModel() throws IOException, XmlPullParserException {
		return getWebservice().getPlantInstruction(instructionId);
	}

}
