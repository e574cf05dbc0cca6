/*
 * Shows one plant-doctor report. onCreate starts a task for the id in the REPORT_ID argument, and
 * the result comes back through the LoadListener callbacks. setParagraphs sets the header title,
 * builds a single HTML page from the report's paragraphs and product list, and loads it into the
 * WebView. The fetched report is kept in a field so onCreateView can render it again when the view
 * is rebuilt. Product links in the page carry the product id, and a WebViewClient catches them to
 * open the product profile. The progress dialog is dismissed on every load outcome.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Paragraphs;
import de.fenlerel.webservice.model.PlantInstructionParagraph;
import de.fenlerel.webservice.model.PlantdoctorReport;
import de.fenlerel.webservice.model.ProductItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.List;

public class PlantdoctorReportContentFragment extends Fragment implements LoadListener<PlantdoctorReport> {

    /**
     * Null until a load returns a report; onCreateView checks it to re-render an already fetched
     * report.
     */
    private PlantdoctorReport report;
    private WebView paragraphsView;
    private TextView titleView;
    private int longestTitleWordLength = 0;
    /**
     * Created in onCreate and dismissed on success, on a null result, on failure and on connection
     * loss.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = PopUps.getProgressDialog(getActivity());

        Bundle args = getArguments();
        // Stays 0 when REPORT_ID is missing, and that 0 is still sent to the task.
        long id = 0;
        if (getArguments().containsKey("REPORT_ID"))
            id = args.getLong("REPORT_ID");

        // The request starts in onCreate, so its callback may arrive either before or after
        // onCreateView has run.
        GetPlantdoctoreReportTask task = new GetPlantdoctoreReportTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, id);
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the list screens' layout (header label plus list holder), but the holder receives
        // the WebView layout instead of a list.
        View fragmentView = inflater.inflate(R.layout.fragment_plantdoctor, null, false);

        RelativeLayout listHolderPanel = (RelativeLayout) fragmentView.findViewById(R.id.listHolder);
        View webView = inflater.inflate(R.layout.fragment_webview, null, false);
        listHolderPanel.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        titleView = (TextView) fragmentView.findViewById(R.id.headerLabel);
        // Header text size depends on the screen class: 18 on smartphones, 25 on big tablets, 20
        // otherwise.
        titleView.setTextSize(UIProperties.IsScreenSmarphone() ? 18 :
                              UIProperties.IsScreenTabletBig() ? 25 : 20);
        paragraphsView = (WebView) webView.findViewById(R.id.htmlview);

        // Renders a report that was fetched before this view was created.
        if(report != null) {
            setParagraphs(report);
        }

        return fragmentView;
    }

    private void setParagraphs(PlantdoctorReport report) {

        String html = "";
        String title = report.getTitle();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        titleView.setText(title);

        Paragraphs paragraphs = report.getParagraphs();

        //output with multiple paragraphs
        html += "<html><head><style>"
                + "body{font-family:Arial;padding:4px;}"
                + ".imgLeft{float:left}"
                + ".imgRight{float:right}"
                + "img div.imageTitle{font-size:12px;color:#5d5d5d;}"
                + ".products{margin-top:20px;margin-left:2px;margin-right: 2px;}"
                + ".product{position: relative;height:100px;background: #DCE499;border: 2px solid #336D3C;margin-bottom: 5px;}"
                + ".product .content{float:left;width:240px;height:100%;}"
                + ".product .img{height:100%;float:right;width: 80px;}"
                + ".product .title{padding-left:10px;padding-top: 5px;font-weight: bold;}"
                + ".product .text{padding-left:10px;padding-top: 2px;}"
                + ".product .link a{font-size: 12px;position: absolute;bottom: 5px;right: 85px;"
                + "color: #fff;text-decoration: none;background: #307E00;padding:4px;}"
                + ".product ul{margin:0;padding:0;padding-left:10px;margin-left:10px;}"
                + "</style></head><body>";
        // A paragraph missing either its title or its text is skipped entirely, including its
        // picture.
        for(PlantInstructionParagraph p : paragraphs) {
            if(p.getTitle() != null && p.getText() != null) {
                html += "<h3>" + p.getTitle() + "</h3>";

                MainPicture pic = p.getMainPicture();
                if(pic != null) {
                    String picTitle = pic.getTitle();
                    html += "<img ";

                    // Odd positions float the picture left and even positions float it right, so
                    // positions 1, 2 and 3 give left, right and left.
                    if (p.getPosition() % 2 != 0) {
                        //position = links
                        html += "class=" + '"' + "imgLeft" + '"' + " ";
                    } else {
                        //position = rechts
                        html += "class=" + '"' + "imgRight" + '"' + " ";
                    }
                    // When the picture is marked similar, the image_similar string is passed as
                    // the third argument of getBitmapUrl; otherwise an empty string is passed.
                    String back = pic.isSimilar() ? getString(R.string.image_similar) : "";
                    DisplayMetrics displayMetrics1 = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);

                    // The picture is requested square at half the screen width, e.g. 540 by 540 on
                    // a display 1080 pixels wide.
                    html += "src=\"" + pic.getBitmapUrl(displayMetrics1.widthPixels / 2, displayMetrics1.widthPixels / 2, back) + "\"/>";
                    // A picture without a title still gets an empty caption element.
                    html += "<div class=" + '"' + "imageTitle" + '"' + " />" + (picTitle != null ? picTitle : "") + "</div>";
                }

                //maskierte Anführungszeichen (#quot;) werden wieder zu echten Anführungszeichen
                html += p.getText().replaceAll("#quot;", "\"");
                html += "<br>";
            }
        }

        String productsHtml = "<div class=" + '"' + "products" + '"' + ">";
        List<ProductItem> productItems = report.getProducts();

        // With no product list, an empty products container is still added to the page.
        if(productItems != null) {
            for(ProductItem item : productItems) {
                String html1 = "<div class=" + '"';

                // Both the picture link and the text link end in "id=" followed by the product id,
                // which the WebViewClient below parses.
                html1 += "product" + '"' + ">" + "<div class=" + '"' + "img" + '"' + ">" + "<a href=" + '"'
                         + "http://127.0.0.1/?id=" + item.getId();

                // Product pictures are requested at 100 by 80 through the two-argument
                // getBitmapUrl.
                html1 += "\"><img " + "src=" + '"' + item.getMainPicture().getBitmapUrl(100,80);

                html1 += "\"/>" + "</a></div>" + "<div class=" + '"' + "content" + '"' + ">" + "<div class=" + '"'
                         + "title" + '"' + ">";

                html1 += item.getName() + "</div></div>" + "<div class=" + '"' + "link" + '"' + ">" + "<a href=" +
                         '"';

                // link that opens the product profile
                html1 += "http://127.0.0.1/?id="+ item.getId();

                html1 += "\">" + "Weitere Informationen" + "</a>" + "</div>" + "</div>";

                productsHtml += html1;
            }
        }
        productsHtml += "</div>";
        html += productsHtml;
        html += "</body></html>";

        System.out.println(html);
        // The page is loaded from the assembled string as UTF-8 HTML with an empty base URL.
        paragraphsView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

        // product links open the product profile instead of loading the URL
        paragraphsView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // A link ending in "id=42" splits into two parts, and the second part, "42",
                    // becomes 42L. A link without "id=" gives one part and nothing opens. A
                    // non-numeric tail throws NumberFormatException, which is only logged.
                    String[] id = url.split("id=");

                    if (id.length > 1) {
                        long numId = new Long(id[1]);

                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.showProductprofileFragment(numId);
                    }
                }
                catch(NumberFormatException e) {
                    Log.d("plant doctor", "# Tried to cast " + url + " to long.");
                }
                // Returns true in every case, so the WebView never navigates to a clicked link
                // itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WEBVIEW", "onPageFinished: " + url);
            }
        });

        progressDialog.dismiss();
    }

    private String getWithLineBreaks(String title) {
        title = title.replaceAll("-", "- ");
        title = title.replaceAll(" -", "-");
        title = title.replaceAll("/", "/ ");
        title = title.replaceAll(" /", "/");

        String[] words = title.split(" ");
        String result = "";
        for (String word : words) {
            String[] lines = word.split("\n");
            for (String line : lines) {
                if (longestTitleWordLength < line.length())
                    longestTitleWordLength = line.length();
                if (result.length() != 0 && line.length() != 0)
                    result = result.concat("\n");
                result = result.concat(line);
            }
        }
        return result;
    }

    /**
     * A null report only closes the dialog and leaves the header and page empty.
     */
    @Override
    public void onLoadFinished(PlantdoctorReport fetchedReport) {
        if (fetchedReport == null) {
            progressDialog.dismiss();
        } else {
            report = fetchedReport;
            setParagraphs(fetchedReport);
            progressDialog.dismiss();
        }
    }

    /**
     * On failure the popup is shown and the user is sent back to the home screen.
     */
    @Override
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) getActivity();
        progressDialog.dismiss();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();
    }

    /**
     * A lost connection shows a dialog but keeps this screen open.
     */
    @Override
    public void onConnectionLost() {
        progressDialog.dismiss();
        Dialogs.showConnectionLostDialog(getActivity());
    }
}
