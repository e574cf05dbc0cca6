/*
 * Shows a usage text, passed in the "typeOfUse" argument, as an HTML page in a WebView, or a
 * nothing-found popup instead when that text is missing, empty or just "<p></p>" in any letter
 * case.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;

public class TypeOfUseContentFragment extends Fragment {
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Missing arguments or a missing key leave content null, which onCreateView treats as
        // nothing found.
        if (args != null) {
            if (args.containsKey("typeOfUse")) {
                content = args.getString("typeOfUse");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_of_use, null);

        if (content == null || content.isEmpty() || content.equalsIgnoreCase("<p></p>")) {
            PopUps.showNothingFound(getActivity());
        } else {
            setContent(view);
        }

        return view;
    }

    private void setContent(View view) {
        setDescription(view);
    }

    private void setDescription(View view) {
        WebView descView = ((WebView)view.findViewById(R.id.productDescription));

        // The stored fragment is wrapped in a full page whose body uses Helvetica on white, then
        // loaded as text/html in UTF-8 with empty base and history URLs.
        String content = "<html><head><style type=\"text/css\">body{font-family:Helvetica;background-color:#FFFFFFFF;}</style></head><body>" + this.content;
        content += "</body></html>";

        System.out.println(content);

        descView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

}
