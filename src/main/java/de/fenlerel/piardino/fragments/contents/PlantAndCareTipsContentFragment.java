/*
 * Lists the care tips for one plant, fetched by GetPlantCareTipsTask as soon as the fragment is
 * created. Each tip becomes an inflated information_item row appended to the tips layout. A tip
 * lacking a title or a text hides that TextView. Loaded tips are kept so a recreated view can be
 * filled again.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantCareTip;
import de.fenlerel.webservice.model.PlantCareTips;

public class PlantAndCareTipsContentFragment extends Fragment implements LoadListener<PlantCareTips>  {

    private long plantId;

    private PlantCareTips plantCareTips;

    private LinearLayout plantAndCareTipsLayout;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        this.progressDialog = PopUps.getProgressDialog(getActivity());

        Bundle arguments = getArguments();
        // Without PLANT_ID the id stays 0 and the task is still started with it.
        if(arguments.containsKey("PLANT_ID")){
            this.plantId = arguments.getLong("PLANT_ID");
        }
        new GetPlantCareTipsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, this.plantId).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_plant_and_care_tips, null);
        this.plantAndCareTipsLayout = (LinearLayout) view.findViewById(R.id.plant_and_care_tips_layout);

        // A new view starts with an empty layout, so tips kept from an earlier load are added
        // again.
        if(this.plantCareTips != null){
            setPlantCareTips(plantCareTips);
        }

        return view;
    }

    /**
     * Rows are only appended, never cleared, so each call adds a full set of rows to the current
     * layout.
     */
    private void setPlantCareTips(PlantCareTips plantCareTips){
        View toAdd;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(PlantCareTip tip: plantCareTips){
            toAdd = inflater.inflate(R.layout.information_item, null);

            String title = tip.getTitle();
            TextView titleTextView = (TextView) toAdd.findViewById(R.id.information_item_title);
            if(title != null){
                titleTextView.setText(title);
            } else{
                // GONE also removes the field's space, so a tip with only a text shows no blank
                // title line.
                titleTextView.setVisibility(View.GONE);
            }

            String text = tip.getText();
            TextView textTextView = (TextView) toAdd.findViewById(R.id.information_item_text);
            if(text != null){
                textTextView.setText(text);
            } else{
                textTextView.setVisibility(View.GONE);
            }

            this.plantAndCareTipsLayout.addView(toAdd);
        }
    }

    @Override
    public void onLoadFinished(PlantCareTips result){
        // A null result closes the dialog and leaves the list empty, with no message.
        if(result == null){
            this.progressDialog.dismiss();
            return;
        }

        this.plantCareTips = result;
        setPlantCareTips(this.plantCareTips);
        this.progressDialog.dismiss();
    }

    @Override
    public void onLoadFailed(){
        // A failed load shows the interruption popup and sends the MainActivity host back to its
        // home screen.
        MainActivity activity = (MainActivity) getActivity();
        this.progressDialog.dismiss();
        PopUps.showLoadingInterrupted(activity);
        activity.backHome();
    }

    @Override
    public void onConnectionLost(){
        this.progressDialog.dismiss();
        Dialogs.showConnectionLostDialog(getActivity());
    }
}
