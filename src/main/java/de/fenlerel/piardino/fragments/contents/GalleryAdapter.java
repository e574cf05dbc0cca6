/*
 * Supplies the cells of an image gallery from a list of image URLs. getView sizes a bitmap view to
 * width x height, binds it to the URL at the position, and wraps it in a RelativeLayout with a
 * zoom icon. Tapping the icon opens ZommableImageActivity with that URL rewritten by raiseQuality
 * to request picHeight x picWidth. getCount follows the URL list size.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.webservice.model.MainPicture;

import java.util.List;

/**
 * Adapter class for the image gallery
 */

class GalleryAdapter extends BaseAdapter {

	private Context context;
	private static ViewHolder viewHolder;

	private static ImageViewBitmapDisplay imageView;
	private List<String> imageUrls;
	/**
	 * width and height set the size of each gallery cell in pixels. picHeight and picWidth only
	 * feed the rewritten zoom URL.
	 */
	private int width;
	private int height;
	private int picHeight;
	private int picWidth;

	/**
	 * Callers must pass height before width, and likewise picHeight before picWidth.
	 */
	public GalleryAdapter(Context context, List<String> imageUrls, int height,
			int width, int picHeight, int picWidth) {

		this.imageUrls = imageUrls;
		this.context = context;
		this.height = height;
		this.width = width;
		this.picHeight = picHeight;
		this.picWidth = picWidth;

	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int i) {

		return null;
	}

	@Override
	public long getItemId(int i) {

		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		if (view == null) {

			viewHolder = new ViewHolder();
			imageView = new ImageViewBitmapDisplay(context);
			view = imageView;

			viewHolder.imageView = imageView;
			view.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) view.getTag();
		}
		// The cell size is applied on every bind with Gallery.LayoutParams.
		viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(width,
				height));
		viewHolder.imageView.updateBitmapDisplay(imageUrls.get(position));


		// A new zoom icon is created on each getView call.
		ImageView imageZoomIcon = new ImageView(context);
		imageZoomIcon.setImageResource(R.drawable.ic_action_maximize);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A left margin of width - 40 moves the icon to the right edge of the cell; for example, a
		// width of 300 gives a margin of 260.
		layoutParams.setMargins(width - 40, 0, 0, 0);
		imageZoomIcon.setLayoutParams(layoutParams);

		imageZoomIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZommableImageActivity.class);
				Bundle bundle = new Bundle();
				MainPicture mainPicture = new MainPicture();
				bundle.putSerializable("MAIN_PICTURE", mainPicture);
				// Reads the final position captured by the listener, so the tap opens the image
				// this cell was built for.
				String url = imageUrls.get(position);

				bundle.putString("URL", raiseQuality(url));
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		RelativeLayout layout = new RelativeLayout(context);
		layout.addView(imageView);
		layout.addView(imageZoomIcon);

		return layout;
	}

	/**
	 * Replaces everything from "&Height" onward with picHeight, picWidth and a stretch: the URL's
	 * own "ProportionalSmallest" or "ProportionalBiggest", taken out of the URL, else
	 * ProportionalSmallest. The URL must contain "&Height", otherwise substring throws. Example:
	 * "...&Height=100&Width=80" with 800 and 600 gives
	 * "...&Height=800&Width=600&Stretch=ProportionalSmallest".
	 */
	private String raiseQuality(String string) {

		System.out.println(string);
		int index = string.lastIndexOf("ProportionalSmallest");

		if (index == -1) {
			index = string.lastIndexOf("ProportionalBiggest");
		}

		string = string.replaceAll("&Stretch=Stage", "");

		String stretch = "ProportionalSmallest";
		if (index != -1) {
			// Takes the text from the match up to the next "&". For example,
			// "ProportionalBiggest&Width=80" yields "ProportionalBiggest", and the matching
			// "&Stretch=" parameter is then removed.
			stretch = string.substring(index).split("&")[0];
			string = string.replace("&Stretch=" + stretch, "");
		}

		// Everything from "&Height" onward is dropped, including any parameters after it, before
		// the new size and stretch are appended.
		string = string.substring(0,
				string.indexOf("&Height"))

				+ "&Height="
				+ picHeight
				+ "&Width="
				+ picWidth
				+ "&Stretch=" + stretch;
		return string;

	}

	private static class ViewHolder {
		public ImageViewBitmapDisplay imageView;

	}

}
