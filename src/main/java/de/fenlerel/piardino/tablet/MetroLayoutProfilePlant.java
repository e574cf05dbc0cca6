/*
 * Builds the tablet profile screen for one plant: an add/remove button for the user's plant list
 * in the left column, a horizontal strip of pictograms at the top of the centre column, the main
 * picture, and background loads of thumbnails and an info list. The results of those loads are
 * handed to setters inherited from AbsMetroLayoutProfile. The views are created in the constructor
 * before the fill methods run, because those methods write into them.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.piardino.provider.GetInfosTask;
import de.fenlerel.piardino.provider.GetPlantProfileFiles;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.webservice.model.Infos;
import de.fenlerel.webservice.model.Pictos;
import de.fenlerel.webservice.model.PlantPicto;
import de.fenlerel.webservice.model.PlantProfileGeneral;
import de.brilaro.android.core.ui.UIProperties;

import java.io.IOException;
import java.util.Iterator;

public class MetroLayoutProfilePlant extends AbsMetroLayoutProfile {

	/**
	 * Holds the single row that fillPictos builds. It is created in the constructor before
	 * fillPictos is called.
	 */
	private HorizontalScrollView mListPictos;
	private MetroItem mButtonGarden;

	public MetroLayoutProfilePlant(MainActivity c,
			final PlantProfileGeneral plant) {
		super(c);

		// The button must exist before configureButtonGarden, which sets its label and click
		// handler.
		mButtonGarden = new MetroItemText(c);
		configureButtonGarden(plant);
		mButtonGarden.useDoubleShadow();
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UIProperties.dipToPix(70));
		mllLeft.addView(mButtonGarden, parms);

		mListPictos = new HorizontalScrollView(c);
		// Asking the parent not to intercept touches keeps it from taking over horizontal swipes.
		// Returning false still lets the scroll view handle the event itself.
		mListPictos.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mListPictos.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Index 0 places the picto strip before any views the base class already put in the centre
		// column.
		mllCenter.addView(mListPictos, 0);

		setMainPicture(plant.getMainPicture());
		fillImagesThumbnail(plant);
		fillPictos(plant.getPictos());
		fillScrollInfo(plant);

		// An IOException is only printed, so the profile still shows, just without content
		// references.
		try {
			mMenuContentReferences.requestContentReferences(plant.getId(),
					ModelType.ArticleID.getType(), plant);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the plant's files in the background, with the plant id in the first id slot and 0 in
	 * the second, and passes the result to setImagesThumbnail. On lost connection or failure
	 * nothing is called, so no thumbnails are set.
	 */
	private void fillImagesThumbnail(PlantProfileGeneral plant) {
		new GetPlantProfileFiles(mContext, mContext.getSharedPreferences(
				"WEBSERVICE", Context.MODE_PRIVATE),
				new LoadListener<Object>() {

					@Override
					public void onLoadFinished(Object result) {
						setImagesThumbnail(result);
					}

					@Override
					public void onConnectionLost() {

					}

					@Override
					public void onLoadFailed() {

					}
				}, plant.getId(), 0).execute();
	}

	/**
	 * Same pattern as the thumbnails: the info result goes to setAdapterListInfo, and failures
	 * leave the list unset.
	 */
	private void fillScrollInfo(PlantProfileGeneral plant) {
		new GetInfosTask(
				mContext,
				mContext.getSharedPreferences("WEBSERVICE",
						Context.MODE_PRIVATE), new LoadListener<Infos>() {

					@Override
					public void onLoadFinished(Infos result) {
						setAdapterListInfo(result);
					}

					@Override
					public void onConnectionLost() {
					}

					@Override
					public void onLoadFailed() {
					}
				}, plant.getId(), 0).execute();
	}

	/**
	 * Builds one vertical cell per picto, holding a 60dp centred image over a 70dp-wide, two-line
	 * caption. The cells go into a horizontal row that becomes the scroll view's content.
	 */
	public void fillPictos(Pictos pictos) {
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		int pictoSize = UIProperties.dipToPix(60);

		Iterator<PlantPicto> iter = pictos.iterator();
		while (iter.hasNext()) {
			PlantPicto picto = iter.next();

			ImageViewBitmapDisplay ivbd = new ImageViewBitmapDisplay(mContext);
			ivbd.updateBitmapDisplay(picto.getBitmapUrl(pictoSize, pictoSize,
					MainActivity.getWebserviceConfig().getDesign()));
			ivbd.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout llPicto = new LinearLayout(mContext);
			llPicto.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams ivbdParms = new LinearLayout.LayoutParams(
					pictoSize, pictoSize);
			ivbdParms.gravity = Gravity.CENTER_HORIZONTAL;
			llPicto.addView(ivbd, ivbdParms);

			TextView tv = new TextView(mContext);
			tv.setText(picto.getText());
			tv.setLines(2);
			tv.setGravity(Gravity.CENTER);
			llPicto.addView(tv, new LinearLayout.LayoutParams(UIProperties
					.dipToPix(70), LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only cells that have a successor get the 20dp gap, so three pictos produce two gaps
			// and no trailing space.
			if (iter.hasNext()) {
				parms.rightMargin = UIProperties.dipToPix(20);
			}
			ll.addView(llPicto, parms);
		}

		mListPictos.addView(ll);
	}

	/**
	 * The label shows the current state: "remove" if the plant is already stored, otherwise "add".
	 * The click handler toggles storage through the shared MyPlantsHandler instance.
	 */
	private void configureButtonGarden(final PlantProfileGeneral profileGeneral) {
		final MyPlantsHandler persistenseHandler = MyPlantsHandler
				.getInstance(mContext);
		boolean isMyPlant = persistenseHandler.isMyPlant(profileGeneral
				.getId());
		mButtonGarden.setTextItem(isMyPlant ? R.string.remove_from_my_plants
				: R.string.add_to_my_plants);
		mButtonGarden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again on every click rather than captured, so the toggle acts
				// on what is stored now.
				boolean isMyPlant = persistenseHandler
						.isMyPlant(profileGeneral.getId());

				Log.d("PlantProfile", "isMyPlant -> " + isMyPlant);

				try {
					if (isMyPlant) {
						// remove from saved plants
						Log.d("PlantProfile",
								"remove from my plants -> "
										+ profileGeneral.getId());
						persistenseHandler.remove("" + profileGeneral.getId());
					} else {
						Log.d("PlantProfile",
								"add from my plants -> "
										+ profileGeneral.getId());
						persistenseHandler.serialize(profileGeneral,
								"" + profileGeneral.getId());

						// A reminder is added only when its preference is on and none exists for
						// this id, which avoids duplicates on repeated adds.
						if (persistenseHandler.getWaterPref()
								&& !persistenseHandler
										.isWaterReminderOn(profileGeneral
												.getId())) {
							persistenseHandler
									.addWaterReminder(profileGeneral.getId());
						}

						if (persistenseHandler.getFertilPref()
								&& !persistenseHandler
										.isFertilizeReminderOn(profileGeneral
												.getId())) {
							persistenseHandler
									.addFertilizeReminder(profileGeneral.getId());
						}
					}

					// The label flips to the opposite action. If anything above throws, this line
					// is skipped and the label keeps its old text.
					mButtonGarden
							.setTextItem(isMyPlant ? R.string.add_to_my_plants
									: R.string.remove_from_my_plants);
				} catch (Exception e) {
					Log.e("PlantProfile",
							"could not add or remove from my plants -> "
									+ profileGeneral.getId(), e);
				}
			}
		});
	}

	@Override
	protected MetroItem getImageProfile() {
		MetroItem metroItem = new MetroItem(mContext);
		metroItem.hideTextItem();
		metroItem.useDoubleShadow();
		return metroItem;
	}

}
