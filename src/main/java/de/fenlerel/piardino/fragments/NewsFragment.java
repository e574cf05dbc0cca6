/*
 * Shows NewsContentFragment and swaps in a new one when the language or country setting has
 * changed since it was last built.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.NewsContentFragment;
import de.fenlerel.piardino.provider.CountrySettings;

public class NewsFragment extends
		DefaultFragment<TitleBarFragment, NewsContentFragment> {

	private NewsContentFragment contentFragment; 
	private String lastLang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Key of language followed by country, e.g. "de" and "DE" give "deDE"; it is compared
		// ignoring case on resume.
		lastLang = CountrySettings.getLanguage()+CountrySettings.getCountry();
		contentFragment = new NewsContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lastLang
				.equalsIgnoreCase(CountrySettings.getLanguage()+CountrySettings.getCountry()) == false) {
			// Loops until CountrySettings reports it is no longer loading a country, so the new
			// key is read only after loading ends.
			while (CountrySettings
					.isLoadingCountry()==true) {
				
			}
			lastLang = CountrySettings.getLanguage()+CountrySettings.getCountry();
			contentFragment = new NewsContentFragment();
			setContentFragment(contentFragment);

			// Calls onCreateView again so the new content fragment is swapped into the content
			// holder; the returned view is not used.
			onCreateView(getLayoutInflater(getArguments()),null,null);
		}
		setTitleText(R.string.news);
	}
}
