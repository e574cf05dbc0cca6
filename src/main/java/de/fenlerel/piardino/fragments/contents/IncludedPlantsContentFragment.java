/*
 * Lists the plants found in a sample picture, fetched either for a garden world or for a single
 * plant depending on the fragment arguments. onCreate picks the id, installs the adapter and
 * starts GetSamplePicture with the fragment as its LoadListener. onLoadFinished wraps each
 * PlantItem in a PlantListItem and adds it to the filter list, and a tap opens that plant's
 * profile.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.webservice.model.PlantItem;
import de.fenlerel.webservice.model.SamplePicture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class IncludedPlantsContentFragment extends AbstractFilterListViewAbsFragment<IncludedPlantsContentFragment.PlantListItem> implements LoadListener<SamplePicture>{

	/**
	 * -1 means no garden world; any other value makes GetSamplePicture use the garden-world
	 * request.
	 */
	private long gardenworldId;
	private long plantId;
	private FilterListViewAdapter<PlantListItem> filterListViewAdapter;

	/** For GardenWorld included plants Sample Picture. */
	class PlantListItem implements IListItem<PlantItem> {
		private PlantItem model;

		public PlantListItem(PlantItem model) {
			this.model = model;
		}

		/** The title text */
		@Override
		public String getTitle() {
			return model.getNameTranslation();
		}

		/**
		 * The subtitle text, null for hidden
		 */
		@Override
		public String getSubtitle() {
			return model.getNameBotanic();
		}

		/** The url to the image, null for no picture */
		@Override
		public String getImageUrl(int width, int height, String pre) {
			return model.getMainPicture().getBitmapUrl(width, height, pre);
		}

		/** Defines whether the picture is similar or not */
		@Override
		public boolean isPictureSimilar() {
			return model.getMainPicture().isSimilar();
		}

		@Override
		public PlantItem getModel() {
			return model;
		}
	}

	/**
	 * Loads the SamplePicture for id in the background and reports back to the given listener.
	 */
	class GetSamplePicture extends AbstractTask<SamplePicture> {
		private final static String TAG = "GetPlantPartners";
		private long id;

		public GetSamplePicture(Context context, SharedPreferences pref,
				LoadListener<SamplePicture> listener, long id) {
			super(pref, listener, context);
			this.id = id;
		}

		@Override
		protected String getTag() {
			return TAG;
		}

		@Override
		protected SamplePicture getModel() throws IOException, XmlPullParserException {
			// Reads the fragment's field, which onCreate sets before starting the task, so the
			// arguments decide which request runs.
			if (gardenworldId != -1) {
				return getWebservice().getGardenworldSamplePicture(id);
			}
			return getWebservice().getSamplePicture(id);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		plantId = -1;
		gardenworldId = -1;
		filterListViewAdapter = new FilterListViewAdapter<IncludedPlantsContentFragment.PlantListItem>(
				getActivity());
		setAdapter(filterListViewAdapter);

		// The argument keys are used exactly as spelled here; the caller must use the same
		// strings.
		if (getArguments().containsKey("GARDENWORL_ID")) {
			this.gardenworldId = getArguments().getLong("GARDENWORL_ID");
			new GetSamplePicture(getActivity(), getActivity().getSharedPreferences(
					"WEBSERVICE", Context.MODE_PRIVATE), this, gardenworldId).execute();
		} else {
			// Without the garden-world key the plant id is read; Bundle.getLong gives 0 if "ID" is
			// missing too.
			this.plantId = getArguments().getLong("ID");
			new GetSamplePicture(getActivity(), getActivity().getSharedPreferences(
					"WEBSERVICE", Context.MODE_PRIVATE), this, plantId).execute();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The click position indexes the adapter's model list; an out-of-range
					// position is printed and ignored.
					PlantItem plantItem = filterListViewAdapter.getModel()
							.get(position).getModel();
					((MainActivity) getActivity()).showPlantprofileFragment(plantItem
							.getId());
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		});

		// If items arrived before this view was built, the progress dialog is closed here.
		if (filterListViewAdapter.getModel().size() > 0) {
			dismissProgressDialog();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoadFailed() {
		MainActivity mainActivity = (MainActivity) getActivity();
		dismissProgressDialog();
		PopUps.showLoadingInterrupted(mainActivity);
		// After the popup the user is sent back to the home screen.
		mainActivity.backHome();
	}

	@Override
	public void onConnectionLost() {
		dismissProgressDialog();
		Dialogs.showConnectionLostDialog(getActivity());
	}

	@Override
	public void onLoadFinished(SamplePicture samplePicture) {
		// A null result only closes the dialog, without showing a popup.
		if (samplePicture == null) {
			dismissProgressDialog();
			return;
		}

		List<PlantListItem> plantList = new ArrayList<PlantListItem>();
		// An empty plant list shows a nothing-found popup instead of adding rows.
		if (samplePicture.getPlantItems().isEmpty()) {
			PopUps.showNothingFound(getActivity());
		} else {

			for (PlantItem plantItem : samplePicture.getPlantItems()) {
				plantList.add(new PlantListItem(plantItem));
			}
			addItems(plantList);
		}

		dismissProgressDialog();
	}

}
