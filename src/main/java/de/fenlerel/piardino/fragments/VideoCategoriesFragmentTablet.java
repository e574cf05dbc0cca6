/*
 * Tablet variant of the video categories screen: it hosts the tablet videos content but keeps the
 * same video categories title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.VideosContentFragmentTablet;

public class VideoCategoriesFragmentTablet extends DefaultFragment<TitleBarFragment, VideosContentFragmentTablet> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are forwarded to the tablet content.
        setContentFragment(new VideosContentFragmentTablet());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.video_categories);
    }
}
