/*
 * Entry keys of the disk cache: the refresh timestamp, the four teaser images, the video of the
 * day and its image, and the language the cache was filled for.
 */
package de.fenlerel.piardino;

public class CACHE_KEY {
    public static final String TIME = "time";
    public static final String PLANTS = "plants";
    public static final String PRODUCTS = "products";
    public static final String PLANT_DOCTOR = "plant_doctor";
    public static final String BACKGROUND = "background";
    public static final String LANGUAGE = "language";
    public static final String VIDEO_DAY_IMAGE = "video_day_image";
    public static final String VIDEO_DAY = "video_day";
}
