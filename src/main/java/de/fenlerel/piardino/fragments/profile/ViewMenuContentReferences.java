/*
 * Fetches the content kinds flagged in an IMenuContentReferences for one item and lays out one
 * section per kind in this LinearLayout. requestContentReferences shows a LoadContent indicator,
 * counts the set flags and submits one Webservice request per flag to a two-thread pool. Each
 * reply goes to an add method that builds a section and hands it to addLayoutDynamic with a fixed
 * order number, so sections keep a stable order whatever order the replies arrive in. Every
 * success and failure calls onFinishedLoad, which counts down and hides the indicator once all
 * requests are settled. Detaching shuts the pool down and removes all children.
 */
package de.fenlerel.piardino.fragments.profile;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;
import de.fenlerel.piardino.fragments.contents.type.JournalisticContributionType;
import de.fenlerel.piardino.tablet.LoadContent;
import de.fenlerel.piardino.tablet.MetroLayoutDynamicVideos;
import de.fenlerel.piardino.tablet.MetroLayoutJournalisticContributionItem;
import de.fenlerel.piardino.tablet.MetroLayoutPlantDoctorItem;
import de.fenlerel.piardino.tablet.MetroLayoutPlantItem;
import de.fenlerel.piardino.tablet.MetroLayoutProductItem;
import de.fenlerel.piardino.tablet.MetroLayoutRecipeItem;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.model.IMenuContentReferences;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;
import de.fenlerel.webservice.model.PaginatedPlantdoctorReportItems;
import de.fenlerel.webservice.model.PaginatedProductItems;
import de.fenlerel.webservice.model.PaginatedRecipeItems;
import de.fenlerel.webservice.model.PlantItem;
import de.fenlerel.webservice.model.VideoItem;
import de.brilaro.core.concurrent.MoreExecutors;
import de.brilaro.core.concurrent.PostFutureCallback;
import de.brilaro.core.concurrent.ProgressCallable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sections become children of this layout with WRAP_CONTENT width and MATCH_PARENT height. The
 * LoadContent indicator is also a child but has no entry in mOrderList.
 */
public class ViewMenuContentReferences extends LinearLayout {

    private MainActivity mContext;
    /**
     * Number of requests still pending. requestContentReferences sets it to the number of set
     * flags, and onFinishedLoad decrements it once per request, whether the request succeeded or
     * failed.
     */
    protected int mItemsToLoadCount;
    /**
     * Order numbers of the sections added so far, kept in arrival order rather than sorted.
     * addLayoutDynamic counts the smaller entries in it to find where a new section goes.
     */
    private List<Integer> mOrderList;

    /**
     * Created by requestContentReferences and dereferenced by onFinishedLoad, so
     * requestContentReferences must run before any request can finish.
     */
    private LoadContent mLoadContent;
    /**
     * Fixed pool of two threads, so at most two webservice requests run at once and the rest wait
     * in the pool's queue. It is shut down in onDetachedFromWindow and never recreated.
     */
    private ExecutorService mExecutor;

    public ViewMenuContentReferences(MainActivity context) {
        super(context);

        mContext = context;
        mExecutor = Executors.newFixedThreadPool(2);
        mOrderList = new ArrayList<Integer>();
    }

    /**
     * Starts one background request per set flag of contentReferences, passing id and modelType to
     * every webservice call and to every show-all handler. Each request ends in either
     * onCompleted, whose add method always calls onFinishedLoad, or onFailed, which calls it
     * directly. That is what lets the countdown in mItemsToLoadCount reach zero.
     */
    public void requestContentReferences(final long id, final int modelType, IMenuContentReferences contentReferences) throws IOException {
        mLoadContent = new LoadContent(mContext);
        // The indicator is the first child. Sections later inserted at position 0 go in front of
        // it, so it ends up after the sections.
        addView(mLoadContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Counts the same eleven flags that are tested below to start requests. The two lists must
        // stay in step: an extra count keeps the countdown from ever reaching zero, and a missing
        // one hides the indicator too early.
        int itemsCount = 0;
        if (contentReferences.isHasDecoIdeas()) itemsCount++;
        if (contentReferences.isHasGardenIdeas()) itemsCount++;
        if (contentReferences.isHasGardenPractice()) itemsCount++;
        if (contentReferences.isHasPlantCareInstructions()) itemsCount++;
        if (contentReferences.isHasPlantDoctorReports()) itemsCount++;
        if (contentReferences.isHasProjects()) itemsCount++;
        if (contentReferences.isHasRecipes()) itemsCount++;
        if (contentReferences.isHasSeasonalTipps()) itemsCount++;
        if (contentReferences.isHasVideos()) itemsCount++;
        if (contentReferences.isHasPlants()) itemsCount++;
        if (contentReferences.isHasProducts()) itemsCount++;

        // With no flag set, no request is started and onFinishedLoad is never called, so the
        // indicator is hidden here directly.
        if (itemsCount == 0) {
            mLoadContent.setVisibility(View.GONE);
        }

        // The callbacks below decrement this value, so it is assigned before any request is
        // submitted.
        mItemsToLoadCount = itemsCount;
        final Webservice webservice = mContext.getWebservice();


        // SAMMEL ALLE DATEN VON DER CONTENTREFERENZEN UND ZEIGE SIE AN
        if (contentReferences.isHasDecoIdeas()) {
            // Each kind follows the same pattern. A ProgressCallable calls the webservice on a
            // pool thread, and the callback passes the reply to an add method with the order
            // number that fixes the section's position, here 1 for deco ideas.
            ProgressCallable<Void, PaginatedJournalisticContributionItems> decoIdeas = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("deco");
                    return webservice.findCrossJournalisticContributions(id,
                            JournalisticContributionType.DECO_IDEAS.getType(),
                            modelType, 0, 10);
                }
            };
            // A new decorator is created around the same mExecutor for each request, so all
            // requests share the pool's two threads.
            MoreExecutors.listeningDecorator(mExecutor).submit(decoIdeas).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {
                @Override
                protected void onFailed(Throwable throwable) {
                    // A failed request adds no section but still counts down, so the indicator can
                    // still disappear when the other requests finish.
                    onFinishedLoad();
                    throwable.printStackTrace();
                }

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    // The Runnable opens the full list for this kind when the section's show-all
                    // action fires. The section title comes from getStrMenuType rather than from
                    // the resource passed here.
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.DECO_IDEAS, R.string.profile_menu_deco_ideas, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.DECO_IDEAS.getType(), modelType, R.string.profile_menu_deco_ideas);
                        }
                    }, 1);
                }
            });
        }


        if (contentReferences.isHasGardenIdeas()) {

            ProgressCallable<Void, PaginatedJournalisticContributionItems> gardenIdeas = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("garden ideas");
                    return webservice.findCrossJournalisticContributions(id, JournalisticContributionType.GARDEN_IDEAS.getType(), modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(gardenIdeas).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.GARDEN_IDEAS, R.string.profile_menu_garden_ideas, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.GARDEN_IDEAS.getType(), modelType, R.string.profile_menu_garden_ideas);
                        }
                    }, 2);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        if (contentReferences.isHasGardenPractice()) {
            ProgressCallable<Void, PaginatedJournalisticContributionItems> gardenPractice = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("practice");
                    return webservice.findCrossJournalisticContributions(id, JournalisticContributionType.GARDEN_PRACTICE.getType(), modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(gardenPractice).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.GARDEN_PRACTICE, R.string.profile_menu_garden_practice, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.GARDEN_PRACTICE.getType(), modelType, R.string.profile_menu_garden_practice);
                        }
                    }, 3);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        if (contentReferences.isHasPlantCareInstructions()) {
            ProgressCallable<Void, PaginatedJournalisticContributionItems> instructions = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("plant instruction");
                    return webservice.findCrossJournalisticContributions(id,
                            JournalisticContributionType.PLANT_CARE_INSTRUCTIONS.getType(),
                            modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(instructions).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.PLANT_CARE_INSTRUCTIONS, R.string.profile_menu_plant_care_instructions, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.PLANT_CARE_INSTRUCTIONS.getType(), modelType, R.string.profile_menu_plant_care_instructions);
                        }
                    }, 4);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        // Plant doctor reports use their own webservice call and section type. addPlantDoctor
        // places them at order 5, between plant care instructions (4) and projects (6).
        if (contentReferences.isHasPlantDoctorReports()) {
            ProgressCallable<Void, PaginatedPlantdoctorReportItems> plantDoctor = new ProgressCallable<Void, PaginatedPlantdoctorReportItems>() {
                @Override
                public PaginatedPlantdoctorReportItems call() throws Exception {
                    showLogCall("plant doctor");
                    return webservice.findCrossPlantDoctorReports(id, modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(plantDoctor).addCallback(new PostFutureCallback<PaginatedPlantdoctorReportItems>() {

                @Override
                protected void onCompleted(PaginatedPlantdoctorReportItems paginatedJournalisticContributionItems) {
                    addPlantDoctor(paginatedJournalisticContributionItems, id, modelType);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }


        if (contentReferences.isHasProjects()) {
            ProgressCallable<Void, PaginatedJournalisticContributionItems> projects = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("project");
                    return webservice.findCrossJournalisticContributions(id,
                            JournalisticContributionType.PROJECTS.getType(),
                            modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(projects).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.PROJECTS, R.string.profile_menu_projects, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.PROJECTS.getType(), modelType, R.string.profile_menu_projects);
                        }
                    }, 6);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }


        if (contentReferences.isHasRecipes()) {
            ProgressCallable<Void, PaginatedRecipeItems> recipes = new ProgressCallable<Void, PaginatedRecipeItems>() {
                @Override
                public PaginatedRecipeItems call() throws Exception {
                    showLogCall("recipes");
                    // findCrossRecipes takes modelType as its last argument, after the 0 and 10
                    // that the other calls place after modelType.
                    return webservice.findCrossRecipes(id, 0, 10, modelType);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(recipes).addCallback(new PostFutureCallback<PaginatedRecipeItems>() {

                @Override
                protected void onCompleted(PaginatedRecipeItems paginatedJournalisticContributionItems) {
                    addRecipes(paginatedJournalisticContributionItems, id, modelType);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        if (contentReferences.isHasSeasonalTipps()) {
            ProgressCallable<Void, PaginatedJournalisticContributionItems> tipps = new ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
                @Override
                public PaginatedJournalisticContributionItems call() throws Exception {
                    showLogCall("seasonal tipps");
                    return webservice.findCrossJournalisticContributions(id,
                            JournalisticContributionType.SEASONAL_TIPPS.getType(),
                            modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(tipps).addCallback(new PostFutureCallback<PaginatedJournalisticContributionItems>() {

                @Override
                protected void onCompleted(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
                    // For seasonal tips, the section is built with R.string.garden_tips, while the
                    // show-all screen receives R.string.Gardentips.
                    addJournalisticContribution(paginatedJournalisticContributionItems, JournalisticContributionType.SEASONAL_TIPPS, R.string.garden_tips, new Runnable() {
                        @Override
                        public void run() {
                            mContext.showFindCrossJournalisticContributions(id, JournalisticContributionType.SEASONAL_TIPPS.getType(), modelType, R.string.Gardentips);
                        }
                    }, 8);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        // Videos come back as a plain List rather than a paginated wrapper, and addVideos places
        // them at order 9.
        if (contentReferences.isHasVideos()) {
            ProgressCallable<Void, List<VideoItem>> tipps = new ProgressCallable<Void, List<VideoItem>>() {
                @Override
                public List<VideoItem> call() throws Exception {
                    showLogCall("videos");
                    return webservice.findCrossVideos(id, modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(tipps).addCallback(new PostFutureCallback<List<VideoItem>>() {

                @Override
                protected void onCompleted(List<VideoItem> paginatedJournalisticContributionItems) {
                    addVideos(paginatedJournalisticContributionItems, id, modelType);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        if (contentReferences.isHasPlants()) {
            ProgressCallable<Void, List<PlantItem>> plants = new ProgressCallable<Void, List<PlantItem>>() {
                @Override
                public List<PlantItem> call() throws Exception {
                    showLogCall("plant");
                    // Plants are requested without the 0 and 10 arguments that the other calls
                    // pass.
                    return webservice.findCrossPlants(id, modelType);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(plants).addCallback(new PostFutureCallback<List<PlantItem>>() {

                @Override
                protected void onCompleted(List<PlantItem> paginatedPlantAdvices) {
                    addPlants(paginatedPlantAdvices, id, modelType);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }

        if (contentReferences.isHasProducts()) {
            ProgressCallable<Void, PaginatedProductItems> products = new ProgressCallable<Void, PaginatedProductItems>() {
                @Override
                public PaginatedProductItems call() throws Exception {
                    showLogCall("products");
                    return webservice.findCrossProducts(id, modelType, 0, 10);
                }
            };
            MoreExecutors.listeningDecorator(mExecutor).submit(products).addCallback(new PostFutureCallback<PaginatedProductItems>() {

                @Override
                protected void onCompleted(PaginatedProductItems paginatedProductItems) {
                    addProducts(paginatedProductItems, id, modelType);
                }

                @Override
                protected void onFailed(Throwable throwable) {
                    onFinishedLoad();
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Has an empty body, so the labels passed by each task and by onDetachedFromWindow produce no
     * output.
     */
    private void showLogCall(String name) {
    }

    /**
     * Maps a contribution type to the title resource shown on its section. Of the requests in this
     * class, only the six journalistic contribution kinds reach it, through
     * addJournalisticContribution.
     */
    private static int getStrMenuType(JournalisticContributionType type) {
        switch (type) {
            case SEASONAL_TIPPS:
                return R.string.garden_tips;
            case GARDEN_PRACTICE:
                return R.string.profile_menu_garden_practice;
            case GARDEN_IDEAS:
                return R.string.profile_menu_garden_ideas;
            case DECO_IDEAS:
                return R.string.profile_menu_deco_ideas;
            case PROJECTS:
                return R.string.profile_menu_projects;
            case PLANT_CARE_INSTRUCTIONS:
                return R.string.profile_menu_plant_care_instructions;
            case BLOG:
                return R.string.profile_menu_blogs;
            case PLANT_DOCTOR:
                return R.string.profile_menu_plant_doctor_reports;
            // Any other type falls back to R.string.andorid_empty.
            default:
                return R.string.andorid_empty;
        }
    }

    /**
     * @param view     view which contains a {@link de.fenlerel.piardino.tablet.MetroLayoutDynamic}
     * @param index    order value; views are sorted ascending by it
     * @param viewName name used in the error log
     */
    public void addLayoutDynamic(View view, int index, String viewName) {
        // Every section gets WRAP_CONTENT width, full height and a left margin of twice
        // UIConstant.getPadding().
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = UIConstant.getPadding() * 2;
        // The insert position is the number of order values already added that are smaller than
        // index. Example: recipes (7) arrives first and gets position 0; deco ideas (1) then also
        // gets position 0; videos (9) then gets position 2. The result is deco ideas, recipes,
        // videos, then the indicator. An equal order value is not counted, so a duplicate goes in
        // front of the earlier section with the same value.
        int position = 0;
        for (Integer key : mOrderList) {
            if (index > key) {
                position++;
            }
        }
        // The indicator has no entry in this list, but every position is at most the number of
        // sections already added. New sections therefore always land in front of the indicator,
        // and it stays last.
        mOrderList.add(index);

        // addView throws IndexOutOfBoundsException if the position exceeds the child count. That
        // case is logged with the view name, position and child count instead of propagating.
        try {
            addView(view, position, layoutParams);
        } catch (IndexOutOfBoundsException e) {
            Log.e(ViewMenuContentReferences.class.getSimpleName(), "addLayoutDynamic -> tried to add child " + viewName + " with index " + position + " while the child count is " + getChildCount());
        }
    }

    /**
     * Builds a contribution section only when the reply, its item list and that list's contents
     * are all present. str is passed to the section constructor and, resolved through getString,
     * used as the name in addLayoutDynamic's log. onShowAllItems runs when the section's show-all
     * action fires.
     */
    protected void addJournalisticContribution(PaginatedJournalisticContributionItems paginatedJournalisticContributionItemses, JournalisticContributionType typ, int str, final Runnable onShowAllItems, int order) {
        if (paginatedJournalisticContributionItemses != null &&
                paginatedJournalisticContributionItemses.getJournalisticContributionItems() != null &&
                !paginatedJournalisticContributionItemses.getJournalisticContributionItems().isEmpty()) {
            MetroLayoutJournalisticContributionItem item = new MetroLayoutJournalisticContributionItem(mContext, str) {
                @Override
                protected void onClickShowAll() {
                    onShowAllItems.run();
                }
            };
            // The title comes from the type, so it can differ from str. For SEASONAL_TIPPS both
            // are R.string.garden_tips.
            item.setTitle(getStrMenuType(typ));
            item.setItems(paginatedJournalisticContributionItemses.getJournalisticContributionItems());

            addLayoutDynamic(item, order, mContext.getString(str));

        }
        // Counts down on every path, including a null or empty reply, so a kind with nothing to
        // show still lets the indicator disappear.
        onFinishedLoad();
    }


    /**
     * Applies the same rules as addJournalisticContribution to plant doctor reports: a null reply,
     * null list or empty list adds no section, and onFinishedLoad always runs. id and typ are
     * captured for the show-all action.
     */
    protected void addPlantDoctor(PaginatedPlantdoctorReportItems paginatedPlantDoctor, final long id, final int typ) {
        if (paginatedPlantDoctor != null &&
                paginatedPlantDoctor.getItems() != null &&
                !paginatedPlantDoctor.getItems().isEmpty()) {
            MetroLayoutPlantDoctorItem item = new MetroLayoutPlantDoctorItem(mContext) {
                @Override
                protected void onClickShowAll() {
                    mContext.showFindCrossPlantDoctorReports(id, typ);
                }
            };
            item.setItems(paginatedPlantDoctor.getItems());

            addLayoutDynamic(item, 5, "plant doctor");
        }
        onFinishedLoad();
    }

    /**
     * Adds the recipes section at order 7 when the reply and its list are non-null and non-empty.
     * Show-all opens the full recipe list for the same id and type.
     */
    protected void addRecipes(PaginatedRecipeItems paginatedRecipeItems, final long id, final int type) {
        if (paginatedRecipeItems != null &&
                paginatedRecipeItems.getRecipeItems() != null &&
                !paginatedRecipeItems.getRecipeItems().isEmpty()) {
            MetroLayoutRecipeItem item = new MetroLayoutRecipeItem(mContext) {
                @Override
                protected void onClickShowAll() {
                    mContext.showFindCrossRecipes(id, type);
                }
            };
            item.setItems(paginatedRecipeItems.getRecipeItems());
            addLayoutDynamic(item, 7, "recipes");

        }

        onFinishedLoad();
    }


    /**
     * Plants arrive as a plain List, so only null and empty are checked. The section sits at order
     * 10.
     */
    protected void addPlants(List<PlantItem> plantItems, final long id, final int type) {

        if (plantItems != null && !plantItems.isEmpty()) {
            MetroLayoutPlantItem item = new MetroLayoutPlantItem(mContext) {
                @Override
                protected void onClickShowAll() {
                    mContext.showFindCrossPlants(id, type);

                }
            };
            item.setItems(plantItems);
            addLayoutDynamic(item, 10, "similar plants");
        }
        onFinishedLoad();
    }

    /**
     * Adds the products section at order 11, the highest order used. It needs a non-null reply
     * with a non-empty item list.
     */
    protected void addProducts(PaginatedProductItems products, final long id, final int type) {

        if (products != null && products.getItems() != null && !products.getItems().isEmpty()) {
            MetroLayoutProductItem item = new MetroLayoutProductItem(mContext) {
                @Override
                protected void onClickShowAll() {
                    mContext.showFindCrossProducts(id, type);
                }
            };
            item.setItems(products.getItems());
            addLayoutDynamic(item, 11, "products");
        }
        onFinishedLoad();
    }


    /**
     * Adds the videos section at order 9, between seasonal tips (8) and plants (10). Only null and
     * empty lists are checked.
     */
    protected void addVideos(List<VideoItem> videoItems, final long id, final int type) {

        if (videoItems != null && !videoItems.isEmpty()) {

            MetroLayoutDynamicVideos item = new MetroLayoutDynamicVideos(mContext) {
                @Override
                protected void onClickShowAll() {
                    mContext.showFindCrossVideos(id, type);
                }

                // This is the only override of showAllAlwaysVisible in this class, and it returns
                // false for videos.
                @Override
                protected boolean showAllAlwaysVisible() {
                    return false;
                }


            };
            item.setItems(videoItems);

            addLayoutDynamic(item, 9, "videos");
        }
        onFinishedLoad();
    }

    /**
     * Counts one finished request and hides the indicator when none remain. The check is <= 0
     * rather than == 0, so calls past zero leave it hidden. Example: with three set flags, the
     * third call brings the count from 1 to 0 and hides the indicator.
     */
    private void onFinishedLoad() {
        mItemsToLoadCount--;
        if (mItemsToLoadCount <= 0) {
            mLoadContent.setVisibility(View.GONE);
        }

    }

    /**
     * Ends the loading work when the view leaves the window. The pool is not recreated, so this
     * instance cannot start new requests through it afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mExecutor != null) {
            // shutdownNow attempts to stop running requests by interrupting their threads and
            // removes queued requests from the queue.
            mExecutor.shutdownNow();
            showLogCall("*** shutdown ***");
            // Removes the indicator and every section from this layout.
            removeAllViews();
        }
    }
}
