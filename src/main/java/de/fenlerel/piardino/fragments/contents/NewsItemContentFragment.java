/*
 * Shows one news article, with its HTML body in a WebView and its main picture in an
 * ImageViewBitmapDisplay. onCreate reads NEWS_ID and starts GetNewsTask at once, before any view
 * exists, and onLoadFinished stores the result in news and renders it. Because the load and the
 * view creation can finish in either order, onCreateView also renders news if it is already set. A
 * rebuilt view therefore shows the article again without a second fetch. The progress dialog is
 * dismissed on success, on empty data and on both failure callbacks.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.News;

public class NewsItemContentFragment extends AbsFragment implements LoadListener<News> {
    private WebView webView;
    private ImageViewBitmapDisplay mainPictureView;
    private long newsId;
    /**
     * Set only by onLoadFinished. onCreateView reads it to decide whether it can render right
     * away.
     */
    private News news;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        progressDialog = PopUps.getProgressDialog(getActivity());
        // Requires arguments to be set. A missing NEWS_ID key reads as 0.
        newsId = getArguments().getLong("NEWS_ID");
        GetNewsTask task = new GetNewsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, newsId);
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_item, null);
        webView = (WebView) view.findViewById(R.id.webView);
        mainPictureView = (ImageViewBitmapDisplay) view.findViewById(R.id.imageView);
        // news is set here only if the load finished before this view was created, or if the view
        // is being rebuilt after an earlier load.
        if (news != null) {
            setBody();
            setMainPicture();
            progressDialog.dismiss();
        }
        return view;
    }

    private void setMainPicture() {
        MainPicture mp = news.getMainPicture();
        // When the picture is marked as similar, a localized placeholder text goes along with the
        // URL request; otherwise the text is empty.
        String placeHolder = mp.isSimilar() ? getString(R.string.image_similar) : "";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The first size argument is half the screen width and the second is the full width, for
        // example 540 and 1080 on a display 1080 pixels wide.
        mainPictureView.updateBitmapDisplay(mp.getBitmapUrl(
                dm.widthPixels / 2, dm.widthPixels, placeHolder));
    }

    private void setBody() {
        // The body is passed as an HTML string in UTF-8 rather than loaded from a URL.
        webView.loadDataWithBaseURL("", news.getBody(), "text/html", "utf-8", "");
    }

    @Override
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) getActivity();
        progressDialog.dismiss();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();
    }

    @Override
    public void onConnectionLost() {
        progressDialog.dismiss();
        Dialogs.showConnectionLostDialog(getActivity());
    }

    @Override
    public void onLoadFinished(News data) {
        // With no data, the dialog closes and the view stays empty.
        if (data == null) {
            progressDialog.dismiss();
            return;
        }
        // Stored so that onCreateView can render the article again if the view is rebuilt later.
        news = data;
        setBody();
        setMainPicture();
        progressDialog.dismiss();
    }
}
