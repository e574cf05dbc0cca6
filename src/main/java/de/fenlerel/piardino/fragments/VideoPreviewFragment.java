/*
 * Shows a video preview under a title bar, forwarding this fragment's arguments to the preview
 * content and setting the preview label as the title on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.VideoPreviewContentFragment;

public class VideoPreviewFragment extends DefaultFragment<TitleBarFragment, VideoPreviewContentFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPreviewContentFragment contentFragment = new VideoPreviewContentFragment();
        // The preview content receives exactly the arguments given to this screen.
        contentFragment.setArguments(getArguments());
        setContentFragment(contentFragment);

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleText(R.string.video_preview);
    }
}
