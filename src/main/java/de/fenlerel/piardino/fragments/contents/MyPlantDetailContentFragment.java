/*
 * Shows one of the user's saved plants: its names and picture from the web service, plus a
 * location and notes stored locally through MyPlantsHandler. The plant id comes from the PLANT_ID
 * argument. The profile is fetched once in onActivityCreated and cached, and setContent fills the
 * view whenever both the view and the data exist. Buttons open the full plant profile, show a
 * zoomable picture, and save the edited location and notes.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.provider.GetPlantProfileGeneral;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.PlantProfileGeneral;

public class MyPlantDetailContentFragment extends AbsFragment implements
		LoadListener<PlantProfileGeneral> {

	/**
	 * Stays 0 when PLANT_ID is missing; it keys both the profile request and the locally stored
	 * location and notes.
	 */
	private long plantId;
	private PlantProfileGeneral plantProfileGeneral;
	private ProgressDialog progressDialog;

	private Button btnSave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		progressDialog = PopUps.getProgressDialog(getActivity());

		Bundle args = getArguments();
		if (args.containsKey("PLANT_ID")) {
			plantId = args.getLong("PLANT_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_myplant_detail, null);

		// Covers view recreation after the profile has already been loaded.
		if (plantProfileGeneral != null) {
			setContent(plantProfileGeneral, root);
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fetches only when nothing is cached, so a recreated view reuses the earlier result.
		if (plantProfileGeneral == null) {
			new GetPlantProfileGeneral(getActivity(), getActivity()
					.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, plantId)
					.execute();
		}
	}

	@Override
	public void onLoadFinished(PlantProfileGeneral model) {

		// Dismiss the progress dialog on every outcome
		if (model == null) {
			progressDialog.dismiss();
			return;
		}

		plantProfileGeneral = model;

		// The view may not exist yet, in which case onCreateView applies the cached profile later.
		if (getView() != null) {
			setContent(plantProfileGeneral, getView());
		}

		progressDialog.dismiss();
	}

	private void setContent(PlantProfileGeneral model, View view) {
		setInfo(model, view);

		setMainPicture(model.getMainPicture(), view);

		setButtons(view);
	}

	@Override
	public void onLoadFailed() {
		MainActivity mainActivity = (MainActivity) getActivity();

		progressDialog.dismiss();

		PopUps.showLoadingInterrupted(mainActivity);

		mainActivity.backHome();
	}

	@Override
	public void onConnectionLost() {
		
		progressDialog.dismiss();
		
		Dialogs.showConnectionLostDialog(getActivity());
	}
	
	/**
	 * The spinner position and notes are read again from MyPlantsHandler each time content is set,
	 * so unsaved edits are replaced whenever the view is refilled.
	 */
	private void setButtons(View view){
		Button showPortraitButton = (Button) view.findViewById(R.id.myplantdetail_show_portrait_button);
		showPortraitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				((MainActivity)getActivity()).showPlantprofileFragment(plantId);

			}
		});
		
		MyPlantsHandler myPlantsHandler = MyPlantsHandler.getInstance(getActivity());
		
		final Spinner locationSpinner = (Spinner) view.findViewById(R.id.myplantdetail_location_spinner);
		int location = myPlantsHandler.getLocation(plantId);
		// The stored location is used directly as a spinner position, so location values and
		// spinner entries share the same index order.
		locationSpinner.setSelection(location);
		
		final EditText notes = (EditText) view.findViewById(R.id.myplantdetail_notes);
		String text = MyPlantsHandler.getInstance(getActivity()).getNotes(plantId);
		notes.setText(text);
		
		btnSave = (Button) view.findViewById(R.id.myplantdetail_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values are written together, and nothing is stored until this button is
				// pressed.
				MyPlantsHandler.getInstance(getActivity()).setNotes(plantId, notes.getText().toString());
				MyPlantsHandler.getInstance(getActivity()).setLocation(plantId, locationSpinner.getSelectedItemPosition());
			}
		});
	}
	
	private void setInfo(PlantProfileGeneral item, View view) {
		if (view != null) {
			TextView nameBotanicView = (TextView) view
					.findViewById(R.id.myplantdetail_plantname_botanic);
			TextView nameTranslationView = (TextView) view
					.findViewById(R.id.myplantdetail_plantname_translation);

			String nameTranslation = item.getNameTranslation();
			String nameBotanic = item.getNameBotanic();

			// A translated name goes in the translation view and the botanic name in its own view;
			// without a translation, the botanic name takes the translation view and the botanic
			// view keeps its layout text.
			if (nameTranslation != null) {
				nameTranslationView.setText(nameTranslation);
				if (nameBotanic != null) {
					nameBotanicView.setText(nameBotanic);
				}
			} else {
				if (nameBotanic != null) {
					nameTranslationView.setText(nameBotanic);
				}
			}
		}
	}

	private void setMainPicture(final MainPicture mainPicture, View view) {
		ImageViewBitmapDisplay imageView = (ImageViewBitmapDisplay) view
				.findViewById(R.id.myplantdetail_plantimage);
		String notifier = "";

		if (mainPicture.isSimilar()) {
			notifier = getString(R.string.image_similar);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Requests a square of a third of the screen width plus 20 pixels; on a 1080-pixel-wide
		// screen that is 1080 / 3 + 20 = 380 by 380.
		String imageUrl = mainPicture.getBitmapUrlBiggest(
				metrics.widthPixels / 3 + 20, metrics.widthPixels / 3 + 20,
				notifier);

		ImageButton imageButton = (ImageButton) view
				.findViewById(R.id.myplantdetail_zoom);

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ZommableImageActivity.class);
				Bundle bundle = new Bundle();
				// The zoom activity receives the whole picture object, so MainPicture has to be
				// Serializable.
				bundle.putSerializable("MAIN_PICTURE", mainPicture);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoom_in, 0);
			}
		});

		// The zoom button is made visible only for a picture with a positive id; otherwise it
		// keeps the visibility set in the layout.
		if (mainPicture.getId() > 0) {
			imageButton.setVisibility(View.VISIBLE);
		}

		imageView.updateBitmapDisplay(imageUrl);
	}
}
