/*
 * Hosts the QR scanner content under a title bar and sets the scanner title whenever the screen
 * resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.QRContentFragment;

public class QRFragment extends DefaultFragment<TitleBarFragment, QRContentFragment> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are forwarded, so the scanner content gets no arguments from here.
        setContentFragment(new QRContentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.home_qr_scanner);
    }
}
