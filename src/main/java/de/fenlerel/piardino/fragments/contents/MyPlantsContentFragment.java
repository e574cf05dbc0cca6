/*
 * Lists the plants the user has saved locally, grouped by their stored location, with a text
 * filter that keeps group headers only while they have matching plants. A GetMyPlantsTask started
 * in onCreate reads the saved plants through MyPlantsHandler. onLoadFinished sorts them into
 * buckets by location index and adds them to the filter adapter: plants at location 0 come first
 * with no header, and every other non-empty location follows under its own header row. Tapping a
 * plant row opens its detail fragment, while header rows carry no model and are ignored.
 */
package de.fenlerel.piardino.fragments.contents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.listitem.PlantSearchItemListItem;
import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.webservice.model.PlantSearchItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MyPlantsContentFragment extends AbstractFilterListViewAbsFragment<IListItem> 
		implements LoadListener<List<PlantSearchItem>> {
	
	private FilterListViewAdapter<IListItem> filterListViewAdapter;
	
	private LayoutInflater layoutInflater;
	
	private GetMyPlantsTask getMyPlantsTask;
	
	private long startTimestamp;
	private boolean loadingTimeSent = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		startTimestamp = Calendar.getInstance().getTimeInMillis();
		
		super.onCreate(savedInstanceState);
		
		layoutInflater = (LayoutInflater) getActivity().getLayoutInflater();
		
		filterListViewAdapter = new FilterListViewAdapter<IListItem>(getActivity()) {
			
			@Override
			protected View getView(View convertView, IListItem item) {
		
				// A null model marks a CategoryListItem header, which is inflated fresh each time
				// and never reuses convertView.
				if (item.getModel() == null) {
					
					View v = layoutInflater.inflate(R.layout.listitem_categoryheader, null);
					((TextView)v.findViewById(R.id.title)).setText(item.getTitle());
					v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					
					RelativeLayout l = (RelativeLayout) v.findViewById(R.id.listItemHeader);
					
					int color = getResources().getColor(R.color.light_green);
					
					l.setBackgroundColor(color);
					
					return v;
				} else {
					// Only a convertView carrying the picture row id is reused, so a recycled
					// header view is never filled as a plant row.
					return super.getView(convertView != null
							&& convertView.getId() == R.id.listitem_picture ?
							convertView : getLayout(), item);
				}
			}
			
			private class GroupViewFilter extends android.widget.Filter {
				
				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
		
					FilterResults fr = new FilterResults();
		
					// A null or empty constraint restores the full original list.
					if (constraint != null && constraint.toString().compareTo("") != 0) {
		
						constraint = constraint.toString().toLowerCase();
		
						List<IListItem> filtered = new ArrayList<IListItem>();
						List<IListItem> l = originalModel;
		
						// Category headers without any matching item are removed again
						boolean previousCategoryHeaderNull = false;
						
						for (int i = 0, l_size = l.size(); i < l_size; i++) {
						
							IListItem listItem = l.get(i);
							
							if(listItem instanceof CategoryListItem){
								
								if(previousCategoryHeaderNull){
									
									// No plant has been added since the previous header, so the
									// last element is that header, and removing it drops an empty
									// group.
									filtered.remove(filtered.size()-1);
								}else{
									
									previousCategoryHeaderNull = true;
								}
								
								filtered.add(listItem);
							}else{
								// Example: for [Rose, Outdoor header, Fern] and constraint "ros",
								// Rose is kept, the header is added and flagged, Fern is skipped,
								// and the final check removes the header, leaving [Rose].
								if (listItem != null && listItem.getTitle().compareTo("") != 0 && 
										listItem.getTitle().toLowerCase().contains(
										constraint)){
									
									filtered.add(listItem);
									
									previousCategoryHeaderNull = false;
								}
							}
							
						}
		
						// Drops a trailing header that no matching plant followed.
						if(previousCategoryHeaderNull){
							
							filtered.remove(filtered.size()-1);
						}
						
						fr.count = filtered.size();
						fr.values = filtered;
					} else {
						
						synchronized (this) {
							fr.values = originalModel;
							fr.count = originalModel.size();
						}
					}
		
					return fr;
				}
		
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
		
					ArrayList<IListItem> filtered = (ArrayList<IListItem>) results.values;
					
					// The adapter's model becomes the filtered list, then its displayed items are
					// cleared and refilled from that model before the views are invalidated.
					setModel(filtered);
					
					notifyDataSetChanged();
					clear();
					List<IListItem> items = getModel();
					for (int i = 0, l = items.size(); i < l; i++) {
						Object o = items.get(i);
						add((IListItem) o);
					}
					
					notifyDataSetInvalidated();
				}
			}
		
			private GroupViewFilter groupViewFilter;
		
			@Override
			public Filter getFilter() {
		
				if (groupViewFilter == null) {
		
					groupViewFilter = new GroupViewFilter();
				}
		
				return groupViewFilter;
			}
		};
		
		setAdapter(filterListViewAdapter);
		
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Positions index the adapter's current model, so after filtering they refer
					// to the filtered list; header rows return a null model and fail the
					// instanceof check.
					IListItem adapterItem = (IListItem) filterListViewAdapter.getModel()
							.get(position);
					Object model = adapterItem.getModel();
					if (model instanceof PlantSearchItem) {
						
						((MainActivity) getActivity())
								.showMyPlantdetailFragment(((PlantSearchItem) model).getId());
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
		
		getMyPlantsTask = new GetMyPlantsTask(getActivity(),
				getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this);
		getMyPlantsTask.execute();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// When the adapter already holds items the load has finished, so the dialog is closed here
		// rather than waiting for a result.
		if (filterListViewAdapter.getModel().size() > 0) {
			dismissProgressDialog();
		}
	
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onLoadFailed() {
		MainActivity aactivity = (MainActivity) getActivity();

        dismissProgressDialog();
        
        PopUps.showLoadingInterrupted(aactivity);
        
        aactivity.backHome();
	}

	@Override
	public void onConnectionLost() {

        dismissProgressDialog();

		Dialogs.showConnectionLostDialog(getActivity());
	}

	@Override
	protected int getGridNumColumns() {
		return 1;
	}
	
	@Override
	public void onLoadFinished(List<PlantSearchItem> result) {
		
		// Results arriving after the fragment is detached are dropped, because getResources and
		// getActivity need an attached fragment.
		if(!isAdded()){
			return;
		}
		
		if (result == null){
        	dismissProgressDialog();
        	return;
        }
		
		// The length of this array sets how many location buckets exist, so every stored location
		// must be an index below that length.
		String[] locations = getResources().getStringArray(R.array.indoor_outdoor);
		
		List<List<IListItem>> lists = new ArrayList<List<IListItem>>();
		
		for(int i=0; i< locations.length; i++){
			lists.add(new ArrayList<IListItem>());
		}
		
		for(PlantSearchItem item: result){
			lists.get(MyPlantsHandler.getInstance(getActivity()).getLocation(item.getId()))
			.add(new PlantSearchItemListItem(item));
		}
		
		// Location 0 is added first and gets no header row.
		List<IListItem> list0 = lists.get(0);
		addItems(list0);
		
		for(int i = 1; i < locations.length; i++){
			
			List<IListItem> list = lists.get(i);
			
			if(!list.isEmpty()){
				// Example: with two locations and plants stored at 0, 1 and 1, the list becomes
				// [plant0, header locations[1], plant1a, plant1b].
				list.add(0, new CategoryListItem(locations[i]));
				
				addItems(list);
			}
		}
        
    	dismissProgressDialog();
	}
	
	/**
	 * Header row whose null model separates it from plant rows in the adapter and click listener;
	 * the filter recognises it by its type.
	 */
	class CategoryListItem implements IListItem<Void> {
		private String header;
	
	
		public CategoryListItem(String header) {
			this.header = header;
		}
	
		@Override
		public String getTitle() {
			return header;
		}
	
		@Override
		public String getSubtitle() {
			return null;
		}
	
		@Override
		public Void getModel() {
			return null;
		}
		
		@Override
		public String getImageUrl(int width, int height, String notifier) {
			return null;
		}
		
		@Override
		public boolean isPictureSimilar() {
			return false;
		}
		
	}
	
	class GetMyPlantsTask extends AbstractTask<List<PlantSearchItem>> {

		private static final String TAG = "GetMyPlantsTask";

		public GetMyPlantsTask(Context context, SharedPreferences prefs,
				LoadListener<List<PlantSearchItem>> loadListener) {
			super(prefs, loadListener, context);
		}

		/**
		 * Reads the settings, then the saved folder, and keeps only PlantSearchItem entries. Any
		 * exception is printed and the plants collected so far are returned, so this method never
		 * returns null and never throws.
		 */
		@Override
		protected List<PlantSearchItem> getModel()
				throws IOException, XmlPullParserException {
			
			MyPlantsHandler myPlantsHandler = MyPlantsHandler.getInstance(MyPlantsContentFragment.this.getActivity());
			List<PlantSearchItem> list = new ArrayList<PlantSearchItem>();

			try {
				myPlantsHandler.readSettings();
			
				List<Object> l = myPlantsHandler.readFolder();
				
				for(Object o : l){
					if(o instanceof PlantSearchItem){
						list.add((PlantSearchItem) o);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
            return list;
		}

		@Override
		protected String getTag() {
			return TAG;
		}

	}
}
