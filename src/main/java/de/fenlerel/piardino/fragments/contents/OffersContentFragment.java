/*
 * Shows a paginated, searchable list of products from the web service, and a tap opens the
 * product's profile in MainActivity. startTask requests one page for the current page index and
 * search text, using the optional ID, FIND_CROSS and MODEL_TYPE arguments. Typing in the search
 * field stores the text and filters the loaded rows locally at once. It then resets to page 0 and
 * starts a new request. The filtering flag marks that request, so its onLoadFinished replaces the
 * rows; other pages are appended until the page index reaches the total page count.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import de.fenlerel.piardino.provider.GetProductsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.PaginatedProductItems;
import de.fenlerel.webservice.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class OffersContentFragment extends AbstractPaginatedListViewAbsFragment<ProductListItem> implements
        LoadListener<PaginatedProductItems> {
    /**
     * A filterable adapter, so a text change can narrow the rows already loaded while the server
     * request is still running.
     */
    private FilterListViewAdapter<ProductListItem> adapter;
    private TextView searchField;
    /**
     * Stays null until the user first edits the search field. Each request sends the current
     * value.
     */
    private String filterText = null;
    /**
     * Set when the text changes and cleared by the load that follows. onLoadFinished uses it to
     * choose between replacing and appending rows.
     */
    private boolean filtering = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FilterListViewAdapter<ProductListItem>(getActivity());
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row is taken from the adapter's model list. A position outside that list
                    // throws IndexOutOfBoundsException, which is caught below.
                    ProductListItem gridItem = (ProductListItem) adapter.getModel().get(position);
                    ProductItem productItem = gridItem.getModel();
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showProductprofileFragment(productItem.getId());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void startTask() {
        // Defaults used when an argument or key is absent: id 0, no cross search, model type 0.
        long id = 0;
        boolean findCross = false;
        int modelType = 0;
        if (getArguments() != null) {
            if (getArguments().containsKey("ID")) {
                id = getArguments().getLong("ID");
            }
            if (getArguments() != null && getArguments().containsKey("FIND_CROSS")) {
                findCross = getArguments().getBoolean("FIND_CROSS");
            }
            if (getArguments().containsKey("MODEL_TYPE")) {
                modelType = getArguments().getInt("MODEL_TYPE");
            }
        }

        // Page size and page index come from the paginated base class; filterText carries the
        // current search text.
        GetProductsTask task = new GetProductsTask(getActivity(), getActivity()
                .getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getPageSize(),
                getPageIndex(), filterText, findCross, id, modelType);

        task.execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view built by the base class is placed inside the listViewHolder of the search
        // layout. The search layout, not the list, is returned as this fragment's view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View filterView = inflater.inflate(R.layout.fragment_filterview, container, false);
        RelativeLayout holder = (RelativeLayout) filterView.findViewById(R.id.listViewHolder);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.addView(view, layoutParams);
        searchField = (TextView) filterView.findViewById(R.id.searchfield);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only this action is handled, and it just closes the keyboard, because searching
                // already runs as the user types. Returning true consumes the action; any other
                // action is left to the field.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        return filterView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached in onResume, after onCreateView has set searchField.
        searchField.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                // The order matters. The text is stored before startSearch so the request carries
                // it, and filtering is set before the load so its result replaces the list. The
                // page index goes back to 0 so the request starts at the first page. The local
                // filter shows narrowed rows right away.
                filterText = s.toString();
                setFiltering(true);
                adapter.getFilter().filter(s.toString());
                setPageIndex(0);
                startSearch();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

    }


    @Override
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) getActivity();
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
    public void onLoadFinished(PaginatedProductItems data) {
        if (data == null) {
            stopLoadingAnimation();
            return;
        }
        List<ProductListItem> iListItems = new ArrayList<>();
        // Each product from the page is wrapped in a ProductListItem row.
        for (ProductItem key : data.getItems()) {
            ProductListItem productListItem = new ProductListItem(key);
            iListItems.add(productListItem);
        }

        setSearching(false);
        // A search result replaces all rows, and the local filter is cleared with null. hasMore is
        // set to true whatever the page count, so that later pages can still be requested.
        if (getFiltering()) {
            adapter.resetData();
            adapter.addItems(iListItems);
            adapter.getFilter().filter(null);
            setFiltering(false);
            setHasMore(true);
        } else {
            // Example with 3 total pages: page indices 0, 1 and 2 are appended with hasMore kept
            // true. Index 3 takes the last-page branch.
            if (getPageIndex() < data.getTotalPages()) {
                System.out.println("load page..");
                setHasMore(true);
                adapter.addItems(iListItems);
                for (ProductListItem p : iListItems) {
                    System.out.println(p.getTitle());
                }
            } else {
                System.out.println("load last page..");
                // Rows are added only while hasMore is still true. After this hasMore is false, so
                // a later result that reaches this branch adds nothing.
                if (hasMore()) {
                    adapter.addItems(iListItems);
                }
                setHasMore(false);
                for (ProductListItem p : iListItems) {
                    System.out.println(p.getTitle());
                }
            }

        }
        // The empty-result view shows for an empty first page only, not for the empty page after
        // the last one.
        showEmptyResult(iListItems.isEmpty() && getPageIndex() == 0);
        // The loading animation stops only after the rows and the empty-result view have been
        // updated.
        stopLoadingAnimation();
    }
}
