/*
 * Shows the paragraphs of one journalistic contribution, fetched by id from the web service.
 * onCreate starts the fetch before any view exists, so the result can arrive before or after
 * onCreateView. The loaded model is kept in a field, and whichever view is current gets it: a
 * padded web view on smartphones, a tablet layout otherwise. A failed load closes the progress
 * dialog and then either goes back home or shows a connection-lost dialog.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.UIConstant;
import de.fenlerel.piardino.fragments.profile.JournalisticContributionTablet;
import de.fenlerel.piardino.fragments.profile.JournalisticContributionWebView;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.JournalisticContributionParagraphs;
import de.brilaro.android.core.ui.UIProperties;

public class JournalisticContributionContentFragment extends AbsFragment implements LoadListener<JournalisticContributionParagraphs> {

	/**
	 * Stays 0 when the arguments carry no JOURNALISTIC_CONTRIBUTION_ID, and the fetch is still
	 * started with that value.
	 */
	private long journalisticContributionId;
	
	private JournalisticContributionTablet journalisticContributionTablet;
	
	/**
	 * Cached result that outlives view recreation, so onCreateView can fill a new view without
	 * fetching again.
	 */
	private JournalisticContributionParagraphs journalisticContributionParagraphs;
	
	private ProgressDialog progressDialog;
	
	private JournalisticContributionWebView paragraphsView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("JournalisticContributionContentFragment oncreate");
		
		progressDialog = PopUps.getProgressDialog(getActivity());
		
		Bundle args = getArguments();
		if(args.containsKey("JOURNALISTIC_CONTRIBUTION_ID")){
			journalisticContributionId = args.getLong("JOURNALISTIC_CONTRIBUTION_ID");
		}
		
		// Started once per fragment creation, not once per view, so recreating the view does not
		// fetch again.
		new GetJournalisticContributionParagraphsTask(getActivity(),
				getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, journalisticContributionId).execute();
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		System.out.println("JournalisticContributionContentFragment oncreateView");
		
		// Only one of the two view fields is set for a given view, and onLoadFinished relies on
		// that to decide where the model goes.
		if(UIProperties.IsScreenSmarphone()){
			paragraphsView = new JournalisticContributionWebView((MainActivity)getActivity(), null);
			
			int padding = UIConstant.getPadding();
			paragraphsView.setPadding(padding, padding, padding, padding);
			
			if(journalisticContributionParagraphs != null){
	        	paragraphsView.setParagraphs(journalisticContributionParagraphs);
	        }
			
			return paragraphsView;
		}else{
			
			journalisticContributionTablet = new JournalisticContributionTablet((MainActivity)getActivity());
	        
	        if(journalisticContributionParagraphs != null){
	        	journalisticContributionTablet.setContent(journalisticContributionParagraphs);
	        }
	        
	        return journalisticContributionTablet;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Cleared so that a result arriving after the view is gone is only cached and not pushed
		// into a detached view.
		journalisticContributionTablet = null;
		paragraphsView = null;
		dismissProgressDialog();
		progressDialog = null;
	}
	
	@Override
	public void onLoadFinished(JournalisticContributionParagraphs model) {
		
		System.out.println("JournalisticContributionContentFragment load, result:" + model);
		
		dismissProgressDialog();
		
		if(model == null){
			return;
		}
		
		// Cached before the view check, so a result that arrives before onCreateView is still
		// shown once the view is built.
		journalisticContributionParagraphs = model;
		
		// The smartphone view is checked first; if neither view exists, the model waits in the
		// field for the next onCreateView.
		if(paragraphsView!=null){
        	paragraphsView.setParagraphs(model);
        }else if(journalisticContributionTablet != null){
	        journalisticContributionTablet.setContent(model);
        }
	}
	
	@Override
	public void onLoadFailed() {
		
		MainActivity aactivity = (MainActivity)getActivity();
		
		dismissProgressDialog();
		
        PopUps.showLoadingInterrupted(aactivity);
        
        aactivity.backHome();
	}
	
	@Override
	public void onConnectionLost() {
		dismissProgressDialog();
		
		Dialogs.showConnectionLostDialog(getActivity());
	}

	/**
	 * The null check is needed because onDestroyView clears the dialog while a load callback may
	 * still arrive afterwards.
	 */
	private void dismissProgressDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
}
