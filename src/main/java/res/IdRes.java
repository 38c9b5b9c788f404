/*
 * Gives each view and menu item id a field name the screens use. Several fields share one id, so
 * findViewById or Menu.findItem with either name returns the same view or item.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's view and menu item ids under the names the code uses; several names may stand for one resource.
 */
public final class IdRes {
    public static final int aboutApp = R.id.aboutApp;
    public static final int aboutUs = R.id.aboutUs;
    public static final int actionBarToolbar = R.id.actionBarToolbar;
    public static final int appBarLayout = R.id.appBarLayout;
    /**
     * privacypolicy hands the view with this id to its ScreenHelper as the banner container.
     */
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int confirm_button = R.id.confirm_button;
    public static final int containerLayout = R.id.containerLayout;
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int fab = R.id.fab;
    public static final int feedback = R.id.feedback;
    public static final int feedback_container = R.id.feedback_container;
    public static final int feedback_coordinator = R.id.feedback_coordinator;
    /**
     * feedback_hidden_item has the same id as pageNumberItem, and feedback_other_hidden_item the
     * same as fullScreenItem. These are the two items privacypolicy hides from the shared options
     * menu.
     */
    public static final int feedback_hidden_item = R.id.pageNumberItem;
    public static final int feedback_other_hidden_item = R.id.fullScreenItem;
    public static final int feedback_text = R.id.feedback_text;
    public static final int fullScreenItem = R.id.fullScreenItem;
    /**
     * hiddenItem and home are one id, this app's R.id.home.
     */
    public static final int hiddenItem = R.id.home;
    public static final int home = R.id.home;
    public static final int language = R.id.language;
    public static final int loadingIndicator = R.id.loadingIndicator;
    public static final int moreApps = R.id.moreApps;
    public static final int pageContainer = R.id.pageContainer;
    public static final int pageNumberItem = R.id.pageNumberItem;
    /**
     * pageTextView and page_text both resolve to R.id.page_text.
     */
    public static final int pageTextView = R.id.page_text;
    public static final int page_coordinator = R.id.page_coordinator;
    public static final int page_number_container = R.id.page_number_container;
    public static final int page_number_edit_text = R.id.page_number_edit_text;
    public static final int page_number_input_layout = R.id.page_number_input_layout;
    public static final int page_number_title = R.id.page_number_title;
    public static final int page_text = R.id.page_text;
    public static final int privacyOptions = R.id.privacyOptions;
    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int rateApp = R.id.rateApp;
    public static final int rootLayout = R.id.rootLayout;
    public static final int seekBar = R.id.seekBar;
    public static final int share = R.id.share;
    public static final int subtitleTextView = R.id.subtitleTextView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tapToContinue = R.id.tapToContinue;
    public static final int theme = R.id.theme;
    public static final int titleTextView = R.id.titleTextView;
    public static final int toolbar = R.id.toolbar;
    public static final int txtAbout = R.id.txtAbout;
    /**
     * privacypolicy finds its text view with this id and colours it from the night or day setting.
     */
    public static final int txtPrivacy = R.id.txtPrivacy;
    public static final int txtShlok = R.id.txtShlok;
    public static final int txtSubTitle = R.id.txtSubTitle;
    public static final int txtThanks = R.id.txtThanks;
    public static final int txtTime = R.id.txtTime;
    public static final int txtVersion = R.id.txtVersion;
    public static final int viewPager = R.id.viewPager;
}
