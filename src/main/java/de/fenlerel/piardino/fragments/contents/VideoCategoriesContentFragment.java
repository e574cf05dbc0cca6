/*
 * Lists video categories and videos in one filterable paged list, using an adapter of IListItem
 * rows. Each request fetches one page with the current search text. onLoadFinished tells category
 * pages (PaginatedVideoCategories) from video pages (treated as PaginatedVideoItems) by type and
 * wraps each entry in the matching item class. Typing in the search field narrows the loaded rows
 * at once, then restarts paging at page 0 with filtering on, so the next result replaces the list
 * rather than extending it. Tapping a category opens its video list, and tapping any other row
 * opens a video preview.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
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
import de.fenlerel.piardino.fragments.contents.listitem.VideoListItem;
import de.fenlerel.piardino.provider.GetVideoCategoriesTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.PaginatedVideoCategories;
import de.fenlerel.webservice.model.PaginatedVideoItems;
import de.fenlerel.webservice.model.VideoCategory;
import de.fenlerel.webservice.model.VideoItem;
import de.brilaro.android.core.ui.UIProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCategoriesContentFragment extends
        AbstractPaginatedListViewAbsFragment<IListItem> implements
        LoadListener<Serializable> {
    /**
     * Search text sent with every request; it stays null until the first text change.
     */
    private String filterText = null;
    /**
     * Holds both category and video rows, since IListItem is their common type. It is created in
     * onCreate, before any view exists, so the click handlers and onLoadFinished can use it.
     */
    private FilterListViewAdapter<IListItem> filterListViewAdapter;
    private TextView searchField;
    /**
     * A "no results" label built in code and placed above the list. Only video results can make it
     * visible.
     */
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filterListViewAdapter = new FilterListViewAdapter<IListItem>(
                getActivity());

        setAdapter(filterListViewAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This listener checks for a category by reading the adapter's model list directly with
        // getModel().get(position). Every non-category model must be a VideoItem, because it is
        // cast to one.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                try {
                    System.out.println("isadhfhsdufh");
                    VideoCategory videoCategory;
                    Object o = filterListViewAdapter.getModel().get(position)
                            .getModel();
                    if (o instanceof VideoCategory) {
                        videoCategory = (VideoCategory) o;
                        MainActivity activity = (MainActivity) getActivity();
                        short videoCategoryId = videoCategory.getId();

                        activity.showVideosFragment(videoCategoryId,
                                videoCategory.getName());
                    } else {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showVideoPreviewFragment((VideoItem) filterListViewAdapter
                                .getItem(position).getModel());
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // parentView is the inherited list view. It is placed into the filter layout's holder
        // below the empty-text label.
        View parentView = super.onCreateView(inflater, container,
                savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_filterview, container,
                false);

        RelativeLayout listViewHolder = (RelativeLayout) view
                .findViewById(R.id.listViewHolder);

        emptyText = new TextView(getActivity());
        emptyText.setVisibility(TextView.GONE);
        emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed id of 10 lets the list's BELOW rule refer to this view.
        emptyText.setId(10);
        // 15 dp of top padding is converted to pixels, and 0xFFFFFFFF is an opaque white
        // background in ARGB.
        int nSpacing = UIProperties.dipToPix(15);
        emptyText.setPadding(0, nSpacing, 0, 0);
        emptyText.setBackgroundColor(0xFFFFFFFF);
        emptyText.setText(R.string.NoResults);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        listViewHolder.addView(emptyText, lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The list is anchored to the holder's bottom and laid out below the label, so the label
        // takes the space above the list.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.BELOW, emptyText.getId());

        listViewHolder.addView(parentView, lp);

        searchField = (TextView) view.findViewById(R.id.searchfield);

        searchField
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // An Enter key press (IME_NULL) only hides the keyboard and is consumed,
                        // while other actions return false for default handling.
                        if (actionId == EditorInfo.IME_NULL) {
                            InputMethodManager in = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(
                                    searchField.getWindowToken(), 0);
                            return true;
                        } else {
                            return false;
                        }
                    }

                });

        // The watcher stays attached for the view's lifetime, and every change starts a new
        // search. Clearing the field gives "" rather than null, so later requests send an empty
        // filter string.
        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                System.out.println("type type..");
                filterText = s.toString();
                // Filtering is switched on before the search starts, so the coming result replaces
                // the adapter contents. The page index is reset so the request starts at page 0.
                setFiltering(true);
                filterListViewAdapter.getFilter().filter(s.toString());
                setPageIndex(0);
                startSearch();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so this listener is set after the one
        // registered there. It reads the row's model through getItem(position): a VideoCategory
        // opens its videos by id and name, and any other model is passed on as a VideoItem.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                try {
                    System.out.println("iadfihsdf");
                    Object o = filterListViewAdapter.getItem(position).getModel();
                    // A category opens its video list. Other models open the preview fragment.
                    if (o instanceof VideoCategory) {
                        MainActivity activity = (MainActivity) getActivity();
                        short videoCategoryId = ((VideoCategory) filterListViewAdapter
                                .getItem(position).getModel()).getId();

                        activity.showVideosFragment(videoCategoryId, ((VideoCategory) o).getName());
                    } else {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showVideoPreviewFragment((VideoItem) o);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // The list requests its first page itself once it is shown.
    }

    @Override
    public void onLoadFailed() {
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

    @Override
    public void onLoadFinished(Serializable serializable) {
        // A null result only stops the animation; the flags, adapter and label stay as they were.
        if (serializable == null) {
            stopLoadingAnimation();
            return;
        }

        if (serializable instanceof PaginatedVideoCategories) {
            List<VideoCategory> videoCategories = ((PaginatedVideoCategories) serializable)
                    .getVideoCatories();
            List<IListItem> newListItems = new ArrayList<IListItem>();

            // Rows are built only when more pages are expected or a search is pending, so a page
            // that arrives after hasMore turned false adds nothing.
            if (hasMore() || getFiltering()) {
                // make list
                for (VideoCategory category : videoCategories) {
                    newListItems.add(new VideoCategoryListItem(category));
                }
            }

            setSearching(false);
            // Category results always hide the label, even when the page is empty.
            emptyText.setVisibility(TextView.GONE);

            // filter mode resets the adapter, otherwise the page is appended
            // and the last page ends further loading
            if (getFiltering()) {
                filterListViewAdapter.resetData();
                filterListViewAdapter.addItems(newListItems);
                filterListViewAdapter.getFilter().filter(null);
                setFiltering(false);
                setHasMore(true);
            } else if (getPageIndex() < ((PaginatedVideoCategories) serializable)
                    .getTotalPages()) {
                System.out.println("load page..");
                setHasMore(true);
                filterListViewAdapter.addItems(newListItems);
                setSearching(false);

                for (IListItem i : newListItems)
                    System.out.println(i.getTitle());
            } else {
                System.out.println("load last page..");
                // On the first end-of-list page hasMore is still true, so its rows are appended;
                // later calls add nothing.
                if (hasMore()) {
                    filterListViewAdapter.addItems(newListItems);
                }

                setHasMore(false);
                for (IListItem i : newListItems)
                    System.out.println(i.getTitle());
            }
        } else {
            // Any result that is not a category page is cast to PaginatedVideoItems, so the task
            // must deliver one of these two types.
            List<VideoItem> videoItems = ((PaginatedVideoItems) serializable)
                    .getVideoItems();
            List<IListItem> iListItems = new ArrayList<IListItem>();
            if (hasMore() || getFiltering()) {
                // make list
                for (VideoItem video : videoItems) {
                    iListItems.add(new VideoListItem(video, getActivity()));
                }
            }

            setSearching(false);

            // filter mode resets the adapter, otherwise the page is appended
            // and the last page ends further loading
            if (getFiltering()) {
                // As with categories, a search result replaces all rows and clears the local
                // filter with filter(null), and paging counts as open again.
                filterListViewAdapter.resetData();
                filterListViewAdapter.addItems(iListItems);
                filterListViewAdapter.getFilter().filter(null);
                setHasMore(true);
                setFiltering(false);
            } else if (getPageIndex() < ((PaginatedVideoItems) serializable)
                    .getTotalPages()) {
                System.out.println("load page..");
                setHasMore(true);
                filterListViewAdapter.addItems(iListItems);
                setSearching(false);

                for (IListItem i : iListItems)
                    System.out.println(i.getTitle());
            } else {
                System.out.println("load last page..");
                if (hasMore()) {
                    filterListViewAdapter.addItems(iListItems);
                }

                setHasMore(false);
                for (IListItem i : iListItems)
                    System.out.println(i.getTitle());
            }

            // "No results" shows when the first page built no entries, not for the empty page after
            // the last one.
            emptyText.setVisibility(iListItems.isEmpty() && getPageIndex() == 0 ? TextView.VISIBLE
                    : TextView.GONE);
        }

        // Reached by every non-null result, after the adapter and label are updated.
        stopLoadingAnimation();
    }

    @Override
    protected void startTask() {
        // No reference to the task is kept, so each call starts an independent request. Its result
        // comes back through this fragment's LoadListener methods.
        System.out.println("start new task");
        // Requests the current page with a page size of 999, so the first page brings the whole
        // list and the next one ends paging.
        new GetVideoCategoriesTask(getActivity(),
                getActivity()
                        .getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
                this, 999, getPageIndex(), filterText).execute();
    }
}
