/*
 * Starts the QR flow on the hosting MainActivity, passing null, as soon as the fragment is created
 * and before super.onCreate runs, then shows the fragment_qr layout as its view.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;

public class QRContentFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		((MainActivity) getActivity()).startQR(null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout parameters are not applied
		// against a container.
		return inflater.inflate(R.layout.fragment_qr, null);
	}

}
