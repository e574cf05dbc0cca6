/*
 * Shows one plant's profile. onCreate reads the plant id from the arguments and derives a picture
 * size. onCreateView then picks either an inflated smartphone layout or an empty tablet frame,
 * opens a progress dialog, and starts a GetPlantProfileGeneral load with this fragment as its
 * listener. Each of the three LoadListener callbacks first dismisses the dialog; a finished load
 * hands the profile to whichever presenter onCreateView built. onDestroyView drops both presenters
 * and the dialog, so a result arriving after that fills nothing.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.profile.ProfilePlantContentFragmentSmartphone;
import de.fenlerel.piardino.fragments.profile.ProfilePlantContentFragmentTablet;
import de.fenlerel.piardino.provider.GetPlantProfileGeneral;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.PlantProfileGeneral;
import de.brilaro.android.core.ui.UIProperties;

public class PlantprofileContentFragment extends AbsFragment implements LoadListener<PlantProfileGeneral> {

	private long plantId;

	private int pictoSize;

	private ViewGroup view;
	private ProfilePlantContentFragmentSmartphone profilePlantSmartphone;
	private ProfilePlantContentFragmentTablet profilePlantTablet;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics outMetrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// One fifth of the screen width in pixels, so a 1080 px wide display gives 216. Only the
		// smartphone presenter receives it.
		pictoSize = outMetrics.widthPixels / 5;
		
		Bundle args = getArguments();
		// Arguments must be set, since args is used without a check. Without PLANT_ID, plantId
		// stays 0 and that id is the one requested.
		if (args.containsKey("PLANT_ID"))
			plantId = args.getLong("PLANT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (UIProperties.IsScreenSmarphone()) {
			view = (ViewGroup) inflater.inflate(R.layout.fragment_plantprofile, null);
			profilePlantSmartphone = new ProfilePlantContentFragmentSmartphone((MainActivity) getActivity(), plantId, pictoSize);
		} else {
			// The tablet view starts as an empty frame; the tablet presenter is only added into it
			// once the profile has arrived.
			view = new FrameLayout(getActivity()); 
			profilePlantTablet = new ProfilePlantContentFragmentTablet((MainActivity) getActivity());
		}

		// The dialog is created before the load starts so that every callback finds it to dismiss.
		progressDialog = PopUps.getProgressDialog(getActivity());
		new GetPlantProfileGeneral(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Activity.MODE_PRIVATE), this, plantId).execute();
		
		return view;
	}

	@Override
	public void onLoadFinished(PlantProfileGeneral plantProfile) {
		dismissProgressDialog();

		// A null profile only closes the dialog and leaves the view empty.
		if (plantProfile == null)
			return;

		if (profilePlantSmartphone != null) {
			profilePlantSmartphone.setContent(plantProfile, view);
		} else {
			// The parent check adds the tablet presenter only once. Adding a view that already has
			// a parent makes Android throw IllegalStateException.
			if (profilePlantTablet != null && profilePlantTablet.getParent() == null) {
				profilePlantTablet.setContent(plantProfile);
				view.addView(profilePlantTablet);
			}
		}
	}

	@Override
	public void onLoadFailed() {
		// A failed load shows the interruption popup and returns to the home screen rather than
		// leaving an empty profile.
		MainActivity mainActivity = (MainActivity) getActivity();
		dismissProgressDialog();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();
	}

	@Override
	public void onConnectionLost() {
		dismissProgressDialog();
		Dialogs.showConnectionLostDialog(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With both presenters cleared, a late onLoadFinished just dismisses a null dialog and
		// returns without drawing.
		profilePlantSmartphone = null;
		profilePlantTablet = null;
		
		dismissProgressDialog();
		progressDialog = null;
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
