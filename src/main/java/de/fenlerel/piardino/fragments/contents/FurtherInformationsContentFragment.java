/*
 * Shows the extra information entries for a plant and/or a product. onCreate reads the ids from
 * the arguments and creates the progress dialog, and onCreateView inflates the container layout.
 * onActivityCreated then starts a GetInfosTask with this fragment as its LoadListener. The
 * callbacks fill the container or report an error, and every path dismisses the dialog.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.GetInfosTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.Info;
import de.fenlerel.webservice.model.Infos;

public class FurtherInformationsContentFragment extends Fragment implements
		LoadListener<Infos> {

	/**
	 * Stays 0 when the "PLANT_ID" argument is absent. productId behaves the same way for
	 * "PRODUCT_ID", and both values go to the task as they stand.
	 */
	private long plantId;
	private Infos infos;
	private ProgressDialog progressDialog;
	private LinearLayout furtherInformationsLayout;
	private View viewContent;
	private long productId;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);			
		progressDialog = PopUps.getProgressDialog(getActivity());
		// Arguments must be set; if getArguments returns null, containsKey throws
		// NullPointerException.
		Bundle bundle = getArguments();
		if (bundle.containsKey("PLANT_ID")) {
			plantId = bundle.getLong("PLANT_ID");
		}
		if (bundle.containsKey("PRODUCT_ID")) {
			productId = bundle.getLong("PRODUCT_ID");
		}
		
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewContent = inflater.inflate(R.layout.fragment_further_informations,
				null);
		furtherInformationsLayout = (LinearLayout) viewContent
				.findViewById(R.id.further_informations);
		return viewContent;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		// The task starts only here, after onCreateView, so viewContent and
		// furtherInformationsLayout already exist when results are applied. "WEBSERVICE" is opened
		// with mode 0, which is private mode.
		new GetInfosTask(getActivity(), getActivity().getSharedPreferences(
				"WEBSERVICE", 0), this, plantId,productId).execute();
	}

	/**
	 * For null or empty infos, only the no-more-information text is made visible. Otherwise one
	 * information_item row per Info is appended in iteration order, and a null title or value
	 * hides that TextView. Rows are appended and never cleared, so a second call duplicates the
	 * entries.
	 */
	private void setInformations(Infos infos) {
		if (infos == null || infos.isEmpty()) {
			TextView txtNoMore = (TextView) viewContent
					.findViewById(R.id.no_more_information);
			txtNoMore.setVisibility(View.VISIBLE);
			return;
		}
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		for (Info info : infos) {
			View item = layoutInflater.inflate(R.layout.information_item, null);
			String title = info.getTitle();

			TextView txtTitle = (TextView) item
					.findViewById(R.id.information_item_title);

			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setVisibility(View.GONE);
			}

			String text = info.getValue();

			TextView txtInformation = (TextView) item
					.findViewById(R.id.information_item_text);

			if (text != null) {
				txtInformation.setText(text);
			} else {
				txtInformation.setVisibility(View.GONE);
			}
			furtherInformationsLayout.addView(item);
		}
	}

	@Override
	public void onLoadFinished(Infos result) {
		// A null result only dismisses the dialog; the no-more-information text is not shown in
		// this case.
		if (result == null) {
			progressDialog.dismiss();
			return;
		}
		this.infos = result;
		setInformations(this.infos);
		progressDialog.dismiss();
	}

	@Override
	public void onLoadFailed() {
		// Requires a MainActivity host. The dialog is dismissed before the interruption popup, and
		// then the host returns to its home screen.
		MainActivity actMain = (MainActivity) getActivity();
		progressDialog.dismiss();
		PopUps.showLoadingInterrupted(actMain);
		actMain.backHome();
	}

	@Override
	public void onConnectionLost() {
		// Unlike onLoadFailed, this keeps the fragment in place and only shows the connection-lost
		// dialog.
		progressDialog.dismiss();
		Dialogs.showConnectionLostDialog(getActivity());
	}

}
