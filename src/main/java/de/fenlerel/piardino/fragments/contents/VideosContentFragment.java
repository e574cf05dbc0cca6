/*
 * Lists videos for a plant or product profile, a video category or a product, depending on which
 * argument key the fragment was given. onCreate builds the adapter and click handling, then starts
 * one loader task that reports back through onLoadFinished, onLoadFailed or onConnectionLost. In
 * onLoadFinished each video gets a display rank from setOrder. On the sorted path the list is
 * ordered by that rank, and on smartphone screens null entries are inserted as category headers
 * that getView draws and the click listener skips.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.listitem.VideoListItem;
import de.fenlerel.piardino.provider.GetPlantProfileMedaTask;
import de.fenlerel.piardino.provider.GetProductProfileMedaTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.listview.AbstractListViewAbsFragment;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.webservice.model.VideoCategory;
import de.fenlerel.webservice.model.VideoItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideosContentFragment extends AbstractListViewAbsFragment<VideoListItem> implements
		LoadListener<List<VideoItem>> {

	private LayoutInflater layoutInflater;

    /**
     * Shared by getView, the click listener and onLoadFinished; the model it holds may contain
     * null entries that stand for category headers.
     */
    private ListViewAdapter<VideoListItem> listViewAdapter;

    /**
	 * 
	 * ProfileID
	 */
	private long id;

	/**
	 * ModelType;
	 */
	private int modelType = 0;

	/**
	 * Cross search
	 */
	private boolean findCross;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutInflater = getActivity().getLayoutInflater();

		listViewAdapter = new ListViewAdapter<VideoListItem>(getActivity()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				VideoListItem item = getModel().get(position);

				// a null entry marks a category header; its title comes from the following item
				if (item == null) {
					// The header takes its title from the next entry, so it relies on a real item
					// always following a header, which the insertion loop in onLoadFinished
					// ensures.
					View view = layoutInflater.inflate(R.layout.listitem_categoryheader, null);
					((TextView)view.findViewById(R.id.title)).setText(((VideoListItem)getModel().get(position + 1)).getModel().getCategories().get(0).getName());
					view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
					((RelativeLayout)view.findViewById(R.id.listItemHeader)).setBackgroundColor(getResources().getColor(R.color.light_green));
					return view;
				}

				// A recycled view is reused only if its id is listitem_picture, so a header view
				// handed back as convertView is never filled as a video row.
				return super.getView((convertView == null || convertView.getId() != R.id.listitem_picture) ? getLayout() : convertView, item);
			}
		};

		setAdapter(listViewAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					VideoListItem videoItem = listViewAdapter.getItem(position);
					// Null entries are header rows, so clicking a header does nothing.
					if (videoItem != null) {
						((MainActivity) getActivity()).showVideoPreviewFragment(videoItem.getModel());
					}	
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});

		/**
		 * Get videos from Plant/Product
		 */
		if (getArguments().containsKey("ID")) {
			// ID wins over CATEGORY_ID and PRODUCT_ID. If none of the three keys is present, no
			// task starts and the list stays empty.
			this.id = getArguments().getLong("ID");
			if(getArguments().containsKey("FIND_CROSS")){
				this.findCross = getArguments().getBoolean("FIND_CROSS");
			}
			if (getArguments().containsKey("MODEL_TYPE")) {
				this.modelType = getArguments().getInt("MODEL_TYPE");
			}
			// FIND_CROSS and MODEL_TYPE are optional and fall back to false and 0 when absent.
			final GetPlantProfileMedaTask task = new GetPlantProfileMedaTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, findCross,this.id, this.modelType);
			task.execute();
		} else if (getArguments().containsKey("CATEGORY_ID")) {
			long id = getArguments().getLong("CATEGORY_ID");
			final GetCategoryVideosTask task = new GetCategoryVideosTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, id, 999, 0);
			task.execute();
		} else if(getArguments().containsKey("PRODUCT_ID")){
			long id = getArguments().getLong("PRODUCT_ID");
			final GetProductProfileMedaTask task = new GetProductProfileMedaTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, id);
			task.execute();
		}
	}

	@Override
	public void onLoadFinished(List<VideoItem> videos) {
		// A null or empty result shows the nothing-found popup; the progress dialog is dismissed
		// either way.
		if (videos != null && !videos.isEmpty()) {
			List<VideoListItem> models = new ArrayList<VideoListItem>();
			for (VideoItem video : videos) {
				VideoListItem item = new VideoListItem(video, getActivity());
				// setOrder overwrites the rank on the video's first category, which the sort and
				// header loop below then read.
				setOrder(item);
				models.add(item);
			}
			// The field id stays 0 unless set from the ID argument, so this branch runs for every
			// non-negative id, including the category and product paths.
			if(id > -1){
				// Sorts ascending by the first category's rank. Collections.sort is stable, so
				// videos with equal ranks keep their load order.
				Collections.sort(models,new Comparator<VideoListItem>(){
				    @Override
				    public int compare(VideoListItem item1, VideoListItem item2){
				    	int ret =0;
				       if(item1.getModel().getCategories().get(0).getOrder()< item2.getModel().getCategories().get(0).getOrder()){
				    	   ret = -1;
				       }else if(item1.getModel().getCategories().get(0).getOrder()> item2.getModel().getCategories().get(0).getOrder()){
				    	   ret = 1;
				       }
				       return ret;
				    }
				});
				if(UIProperties.IsScreenSmarphone()){
					int lastOrder = -1;
					// Inserting shifts the current item to i+1, and the loop then sees it again
					// with an unchanged order, so only one header is added per group. For example,
					// ranks [0,0,2] become [null,0,0,null,2].
					for(int i=0; i < models.size(); i++){
						 int order = models.get(i).getModel().getCategories().get(0).getOrder();
						 if(lastOrder != order){
							models.add(i, null);
							lastOrder = order;
						 }					
					}
				}
				// Replaces the whole model on the sorted path, while the other branch appends to
				// whatever the adapter already holds.
				listViewAdapter.setModel(models);
				listViewAdapter.notifyDataSetChanged();
			}else{
					this.listViewAdapter.addItems(models);	
			}
		} else {
			PopUps.showNothingFound((MainActivity) getActivity());
		}

		dismissProgressDialog();
	}

	@Override
	public void onLoadFailed() {
		final MainActivity activity = (MainActivity) getActivity();
		dismissProgressDialog();
		PopUps.showLoadingInterrupted(activity);
		// After a failed load the user is sent back to the home screen once the popup is shown.
		activity.backHome();
	}

	@Override
	public void onConnectionLost() {
		dismissProgressDialog();
		Dialogs.showConnectionLostDialog(getActivity());
	}
	
	private void setOrder(VideoListItem listItem){
		// Maps the first category's id to a fixed display rank, e.g. id 9 gets rank 2 and so sorts
		// right after ids 0 and 1. Any id not listed gets 99 and sorts last.
		switch((int)listItem.getModel().getCategories().get(0).getId()){
			case 0:
				listItem.getModel().getCategories().get(0).setOrder(0);
				break;
			case 1:
				listItem.getModel().getCategories().get(0).setOrder(1);
				break;
			case 9:
				listItem.getModel().getCategories().get(0).setOrder(2);
				break;
			case 12:
				listItem.getModel().getCategories().get(0).setOrder(3);
				break;
			case 2:
				listItem.getModel().getCategories().get(0).setOrder(4);
				break;
			case 3:
				listItem.getModel().getCategories().get(0).setOrder(5);
				break;
			case 8:
				listItem.getModel().getCategories().get(0).setOrder(6);
				break;
			case 4:
				listItem.getModel().getCategories().get(0).setOrder(7);
				break;
			case 7:
				listItem.getModel().getCategories().get(0).setOrder(8);
				break;
			case 6:
				listItem.getModel().getCategories().get(0).setOrder(9);
				break;
			case 5:
				listItem.getModel().getCategories().get(0).setOrder(10);
				break;
			case 11:
				listItem.getModel().getCategories().get(0).setOrder(11);
				break;
			case 10:
				listItem.getModel().getCategories().get(0).setOrder(12);
				break;
			default: listItem.getModel().getCategories().get(0).setOrder(99);
		}
	}
}
