/*
 * Wraps a VideoItem for a list. The title and picture come from the model, while the subtitle is a
 * localized duration text built from the video's length in seconds.
 */
package de.fenlerel.piardino.fragments.contents.listitem;

import android.content.Context;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.VideoItem;

public class VideoListItem implements IListItem<VideoItem> {

	private VideoItem model;
	private String duration;
	private Context context;

	public VideoListItem(VideoItem model, Context context) {
		this.model = model;
		this.context = context;
	}

	@Override
	public String getTitle() {
		return model.getTitle();
	}

	@Override
	public String getSubtitle() {
		// The subtitle is built once and cached in duration, so later calls skip the Context
		// lookups. For example, 125 seconds gives 2 minutes and 5 seconds, which is padded to
		// "2:05" and framed by the duration and minutes strings.
		if (duration == null) {
			duration = context.getString(R.string.duration) + ": ";
			int durInSec = model.getDurationSeconds();
			int minutes = durInSec / 60;
			int seconds = durInSec % 60;
			duration += minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
			duration += " " + context.getString(R.string.minutes);
		}

		return duration;
	}

	@Override
	public String getImageUrl(int width, int height, String similarText) {
		return model.getMainPicture().getBitmapUrl(width, height, similarText);
	}

	@Override
	public boolean isPictureSimilar() {
		return model.getMainPicture().isSimilar();
	}

	@Override
	public VideoItem getModel() {
		return model;
	}

}
