/*
 * Shows a preferences screen whose language spinner lists the countries from CountrySettings. An
 * anonymous SpinnerAdapter calls CountrySettings.getCountries() on every request, so the array
 * index serves as both the item position and its id. Both the closed view and the dropdown rows
 * show the string from CountrySettings.getStrCountry. After the adapter is set, the spinner is
 * moved to CountrySettings.getCountryIndex(), and a selection listener writes any different
 * country back through CountrySettings.setCountry. The adapter keeps no data of its own and never
 * notifies observers.
 */
package de.fenlerel.piardino.fragments.contents;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.templates.AbsFragment;
import de.brilaro.android.core.ui.UIProperties;

public class PreferencesContentFragment extends AbsFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);

        final Spinner spinner = (Spinner) view.findViewById(R.id.languageSpinner);
        spinner.setAdapter(new SpinnerAdapter() {

            @Override
            public android.view.View getDropDownView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView v;
                // A recycled view is reused only if it is a TextView; otherwise a new row is
                // inflated from the platform dropdown layout, and the cast relies on that layout's
                // root being a TextView.
                if (convertView != null && convertView instanceof TextView) {
                    v = (TextView) convertView;
                } else {
                    v = (TextView) getActivity().getLayoutInflater().inflate(getResources().getLayout(android.R.layout.simple_spinner_dropdown_item), null);
                }
                String str = CountrySettings.getStrCountry(getResources(), CountrySettings.getCountries()[position]);
                // Appearance and minimum height are set on every call, reused views included, so
                // all rows look the same.
                v.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Widget_DropDownItem);

                v.setText(str);
                v.setMinimumHeight(UIProperties.GetMinSize());

                return v;
            }

            @Override
            public int getCount() {
                return CountrySettings.getCountries().length;
            }

            @Override
            public Object getItem(int position) {
                return CountrySettings.getCountries()[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, which tells the framework not to
                // recycle these views, so a new TextView is usually inflated.
                return -1;
            }

            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView v;
                if (convertView != null && convertView instanceof TextView) {
                    v = (TextView) convertView;
                } else {
                    v = (TextView) getActivity().getLayoutInflater().inflate(getResources().getLayout(android.R.layout.simple_spinner_item), null);
                }
                String str = CountrySettings.getStrCountry(getResources(), CountrySettings.getCountries()[position]);
                v.setTextAppearance(getActivity() , android.R.style.TextAppearance_DeviceDefault_Widget_TextView_SpinnerItem);
                v.setText(str);
                v.setMinimumHeight(UIProperties.GetMinSize());
                // Only the closed spinner centers its text; dropdown rows keep the default
                // gravity.
                v.setGravity(Gravity.CENTER);
                return v;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                // A null country array reports false here; only a present, zero-length array
                // counts as empty.
                return CountrySettings.getCountries() != null && CountrySettings.getCountries().length == 0;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }
        });
        // The selection is set after the adapter so the index refers to the adapter's positions.
        spinner.setSelection(CountrySettings.getCountryIndex());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the country that is already active is a no-op. This also covers the
                // selection event the spinner sends when it first lays out the saved index.
                if (CountrySettings.getCountry().equals(CountrySettings.getCountries()[position])) return;
                CountrySettings.setCountry(getActivity() ,CountrySettings.getCountries()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    @Override
    protected boolean useImageAsBackground() {
        return true;
    }
}
