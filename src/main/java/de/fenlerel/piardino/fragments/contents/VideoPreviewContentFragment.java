/*
 * Shows a video's title, duration, description and preview image, and starts an external player
 * when the image is tapped. With a "VIDEO_ITEM" argument it shows the item's title, duration and
 * picture at once. It then fetches the full Video in the background behind a progress dialog and
 * fills in the description when that arrives. With "VIDEO" everything is available immediately.
 * Each view reads from videoItem when it is set, otherwise from video.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Video;
import de.fenlerel.webservice.model.VideoItem;

public class VideoPreviewContentFragment extends AbsFragment implements LoadListener<Video> {
    private Video video;
    private ProgressDialog progressDialog;
    private VideoItem videoItem;
    private ImageViewBitmapDisplay pictureItemView;
    private TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, and onCreateView needs one of the two keys, since title, duration
        // and picture come from whichever of videoItem or video is set. Only the VIDEO_ITEM path
        // creates the progress dialog and starts a load.
        if (getArguments().containsKey("VIDEO_ITEM")) {
            videoItem = (VideoItem) getArguments().getSerializable("VIDEO_ITEM");
            progressDialog = PopUps.getProgressDialog(getActivity());
            new GetVideoTask(
                    getActivity(),
                    getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
                    this, videoItem.getId()).execute();
        } else if (getArguments().containsKey("VIDEO")) {
            this.video = (Video) getArguments().getSerializable("VIDEO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_preview, null);
        pictureItemView = (ImageViewBitmapDisplay) view.findViewById(R.id.video_preview_pictureitem);

        TextView titleView = (TextView) view.findViewById(R.id.video_preview_title);
        String title = videoItem != null ? videoItem.getTitle() : video.getTitle();
        if (title != null) {
            titleView.setText(title);
        }

        TextView durationView = (TextView) view.findViewById(R.id.video_preview_duration);
        int durationSeconds = videoItem != null ? videoItem.getDurationSeconds() : video.getDurationSeconds();

        // For example, 125 seconds gives 2 and 5, shown as "2:05". A duration of 0 leaves the
        // view's layout text unchanged.
        if (durationSeconds != 0) {
            int minutes = durationSeconds / 60;
            int seconds = durationSeconds % 60;

            durationView.setText("" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
        }

        descriptionView = (TextView) view.findViewById(R.id.video_preview_description);

        // On the VIDEO_ITEM path video is still null here, so the description waits for
        // onLoadFinished.
        if (video != null) {
            setDescription(video);
        }

        pictureItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the full Video is loaded do nothing. After that, its URL is sent in
                // an ACTION_VIEW intent typed video/mp4, for another app to play.
                if (video != null) {
                    Uri uri = Uri.parse(video.getUrl());
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                }
            }
        });

        createImageByOrientation();

        return view;
    }

    private void setDescription(Video video) {
        String desc = video.getDescription();

        if (desc != null) {
            descriptionView.setText(desc);
        } else {
            // A missing description hides the view but keeps its space in the layout.
            descriptionView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadFinished(Video video) {
        // A null result only closes the dialog, so the description stays empty and tapping the
        // image stays inactive.
        if (video == null) {
            progressDialog.dismiss();
            return;
        }

        this.video = video;
        setDescription(video);

        progressDialog.dismiss();
    }

    @Override
    public void onLoadFailed() {
        MainActivity activity = (MainActivity) getActivity();
        progressDialog.dismiss();
        PopUps.showLoadingInterrupted(activity);
        activity.backHome();
    }

    @Override
    public void onConnectionLost() {
        progressDialog.dismiss();
        Dialogs.showConnectionLostDialog(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The image is requested again after a configuration change, so its size follows the new
        // screen dimensions.
        createImageByOrientation();
    }


    private void createImageByOrientation() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        MainPicture pic = videoItem != null ? videoItem.getMainPicture() : video.getMainPicture();
        String s = pic.isSimilar() ? getString(R.string.image_similar) : "";

        // Passes half the display height and the full width: a 1080 by 1920 portrait display gives
        // 960 and 1080. The third argument is the image_similar string for pictures marked
        // similar, otherwise an empty string.
        String url = pic.getBitmapUrl(displayMetrics.heightPixels / 2, displayMetrics.widthPixels, s);

        pictureItemView.updateBitmapDisplay(url);
    }
}
