/*
 * Copies each generated R.color id into a static field that the screens read. In this file every
 * field names a different colour resource.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's colours under the names the code uses; several names may stand for one resource.
 */
public final class ColorRes {
    public static final int blueBackground = R.color.blueBackground;
    public static final int brownBackground = R.color.brownBackground;
    public static final int dark = R.color.dark;
    public static final int darkBackground = R.color.darkBackground;
    /**
     * privacypolicy paints its background with this colour in night mode and uses nightText for
     * its text.
     */
    public static final int darkColor = R.color.darkColor;
    public static final int dayBackground = R.color.dayBackground;
    public static final int dayLabelBackground = R.color.dayLabelBackground;
    public static final int greenBackground = R.color.greenBackground;
    public static final int highlight = R.color.highlight;
    public static final int labelContrast = R.color.labelContrast;
    public static final int light = R.color.light;
    public static final int nightBackground = R.color.nightBackground;
    public static final int nightLabelText = R.color.nightLabelText;
    public static final int nightText = R.color.nightText;
    public static final int nightTextSecondary = R.color.nightTextSecondary;
    public static final int orangeBackground = R.color.orangeBackground;
    public static final int voiletBackground = R.color.voiletBackground;
}
