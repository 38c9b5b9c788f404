/*
 * Gathers the shared screen chrome for several activities. On construction it resolves the hosting
 * activity from the screen name, starts the Mobile Ads SDK and requests a banner into the given
 * container. Menu titles get an inline icon. A menu selection opens another screen and finishes
 * the current one, fires a store or share intent, or shows a language or theme action sheet.
 * Language and theme choices are written to default SharedPreferences and take effect only by
 * starting MainActivity again and finishing the current screen, because nothing here reapplies
 * them to views that already exist.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.FormError;
import com.melvenia.anandsahib.AboutApp;
import com.melvenia.anandsahib.AboutUs;
import com.melvenia.anandsahib.GlobalVariables;
import com.melvenia.anandsahib.LandingPage;
import com.melvenia.anandsahib.MainActivity;
import com.melvenia.anandsahib.feedback;
import com.melvenia.anandsahib.privacypolicy;

import res.ColorRes;
import res.CustomTypefaceSpan;
import res.DrawableRes;
import res.IdRes;
import res.StringRes;
import res.ThemeIds;

import java.util.Objects;

public class ScreenHelper {
    /**
     * Expected to be the hosting activity itself: resolveActivity, finishScreen and
     * createActionSheet cast it to the class chosen by screenName, so a mismatch throws
     * ClassCastException.
     */
    private final Context context;
    /**
     * Drives every switch in this class and must match a case label exactly, for example
     * "Feedback" rather than the class name feedback; an unmatched name leaves activity null.
     */
    private final String screenName;
    /**
     * Holds the Language, localechanged, Theme and NightMode keys that this class writes and
     * reads.
     */
    final SharedPreferences prefs;
    /**
     * Receives either the loaded banner view or the placeholder label; nothing here removes
     * earlier children.
     */
    private final LinearLayout container;
    /**
     * Set only by resolveActivity and passed to the privacy options form, which needs an Activity
     * rather than a plain Context.
     */
    Activity activity;

    /**
     * The shared ConsentManager singleton, so this helper sees the same consent state as every
     * other caller of getInstance.
     */
    ConsentManager consentManager;

    /**
     * resolveActivity runs before any menu callback can use activity, and the banner request is
     * issued as part of construction.
     */
    public ScreenHelper(Context context, String screenName, LinearLayout container) {
        this.context = context;
        this.screenName = screenName;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.container = container;
        this.consentManager = ConsentManager.getInstance(context);
        resolveActivity();
        // Initialization is not awaited: onAdsInitialized ignores the status, and loadBannerAd is
        // called immediately after initialize returns.
        MobileAds.initialize(context, ScreenHelper::onAdsInitialized);
        loadBannerAd();
    }



    private static void onAdsInitialized(InitializationStatus initStatus) {
    }

    /**
     * Casting before assigning makes a wrong context type fail here, at construction time, rather
     * than later in a menu handler.
     */
    private void resolveActivity() {
        switch (screenName) {
            case "MainActivity":
                activity = (MainActivity) context;
                break;
            case "AboutApp":
                activity = (AboutApp) context;
                break;
            case "Feedback":
                activity = (feedback) context;
                break;
            case "AboutUs":
                activity = (AboutUs) context;
                break;
            case "PrivacyPolicy":
                activity = (privacypolicy) context;
                break;
            case "LandingPage":
                activity = (LandingPage) context;
                break;
        }
    }
    /**
     * Called after another screen has been started so the current one does not stay on the back
     * stack; each case casts context to the class for screenName before calling finish.
     */
    private void finishScreen() {
        switch (screenName) {
            case "MainActivity":
                ((MainActivity) context).finish();
                break;
            case "AboutApp":
                ((AboutApp) context).finish();
                break;
            case "Feedback":
                ((feedback) context).finish();
                break;
            case "AboutUs":
                ((AboutUs) context).finish();
                break;
            case "PrivacyPolicy":
                ((privacypolicy) context).finish();
                break;
        }
    }
    /**
     * Returns a controller in action-sheet style bound to the current activity, or null when
     * screenName matches no case.
     */
    private BGAAlertController createActionSheet(String title, String message) {
        BGAAlertController actionSheet = null;
        switch (screenName) {
            case "MainActivity":
                actionSheet = new BGAAlertController((MainActivity) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case "AboutApp":
                actionSheet = new BGAAlertController((AboutApp) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case "Feedback":
                actionSheet = new BGAAlertController((feedback) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case "AboutUs":
                actionSheet = new BGAAlertController((AboutUs) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case "PrivacyPolicy":
                actionSheet = new BGAAlertController((privacypolicy) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case "LandingPage":
                actionSheet = new BGAAlertController((LandingPage) context, title, message, BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
        }
        return actionSheet;
    }
    /**
     * Saves the language and then relaunches MainActivity, which reads it on creation. For
     * example, saveLanguage("pa") stores Language=pa and localechanged=true before the start call.
     * The current screen is finished only after the new one has been started.
     */
    private void applyPunjabi() {
        saveLanguage("pa");
        // Restart and finish
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * Same sequence as applyPunjabi, with the code "hi".
     */
    private void applyHindi() {
        saveLanguage("hi");
        // Restart and finish
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * Cancel handlers with no effect: nothing is saved and no screen changes.
     */
    private static void onThemeCancel() {

    }
    private static void onLanguageCancel() {

    }

    /**
     * Writes five keys through one editor so a reader sees them change together. apply() persists
     * asynchronously but updates the in-memory values at once, so the relaunched MainActivity
     * already reads the new theme. The title is the coloured label from showThemeDialog, and
     * string concatenation uses its plain text in the toast.
     */
    private void applyBrownTheme(SpannableStringBuilder title) {
        // Edit and apply
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Theme", ThemeIds.brown);
        editor.putInt("SeekbarTheme", DrawableRes.brownSeekbar);
        editor.putInt("ButtonDrawable", DrawableRes.brownButton);
        // This is the same hex string that colours this entry in showThemeDialog; change both
        // together.
        editor.putString("txtViewTextColor", "#b68b59");
        editor.putString("SelectedTheme", "Brown");
        // Every theme choice resets NightMode to "No", which also makes addAdLabel use the day
        // colours.
        editor.putString("NightMode", "No");
        editor.apply();

        Toast.makeText(context, "You selected " + title + " theme", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * Same sequence as applyBrownTheme; only the resource ids, the text colour string and the
     * SelectedTheme name differ.
     */
    private void applyOrangeTheme(SpannableStringBuilder title) {
        // Edit and apply
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Theme", ThemeIds.orange);
        editor.putInt("SeekbarTheme", DrawableRes.orangeSeekbar);
        editor.putInt("ButtonDrawable", DrawableRes.orangeButton);
        editor.putString("txtViewTextColor", "#d0662f");
        editor.putString("SelectedTheme", "Orange");
        editor.putString("NightMode", "No");
        editor.apply();

        Toast.makeText(context, "You selected " + title + " theme", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * SelectedTheme is stored with the spelling "Voilet", so any code that compares this string
     * must use the same spelling.
     */
    private void applyVoiletTheme(SpannableStringBuilder title) {
        // Edit and apply
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Theme", ThemeIds.voilet);
        editor.putInt("SeekbarTheme", DrawableRes.voiletSeekbar);
        editor.putInt("ButtonDrawable", DrawableRes.voiletButton);
        editor.putString("txtViewTextColor", "#996ad0");
        editor.putString("SelectedTheme", "Voilet");
        editor.putString("NightMode", "No");
        editor.apply();

        Toast.makeText(context, "You selected " + title + " theme", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * Same sequence as applyBrownTheme with the blue resource set.
     */
    private void applyBlueTheme(SpannableStringBuilder title) {
        // Edit and apply
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Theme", ThemeIds.blue);
        editor.putInt("SeekbarTheme", DrawableRes.blueSeekbar);
        editor.putInt("ButtonDrawable", DrawableRes.blueButton);
        editor.putString("txtViewTextColor", "#386b9c");
        editor.putString("SelectedTheme", "Blue");
        editor.putString("NightMode", "No");
        editor.apply();

        Toast.makeText(context, "You selected " + title + " theme", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }

    /**
     * Same sequence as applyBrownTheme with the green resource set.
     */
    private void applyGreenTheme(SpannableStringBuilder title) {
        // Edit and apply
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Theme", ThemeIds.green);
        editor.putInt("SeekbarTheme", DrawableRes.greenSeekbar);
        editor.putInt("ButtonDrawable", DrawableRes.greenButton);
        editor.putString("txtViewTextColor", "#427970");
        editor.putString("SelectedTheme", "Green");
        editor.putString("NightMode", "No");
        editor.apply();

        Toast.makeText(context, "You selected " + title + " theme", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        finishScreen();

    }
    /**
     * adView is added to container only inside onAdLoaded(). onAdFailedToLoad() adds the text label
     * instead. Each call builds a new view and request, so calling it twice can stack two children
     * in container.
     */
    void loadBannerAd() {
        final String adUnitId = context.getString(StringRes.bannerAdUnitId);

        final AdView adView = new AdView(context);
        // BANNER is a fixed-size ad format; the layout params set below stretch the view to fill
        // the container.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The container is made visible in the same step that the ad is attached, so the
                // container can start hidden and appear only when a banner exists.
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Show a placeholder label instead of the ad
                addAdLabel();

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    /**
     * The loaded ad is kept in GlobalVariables.adHolder. It is set back to null in
     * onAdDismissedFullScreenContent() and when loading reports an error, so any reader must check
     * for null before using it.
     */
    public void loadInterstitialAd() {
        final String adUnitId = context.getString(StringRes.interstitialAdUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so this method returns before adHolder is set. If it is called
        // again, each completed load overwrites adHolder with its own ad or with null.
        InterstitialAd.load(
               context,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad is stored globally so another screen can show it, and the
                        // full-screen callback is attached before it is handed out.
                        GlobalVariables.adHolder = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // An interstitial can be shown only once, so clearing it after
                                // dismissal means another loadInterstitialAd call is needed before
                                // the next show.
                                GlobalVariables.adHolder = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        GlobalVariables.adHolder = null;
                    }
                });
    }

    /**
     * For each item, the first character of the title string is covered by an ImageSpan, so the
     * icon replaces that character. An empty title string makes setSpan throw, and each id must
     * exist in the inflated menu, because findItem's result is used without a check.
     */
    public boolean setupMenuIcons(Menu menu) {

        MenuItem item1 = menu.findItem(IdRes.home);
        SpannableStringBuilder title1 = new SpannableStringBuilder(context.getString(StringRes.home));
        ImageSpan icon1 = new ImageSpan(context, DrawableRes.homeIcon);
        // The span covers index 0 only. For a five-character title, index 0 is drawn as the icon
        // and indexes 1 to 4 stay as text. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of the span.
        title1.setSpan(icon1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.setTitle(title1);

        MenuItem item2 = menu.findItem(IdRes.pageNumberItem);
        SpannableStringBuilder title2 = new SpannableStringBuilder(context.getString(StringRes.goToAng));
        ImageSpan icon2 = new ImageSpan(context, DrawableRes.goToAngIcon);
        title2.setSpan(icon2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item2.setTitle(title2);

        MenuItem item3 = menu.findItem(IdRes.fullScreenItem);
        SpannableStringBuilder title3 = new SpannableStringBuilder(context.getString(StringRes.fullScreen));
        ImageSpan icon3 = new ImageSpan(context, DrawableRes.fullScreenIcon);
        title3.setSpan(icon3, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.setTitle(title3);

        MenuItem item4 = menu.findItem(IdRes.share);
        SpannableStringBuilder title4 = new SpannableStringBuilder(context.getString(StringRes.share));
        ImageSpan icon4 = new ImageSpan(context, DrawableRes.shareIcon);
        title4.setSpan(icon4, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.setTitle(title4);

        // other items
        MenuItem item6 = menu.findItem(IdRes.aboutUs);
        SpannableStringBuilder title6 = new SpannableStringBuilder(context.getString(StringRes.aboutUs));
        ImageSpan icon6 = new ImageSpan(context, DrawableRes.aboutUsIcon);
        title6.setSpan(icon6, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item6.setTitle(title6);

        MenuItem item7 = menu.findItem(IdRes.language);
        SpannableStringBuilder title7 = new SpannableStringBuilder(context.getString(StringRes.language));
        ImageSpan icon7 = new ImageSpan(context, DrawableRes.languageIcon);
        title7.setSpan(icon7, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item7.setTitle(title7);

        MenuItem item8 = menu.findItem(IdRes.theme);
        SpannableStringBuilder title8 = new SpannableStringBuilder(context.getString(StringRes.theme));
        ImageSpan icon8 = new ImageSpan(context, DrawableRes.themeIcon);
        title8.setSpan(icon8, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item8.setTitle(title8);

        MenuItem item9 = menu.findItem(IdRes.feedback);
        SpannableStringBuilder title9 = new SpannableStringBuilder(context.getString(StringRes.feedback));
        ImageSpan icon9 = new ImageSpan(context, DrawableRes.feedbackIcon);
        title9.setSpan(icon9, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item9.setTitle(title9);

        MenuItem item10 = menu.findItem(IdRes.rateApp);
        SpannableStringBuilder title10 = new SpannableStringBuilder(context.getString(StringRes.rateApp));
        ImageSpan icon10 = new ImageSpan(context, DrawableRes.rateIcon);
        title10.setSpan(icon10, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item10.setTitle(title10);

        MenuItem item11 = menu.findItem(IdRes.aboutApp);
        SpannableStringBuilder title11 = new SpannableStringBuilder(context.getString(StringRes.aboutApp));
        ImageSpan icon11 = new ImageSpan(context, DrawableRes.aboutAppIcon);
        title11.setSpan(icon11, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item11.setTitle(title11);

        MenuItem item12 = menu.findItem(IdRes.moreApps);
        SpannableStringBuilder title12 = new SpannableStringBuilder(context.getString(StringRes.moreApps));
        ImageSpan icon12 = new ImageSpan(context, DrawableRes.moreAppsIcon);
        title12.setSpan(icon12, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item12.setTitle(title12);

        MenuItem item13 = menu.findItem(IdRes.privacyPolicy);
        SpannableStringBuilder title13 = new SpannableStringBuilder(context.getString(StringRes.privacyPolicy));
        ImageSpan icon13 = new ImageSpan(context, DrawableRes.privacyPolicyIcon);
        title13.setSpan(icon13, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item13.setTitle(title13);

        // Only the title is set here; whether this item is visible is decided separately by
        // updatePrivacyOptionsVisibility.
        MenuItem item14 = menu.findItem(IdRes.privacyOptions);
        SpannableStringBuilder title14 = new SpannableStringBuilder(context.getString(StringRes.privacyOptions));
        ImageSpan icon14 = new ImageSpan(context, DrawableRes.privacyOptionsIcon);
        title14.setSpan(icon14, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item14.setTitle(title14);

        return true;
    }

    /**
     * Each branch returns after handling its id, so at most one action runs. Ids that no branch
     * matches, such as pageNumberItem and fullScreenItem, do nothing here.
     */
    public void onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == IdRes.home) {
            // Navigation branches start the target screen first and then finish the current one.
            context.startActivity(new Intent(context, MainActivity.class));
            finishScreen();
            return;
        }

        if (id == IdRes.aboutUs) {
            context.startActivity(new Intent(context, AboutUs.class));
            finishScreen();
            return;
        }

        if (id == IdRes.language) {
            showLanguageDialog();
            return;
        }

        if (id == IdRes.theme) {
            showThemeDialog();
            return;
        }

        if (id == IdRes.feedback) {
            context.startActivity(new Intent(context, feedback.class));
            finishScreen();
            return;
        }

        if (id == IdRes.rateApp) {
            // The store-scheme URI is tried first. If no app can handle it,
            // ActivityNotFoundException falls back to the web address for the same listing.
            try {
                Intent share = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.melvenia.anandsahib"));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent share = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.melvenia.anandsahib"));
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
            }
            return;
        }

        if (id == IdRes.aboutApp) {
            context.startActivity(new Intent(context, AboutApp.class));
            finishScreen();
            return;
        }

        if (id == IdRes.moreApps) {
            try {
                Intent share = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=sample+developer&c=apps"));
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent share = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=sample+developer&c=apps"));
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(share);
            }
            return;
        }

        if (id == IdRes.share) {
            String share = "Download app by clicking on the link\n" +
                    " https://play.google.com/store/apps/details?id=com.melvenia.anandsahib";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // A failure to start the chooser is logged under the tag ShareApp and not rethrown;
            // the chooser lists the apps that accept text/plain.
            try {
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Anand Sahib Paath");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
                sharingIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sharingIntent, "Choose a Share client :"));
            } catch (Exception e) {
                Log.d("ShareApp", Objects.requireNonNull(e.getMessage()));
            }
            return;
        }

        if (id == IdRes.privacyPolicy) {
            context.startActivity(new Intent(context, privacypolicy.class));
            finishScreen();
            return;
        }

        if (id == IdRes.privacyOptions) {
            // Uses the activity resolved at construction, and the dismissal listener ignores any
            // FormError it receives.
            consentManager.showPrivacyOptionsForm(activity, ScreenHelper::onConsentFormDismissed);
            return;
        }
    }

    private static void onConsentFormDismissed(FormError formError) {
    }

    /**
     * Call this after the consent update has finished. Before that, the requirement status is not
     * REQUIRED, so the comparison is false and the item is hidden. A null menu is skipped.
     */
    public void updatePrivacyOptionsVisibility(Menu menu) {
        if (menu != null) {
            MenuItem myItem = menu.findItem(IdRes.privacyOptions);
            myItem.setVisible(consentManager.isPrivacyOptionsRequired());
        }
    }
    /**
     * Both keys go through one editor, so a reader never sees the new Language without
     * localechanged set to true.
     */
    public void saveLanguage(String languageCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", languageCode);
        editor.putBoolean("localechanged", true);
        editor.apply();
    }
    /**
     * Each language label gets a typeface loaded from assets plus bold. The span ranges use the
     * full length of the resource string, so they cover the whole label. Picking an option runs
     * applyPunjabi or applyHindi, which restart at MainActivity.
     */
    void showLanguageDialog() {
        BGAAlertController sheet = createActionSheet("Choose Language", "Selected language will be applied to paath");

        // Punjabi
        SpannableStringBuilder t1 = new SpannableStringBuilder(context.getString(StringRes.punjabi));
        // createFromAsset throws if the asset path does not exist, and the typefaces are loaded
        // again each time the sheet opens.
        Typeface p = Typeface.createFromAsset(context.getAssets(), GlobalVariables.gurmukhiFontPath);
        CustomTypefaceSpan spanp = new CustomTypefaceSpan("", p);
        t1.setSpan(spanp, 0, context.getString(StringRes.punjabi).length(), Spanned.SPAN_PRIORITY);
        t1.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.punjabi).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(t1, BGAAlertAction.AlertActionStyle.Default, this::applyPunjabi));

        // Hindi
        SpannableStringBuilder t2 = new SpannableStringBuilder(context.getString(StringRes.hindi));
        Typeface h = Typeface.createFromAsset(context.getAssets(), GlobalVariables.hindiFontPath);
        CustomTypefaceSpan spanh = new CustomTypefaceSpan("", h);
        t2.setSpan(spanh, 0, context.getString(StringRes.hindi).length(), Spanned.SPAN_PRIORITY);
        t2.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.hindi).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(t2, BGAAlertAction.AlertActionStyle.Default, this::applyHindi));

        // Cancel
        sheet.addAction(new BGAAlertAction("Cancel", BGAAlertAction.AlertActionStyle.Cancel, ScreenHelper::onLanguageCancel));

        // setCancelable(true) allows the sheet to be dismissed without a choice, and in that case
        // no preference changes.
        sheet.setCancelable(true);
        sheet.show();
    }

    /**
     * Each label is tinted with the same hex string that its apply method stores as
     * txtViewTextColor, so the sheet previews the text colour. Each lambda captures its own label
     * so the toast can name the choice.
     */
    void showThemeDialog() {
        BGAAlertController sheet = createActionSheet("Choose Theme", "Selected theme will be applied to the app");

        // Brown
        SpannableStringBuilder title1 = new SpannableStringBuilder(context.getString(StringRes.brown));
        ForegroundColorSpan f = new ForegroundColorSpan(Color.parseColor("#b68b59"));
        title1.setSpan(f, 0, context.getString(StringRes.brown).length(), 0);
        title1.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.brown).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // title1 is passed through unchanged to applyBrownTheme, where string concatenation turns
        // it into plain text for the toast.
        sheet.addAction(new BGAAlertAction(title1, BGAAlertAction.AlertActionStyle.Default, () -> applyBrownTheme(title1)));

        // Orange
        SpannableStringBuilder title2 = new SpannableStringBuilder(context.getString(StringRes.orange));
        ForegroundColorSpan f2 = new ForegroundColorSpan(Color.parseColor("#d0662f"));
        title2.setSpan(f2, 0, context.getString(StringRes.orange).length(), 0);
        title2.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.orange).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(title2, BGAAlertAction.AlertActionStyle.Default, () -> applyOrangeTheme(title2)));

        // Voilet
        SpannableStringBuilder title3 = new SpannableStringBuilder(context.getString(StringRes.voilet));
        ForegroundColorSpan f3 = new ForegroundColorSpan(Color.parseColor("#996ad0"));
        title3.setSpan(f3, 0, context.getString(StringRes.voilet).length(), 0);
        title3.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.voilet).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(title3, BGAAlertAction.AlertActionStyle.Default, () -> applyVoiletTheme(title3)));

        // Blue
        SpannableStringBuilder title4 = new SpannableStringBuilder(context.getString(StringRes.blue));
        ForegroundColorSpan f4 = new ForegroundColorSpan(Color.parseColor("#386b9c"));
        title4.setSpan(f4, 0, context.getString(StringRes.blue).length(), 0);
        title4.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.blue).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(title4, BGAAlertAction.AlertActionStyle.Default, () -> applyBlueTheme(title4)));

        // Green
        SpannableStringBuilder title5 = new SpannableStringBuilder(context.getString(StringRes.green));
        ForegroundColorSpan f5 = new ForegroundColorSpan(Color.parseColor("#427970"));
        title5.setSpan(f5, 0, context.getString(StringRes.green).length(), 0);
        title5.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, context.getString(StringRes.green).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sheet.addAction(new BGAAlertAction(title5, BGAAlertAction.AlertActionStyle.Default, () -> applyGreenTheme(title5)));

        // Cancel
        sheet.addAction(new BGAAlertAction("Cancel", BGAAlertAction.AlertActionStyle.Cancel, ScreenHelper::onThemeCancel));

        sheet.setCancelable(true);
        sheet.show();
    }

    /**
     * NightMode must equal exactly "Yes" for the night colours; a missing key defaults to "No" and
     * gets the day colours. labelContrast swaps roles between the two modes: it is the background
     * at night and the text colour by day.
     */
    void addAdLabel() {
        String mode = prefs.getString("NightMode", "No");
        TextView tw = new TextView(context);
        tw.setText(context.getString(StringRes.adPlaceholder));
        tw.setAllCaps(true);
        tw.setTypeface(tw.getTypeface(), Typeface.BOLD);
        // setHeight takes pixels rather than dp, so the label's physical height depends on screen
        // density.
        tw.setHeight(150);

        if (mode.equals("Yes")) {
            tw.setTextColor(context.getResources().getColor(ColorRes.nightLabelText));
            tw.setBackgroundColor(context.getResources().getColor(ColorRes.labelContrast));
        } else {
            tw.setTextColor(context.getResources().getColor(ColorRes.labelContrast));
            tw.setBackgroundColor(context.getResources().getColor(ColorRes.dayLabelBackground));
        }
        // Centres the text inside the label's fixed height; the label is then appended after any
        // children the container already has.
        tw.setGravity(Gravity.CENTER);
        container.addView(tw);
    }

}
