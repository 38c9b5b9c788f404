/*
 * Gives each drawable a field name the screens use, with a colour set of buttons and seekbars plus
 * menu and player icons. Several fields point at one file, so changing that file changes every
 * field that points at it.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's drawables under the names the code uses; several names may stand for one resource.
 */
public final class DrawableRes {
    public static final int aboutAppIcon = R.drawable.ic_about_app;
    public static final int aboutUsIcon = R.drawable.ic_about_us;
    /**
     * blueButton, buttonBlue and defaultOverlay all resolve to button_blue.
     */
    public static final int blueButton = R.drawable.button_blue;
    /**
     * blueSeekbar and progressBlue both resolve to seekbar_blue, while the other progress fields
     * use progress_ drawables.
     */
    public static final int blueSeekbar = R.drawable.seekbar_blue;
    public static final int brownButton = R.drawable.button_brown;
    public static final int brownSeekbar = R.drawable.seekbar_brown;
    public static final int buttonBlue = R.drawable.button_blue;
    public static final int buttonDark = R.drawable.button_dark;
    public static final int defaultOverlay = R.drawable.button_blue;
    /**
     * Day and night variants of an icon come in pairs: fabIcon with fabIconNight, and the two
     * night mode icons below.
     */
    public static final int fabIcon = R.drawable.ic_fab;
    public static final int fabIconNight = R.drawable.ic_fab_night;
    public static final int feedbackIcon = R.drawable.ic_feedback;
    public static final int fullScreenIcon = R.drawable.ic_full_screen;
    public static final int goToAngIcon = R.drawable.ic_go_to_ang;
    /**
     * Each colour (blue, brown, green, orange, voilet) has one button_ and one seekbar_ drawable.
     */
    public static final int greenButton = R.drawable.button_green;
    public static final int greenSeekbar = R.drawable.seekbar_green;
    public static final int homeIcon = R.drawable.ic_home;
    public static final int languageIcon = R.drawable.ic_language;
    public static final int moreAppsIcon = R.drawable.ic_more_apps;
    public static final int nightModeIconDark = R.drawable.ic_night_mode_dark;
    public static final int nightModeIconLight = R.drawable.ic_night_mode_light;
    public static final int notificationIcon = R.drawable.ic_notification;
    public static final int orangeButton = R.drawable.button_orange;
    public static final int orangeSeekbar = R.drawable.seekbar_orange;
    public static final int pauseIcon = R.drawable.ic_pause;
    public static final int playIcon = R.drawable.ic_play;
    public static final int privacyOptionsIcon = R.drawable.ic_privacy_options;
    public static final int privacyPolicyIcon = R.drawable.ic_privacy_policy;
    public static final int progressBlue = R.drawable.seekbar_blue;
    public static final int progressDark = R.drawable.progress_dark;
    public static final int progressDefault = R.drawable.progress_default;
    public static final int progressWarm = R.drawable.progress_warm;
    public static final int rateIcon = R.drawable.ic_rate;
    public static final int shareIcon = R.drawable.ic_share;
    public static final int themeIcon = R.drawable.ic_theme;
    public static final int voiletButton = R.drawable.button_voilet;
    public static final int voiletSeekbar = R.drawable.seekbar_voilet;
}
