/*
 * Tag strings, each equal to its constant's name, for the home, plant group, title bar, search,
 * news, offers and stores fragments.
 */
package de.fenlerel.piardino;

public interface FragmentTag {
    String HOME_FRAGMENT = "HOME_FRAGMENT";
    String PLANT_GROUPS_FRAGMENT = "PLANT_GROUPS_FRAGMENT";
    String TITLE_BAR_FRAGMENT = "TITLE_BAR_FRAGMENT";
    String TITLE_BAR_LOGO_FRAGMENT = "TITLE_BAR_LOGO_FRAGMENT";
    String PLANT_SEARCH_FRAGMENT = "PLANT_SEARCH_FRAGMENT";
    String NEWS_FRAGMENT = "NEWS_FRAGMENT";
    String OFFERS_FRAGMENT = "OFFERS_FRAGMENT";
    String STORES_FRAGMENT = "STORES_FRAGMENT";
}
