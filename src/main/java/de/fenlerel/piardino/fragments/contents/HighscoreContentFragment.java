/*
 * Shows high scores as a single-column list. onCreate builds a row adapter, reads all items from
 * HighscoreProvider, numbers them by position and adds them, so the list is complete before any
 * view exists. The progress dialog is therefore dismissed as soon as the view is created. Each row
 * is drawn from its wrapped HighscoreItem, not from the IListItem title or image.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.HighscoreProvider;
import de.fenlerel.piardino.provider.HighscoreProvider.HighscoreItem;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.listview.AbstractListViewAbsFragment;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HighscoreContentFragment extends AbstractListViewAbsFragment<HighscoreContentFragment.HighschoreListItem> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ListViewAdapter<HighschoreListItem>(getActivity()) {

			@Override
			protected View getView(View layout, HighschoreListItem item) {

				// Position, name and mode are set as given. Points get a space and the
				// R.string.points text appended, so points 120 gives "120 " followed by that
				// string.
				HighscoreItem model = item.getModel();

				((TextView) layout.findViewById(R.id.positionView))
					.setText(model.position);
				
				((TextView) layout.findViewById(R.id.nameView))
					.setText(model.name);
				
				((TextView) layout.findViewById(R.id.modeView))
					.setText(model.mode);
								
				((TextView) layout.findViewById(R.id.pointsView))
					.setText(model.points + " " + HighscoreContentFragment.this.getString(R.string.points));

				return layout;
			}

			@Override
			protected View getLayout() {
				return HighscoreContentFragment.this.getActivity().getLayoutInflater().inflate(R.layout.listitem_highscore,null, false);
			}
		};
		
		setAdapter(adapter);
		
		List<HighschoreListItem> items = new ArrayList<HighscoreContentFragment.HighschoreListItem>();
		
		// positions are numbered from 1 in provider order
		int i = 1;
		for(HighscoreItem model : new HighscoreProvider(getActivity()).getHighscoreItems()){
			HighschoreListItem listItem = new HighschoreListItem(model);
			// This overwrites the position on the provider's own item objects. Because of the
			// postfix increment, the first item gets "1", the second "2", and so on.
			listItem.getModel().position = i++ + "";
			items.add(listItem);
		}
		
		addItems(items);
		
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
	}
	
	@Override
	protected int getGridNumColumns() {
		return 1;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Items were already added in onCreate, so nothing is still loading when the view appears.
		dismissProgressDialog();
	}
	
	private ListViewAdapter<HighschoreListItem> adapter;

	/**
	 * Wraps a HighscoreItem for the list template. Title, subtitle and image are null and
	 * similarity is false because the custom getView above draws every field itself.
	 */
	class HighschoreListItem implements IListItem<HighscoreItem> {
		
		private HighscoreItem model;
		
		
		public HighschoreListItem(HighscoreItem model) {
			this.model = model;
		}

		@Override
		public String getTitle() {
			return null;
		}

		@Override
		public String getSubtitle() {
			return null;
		}

		@Override
		public String getImageUrl(int aviableWidth, int height, String position) {
			return null;
		}

		@Override
		public boolean isPictureSimilar() {
			return false;
		}

		@Override
		public HighscoreItem getModel() {
			return model;
		}
		
	}
}
