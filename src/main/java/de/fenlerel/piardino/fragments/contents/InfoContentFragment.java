/*
 * Shows contact and company details from string resources, read in the locale from the country
 * settings rather than the device locale. The load callbacks do nothing.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.CentreInformation;

import java.util.Locale;

public class InfoContentFragment extends AbsFragment implements LoadListener<CentreInformation> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean useImageAsBackground() {
		// The fragment draws its background from an image.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.fragment_info, null);

		TextView email = (TextView) view.findViewById(R.id.email);
		TextView phone = (TextView) view.findViewById(R.id.telephone);
		TextView fax = (TextView) view.findViewById(R.id.telefax);
		TextView company = (TextView) view.findViewById(R.id.company);
		TextView streetAndNumber = (TextView) view.findViewById(R.id.street_and_number);
		TextView postal = (TextView) view.findViewById(R.id.postalcode_and_city);
		TextView registration = (TextView) view.findViewById(R.id.registration);
		TextView district = (TextView) view.findViewById(R.id.district_court);
		TextView url = (TextView) view.findViewById(R.id.url);

		// Temporary change language to displayed language
		Resources res = getResources();
		Configuration conf =  res.getConfiguration();
		Locale old = conf.locale;
		conf.locale = CountrySettings.getCurrentLocale();
		// updateConfiguration changes the shared Resources, so every string lookup until the
		// restore uses the country locale.
		res.updateConfiguration(conf, null);
		
		email.setText(R.string.contact_email);
		phone.setText(R.string.contact_phone);
		fax.setText(R.string.contact_fax);
		// The empty check also runs in the swapped locale, so the fax line is hidden for locales
		// whose fax string is empty.
		fax.setVisibility(getString(R.string.contact_fax).equals("") ? View.GONE : View.VISIBLE);
		company.setText(R.string.contact_companyname);
		streetAndNumber.setText(R.string.contact_street);
		postal.setText(R.string.contact_postalcode_and_city);
		registration.setText(R.string.registration);
		district.setText(R.string.contact_court);
		district.setVisibility(getString(R.string.contact_court).equals("") ? View.GONE : View.VISIBLE);
		// The registration line is hidden whenever the court string is empty, even if the
		// registration string is not.
		registration.setVisibility(getString(R.string.contact_court).equals("") ? View.GONE : View.VISIBLE);
		
		url.setText(R.string.contact_website);

		
		// change locale back
		conf.locale = old;
		// The saved locale is restored before returning, so the rest of the app reads strings in
		// its previous locale again.
		res.updateConfiguration(conf, null);
		return view;
	}

	/**
	 * No data is loaded here, so these callbacks have nothing to handle.
	 */
	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onConnectionLost() {
	}

	@Override
	public void onLoadFinished(CentreInformation result) {
	}
}
