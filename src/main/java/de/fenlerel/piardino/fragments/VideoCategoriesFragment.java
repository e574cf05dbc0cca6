/*
 * Shows the video categories under a title bar and sets the video categories label as the title
 * whenever the screen resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.VideoCategoriesContentFragment;

public class VideoCategoriesFragment extends DefaultFragment<TitleBarFragment, VideoCategoriesContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The categories content is created without arguments.
        setContentFragment(new VideoCategoriesContentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.video_categories);
    }
}
