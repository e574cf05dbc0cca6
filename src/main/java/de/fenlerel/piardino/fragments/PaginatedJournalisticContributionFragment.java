/*
 * Shows PaginatedJournalisticContributionContentFragment with this fragment's arguments and
 * rebuilds it when the language or country setting changes while paused. The title comes from a
 * resource id in the arguments.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PaginatedJournalisticContributionContentFragment;
import de.fenlerel.piardino.provider.CountrySettings;

public class PaginatedJournalisticContributionFragment extends
		DefaultFragment<TitleBarFragment, PaginatedJournalisticContributionContentFragment> {

	private PaginatedJournalisticContributionContentFragment contentFragment;
	private String lastLang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Key of language followed by country, compared ignoring case on resume to detect a
		// change.
		lastLang = CountrySettings.getLanguage()+CountrySettings.getCountry() ;
		contentFragment = new PaginatedJournalisticContributionContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lastLang
				.equalsIgnoreCase(CountrySettings.getLanguage()+CountrySettings.getCountry()) == false) {
			// Loops until CountrySettings is no longer loading a country before the new key is
			// read.
			while (CountrySettings
					.isLoadingCountry()==true) {
				
			}
			lastLang = CountrySettings.getLanguage()+CountrySettings.getCountry();
			contentFragment = new PaginatedJournalisticContributionContentFragment();
			// Unlike the news screen, the rebuilt content again gets this fragment's arguments, so
			// the same page selection is kept.
			contentFragment.setArguments(getArguments());
			setContentFragment(contentFragment);

			// Calls onCreateView again so the new content replaces the old one in the content
			// holder; the returned view is not used.
			onCreateView(getLayoutInflater(getArguments()),null,null);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("TITLE_RES_ID", (getArguments().containsKey("TITLE_RES_ID"))?getArguments().getInt("TITLE_RES_ID"):R.string.journalistic_contributions);
		// Title is the TITLE_RES_ID resource from the arguments if present, else
		// journalistic_contributions; the arguments must be non-null here.
		setTitleText((getArguments().containsKey("TITLE_RES_ID"))?getArguments().getInt("TITLE_RES_ID"):R.string.journalistic_contributions);
	}
}
