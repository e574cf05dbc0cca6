/*
 * Builds a tablet product profile page entirely in code on a white background: a bold coloured
 * title pinned to the top, and below it a horizontally scrolling MetroLayoutProfileProduct built
 * from the same profile. Nothing is shown until setContent runs, and each call adds another
 * complete overview to this frame.
 */
package de.fenlerel.piardino.fragments.profile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.tablet.MetroLayoutProfileProduct;
import de.fenlerel.webservice.model.ProductProfileGeneral;
import de.brilaro.android.core.ui.UIProperties;

public class ProfileProductContentFragmentTablet extends FrameLayout {

    private MainActivity mContext;

    private TextView mTitle;


    public ProfileProductContentFragmentTablet(MainActivity context) {
        super(context);

        mContext = context;

    }

    public void setContent(ProductProfileGeneral productProfileGeneral) {


        setBackgroundColor(Color.WHITE);

        //content
        RelativeLayout resultOverview = new RelativeLayout(mContext);
        // 5 dp converted to pixels, used as the title's left margin and as the scroll view's
        // horizontal padding.
        int margin = UIProperties.dipToPix(5.0F);

        mTitle = new TextView(mContext);
        // Views built in code have no id, so this fixed id lets the BELOW rule place the scroll
        // view under the title.
        mTitle.setId(11);

        mTitle.setTextColor(0xFFA10A4F);
        mTitle.setText(productProfileGeneral.getName());
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // Size is given in pixels computed from 20 dp, so text scales with screen density rather
        // than the user's font scale.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIProperties.dipToPix(20.0F));
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.leftMargin = margin;
        resultOverview.addView(mTitle, titleLayoutParams);


        // A HorizontalScrollView takes a single child, so the metro layout is wrapped in this
        // LinearLayout first.
        LinearLayout hscroll = new LinearLayout(mContext);
        MetroLayoutProfileProduct resultMetroLayout = new MetroLayoutProfileProduct(mContext, productProfileGeneral);


        hscroll.addView(resultMetroLayout);

        HorizontalScrollView hScroll = new HorizontalScrollView(mContext);
        FrameLayout.LayoutParams matchMatch = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        hScroll.addView(hscroll, matchMatch);
        hScroll.setPadding(margin, 0, margin, 0);

        RelativeLayout.LayoutParams hScrollLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hScrollLayoutParams.addRule(RelativeLayout.BELOW, mTitle.getId());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        resultOverview.addView(hScroll, hScrollLayoutParams);

        // The overview fills this frame in both directions.
        addView(resultOverview, lp);





    }


    /**
     * Only delegates to the superclass; the built views are not rebuilt or resized when the
     * configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

}
