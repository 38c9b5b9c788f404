/*
 * Gives each theme style a field name. blue and blueTheme both name BlueTheme, while brown, green,
 * orange and voilet have one field each.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's themes under the names the code uses; several names may stand for one resource.
 */
public final class ThemeIds {
    public static final int appTheme = R.style.AppTheme;
    public static final int blue = R.style.BlueTheme;
    public static final int blueTheme = R.style.BlueTheme;
    public static final int brown = R.style.BrownTheme;
    /**
     * The dialog styles come as a DarkDialog and LightDialog pair.
     */
    public static final int darkDialog = R.style.DarkDialog;
    public static final int darkTheme = R.style.DarkTheme;
    public static final int green = R.style.GreenTheme;
    public static final int lightDialog = R.style.LightDialog;
    public static final int orange = R.style.OrangeTheme;
    public static final int voilet = R.style.VoiletTheme;
}
