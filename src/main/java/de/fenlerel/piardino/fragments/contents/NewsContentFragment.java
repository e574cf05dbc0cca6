/*
 * Shows a list of news entries fetched from the web service and opens an entry when it is tapped.
 * onCreate builds the adapter and the tap handler. onCreateView starts a GetNewsItemsTask with
 * this fragment as its LoadListener, and the result comes back through onLoadFinished, which wraps
 * each ContainerItem in a NewsListItem and replaces the adapter's rows. A tapped entry either
 * opens its journalistic contribution inside MainActivity or hands a leaflet's download URL to
 * whichever app handles ACTION_VIEW.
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
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.listview.AbstractListViewAbsFragment;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.webservice.ContainerItems;
import de.fenlerel.webservice.model.ContainerItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.LeafletItem;

import java.util.ArrayList;
import java.util.List;

public class NewsContentFragment extends AbstractListViewAbsFragment<IListItem> implements
        LoadListener<ContainerItems> {
    /**
     * Created in onCreate and then used by the tap handler, onLoadFinished and onResume, so none
     * of those may run before onCreate.
     */
    private ListViewAdapter<IListItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so the adapter already exists when the load that
        // onCreateView starts reports back.
        adapter = new ListViewAdapter<>(getActivity());
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // The cast to ContainerItem holds because onLoadFinished adds only
                    // NewsListItem rows, whose model is a ContainerItem.
                    ContainerItem model = (ContainerItem) adapter.getItem(position)
                            .getModel();
                    // The contribution is checked first, so an entry that has both a contribution
                    // and a leaflet opens the contribution. An entry with neither does nothing on
                    // tap.
                    if (model.hasJournalisticsContribution()) {
                        JournalisticContributionItem jItem = model
                                .getJournalisticContribution();
                        long id1 = jItem.getId();
                        String title = jItem.getTitle();
                        ((MainActivity) getActivity()).showJournalisticContributionFragment(
                                id1, title, R.string.news);
                    } else if (model.hasLeaflet()) {
                        LeafletItem lItem = model.getLeaflet();
                        Intent i = new Intent(Intent.ACTION_VIEW);

                        // The leaflet is not shown inside this app; the system picks an app for
                        // the parsed download URL.
                        i.setData(Uri.parse(lItem.getDownloadUrl()));
                        startActivity(i);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A position outside the adapter's rows is logged and the tap is ignored.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The load starts in onCreateView, so the list is fetched again each time the view is
        // rebuilt, for example when the user comes back to this fragment. The task gets the
        // "WEBSERVICE" preferences and this fragment as its listener.
        GetNewsItemsTask task = new GetNewsItemsTask(getActivity(), getActivity()
                .getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this);
        task.execute();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadFinished(ContainerItems data) {
        // With no data, the progress dialog closes and the rows already shown stay as they are.
        if (data == null) {
            dismissProgressDialog();
            return;
        }
        List<IListItem> iListItems = new ArrayList<>();
        for (ContainerItem key : data) {
            NewsListItem newsListItem = new NewsListItem(key);
            iListItems.add(newsListItem);
        }
        // The adapter is cleared before the new rows are added, so a fetch after a rebuilt view
        // replaces the list instead of appending a second copy.
        adapter.resetData();
        adapter.addItems(iListItems);
        dismissProgressDialog();
    }

    @Override
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) getActivity();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();
    }

    @Override
    public void onConnectionLost() {
        dismissProgressDialog();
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
