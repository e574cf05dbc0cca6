/*
 * Shows one chain store's picture, address, opening times and phone, plus a button that opens the
 * location as a geo URI. onCreate reads CHAIN_STORE_ID and starts GetChainStoreTask.
 * onLoadFinished keeps the result and fills the views through setContent. onCreateView also calls
 * setContent when a store has already been received, so the views are filled however the load and
 * view creation interleave. The progress dialog is dismissed on every callback: success, null
 * result, failure or lost connection.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.ChainStore;

public class StoreContentFragment extends AbsFragment implements LoadListener<ChainStore> {

	private ProgressDialog progressDialog;

	private long id;

	private ImageViewBitmapDisplay mainPictureView;
	private Button gmapsButton;
	private TextView cityView;
	private TextView streetView;
	private TextView cityZipCodeView;
	private TextView countryView;
	private TextView openingTimesView;
	private TextView phoneView;

	private ChainStore chainStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = PopUps.getProgressDialog(getActivity());
		// Starts as null so that onCreateView fills the views only once a result has been
		// received.
		chainStore = null;
		// The fragment must be created with arguments containing CHAIN_STORE_ID.
		id = getArguments().getLong("CHAIN_STORE_ID");
		new GetChainStoreTask(getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getActivity(),id).execute();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_store, null);
		mainPictureView = (ImageViewBitmapDisplay) v.findViewById(R.id.mainPicture);
		cityView = (TextView)v.findViewById(R.id.city);
		streetView = (TextView)v.findViewById(R.id.street);
		cityZipCodeView = (TextView)v.findViewById(R.id.cityZipCode);
		countryView = (TextView)v.findViewById(R.id.country);
		openingTimesView = (TextView)v.findViewById(R.id.openingTimes);
		phoneView = (TextView)v.findViewById(R.id.phone);
		gmapsButton = (Button)v.findViewById(R.id.gmapsButton);
		if (chainStore != null) {
			setContent();
		}
		return v;
	}

	private void setContent(){
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The picture size comes from the screen width: on a 1080-pixel-wide screen the arguments
		// are 216 and 1080, with an empty display type.
		mainPictureView.updateBitmapDisplay(chainStore.getMainPicture().getBitmapUrlBiggest(metrics.widthPixels/5, metrics.widthPixels, ""));
		cityView.setText(chainStore.getAdress().getCity());
		streetView.setText(chainStore.getAdress().getStreet());
		// The zip code is optional; when it is null the view shows just the city, otherwise the
		// zip code, a space, then the city.
		String code = "";
		if(chainStore.getAdress().getZipCode() != null) code += chainStore.getAdress().getZipCode() + " ";
		cityZipCodeView.setText(code + chainStore.getAdress().getCity());
		countryView.setText(chainStore.getAdress().getCountry());
		openingTimesView.setText(chainStore.getOpeneningTimes());
		phoneView.setText(chainStore.getPhone());
		

		gmapsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double latitude = chainStore.getAdress().getLatitude(),
						longitude =  chainStore.getAdress().getLongitude();
				  // The URI centres the map at zoom 10 and drops a pin labelled with the store
				  // name; latitude 1.5 and longitude 2.5 give "geo:1.5,2.5?z=10&q=1.5,2.5(name)".
				  String uriString = "geo:"+latitude+","+longitude+"?z=10&q="+latitude+","+longitude+"("+chainStore.getName()+")";
				  Uri uri = Uri.parse(uriString);
				  Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

				  startActivity(intent); 
			}
		});


	}


	@Override
	public void onLoadFinished(ChainStore result) {
		// A null result leaves the views empty but still dismisses the dialog.
		if (result != null) {
			chainStore = result;
			setContent();
		}
		progressDialog.dismiss();
	}


	@Override
	public void onLoadFailed(){
		// The activity is fetched first because it is needed both for the popup and for backHome.
		MainActivity mainActivity = (MainActivity) getActivity();
		progressDialog.dismiss();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();

	}

	@Override
	public void onConnectionLost(){
		progressDialog.dismiss();
		Dialogs.showConnectionLostDialog(getActivity());
	}

}
