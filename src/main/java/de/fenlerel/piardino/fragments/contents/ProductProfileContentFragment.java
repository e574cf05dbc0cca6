/*
 * Shows one product's profile. onCreate reads the product id from the arguments, and onCreateView
 * picks an inflated smartphone layout or an empty tablet frame. It then opens a progress dialog
 * and starts a GetProductProfileGeneral load with this fragment as the listener. Every callback
 * closes the dialog first; a finished load fills whichever presenter was built. onDestroyView
 * clears the presenters and the dialog, which turns a late result into a no-op.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.profile.ProfileProductContentFragmentSmartphone;
import de.fenlerel.piardino.fragments.profile.ProfileProductContentFragmentTablet;
import de.fenlerel.piardino.provider.GetProductProfileGeneral;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.ProductProfileGeneral;
import de.brilaro.android.core.ui.UIProperties;

public class ProductProfileContentFragment extends AbsFragment implements LoadListener<ProductProfileGeneral> {

	private long productId;

	private ViewGroup view;
	private ProfileProductContentFragmentSmartphone profileProductSmartphone;
	private ProfileProductContentFragmentTablet profileProductTablet;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// Arguments must be present; without PRODUCT_ID the id stays 0 and that is what gets
		// loaded.
		if (args.containsKey("PRODUCT_ID"))
			productId = args.getLong("PRODUCT_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (UIProperties.IsScreenSmarphone()) {
			view = (ViewGroup) inflater.inflate(R.layout.fragment_productprofile, null);
			profileProductSmartphone = new ProfileProductContentFragmentSmartphone((MainActivity) getActivity(), productId);
		} else {
			// On tablets the presenter view is attached to this frame only after the data arrives.
			view = new FrameLayout(getActivity()); 
			profileProductTablet = new ProfileProductContentFragmentTablet((MainActivity) getActivity());
		}

		// The dialog exists before the task starts so that any callback can dismiss it.
		progressDialog = PopUps.getProgressDialog(getActivity());
		new GetProductProfileGeneral(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Activity.MODE_PRIVATE), this, productId).execute();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onLoadFinished(ProductProfileGeneral productProfile) {
		dismissProgressDialog();

		// A null product profile just leaves the dialog closed and the view unfilled.
		if (productProfile == null)
			return;

		if (profileProductSmartphone != null) {
			profileProductSmartphone.setContent(productProfile, view);
		} else {
			// The tablet presenter is attached only while it has no parent, because adding a view
			// that already has a parent throws IllegalStateException.
			if (profileProductTablet != null && profileProductTablet.getParent() == null) {
				profileProductTablet.setContent(productProfile);
				view.addView(profileProductTablet);
			}
		}

	}

	@Override
	public void onLoadFailed() {
		// On failure the user sees the interruption popup and is sent back to the home screen.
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
		
		// Clearing both presenters makes onLoadFinished draw nothing once the view is gone.
		profileProductSmartphone = null;
		profileProductTablet = null;
		
		dismissProgressDialog();
		progressDialog = null;
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
