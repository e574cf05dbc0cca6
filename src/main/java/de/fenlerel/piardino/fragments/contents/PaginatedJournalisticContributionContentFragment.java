/*
 * Shows a paginated list of journalistic contributions and opens the matching screen in
 * MainActivity when a row is tapped. startTask builds a
 * GetPaginatedJournalisticContributionItemsTask for the current page. With FIND_CROSS it passes
 * the ID, TYPE and MODEL_TYPE arguments; without it, it sets the selected month to 3.
 * onLoadFinished wraps each result in a NewsJournalisticListItem and appends it, and sets hasMore
 * from the total page count. Taps that open a contribution read the TITLE_RES_ID argument.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.provider.GetPaginatedJournalisticContributionItemsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.NewsItem;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;

import java.util.ArrayList;
import java.util.List;

public class PaginatedJournalisticContributionContentFragment extends AbstractPaginatedListViewAbsFragment<IListItem> implements
        LoadListener<PaginatedJournalisticContributionItems> {
    /**
     * Created in onCreate and used by the tap handler, onLoadFinished and onResume.
     */
    private ListViewAdapter<IListItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ListViewAdapter<>(getActivity());
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // A NewsItem model is handled first. Any other model is cast to
                    // JournalisticContributionItem, the type whose rows onLoadFinished adds.
                    Object model = adapter.getItem(position)
                            .getModel();
                    if (model instanceof NewsItem) {
                        NewsItem item = ((NewsItem) model);
                        // The checks run in order, and the first match wins: body, plant
                        // instruction, leaflet, then contribution. An item that matches none of
                        // them still opens the news item screen.
                        if (item.getUseBody()) {
                            mainActivity.showNewsItemFragment(item
                                    .getId(), item.getTitle());
                        } else if (item.getPlantInstructionId() != null) {
                            mainActivity.showPlantAndCareInstructionFragment(item
                                    .getPlantInstructionId(), item
                                    .getTitle());
                        } else if (item.getLeafletId() != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(item.getLeafletDownloadUrl()));
                            startActivity(i);
                        } else if (item.getJournalisticsContributionId() != null) {
                            // Requires a TITLE_RES_ID argument. It is read through toString and
                            // then parsed, so it may be stored as an int or as a decimal string.
                            mainActivity
                                    .showJournalisticContributionFragment(
                                            item.getJournalisticsContributionId(),
                                            item.getTitle(), Integer.parseInt(getArguments().get("TITLE_RES_ID").toString()));
                        } else {
                            mainActivity.showNewsItemFragment(item
                                    .getId(), item.getTitle());
                        }
                    } else {
                        JournalisticContributionItem jItem = ((JournalisticContributionItem) model);
                        long id1 = jItem.getId();
                        String title = jItem.getTitle();
                        ((MainActivity) getActivity()).showJournalisticContributionFragment(
                                id1, title, Integer.parseInt(getArguments().get("TITLE_RES_ID").toString()));
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void startTask() {
        // Defaults used when an argument is absent: id, type and model type 0, and no cross
        // search.
        long id = 0;
        int type = 0;
        int modelType = 0;
        boolean findCross = false;
        if (getArguments() != null) {
            if (getArguments().containsKey("ID")) {
                id = getArguments().getLong("ID");
            }
            if (getArguments().containsKey("TYPE")) {
                type = getArguments().getInt("TYPE");
            }
            if (getArguments().containsKey("MODEL_TYPE")) {
                modelType = getArguments().getInt("MODEL_TYPE");
            }
            if (getArguments().containsKey("FIND_CROSS")) {
                findCross = getArguments().getBoolean("FIND_CROSS");
            }
        }
        GetPaginatedJournalisticContributionItemsTask task
                = new GetPaginatedJournalisticContributionItemsTask(getActivity(),
                getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
                this, getPageSize(), getPageIndex(), findCross);
        // In cross mode the id, type and model type select what the contributions are linked to.
        // Otherwise those values are not passed, and only the month selection of 3 is set.
        if (findCross) {
            task.setFindCrossAttribute(id, type, modelType);
        } else {
            task.setSelectedMonth(3);
        }
        task.execute();
    }


    @Override
    public void onLoadFinished(PaginatedJournalisticContributionItems data) {
        if (data == null) {
            stopLoadingAnimation();
            return;
        }
        List<IListItem> iListItems = new ArrayList<IListItem>();
        for (JournalisticContributionItem key : data.getJournalisticContributionItems()) {
            NewsJournalisticListItem newsListItem = new NewsJournalisticListItem(key);
            iListItems.add(newsListItem);
        }
        // Rows are always appended and never cleared, so each call adds one page to the list.
        adapter.addItems(iListItems);
        setSearching(false);
        // Example with 4 total pages: page indices 0 to 3 keep hasMore true, and index 4 sets it
        // to false.
        if (getPageIndex() < data.getTotalPages()) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
        stopLoadingAnimation();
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
    public void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data when the fragment comes back to the
        // foreground.
        adapter.notifyDataSetChanged();
    }
}
