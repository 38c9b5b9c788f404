/*
 * Gives each layout file a field name; privacypolicy passes activityPrivacyPolicy to
 * setContentView, and no two fields here share a layout.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's layouts under the names the code uses; several names may stand for one resource.
 */
public final class LayoutRes {
    public static final int activityAboutApp = R.layout.activity_about_app;
    public static final int activityAboutUs = R.layout.activity_about_us;
    public static final int activityPrivacyPolicy = R.layout.activity_privacy_policy;
    public static final int activityLandingPage = R.layout.activity_landing_page;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int dialog_page_number = R.layout.dialog_page_number;
    public static final int fragment_page = R.layout.fragment_page;
    /**
     * The only field not named after its file; it stands for activity_main.
     */
    public static final int mainLayout = R.layout.activity_main;
}
