/*
 * Lists chain stores page by page from a web-service task, each row showing the store's distance,
 * and opens a store's details when a row is tapped. onCreate builds the row adapter and reads the
 * device's last known position once, and every later page request reuses it. onCreateView wraps
 * the inherited list in a layout with a search field. Typing there stores the filter text, narrows
 * the loaded rows at once and restarts paging at page 0. Each task result arrives in
 * onLoadFinished, which either replaces the list after a search or appends the page and decides
 * whether more pages remain.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
import de.fenlerel.piardino.PermissionHandler;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.ChainStoreItem;
import de.fenlerel.webservice.model.PaginatedChainStoreItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoresContentFragment extends AbstractPaginatedListViewAbsFragment<StoreListItem> implements LoadListener<PaginatedChainStoreItems> {
    /**
     * Shared by the row builder, the click handler and onLoadFinished, which replaces or extends
     * its items.
     */
    private FilterListViewAdapter<StoreListItem> adapter;
    /**
     * Coordinates sent with every page request. They stay 0 when the location permission is
     * missing or no provider has a last known fix.
     */
    private double latitude;
    private double longitude;
    /**
     * Search text sent with each request. It is null until the text watcher first fires, so
     * earlier requests go out unfiltered.
     */
    private String filterText = null;
    private TextView searchField;
    private GetChainStoresTask getChainStoresTask;
    /**
     * Kept in a field so onPause removes the same instance that onResume added.
     */
    private TextWatcher mTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new FilterListViewAdapter<StoreListItem>(getActivity()) {
            @Override
            protected View getLayout() {
                return getActivity().getLayoutInflater().inflate(R.layout.listitem_picture_title_subtitle_info, null);
            }

            @Override
            protected View getView(View _convertView, StoreListItem listItem) {
                View convertView = super.getView(_convertView, listItem);

                ChainStoreItem chainStoreItem = listItem.getModel();

                DecimalFormat df = new DecimalFormat("#0.0");

                TextView infoView = (TextView) convertView.findViewById(R.id.infoView);
                // The text is set on every call, even to an empty string, because a passed-in
                // convertView may still carry another row's distance. For example, 12.34 shows as
                // "12.3 km" and a null distance shows nothing.
                infoView.setText(chainStoreItem.getDistanceKm() == null ? "" : df.format(chainStoreItem.getDistanceKm()) + " km");

                return convertView;
            }
        };

        // pick the most accurate last known location of all enabled providers
        Location loc = null;
        if (PermissionHandler.hasPermission(getActivity(), PermissionHandler.Permission.Location)) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                Location newloc = lm.getLastKnownLocation(provider);
                if (newloc == null) continue;
                // A smaller accuracy value means a smaller error radius, so a 20 m fix replaces a
                // 500 m one. Providers without any fix are skipped.
                if (loc == null || newloc.getAccuracy() < loc.getAccuracy()) {
                    loc = newloc;
                }
            }
        }

        latitude = 0;
        longitude = 0;
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    MainActivity activity = (MainActivity) getActivity();

                    // The tapped row's store id goes to the activity, which must be a
                    // MainActivity. An out-of-range position only prints the exception and opens
                    // nothing.
                    activity.showStoreFragment(adapter.getItem(position).getModel().getId());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass list is placed inside the filter layout's holder and fills it, so this
        // method returns the filter layout rather than the list itself.
        View listView = super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_filterview, container, false);
        RelativeLayout listViewHolder = (RelativeLayout) view.findViewById(R.id.listViewHolder);
        listViewHolder.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        searchField = (TextView) view.findViewById(R.id.searchfield);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is reported for an Enter key press. It only hides the keyboard and
                // consumes the event, while any other action returns false for default handling.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }

        });
        searchField.setHint(R.string.SearchPLZCity);
        // The field starts hidden, so no user typing reaches the watcher while it stays GONE.
        searchField.setVisibility(View.GONE);

        mTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                filterText = s.toString();
                // Filtering is switched on before the new search starts, so onLoadFinished
                // replaces the adapter contents instead of appending. Resetting to page 0 makes
                // the request begin at the first page, while the local filter narrows the rows
                // already shown until the server answer arrives.
                setFiltering(true);
                adapter.getFilter().filter(s.toString());
                setPageIndex(0);
                startSearch();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher is attached only while the fragment is resumed, paired with its removal in
        // onPause, so text set on the field outside that window starts no search.
        searchField.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        searchField.removeTextChangedListener(mTextWatcher);
    }

    @Override
    protected void startTask() {
        // Each call builds a new task from the current page size and index, the stored coordinates
        // and the filter text. The result comes back through this fragment's LoadListener methods.
        getChainStoresTask = new GetChainStoresTask(getActivity(),
                getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
                this, getPageSize(), getPageIndex(), longitude, latitude, filterText);
        getChainStoresTask.execute();

    }

    @Override
    public void onLoadFinished(PaginatedChainStoreItems paginatedChainStoreItems) {
        // A null result only stops the animation; the flags and adapter contents stay as they
        // were.
        if (paginatedChainStoreItems == null) {
            stopLoadingAnimation();
            return;
        }

        List<ChainStoreItem> chainStoreItems = paginatedChainStoreItems.getChainStoreItems();
        List<StoreListItem> newStoreListItems = new ArrayList<>();

        // Rows are built only when more pages are expected or a search is pending, so a page that
        // arrives after hasMore turned false adds nothing.
        if (hasMore() || getFiltering()) {
            // make list
            for (ChainStoreItem cs : chainStoreItems) {
                newStoreListItems.add(new StoreListItem(cs));
            }
        }

        setSearching(false);

        // filter mode resets the adapter, otherwise the page is appended
        // and the last page ends further loading
        if (getFiltering()) {
            adapter.resetData();
            adapter.addItems(newStoreListItems);
            adapter.getFilter().filter(null);
            setFiltering(false);
            setHasMore(true);
        } else if (getPageIndex() < paginatedChainStoreItems.getTotalPages()) {
            setHasMore(true);
            adapter.addItems(newStoreListItems);
        } else {
            System.out.println("load last page..");
            // On the first end-of-list page hasMore is still true, so its rows are appended. Any
            // later call finds it false and adds nothing.
            if (hasMore()) {
                adapter.addItems(newStoreListItems);
            }
            setHasMore(false);
        }

        stopLoadingAnimation();
    }

    @Override
    public void onLoadFailed() {
        // A failed load shows the interruption popup and sends the activity back home, while a
        // lost connection only shows a dialog and stays on this screen.
        MainActivity activity = (MainActivity) getActivity();
        stopLoadingAnimation();
        PopUps.showLoadingInterrupted(activity);
        activity.backHome();
    }

    @Override
    public void onConnectionLost() {
        stopLoadingAnimation();
        Dialogs.showConnectionLostDialog(getActivity());
    }

}
