package de.fenlerel.piardino.templates.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.IListItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of picture, title and subtitle. The model list and the adapter's own item list are kept
 * equal by addItems, setModel and resetData; subclasses change the row layout through getLayout
 * and the binding through getView(View, Model).
 */
public class ListViewAdapter<Model extends IListItem> extends ArrayAdapter<Model> {
	private static final int PICTURE_SIZE_DIP = 72;

	private List<Model> model = new ArrayList<Model>();

	public ListViewAdapter(Context context) {
		super(context, 0);
	}

	public void addItems(List<Model> models) {
		model.addAll(models);
		addAll(models);
	}

	public void resetData() {
		model.clear();
		clear();
	}

	public List<Model> getModel() {
		return model;
	}

	/**
	 * Replaces the rows by a copy of the given list, so later changes of that list do not show.
	 */
	public void setModel(List<Model> models) {
		model = new ArrayList<Model>(models);
		clear();
		addAll(model);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView == null ? getLayout() : convertView, getItem(position));
	}

	/**
	 * Fills the row with the item's title, subtitle and picture; the picture asks for the "similar
	 * image" note when the item's picture only resembles it.
	 */
	protected View getView(View convertView, Model item) {
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.subtitle)).setText(item.getSubtitle());

		int size = UIProperties.dipToPix(PICTURE_SIZE_DIP);
		String tag = item.isPictureSimilar() ? getContext().getString(R.string.image_similar) : "";
		String url = item.getImageUrl(size, size, tag);
		((ImageViewBitmapDisplay) convertView.findViewById(R.id.picture)).updateBitmapDisplay(url);
		return convertView;
	}

	protected View getLayout() {
		return LayoutInflater.from(getContext()).inflate(R.layout.listitem_picture, null, false);
	}
}
