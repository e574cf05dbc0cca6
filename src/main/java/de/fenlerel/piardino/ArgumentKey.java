/*
 * Shared string keys naming argument values: titles, a URL and a background, search terms, IDs for
 * news, reports, recipes, plants, products, categories and chain stores, and picture, video and
 * quiz items. Keeping them in one interface lets the writer and the reader of a value refer to one
 * constant instead of repeating the literal.
 */
package de.fenlerel.piardino;

public interface ArgumentKey {

    /**
     * Each value equals its constant's name, and no two values are equal, so no two keys collide.
     */
    String TITLE = "TITLE";
    String TITLE_ACTIONBAR = "TITLE_ACTIONBAR";
    String TITLE_RES_ID = "TITLE_RES_ID";
    String BACKGROUND = "BACKGROUND";
    String URL = "URL";
    String SEARCH_TERM = "SEARCH_TERM";
    String FIND_CROSS = "FIND_CROSS";
    String NEWS_ID = "NEWS_ID";
    String PLANT_INSTRUCTION = "PLANT_INSTRUCTION";
    String PLANT_INSTRUCTION_TITLE = "PLANT_INSTRUCTION_TITLE";
    String REPORT_ID = "REPORT_ID";
    String VIDEO_ITEM = "VIDEO_ITEM";
    String PLANT_INSTRUCTION_ID = "PLANT_INSTRUCTION_ID";
    String RECIPE_ID = "RECIPE_ID";
    String PLANT_GROUP_ID = "PLANT_GROUP_ID";
    String ARTICLE_SEARCH_CONDIDTION = "ARTICLE_SEARCH_CONDIDTION";
    String MODEL_TYPE = "MODEL_TYPE";
    String ID = "ID";
    String PLANT_KEY = "PLANT_KEY";
    String TYPE = "TYPE";
    String CHAIN_STORE_ITEM = "CHAIN_STORE_ITEM";
    String CHAIN_STORE_ID = "CHAIN_STORE_ID";
    String PICTOS = "PICTOS";
    String CATEGORY_ID = "CATEGORY_ID";
    String SELECTED_PICTURE = "SELECTED_PICTURE";
    String PICTURE_ITEMS = "PICTURE_ITEMS";
    String MAIN_PICTURE = "MAIN_PICTURE";
    String SAMPLE_PICTURE_ID = "SAMPLE_PICTURE_ID";
    String SAMPLE_PICTURE = "SAMPLE_PICTURE";
    String CUSTOMER_GARDEN_ITEM = "CUSTOMER_GARDEN_ITEM";
    String JOURNALISTIC_CONTRIBUTION_ID = "JOURNALISTIC_CONTRIBUTION_ID";
    String PRODUCT_ID = "PRODUCT_ID";
    String IS_PLANT = "IS_PLANT";
    String IS_PRODUCT = "IS_PRODUCT";
    String QUIZ_PROVIDER = "QUIZ_PROVIDER";
    String VIDEO = "VIDEO";
    String PLANT_ID = "PLANT_ID";
    String SECTION_KEY = "SECTION_KEY";
    String GARDENWORL_ID = "GARDENWORL_ID";
}
