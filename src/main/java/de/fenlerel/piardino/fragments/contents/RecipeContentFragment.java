/*
 * Displays one recipe fetched in the background. onCreate reads the recipe id, creates a progress
 * dialog and starts GetRecipeTask, with this fragment as its LoadListener. Each of the three
 * callbacks dismisses the dialog. A loaded recipe fills the title, main picture, HTML preparation
 * text and ingredient table through setRecipeInformations. That method runs from onLoadFinished,
 * and again from onCreateView when a recipe is already loaded. The picture is requested again at
 * the new screen size after a configuration change.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.Ingredient;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Recipe;

import java.util.List;

public class RecipeContentFragment extends AbsFragment implements LoadListener<Recipe> {

    /**
     * Stays null until a load succeeds, and onCreateView and onConfigurationChanged check it
     * before touching recipe data.
     */
    private Recipe recipe;
    private long recipeId;
    private TextView titleView;
    private ImageViewBitmapDisplay mainPictureView;
    private WebView webView;
    private TextView ingredientsTitleView;
    private TableLayout ingredientsView;
    private ProgressDialog progressDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.progressDialog = PopUps.getProgressDialog(getActivity());

        Bundle args = getArguments();
        // Without a RECIPE_ID argument, recipeId keeps its default of 0 and the task is started
        // with 0.
        if (args.containsKey("RECIPE_ID")) {
            recipeId = args.getLong("RECIPE_ID");
        }

        // The task reads the WEBSERVICE shared preferences in private mode and reports back
        // through onLoadFinished, onLoadFailed or onConnectionLost.
        new GetRecipeTask(getActivity(), getActivity().getSharedPreferences(
                "WEBSERVICE", Context.MODE_PRIVATE), this,
                this.recipeId).execute();
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recipe, null);

        this.titleView = (TextView) view.findViewById(R.id.title);
        this.mainPictureView = (ImageViewBitmapDisplay) view.findViewById(R.id.mainPicture);
        this.webView = (WebView) view.findViewById(R.id.preparation);
        this.ingredientsTitleView = (TextView) view.findViewById(R.id.ingredients_title);
        this.ingredientsView = (TableLayout) view.findViewById(R.id.ingredients);

        // A view created again after the recipe has arrived is filled at once, without waiting for
        // another load.
        if (recipe != null) {
            this.setRecipeInformations(recipe);
        }

        return view;
    }


    private void setRecipeInformations(Recipe recipe) {
        this.recipe = recipe;
        titleView.setText(recipe.getName());
        this.createImageByOrientation();

        // preparation
        webView.loadDataWithBaseURL(
                "fake://not/needed",
                recipe.getPreparation(), "text/html", "utf-8", "");

        // ingredients
        String ingredientsTitle = this.getString(R.string.ingredients);

        // With 2 persons the title is the ingredients text, the foor text, 2 and the people text,
        // followed by a colon; with 1 person it uses person, and with 0 or fewer it is the
        // ingredients text plus a colon.
        if (recipe.getCountPersons() > 0) {
            ingredientsTitle += " " + this.getString(R.string.foor);
            ingredientsTitle += " " + recipe.getCountPersons();

            if (this.recipe.getCountPersons() > 1) {
                ingredientsTitle += " " + this.getString(R.string.people);
            } else {
                ingredientsTitle += " " + this.getString(R.string.person);
            }
        }

        ingredientsTitle += ":";
        ingredientsTitleView.setText(ingredientsTitle);

        List<Ingredient> ingredients = recipe.getIngredients();
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        // Each call inflates and appends one TableRow per ingredient without clearing the table
        // first.
        for (Ingredient ingredient : ingredients) {
            TableRow tr = (TableRow) inflater.inflate(R.layout.ingredient_item, null, false);
            ((TextView) tr.findViewById(R.id.amount)).setText(ingredient.getAmount());
            ((TextView) tr.findViewById(R.id.name)).setText(ingredient.getName());
            ingredientsView.addView(tr);
        }
    }

    public void onLoadFinished(Recipe recipe) {

        // A null result only closes the progress dialog, so the views keep their layout defaults.
        if (recipe == null) {
            progressDialog.dismiss();
            return;
        }

        this.setRecipeInformations(recipe);

        progressDialog.dismiss();
    }

    /**
     * Closes the dialog, shows the interrupted message and sends the activity back to its home
     * screen.
     */
    public void onLoadFailed() {
        MainActivity mainActivity = (MainActivity) this.getActivity();
        progressDialog.dismiss();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();
    }

    public void onConnectionLost() {
        progressDialog.dismiss();
        Dialogs.showConnectionLostDialog(this.getActivity());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recipe != null) {
            this.createImageByOrientation();
        }
    }

    /**
     * Sizes the picture to the full screen width and a third of its height, for example 640 on a
     * 1920 pixel tall screen. The similar-plants caption is added only when the picture is flagged
     * similar, and the view is hidden when the recipe has no picture.
     */
    private void createImageByOrientation() {
        MainPicture mainPicture = recipe.getMainPicture();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels / 3;

        String similarText = mainPicture.isSimilar() ? getResources().getString(R.string.similar_plants) : "";
        if (!mainPicture.isNoPic()) {
            mainPictureView.updateBitmapDisplay(mainPicture.getBitmapUrl(height, width, similarText));
        } else {
            mainPictureView.setVisibility(View.GONE);
        }
    }
}
