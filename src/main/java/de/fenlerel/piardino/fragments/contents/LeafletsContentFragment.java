/*
 * Shows leaflets as a paged list loaded from the web service; tapping an entry hands its download
 * URL to any app that can view it. The paginated base class calls startTask with the current page
 * size and index. Each result is appended to the adapter and decides whether further pages are
 * requested.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.LeafletItem;
import de.fenlerel.webservice.model.PaginatedLeafletItems;

import java.util.ArrayList;
import java.util.List;

public class LeafletsContentFragment extends AbstractPaginatedListViewAbsFragment<LeafletListItem> implements LoadListener<PaginatedLeafletItems> {

	private ListViewAdapter<LeafletListItem> adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter is created once per fragment, so it survives view recreation and is emptied
		// in onCreateView instead.
		adapter = new ListViewAdapter<LeafletListItem>(getActivity());
		
		setAdapter(adapter);
		
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A position past the adapter's items throws IndexOutOfBoundsException, which
					// is only logged.
					LeafletListItem item = (LeafletListItem)adapter.getItem(position);
					intent.setData(Uri.parse(item.getModel().getDownloadUrl()));
					startActivity(intent);
				}catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Each new view starts from an empty list with paging enabled, so the pages are loaded
		// again rather than appended to the old items.
		adapter.resetData();

		setHasMore(true);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void startTask(){
		new GetLeafletsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
				this, getPageSize(), getPageIndex()).execute();
	}

	@Override
	public void onLoadFailed() {
		MainActivity mainActivity = (MainActivity)getActivity();
		
		stopLoadingAnimation();
		
		PopUps.showLoadingInterrupted(mainActivity);
		
		mainActivity.backHome();
	}

	@Override
	public void onConnectionLost() {
		stopLoadingAnimation();
		
		Dialogs.showConnectionLostDialog(getActivity());
	}

	@Override
	public void onLoadFinished(PaginatedLeafletItems result) {
		// A null result only stops the loading animation, and hasMore keeps its previous value.
		if(result == null){
			stopLoadingAnimation();
			return;
		}
		
		List<LeafletListItem> items = new ArrayList<LeafletListItem>();
		
		for(LeafletItem li: result.getLeafletItems()){
			items.add(new LeafletListItem(li));
		}
		
		adapter.addItems(items);
		
		setSearching(false);
		
		// Example: page index 2 with 3 total pages keeps paging on, while index 3 of 3 turns it
		// off.
		if(getPageIndex() < result.getTotalPages()){
			setHasMore(true);
		}else{
			setHasMore(false);
		}
		
		stopLoadingAnimation();
	}

}
