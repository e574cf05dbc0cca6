/*
 * Builds the plant search form. Filter choices are collected in one ArticleSearchCondidtion, which
 * is handed to MainActivity together with the typed name when the search button is pressed.
 * Location, winter hardiness and water each use a listener class that shows a single-choice dialog
 * over a string array, writes the chosen index into that shared condition and relabels its own
 * button on Apply. Blooming colour is picked in ColorChooserDialog, which loads the colours and
 * calls back onFinishColorChooserDialog or onCancelDialog to set the colour id and the button
 * icon. The remaining buttons navigate to plant groups or the user's plants.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.GetArticleBloomingBaseColors;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.ArticleSearchCondidtion;
import de.fenlerel.webservice.model.ArticlesBloomingColorItem;
import de.fenlerel.webservice.model.PaginatedArticlesBloomingColorItems;
import de.brilaro.android.core.ui.UIProperties;

import java.util.ArrayList;
import java.util.List;

public class PlantSearchContentFragment extends AbsFragment {
    /**
     * Shared filter state. A fresh instance is created in each onCreateView and is changed by
     * every selection listener and by the colour dialog, so a search sends whatever was chosen
     * since the view was last built.
     */
    private ArticleSearchCondidtion articleSearchCondidtion;
    /**
     * Kept as a field because setColorButtonDrawable changes this button's right-hand icon after
     * the colour dialog has closed.
     */
    private Button bloomingColorBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean useImageAsBackground() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated along with the view, so the filter choices reset together with the freshly
        // inflated buttons.
        articleSearchCondidtion = new ArticleSearchCondidtion();
        final MainActivity mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_plantsearch, null);
        final TextView searchText = (TextView) view.findViewById(R.id.plants_txt_name);
        ImageButton searchBtn = (ImageButton) view.findViewById(R.id.plants_btn_search);
        // The name is read when the button is tapped rather than when the view is built, so the
        // current text goes into the search.
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).showPlantsFragment(articleSearchCondidtion, searchText.getText().toString());
            }
        });

        Button plant_groupes_btn = (Button) view.findViewById(R.id.btn_our_plants);
        plant_groupes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showPlantGroupsFragment();
            }
        });

        Button my_plant_btn = (Button) view.findViewById(R.id.btn_my_plants);
        my_plant_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.showMyPlantsFragment();
            }
        });

        Button locationButton = (Button) view.findViewById(R.id.plants_btn_location);
        // Each filter listener gets its own button so that it can rewrite that button's label and
        // colour after Apply.
        locationButton.setOnClickListener(new SelectLocationListener(locationButton));

        Button winterHardinessBtn = (Button) view.findViewById(R.id.plants_btn_winter_hardiness);
        winterHardinessBtn.setOnClickListener(new SelectWinterHardinessListener(winterHardinessBtn));

        Button waterBtn = (Button) view.findViewById(R.id.plants_btn_water);
        waterBtn.setOnClickListener(new SelectWaterListener(waterBtn));

        bloomingColorBtn = (Button) view.findViewById(R.id.plants_btn_blooming_color);
        bloomingColorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap; it starts its own colour load once it is
                // attached to a window.
                new ColorChooserDialog(getActivity()).show();
            }
        });

        return view;
    }

    /**
     * Called from the colour grid: shows the picked colour as a swatch on the button and stores
     * the colour id in the search condition.
     */
    public void onFinishColorChooserDialog(int bloomingColor, long colorId) {
        setColorButtonDrawable(bloomingColor);
        articleSearchCondidtion.setBloomingColorId(colorId);
    }

    /**
     * Takes an Integer rather than an int so that null can mean no colour chosen, which restores
     * the default arrow icon.
     */
    private void setColorButtonDrawable(Integer bloomingColor) {
        if (bloomingColor != null) {
            // A gradient whose two stops are the same colour gives a flat fill.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bloomingColor, bloomingColor});
            // setCompoundDrawables draws the drawable within its own bounds, so they must be set
            // here, as a 50 by 50 pixel square.
            gradientDrawable.setBounds(0, 0, 50, 50);
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setStroke(1, Color.BLACK);
            bloomingColorBtn.setCompoundDrawables(null, null, gradientDrawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_action_next);
            // The intrinsic-bounds variant sizes the resource icon from its own dimensions, so no
            // bounds need to be set.
            bloomingColorBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Called by the colour dialog's cancel button: clears the colour filter and restores the
     * default icon.
     */
    public void onCancelDialog() {
        articleSearchCondidtion.setBloomingColorId(null);
        setColorButtonDrawable(null);
    }

    /**
     * Edits the water filter. The last entry of the water array is the no-filter choice: selecting
     * it stores null instead of its index.
     */
    class SelectWaterListener implements View.OnClickListener {
        private String[] water = getResources().getStringArray(R.array.water);
        /**
         * Index of that no-filter entry; with a four-item array it is 3.
         */
        private int lastIndex = water.length - 1;
        private Button waterButton;

        public SelectWaterListener(Button waterButton) {
            this.waterButton = waterButton;
        }

        @Override
        public void onClick(View v) {
            // Preselects the stored choice, or the no-filter entry when nothing is stored.
            int itemPosition = lastIndex;
            if (articleSearchCondidtion.getWater() != null) {
                itemPosition = articleSearchCondidtion.getWater();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.pick_water);
            builder.setSingleChoiceItems(water, itemPosition, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The condition is written as soon as a row is tapped, before Apply, so it
                    // changes even if the dialog is then dismissed without Apply.
                    if (lastIndex != which)
                        articleSearchCondidtion.setWater((short) which);
                    else {
                        articleSearchCondidtion.setWater(null);
                    }
                }
            });
            builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (articleSearchCondidtion.getWater() != null && (which != lastIndex) && water != null) {
                        // With a stored index such as 1, the label becomes the water title, a
                        // colon and entry 1 of the array, shown in green; otherwise it returns to
                        // the plain title in black.
                        waterButton.setText(getText(R.string.water) + ": " + water[articleSearchCondidtion.getWater()]);
                        waterButton.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        waterButton.setText(getText(R.string.water));
                        waterButton.setTextColor(getResources().getColor(android.R.color.black));
                    }
                }
            });

            builder.create().show();
        }
    }

    /**
     * Same pattern as the water listener, applied to winter hardiness: the last array entry means
     * no filter and stores null.
     */
    class SelectWinterHardinessListener implements View.OnClickListener {
        private String[] winterHardiness = getResources().getStringArray(R.array.winter_hardiness);
        private int lastIndex = winterHardiness.length - 1;
        private Button winterHardinessButton;

        public SelectWinterHardinessListener(Button winterHardinessBtn) {
            this.winterHardinessButton = winterHardinessBtn;
        }

        @Override
        public void onClick(View v) {
            int itemPosition = lastIndex;
            if (articleSearchCondidtion.getHardiness() != null) {
                itemPosition = articleSearchCondidtion.getHardiness();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.pick_winter_hardiness);
            builder.setSingleChoiceItems(winterHardiness, itemPosition, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping the last row clears the hardiness filter; any other row stores its
                    // index as a short.
                    if (lastIndex != which)
                        articleSearchCondidtion.setHardiness((short) which);
                    else {
                        articleSearchCondidtion.setHardiness(null);
                    }
                }
            });
            builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (articleSearchCondidtion.getHardiness() != null && (which != lastIndex)) {
                        // The stored index picks the text from the same array that filled the
                        // dialog, so label and list always agree.
                        winterHardinessButton.setText(getText(R.string.winter_hardiness) + ": " + winterHardiness[articleSearchCondidtion.getHardiness()]);
                        winterHardinessButton.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        winterHardinessButton.setText(getText(R.string.winter_hardiness));
                        winterHardinessButton.setTextColor(getResources().getColor(android.R.color.black));
                    }
                }
            });

            builder.create().show();
        }
    }

    /**
     * Same pattern again, applied to location: the last entry of the locations array means no
     * location filter.
     */
    class SelectLocationListener implements View.OnClickListener {
        private String[] locations = getResources().getStringArray(R.array.locations);
        private int lastIndex = locations.length - 1;
        private Button locationButton;

        public SelectLocationListener(Button locationButton) {
            this.locationButton = locationButton;
        }

        @Override
        public void onClick(View v) {
            int itemPosition = lastIndex;
            if (articleSearchCondidtion.getLocation() != null) {
                itemPosition = articleSearchCondidtion.getLocation();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.pick_location);
            builder.setSingleChoiceItems(locations, itemPosition, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping the last row clears the location; any other row stores its index as
                    // a short.
                    if (lastIndex != which)
                        articleSearchCondidtion.setLocation((short) which);
                    else {
                        articleSearchCondidtion.setLocation(null);
                    }
                }
            });
            builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (articleSearchCondidtion.getLocation() != null && (which != lastIndex)) {
                        locationButton.setText(getText(R.string.location) + ": " + locations[articleSearchCondidtion.getLocation()]);
                        locationButton.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        locationButton.setText(getText(R.string.location));
                        locationButton.setTextColor(getResources().getColor(android.R.color.black));
                    }
                }
            });

            builder.create().show();
        }
    }

    /**
     * A dialog holding a colour grid. It fetches the colours once attached and shows the items
     * that have a colour as square swatches. A pick is reported through onFinishColorChooserDialog
     * and a cancel through onCancelDialog, and the dialog dismisses itself in both cases. It is an
     * inner class, so it calls the enclosing fragment's methods directly.
     */
    public class ColorChooserDialog extends AlertDialog implements LoadListener<PaginatedArticlesBloomingColorItems> {
        public static final String TAG = "ColorChooserDialog";
        private View view;

        /**
         * The content view is inflated before the dialog is shown; its progress bar stays visible
         * until one of the load callbacks hides it.
         */
        protected ColorChooserDialog(Activity activity) {
            super(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.fragment_color_chooser_dialog, null);
            Button cancelButton = (Button) view.findViewById(R.id.cancelBtn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour filter is cleared before the dialog closes, so cancelling also
                    // removes an earlier pick.
                    onCancelDialog();
                    dismiss();
                }
            });
            setTitle(R.string.pick_blooming_color);
            setView(view);
        }

        @Override
        public void onAttachedToWindow() {
            // Loading starts here, so every time the dialog is attached to a window a new request
            // is made.
            startTask();
        }

        private void startTask() {
            GetArticleBloomingBaseColors baseColors = new GetArticleBloomingBaseColors(getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getActivity(), Integer.MAX_VALUE, 0);
            baseColors.execute();
        }

        @Override
        public void onLoadFinished(PaginatedArticlesBloomingColorItems articlesColors) {
            // A null result is sent to onLoadFailed, which hides the spinner and shows the
            // nothing-found popup.
            if (articlesColors == null) {
                onLoadFailed();
            } else {
                createView(articlesColors);
            }
        }

        private void createView(PaginatedArticlesBloomingColorItems articlesColors) {
            hideProgressBar();
            GridView gridView = (GridView) view.findViewById(R.id.gridLayout);
            int numColumns = 3;
            gridView.setNumColumns(numColumns);
            int padding = UIProperties.dipToPix(5);
            // Splits the view's measured width into three columns after taking off twice the
            // padding for each column; for example a width of 330 px and 5 px padding give (330 -
            // 30) / 3 = 100 px. The result depends on the width the view has when the load
            // completes.
            int widthBtn = (view.getMeasuredWidth() - 2 * padding * numColumns) / numColumns;
            Log.e("plant", "## widthBtn " + widthBtn);
            gridView.setColumnWidth(widthBtn);
            gridView.setHorizontalSpacing(padding);
            gridView.setVerticalSpacing(padding);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> gridView, View view, int pos, long id) {
                    // The adapter's getItem returns the colour item itself, so this cast holds;
                    // its colour and id are passed on to the fragment.
                    ArticlesBloomingColorItem colorItem = (ArticlesBloomingColorItem) gridView.getItemAtPosition(pos);
                    onFinishColorChooserDialog(colorItem.getColor(), colorItem.getId());
                    dismiss();
                }
            });
            List<ArticlesBloomingColorItem> colorItems = new ArrayList<>();
            for (ArticlesBloomingColorItem colorItem : articlesColors) {
                // Items without a colour are dropped, so grid positions index only the filtered
                // list.
                if (colorItem.hasColor()) {
                    colorItems.add(colorItem);
                }
            }
            // Each grid cell becomes a widthBtn by widthBtn square.
            gridView.setAdapter(new ImageAdapter(getContext(), colorItems, widthBtn));
        }


        @Override
        public void onLoadFailed() {
            hideProgressBar();
            PopUps.showNothingFound(view.getContext());
        }

        @Override
        public void onConnectionLost() {
            // A lost connection only hides the spinner; the dialog stays open with an empty grid.
            hideProgressBar();
        }

        private void hideProgressBar() {
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.load_colors);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Supplies one coloured square per item to the grid; getItem returns the item itself so
         * that the click handler can read its colour and id.
         */
        public class ImageAdapter extends BaseAdapter {
            private Context mContext;
            private List<ArticlesBloomingColorItem> items;
            private int widthBtn;

            public ImageAdapter(Context c, List items, int widthBtn) {
                mContext = c;
                this.items = items;
                this.widthBtn = widthBtn;
            }

            public int getCount() {
                return items.size();
            }

            public ArticlesBloomingColorItem getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return 0;
            }

            // create a new ImageView for each item referenced by the Adapter
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                    // if it's not recycled, initialize some attributes
                    imageView = new ImageView(mContext);
                    // Only new views get the square layout parameters; a recycled view already has
                    // them and only takes the new colour.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(widthBtn, widthBtn));
                } else {
                    imageView = (ImageView) convertView;
                }
                imageView.setBackgroundColor(items.get(position).getColor());
                return imageView;
            }
        }
    }
}
