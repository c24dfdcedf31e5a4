package hu.talsano.spacefx.util;

public class SpaceFXConstants {

    /** The max size of photos to decode in square format */
    private static int SQUAREIMAGE_MAX_SIZE_IN_PX = 850;
    /**
     * Lower bound for decoding square photos, paired with the 850 px maximum above.
     */
    private static int SQUAREIMAGE_MIN_SIZE_IN_PX = 400;

    public static String PREFS_KEY = "SpaceFXPrefs";

}
