package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.GetRecipesTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.PaginatedRecipeItems;
import de.fenlerel.webservice.model.RecipeItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class which manages the paginated recipe list and can filter
 * already loaded content by {@link FilterListViewAdapter}.
 * 
 * startTask executes a GetRecipesTask for the current page and filter text.
 * */
public class RecipesContentFragment extends AbstractPaginatedListViewAbsFragment<RecipeListItem>  implements 
											 LoadListener<PaginatedRecipeItems>{

	//Recipe listitem adapter 
	private FilterListViewAdapter<RecipeListItem> adapter;

	//The search field
	private TextView searchField;

	private TextView emptyText;
	
	//the filter string sent with the request
	private String filterText= null;
	//the id of the plant or recipe
	private long id = -1;
	/**
	 * findCross and modelType come from the arguments and are passed unchanged into every
	 * GetRecipesTask request.
	 */
	private boolean findCross;
	private int modelType = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are optional, and a missing key keeps the default: id -1, findCross false,
		// modelType 0.
		if (getArguments() != null) {
			if (getArguments().containsKey("ID"))
				id = getArguments().getLong("ID");

			if (getArguments().containsKey("FIND_CROSS"))
				findCross = getArguments().getBoolean("FIND_CROSS");

			if (getArguments().containsKey("MODEL_TYPE"))
				modelType = getArguments().getInt("MODEL_TYPE");
		}

		adapter = new FilterListViewAdapter<RecipeListItem>(getActivity());
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// An IndexOutOfBoundsException is only logged, so a click on a position the
					// adapter no longer holds does nothing.
					long recipeId = ((RecipeListItem) adapter.getItem(position)).getModel().getId();
					((MainActivity) getActivity()).showRecipeFragment(recipeId);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

		});
	}



	@Override
	protected void startTask(){
		// A new task is built on every call from the current page size, page index and filterText,
		// so a changed search text takes effect on the next request.
		GetRecipesTask task = new GetRecipesTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this,
				getPageSize(),
				getPageIndex(),
				filterText,
				findCross, id, modelType
				);
		task.execute();
	}
	
	/**
	 * Needed to add a "No results found " text, when page load completes
	 * 
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The superclass list is put inside this layout's holder, and the returned view is the
		// inflated layout rather than the list.
		View list = super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_filterview, container, false);

		RelativeLayout holder = (RelativeLayout) v.findViewById(R.id.listViewHolder);

		//The text to be displayed if there is no recipe
		emptyText = new TextView(getActivity());
		emptyText.setVisibility(View.GONE);
		emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The id lets the list's BELOW rule refer to the empty text, so it must be set before that
		// rule is added.
		emptyText.setId(10);
		int p = UIProperties.dipToPix(15);
		emptyText.setPadding(0, p, 0, 0);
		emptyText.setBackgroundColor(Color.WHITE);
		emptyText.setText(R.string.NoResults);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		holder.addView(emptyText, params);
		
		//The paginated list is attached below the empty text
		final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.BELOW, emptyText.getId());
		holder.addView(list, params2);

		//The search for text views
		searchField = (TextView) v.findViewById(R.id.searchfield);

		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only IME_NULL hides the keyboard and consumes the event. Other editor actions
				// return false and get default handling.
				if (actionId == EditorInfo.IME_NULL) { 
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0); //hide soft keyboard
					return true; //stop handling
				}
				return false;
			}
		});
		//Every text change filters the loaded content and starts a new search from the first page
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The text is stored for the next request and the loaded items are filtered
				// locally. Paging then restarts at page 0 so the server result replaces them.
				filterText = s.toString();
				// This flag makes onLoadFinished treat the next response as a reset rather than a
				// further page.
				setFiltering(true);
				adapter.getFilter().filter(s.toString()); //filter content
				setPageIndex(0);
				startSearch();
			}
		});

		return v;


	}

	
	@Override
	public void onLoadFinished(PaginatedRecipeItems paginatedRecipeItems) {
		// A null result only stops the animation, so the list, hasMore and the empty text stay as
		// they were.
		if (paginatedRecipeItems == null) {
			stopLoadingAnimation();
			return;
		}

		List<RecipeListItem> l = new ArrayList<RecipeListItem>();
		for (RecipeItem rItem : paginatedRecipeItems.getRecipeItems())
			l.add(new RecipeListItem(rItem, getActivity()));
		setSearching(false);
		//After a text search the adapter data is reset
		if(getFiltering()){
			adapter.resetData();
			adapter.addItems(l);
			adapter.getFilter().filter(null);
			setFiltering(false);
			setHasMore(true);
		}
		else{		
			// With pageIndex 2 and totalPages 5 the items are appended and paging continues. At
			// index 5 or higher the page counts as the last one.
			if(getPageIndex()<paginatedRecipeItems.getTotalPages()){
				System.out.println("load page..");
				setHasMore(true);
				adapter.addItems(l);
				for(RecipeListItem r:l)
					System.out.println(r.getTitle());
			}
			else{
				System.out.println("load last page..");
				// On the last page items are added only while hasMore is still true, so a repeated
				// last-page response is not appended twice.
				if(hasMore()) adapter.addItems(l);
				setHasMore(false);
				for(RecipeListItem r:l)
					System.out.println(r.getTitle());
			}
		}

		// The empty text shows for an empty first page only; the empty page after the last one
		// leaves the rows shown.
		emptyText.setVisibility(l.isEmpty() && getPageIndex() == 0 ? View.VISIBLE : View.GONE); 
		stopLoadingAnimation();
	}


	@Override
	public void onLoadFailed(){
		MainActivity mainActivity = (MainActivity) getActivity();
		stopLoadingAnimation();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();

	}

	@Override
	public void onConnectionLost(){
		stopLoadingAnimation();
		Dialogs.showConnectionLostDialog(getActivity());
	}
}
