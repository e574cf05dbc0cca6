/*
 * Hosts two child fragments, a title bar and a content fragment, inside the fragment_default
 * layout, and lets subclasses choose both. A subclass registers its content with
 * setContentFragment before the view is built, usually from onCreate, so onCreateView can swap it
 * into the content holder. The title is then set, typically from onResume, through setTitleText or
 * setTitleFragment. On smartphone screens a TitleBarFragment goes into the title holder and the
 * action bar is hidden; on other screens the action bar is shown and MainActivity receives the
 * title.
 */
package de.fenlerel.piardino.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.brilaro.android.core.ui.UIProperties;

public class DefaultFragment<TitleFragment extends Fragment,
		ContentFragment extends Fragment> extends Fragment {

	private static final String TAG = "DefaultFragment";

	/**
	 * Stored until onCreateView places it; while null the content holder stays empty.
	 */
	private ContentFragment contentFragment;
	private Fragment titleFragment;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container argument is not passed, so the view is inflated without a parent.
		View rootView = inflater.inflate(R.layout.fragment_default, null);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		Log.d(TAG, "onCreate->titleFragment=" + titleFragment);
		if (titleFragment != null)
			transaction.replace(R.id.title_bar_holder, titleFragment);
		Log.d(TAG, "onCreate->contentFragment=" + contentFragment);
		if (contentFragment != null)
			transaction.replace(R.id.content_holder, contentFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		return rootView;
	}

	protected void setTitleFragment(TitleFragment f) {
		titleFragment = f;
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// This swap is committed at once and kept off the back stack, unlike the initial swap in
		// onCreateView.
		transaction.replace(R.id.title_bar_holder, titleFragment);
		transaction.disallowAddToBackStack();
		transaction.commit();
		if (getActivity().getActionBar() != null)
			getActivity().getActionBar().hide();
	}

	/**
	 * Only stores the fragment; it takes effect at the next onCreateView, so calling this after
	 * the view exists changes nothing on screen.
	 */
	protected void setContentFragment(ContentFragment f) {
		contentFragment = f;

	}

	protected void setTitleText(String text) {
		if (UIProperties.IsScreenSmarphone()) {
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", text);
			TitleBarFragment fragment = new TitleBarFragment();
			fragment.setArguments(bundle);
			// The cast to the generic type is unchecked and only holds where TitleFragment is
			// TitleBarFragment.
			setTitleFragment((TitleFragment) fragment);
		} else {
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.show();
			((MainActivity) getActivity()).setTitleActionBar(text);
		}
	}

	/**
	 * Same flow as the String overload, but a string resource id is passed under TITLE_RES_ID or
	 * to MainActivity's int overload.
	 */
	protected void setTitleText(int resID) {
		if (UIProperties.IsScreenSmarphone()) {
			Bundle bundle = new Bundle();
			bundle.putInt("TITLE_RES_ID", resID);
			TitleBarFragment fragment = new TitleBarFragment();
			fragment.setArguments(bundle);
			setTitleFragment((TitleFragment) fragment);
		} else {
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.show();
			((MainActivity) getActivity()).setTitleActionBar(resID);
		}
	}
}
