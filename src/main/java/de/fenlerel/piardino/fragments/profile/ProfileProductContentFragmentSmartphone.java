/*
 * Fills an already inflated product profile view with the product name, main picture, HTML
 * description, a price header and a column of navigation buttons. setContent is the entry point
 * and runs these steps in that order. genButtons collects, in insertion order, a label resource id
 * and click listener for each section the profile flags as available, and addButton turns that map
 * into inflated buttons under the price header. Every listener calls back into MainActivity with
 * the product id given to the constructor and the product model type code.
 */
package de.fenlerel.piardino.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.type.JournalisticContributionType;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.webservice.model.Amount;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.ProductProfileGeneral;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Set;

public class ProfileProductContentFragmentSmartphone {

    /**
     * Activity used for resources, inflation, window metrics and every navigation call; when it is
     * null, setContent leaves the view untouched.
     */
    private MainActivity mContext;

    /**
     * Fixed at construction and passed to every navigation call, independently of the profile
     * object handed to setContent.
     */
    private long productId;

    /**
     * Always prints two decimals with no forced integer digit, so 12.5 becomes "12.50" and 0.5
     * becomes ".50".
     */
    private final DecimalFormat PRICE_FORMAT = new DecimalFormat("#.00");

    /**
     * Passed with productId to each cross-search call so the receiving screen gets the product
     * model type code.
     */
    private final int MODEL_TYPE = ModelType.ProductID.getType();

    public ProfileProductContentFragmentSmartphone(final MainActivity mContext, long productId) {
        this.mContext = mContext;
        this.productId = productId;
    }

    /**
     * Wraps the description in a minimal HTML page with a fixed background colour; the description
     * text is inserted unescaped, so any markup it holds is rendered.
     */
    private void setDescription(ProductProfileGeneral plant, View vProfilePlant) {
        final WebView descriptionWebView = (WebView) vProfilePlant
                .findViewById(R.id.productDescription);
        String descriptionWebViewString = "<html><head><style type=\"text/css\">body{background-color:#D9E59F;}</style></head><body>"
                + plant.getDescription();

        descriptionWebViewString += "</body></html>";
        // Writes the whole assembled page to standard output on every call.
        System.out.println(descriptionWebViewString);
        // The content is loaded from a string with an empty base and history URL; the "utf-8"
        // encoding argument keeps non-ASCII description text readable.
        descriptionWebView.loadDataWithBaseURL("", descriptionWebViewString,
                "text/html", "utf-8", "");
    }

    /**
     * Views are appended to the layout, not replaced, so calling this twice on the same root adds
     * a second price header and button set.
     */
    public void setContent(ProductProfileGeneral productProfileGeneral, View vProductProfileGeneral) {

        // Without an activity no strings, inflater or listeners could be resolved, so nothing is
        // filled in.
        if (mContext == null) {
            return;
        }

        setInfo(productProfileGeneral, vProductProfileGeneral);
        setMainPicture(productProfileGeneral.getMainPicture(), vProductProfileGeneral);
        setDescription(productProfileGeneral, vProductProfileGeneral);
        genButtons(productProfileGeneral, vProductProfileGeneral);
    }

    private void genButtons(ProductProfileGeneral productProfileGeneral, View rootView) {
        // A LinkedHashMap keeps insertion order, so buttons appear exactly in the order of the put
        // calls below; keys are string resource ids that also serve as button labels.
        HashMap<Integer, OnClickListener> fctSet = new LinkedHashMap<Integer, OnClickListener>();

        // Added unconditionally, so the map is never empty and at least one button is always
        // created.
        fctSet.put(R.string.further_information, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showProductFurtherInformationFragment(productId);
            }
        });

        // The null check comes before getId, so a profile without a main picture simply gets no
        // pictures button; an id of 0 also skips it.
        if(productProfileGeneral.getMainPicture() != null) {
            if (productProfileGeneral.getMainPicture().getId() != 0) {
                fctSet.put(R.string.pictures, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.showProcutPicturesFragment(productId);
                    }
                });
            }

        }

        // Each flag below adds at most one entry; journalistic sections pass their type code,
        // MODEL_TYPE and a string resource to the activity.
        if (productProfileGeneral.isHasDecoIdeas()) {
            fctSet.put(R.string.profile_menu_deco_ideas,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossJournalisticContributions(productId,
                                    JournalisticContributionType.DECO_IDEAS.getType(),
                                    MODEL_TYPE, R.string.profile_menu_deco_ideas);
                        }
                    });
        }
        if (productProfileGeneral.isHasGardenIdeas()) {
            fctSet.put(R.string.profile_menu_garden_ideas,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossJournalisticContributions(productId,
                                    JournalisticContributionType.GARDEN_IDEAS.getType(),
                                    MODEL_TYPE, R.string.profile_menu_garden_ideas);
                        }
                    });
        }

        if (productProfileGeneral.isHasGardenPractice()) {
            fctSet.put(R.string.profile_menu_garden_practice,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossJournalisticContributions(productId,
                                    JournalisticContributionType.GARDEN_PRACTICE.getType(),
                                    MODEL_TYPE,
                                    R.string.profile_menu_garden_practice);
                        }
                    });
        }
        if (productProfileGeneral.isHasPlantCareInstructions()) {
            fctSet.put(R.string.profile_menu_plant_care_instructions,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossJournalisticContributions(productId,
                                    JournalisticContributionType.PLANT_CARE_INSTRUCTIONS.getType(),
                                    MODEL_TYPE, R.string.profile_menu_plant_care_instructions);
                        }
                    });
        }
        // Plant doctor reports, like recipes, videos, plants and products further down, use a
        // dedicated activity call that takes only the id and model type.
        if (productProfileGeneral.isHasPlantDoctorReports()) {
            fctSet.put(R.string.profile_menu_plant_doctor_reports,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossPlantDoctorReports(productId, MODEL_TYPE);
                        }

                    });
        }
        if (productProfileGeneral.isHasProjects()) {
            fctSet.put(R.string.profile_menu_projects, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFindCrossJournalisticContributions(productId,
                            JournalisticContributionType.PROJECTS.getType(),
                            MODEL_TYPE, R.string.profile_menu_projects);
                }

            });
        }
        if (productProfileGeneral.isHasRecipes()) {
            fctSet.put(R.string.profile_menu_recipes, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showFindCrossRecipes(productId, MODEL_TYPE);
                }
            });
        }
        // The button label here is garden_tips, while the resource handed to the activity is
        // profile_menu_seasonal_tipps.
        if (productProfileGeneral.isHasSeasonalTipps()) {
            fctSet.put(R.string.garden_tips, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFindCrossJournalisticContributions(productId,
                            JournalisticContributionType.SEASONAL_TIPPS.getType(), MODEL_TYPE, R.string.profile_menu_seasonal_tipps);
                }

            });
        }
        if (productProfileGeneral.isHasVideos()) {
            fctSet.put(R.string.profile_menu_videos, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFindCrossVideos(productId, MODEL_TYPE);
                }
            });
        }
        if (productProfileGeneral.isHasPlants()) {
            fctSet.put(R.string.profile_menu_plants,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossPlants(productId, MODEL_TYPE);
                        }
                    });
        }
        if (productProfileGeneral.isHasProducts()) {
            fctSet.put(R.string.profile_menu_products,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.showFindCrossProducts(productId, MODEL_TYPE);
                        }
                    });
        }

        addButton(fctSet, productId, productProfileGeneral, rootView);
    }

    /**
     * Add the price header and the buttons to the content layout
     *
     * @param id   of the product
     * @param view RootView
     */
    private void addButton(HashMap<Integer, OnClickListener> fctSet, long id,
                           ProductProfileGeneral productProfileGeneral, View view) {
        // Header and buttons are appended after any children already in this layout.
        LinearLayout sv_layout = (LinearLayout) view
                .findViewById(R.id.plantdetail_plantdetails_layout);
        Set<Entry<Integer, OnClickListener>> set = fctSet.entrySet();
        Iterator<Entry<Integer, OnClickListener>> setIterator = set.iterator();
        OnClickListener fct;

        // Entry count, used to spot the final entry so it gets the closing layout.
        int size = fctSet.size();
        LayoutInflater layInf = LayoutInflater.from(mContext);

        // One LayoutParams object is shared by the header and every button: full width, content
        // height, and 5-pixel left and right margins, since setMargins takes pixels.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);

        // Inflated without a parent, so any layout_ attributes on the XML root are dropped; that
        // is why params are set explicitly afterwards.
        TextView bt_header = (TextView) layInf.inflate(
                R.layout.layout_txt_groupstart, null, false);
        Amount priceCurrent = productProfileGeneral.getPriceCurrent();
        // With a price of 19.9 in a currency named "EUR" this yields "19.90 EUR"; without a
        // current price it shows the price label, a colon and the null_value string.
        String priceString = priceCurrent != null ? PRICE_FORMAT.format(priceCurrent.getValue()) + " " + priceCurrent.getCurrency().getName() : mContext.getString(R.string.price) + ": " + mContext.getString(R.string.null_value);

        bt_header.setText(priceString);
        bt_header.setLayoutParams(params);

        sv_layout.addView(bt_header);

        // Fill the ScrollView with buttons and actions
        for (int counter = 0; setIterator.hasNext(); counter++) {
            Entry<Integer, OnClickListener> curFctEntry = setIterator.next();
            int layoutToInflate = R.layout.layout_btn_group;
            // With three entries, counters 0 and 1 use layout_btn_group and counter 2 uses
            // layout_btn_groupend; a single entry gets the group-end layout directly.
            if (size - 1 == counter){
                layoutToInflate = R.layout.layout_btn_groupend;
            }
            Button bt = (Button) layInf.inflate(
                    layoutToInflate, null,
                    false);

            bt.setLayoutParams(params);

            int key = curFctEntry.getKey();
            fct = curFctEntry.getValue();

            // setText(int) resolves the key as a string resource id, so keys must be valid string
            // resources.
            bt.setText(key);
            bt.setOnClickListener(fct);

            sv_layout.addView(bt);
        }
    }


    /**
     * Shows the product name in the productdetail_name text view.
     */
    private void setInfo(ProductProfileGeneral productProfileGeneral, View vProfilePlant) {
        final TextView tvInfo = (TextView) vProfilePlant
                .findViewById(R.id.productdetail_name);
        tvInfo.setText(productProfileGeneral.getName());
    }

    /**
     * Requests an image URL sized to half the screen height and the full width, tagged with a
     * "similar image" title when the picture is only similar, and wires the zoom button to a
     * full-screen viewer.
     */
    private void setMainPicture(final MainPicture mainPicture, View vProfilePlant) {
        final ImageViewBitmapDisplay pictureIv = (ImageViewBitmapDisplay) vProfilePlant
                .findViewById(R.id.plantdetail_plantimage);

        String picURL = null;

        String imgTitleString = "";
        if (mainPicture.isSimilar()) {
            imgTitleString = mContext.getString(R.string.image_similar);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // On a 1080x1920 portrait display the request below asks for height 960 and width 1080.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        picURL = mainPicture.getBitmapUrlBiggest(metrics.heightPixels / 2, metrics.widthPixels, imgTitleString);

        ImageButton zoom = (ImageButton) vProfilePlant.findViewById(R.id.zoom);
        zoom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent zoomedImageIntent = new Intent(mContext,
                        ZommableImageActivity.class);
                Bundle extras = new Bundle();
                // The whole MainPicture travels to the zoom activity as a serializable extra under
                // the key "MAIN_PICTURE".
                extras.putSerializable("MAIN_PICTURE", mainPicture);

                zoomedImageIntent.putExtras(extras);
                mContext.startActivity(zoomedImageIntent);
                // Called right after startActivity so the zoom_in animation applies to this
                // transition; 0 means no exit animation.
                mContext.overridePendingTransition(R.anim.zoom_in, 0);
            }
        });

        // Only shown for a positive picture id and never hidden here, so otherwise the button
        // keeps the visibility set in the layout.
        if (mainPicture.getId() > 0) {
            zoom.setVisibility(View.VISIBLE);
        }
        // Loading is started last, after the zoom button is wired.
        pictureIv.updateBitmapDisplay(picURL);
    }

}
