/*
 * Shows a paged list of plant-doctor reports. The arguments PLANT_KEY, SECTION_KEY, ID, FIND_CROSS
 * and MODEL_TYPE, plus any typed filter text, are passed to the task that the base class starts
 * for each page. Which keys are present sets the mode: with neither key, a search field is shown
 * and every edit restarts the search from page 0; with a section only, or with a plant, the header
 * shows the path instead. onLoadFinished either replaces the list after a filter change or appends
 * the next page, and it shows a "no results" line for an empty first page. Tapping a row opens the
 * report with that item's id.
 */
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.GetPlantdoctorReportItemsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.PaginatedPlantdoctorReportItems;
import de.fenlerel.webservice.model.PlantdoctorReportItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

public class PlantdoctorReportsContentFragment extends AbstractPaginatedListViewAbsFragment<PlantdoctorReportListItem> implements
        LoadListener<PaginatedPlantdoctorReportItems> {

    private String plantKey;
    private FilterListViewAdapter<PlantdoctorReportListItem> adapter;
    private boolean findCross;
    private long id;
    private TextView searchfield;
    private String sectionKey;
    /**
     * Stays null until the user types, so requests before any typing carry no text filter.
     */
    private String filterText = null;
    private int modelType = 0;
    private TextView emptyText;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FilterListViewAdapter<PlantdoctorReportListItem>(getActivity());
        plantKey = getArguments().getString("PLANT_KEY");
        sectionKey = getArguments().getString("SECTION_KEY");

        // Optional arguments keep their defaults (id 0, findCross false, modelType 0) when absent,
        // and they are forwarded to the task either way.
        if (getArguments().containsKey("ID"))
            id = getArguments().getLong("ID");
        if (getArguments().containsKey("FIND_CROSS"))
            findCross = getArguments().getBoolean("FIND_CROSS");
        if (getArguments().containsKey("MODEL_TYPE"))
            modelType = getArguments().getInt("MODEL_TYPE");

        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PlantdoctorReportItem model;
                // A tap outside the adapter's items throws IndexOutOfBoundsException, which is
                // printed and the tap is ignored.
                try
                {
                    model = ((PlantdoctorReportListItem) adapter.getItem(pos)).getModel();
                    long reportId = model.getId();

                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showPlantdoctorReport(reportId);
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_plantdoctor, null, false);
        RelativeLayout listHolderPanel = (RelativeLayout) fragmentView.findViewById(R.id.listHolder);
        View listView = super.onCreateView(inflater, container, savedInstanceState);

        // Hidden at first; onLoadFinished shows it when the first page comes back empty.
        emptyText = new TextView(getActivity());
        emptyText.setVisibility(View.GONE);
        emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed id lets the list's layout rule place the list below this text.
        emptyText.setId(10);
        emptyText.setPadding(0, UIProperties.dipToPix(15), 0, 0);
        emptyText.setBackgroundColor(Color.WHITE);
        emptyText.setText(R.string.NoResults);

        // full width and the text's own height
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        detailsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listHolderPanel.addView(emptyText, detailsParams);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Aligning to the parent's bottom while sitting below the message makes the list fill the
        // space between the message and the bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.addRule(RelativeLayout.BELOW, emptyText.getId());

        listHolderPanel.addView(listView, params);

        titleView = (TextView) fragmentView.findViewById(R.id.headerLabel);
        titleView.setTextSize(UIProperties.IsScreenSmarphone() ? 18 :
                UIProperties.IsScreenTabletBig() ? 25 : 20);

        searchfield = (EditText) fragmentView.findViewById(R.id.searchfield);

        // Neither key set is the free-search mode, so only then is the search field shown and
        // wired up.
        if (plantKey == null || plantKey.isEmpty()) {
            if (sectionKey == null || sectionKey.isEmpty()) {
                searchfield.setVisibility(View.VISIBLE);

                searchfield.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {

                        System.out.println("type, type..");
                        // set filter text not to lose results
                        filterText = s.toString();
                        setFiltering(true);

                        // The adapter's own filter narrows the rows already loaded at once, while
                        // the new server request runs.
                        adapter.getFilter().filter(s.toString());
                        // when filtering, always start with first result
                        setPageIndex(0);
                        startSearch();
                    }
                });
                searchfield.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // IME_NULL comes from an Enter key press; the keyboard is hidden and the
                        // event is consumed, while other actions are left to the default handling.
                        if (actionId == EditorInfo.IME_NULL) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchfield.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                searchfield.setVisibility(View.GONE);
                // Section-only mode: the header shows just the section.
                titleView.setText(getString(R.string.you_are_here) + ":\n" + 
                			sectionKey);            
            }
        } else {
            searchfield.setVisibility(View.GONE);
            // Plant mode: the header shows the path as section > plant.
            titleView.setText(getString(R.string.you_are_here) + ":\n" + 
            		sectionKey + " > " + plantKey );            
        }

        return fragmentView;
    }

    @Override
    protected void startTask() {
        System.out.println("start new background task");
        // Every filter value is passed along; filterText is null if the user has never typed.
        new GetPlantdoctorReportItemsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), PlantdoctorReportsContentFragment.this, getPageSize(), getPageIndex(), sectionKey, 
        		plantKey, filterText, findCross, id, modelType).execute();
    }

    @Override
    public void onLoadFinished(PaginatedPlantdoctorReportItems paginatedPlantdoctorReportItems) {
    	if(paginatedPlantdoctorReportItems == null)
        {
            stopLoadingAnimation();
            return;
        }

        List<PlantdoctorReportListItem> listItems = new ArrayList<PlantdoctorReportListItem>();
        for(PlantdoctorReportItem prt : paginatedPlantdoctorReportItems.getItems())
        {
            // Without a plant key the rows come from search or a section listing, so they show a
            // section > plant subtitle instead of the report's own subtitle.
            if(plantKey == null || plantKey.isEmpty())
            {
                listItems.add(new PlantdoctorReportListItem(prt, true));
            }
            else
            {
                listItems.add(new PlantdoctorReportListItem(prt,
                                                            false));
            }
        }
        setSearching(false);
        // After a filter change the adapter is reset and its filter cleared, and hasMore is forced
        // true so paging resumes. The loaded items become the first page.
        if(getFiltering())
        {
            adapter.resetData();
            adapter.addItems(listItems);
            adapter.getFilter().filter(null);
            setHasMore(true);
            setFiltering(false);
        }
        else
        {
            // The comparison is strict, e.g. index 1 with 3 total pages appends the page and keeps
            // paging on.
            if (getPageIndex() < paginatedPlantdoctorReportItems.getTotalPages())
            {
                System.out.println("load page..");
                setHasMore(true);
                adapter.addItems(listItems);
                for(PlantdoctorReportListItem model : listItems)
                {
                    System.out.println(model.getTitle());
                }
            }
            else
            {
                System.out.println("load last page..");
                // On the last page the items are appended only while hasMore is still true, so a
                // further request after paging has stopped adds nothing.
                if(hasMore())
                    adapter.addItems(listItems);
                setHasMore(false);
                for(PlantdoctorReportListItem model : listItems)
                {
                    System.out.println(model.getTitle());
                }
            }
        }

        // "No results" shows for an empty first page only, not for the empty page after the last
        // one.
        emptyText.setVisibility(listItems.isEmpty() && getPageIndex() == 0 ? View.VISIBLE : View.GONE);
        stopLoadingAnimation();
    }

    /**
     * On failure the popup is shown and the user is sent back to the home screen.
     */
    @Override
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) getActivity();

        stopLoadingAnimation();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();
    }

    /**
     * A lost connection shows a dialog but keeps the list and this screen in place.
     */
    @Override
    public void onConnectionLost() {
        stopLoadingAnimation();
        Dialogs.showConnectionLostDialog(getActivity());
    }
}
