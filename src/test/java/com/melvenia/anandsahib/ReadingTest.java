/*
 * Robolectric tests of MainActivity's reading screen: each test seeds shared preferences through
 * prefs(), starts the app with startApp(), acts on the toolbar, the options menu or a dialog, then
 * checks the stored preferences and the views. Many settings end by finishing the activity so that
 * a fresh MainActivity applies them, so relaunched() asserts that finish and takes the next
 * instance through follow() before any view is read. Page views are located by tag inside the
 * pager, and the remaining helpers turn a TextView's typeface and pixel size back into values the
 * assertions can compare.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import res.ColorRes;
import res.CustomTypefaceSpan;
import res.IdRes;

public class ReadingTest extends AppTest {

    /**
     * The tag is "myview" plus the pager's zero-based index, so the page whose tab reads 6/40 is
     * index 5; the text view is then searched inside that page.
     */
    private static TextView pageText(MainActivity main, int index) {
        return main.findViewById(IdRes.viewPager).findViewWithTag("myview" + index).findViewById(IdRes.pageTextView);
    }

    /**
     * Returns the family name Robolectric recorded when the typeface was created, which the tests
     * compare with font paths such as GlobalVariables.hindiFontPath.
     */
    private static String fontOf(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Divides the pixel size by scaledDensity to get sp back; for example, 60 px at a
     * scaledDensity of 2 gives 30, matching a stored fontsize of 30.
     */
    private static float sp(TextView view) {
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Asserting the finish first makes a setting that failed to restart the activity fail here,
     * instead of letting later asserts read the old, unchanged views.
     */
    private static MainActivity relaunched(ActivityController<MainActivity> main) {
        assertTrue(main.get().isFinishing());
        return follow(main, MainActivity.class).get();
    }

    @Test
    public void pagesShowTheStoredPageInTheStoredLanguageFontAndSize() {
        // The stored page number is zero-based, so 5 opens the page whose tab label is 6/40 and
        // whose text view is pageText(main, 5).
        prefs().edit().putInt("PageNumberAnandSahib", 5).putString("Language", "hi").putFloat("fontsize", 30f).commit();
        MainActivity main = startApp().get();
        TabLayout tabs = main.findViewById(IdRes.tabLayout);
        // Tab labels are index plus one over the page count of 40, so the last tab, index 39,
        // reads 40/40.
        assertEquals("6/40", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("40/40", tabs.getTabAt(39).getText().toString());
        TextView page = pageText(main, 5);
        assertEquals("Hindi path, page 6", page.getText().toString());
        assertEquals(GlobalVariables.hindiFontPath, fontOf(page));
        assertEquals(30f, sp(page), 0.01f);
        // The neighbour off screen is faded by the page transformer.
        View neighbour = main.findViewById(IdRes.viewPager).findViewWithTag("myview6");
        // The alpha is checked on the page's parent view, the item container the transformer acts
        // on, not on the page layout itself.
        assertEquals(0.5f, ((View) neighbour.getParent()).getAlpha(), 0.01f);

        ((ViewPager2) main.findViewById(IdRes.viewPager)).setCurrentItem(7);
        // Idling lets the pager's page-change handling run, and it stores the zero-based index 7
        // exactly as given to setCurrentItem.
        idle(Duration.ofSeconds(1));
        assertEquals(7, prefs().getInt("PageNumberAnandSahib", -1));
    }

    @Test
    public void meaningModeMarksThePathLinesAndRelaunches() {
        ActivityController<MainActivity> main = startApp();
        // Choosing meaning mode stores pathType and finishes the activity; the spans are only
        // present in the relaunched activity's page text.
        tapToolbarItem(main.get(), R.id.meaning);
        assertEquals("Meaning", prefs().getString("pathType", null));

        TextView page = pageText(relaunched(main), 0);
        Spanned text = (Spanned) page.getText();
        // Each path line is followed by its meaning on the next line, both ending in a newline.
        assertEquals("Punjabi line, page 1\nMeaning of page 1\n", text.toString());
        String pathLine = "Punjabi line, page 1";
        // Only spans that start at the first character are taken, so index 0 is the span covering
        // the path line.
        ForegroundColorSpan[] pathColour = text.getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(0xff386b9c, pathColour[0].getForegroundColor());
        // The typeface span ends exactly at the path line's end, so the meaning line, which starts
        // after the newline at length + 1, does not get the path font.
        assertEquals(pathLine.length(), text.getSpanEnd(text.getSpans(0, 1, CustomTypefaceSpan.class)[0]));
        int meaningStart = pathLine.length() + 1;
        assertEquals(0xff000000, text.getSpans(meaningStart, meaningStart + 1, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void zoomStepsByTwoBetweenFourteenAndFifty() {
        // Starting from 48, one zoom-in step of 2 reaches the upper limit of 50, after which
        // zoomIn must be disabled.
        prefs().edit().putFloat("fontsize", 48f).commit();
        MainActivity main = startApp().get();
        Menu player = ((Toolbar) main.findViewById(IdRes.toolbar)).getMenu();
        assertTrue(player.findItem(R.id.zoomIn).isEnabled());

        tapToolbarItem(main, R.id.zoomIn);
        assertEquals(50f, prefs().getFloat("fontsize", 0), 0);
        assertEquals(50f, sp(pageText(main, 0)), 0.01f);
        assertFalse(player.findItem(R.id.zoomIn).isEnabled());

        // The size is changed in storage only, with no relaunch, so the result 14 shows zoomOut
        // steps from the stored 16 at tap time, and 14 is the lower limit that disables zoomOut.
        prefs().edit().putFloat("fontsize", 16f).commit();
        tapToolbarItem(main, R.id.zoomOut);
        assertEquals(14f, prefs().getFloat("fontsize", 0), 0);
        assertFalse(player.findItem(R.id.zoomOut).isEnabled());
        assertTrue(player.findItem(R.id.zoomIn).isEnabled());

        // A fresh start at the limit checks that the menu's enabled state is set when the activity
        // starts, not only after a zoom tap.
        prefs().edit().putFloat("fontsize", 50f).commit();
        main = startApp().get();
        player = ((Toolbar) main.findViewById(IdRes.toolbar)).getMenu();
        assertFalse(player.findItem(R.id.zoomIn).isEnabled());
        assertTrue(player.findItem(R.id.zoomOut).isEnabled());
    }

    @Test
    public void fullScreenHidesTheBarsUntilTheButtonBringsThemBack() {
        MainActivity main = startApp().get();
        // Full screen hides the app bar and toolbar and shows the floating button in their place.
        shadowOf(main).clickMenuItem(IdRes.fullScreenItem);
        assertEquals(View.INVISIBLE, main.findViewById(IdRes.appBarLayout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(IdRes.toolbar).getVisibility());
        FloatingActionButton fab = main.findViewById(IdRes.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(0xff386b9c, fab.getBackgroundTintList().getDefaultColor());

        fab.performClick();
        assertEquals(View.VISIBLE, main.findViewById(IdRes.appBarLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(IdRes.tabLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(IdRes.toolbar).getVisibility());
        // Restoring the bars does not bring back the seek bar, and the floating button hides
        // again.
        assertEquals(View.INVISIBLE, main.findViewById(IdRes.seekBar).getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    @Test
    public void goToPageChecksTheNumberAndOpensThatPage() {
        ActivityController<MainActivity> main = startApp();
        shadowOf(main.get()).clickMenuItem(IdRes.pageNumberItem);
        // The dialog fragment is added through a fragment transaction, so the looper must run
        // before findFragmentByTag can find it.
        idle(Duration.ofMillis(10));
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("dialog");
        View view = dialog.requireView();
        EditText number = view.findViewById(IdRes.page_number_edit_text);
        TextInputLayout layout = view.findViewById(IdRes.page_number_input_layout);
        Button go = view.findViewById(IdRes.confirm_button);

        // An empty field, a number above 40, and 0 checked on focus loss each set an error on the
        // input layout and start no activity.
        go.performClick();
        assertEquals("Enter Ang Number", layout.getError().toString());
        number.setText("41");
        go.performClick();
        assertEquals("Enter Ang Number between 1 to 40", layout.getError().toString());
        number.setText("0");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        assertEquals("Enter Ang Number between 1 to 40", layout.getError().toString());
        assertNull(shadowOf(main.get()).peekNextStartedActivity());

        number.setText("12");
        go.performClick();
        // Entering 12 stores the zero-based index 11, and the relaunched activity selects the tab
        // labelled 12/40.
        assertEquals(11, prefs().getInt("PageNumberAnandSahib", -1));
        MainActivity reopened = relaunched(main);
        TabLayout tabs = reopened.findViewById(IdRes.tabLayout);
        assertEquals("12/40", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void nightModeAsksAndRelaunchesInNightColours() {
        ActivityController<MainActivity> main = startApp();
        tapToolbarItem(main.get(), R.id.nightMode);
        // The neutral button leaves NightMode at its default and starts no activity, so nothing is
        // restarted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(Duration.ofMillis(10));
        assertEquals("No", prefs().getString("NightMode", "No"));
        assertNull(shadowOf(main.get()).peekNextStartedActivity());

        tapToolbarItem(main.get(), R.id.nightMode);
        // The positive button stores NightMode, the dark theme resource and the selected theme
        // name together, then restarts the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(10));
        assertEquals("Yes", prefs().getString("NightMode", null));
        assertEquals(R.style.DarkTheme, prefs().getInt("Theme", 0));
        assertEquals("DarkMode", prefs().getString("SelectedTheme", null));
        MainActivity night = relaunched(main);
        // The coordinator layout's background is a plain ColorDrawable, so its colour can be
        // compared directly with the night background colour.
        assertEquals(night.getColor(ColorRes.nightBackground),
                ((android.graphics.drawable.ColorDrawable) night.findViewById(IdRes.coordinatorLayout).getBackground()).getColor());
        assertEquals(night.getColor(ColorRes.light), pageText(night, 0).getCurrentTextColor());
    }

    @Test
    public void languageSheetOffersPunjabiAndHindiAndRestartsInTheChoice() {
        ActivityController<MainActivity> main = startApp();
        shadowOf(main.get()).clickMenuItem(IdRes.language);
        // The language sheet is a Dialog, and its buttons are found by their labels within the
        // window's decor view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.getWindow().getDecorView();
        assertEquals(List.of("Punjabi", "Hindi", "Cancel"), buttonLabels(content));

        tapButton(content, "Hindi");
        assertFalse(sheet.isShowing());
        assertEquals("hi", prefs().getString("Language", null));
        // Besides the language code, the choice sets localechanged, and the relaunched page shows
        // the Hindi text.
        assertTrue(prefs().getBoolean("localechanged", false));
        assertEquals("Hindi path, page 1", pageText(relaunched(main), 0).getText().toString());
    }

    @Test
    public void themeSheetStoresTheChosenThemeAndRestarts() {
        ActivityController<MainActivity> main = startApp();
        shadowOf(main.get()).clickMenuItem(IdRes.theme);
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Labels are compared in their exact order and spelling, with Cancel last.
        assertEquals(List.of("Brown", "Orange", "Voilet", "Blue", "Green", "Cancel"), buttonLabels(content));

        tapButton(content, "Green");
        assertEquals(R.style.GreenTheme, prefs().getInt("Theme", 0));
        assertEquals(R.drawable.seekbar_green, prefs().getInt("SeekbarTheme", 0));
        assertEquals(R.drawable.button_green, prefs().getInt("ButtonDrawable", 0));
        // One theme choice writes its style, seek bar drawable, button drawable, text colour
        // string and name, and resets NightMode to "No".
        assertEquals("#427970", prefs().getString("txtViewTextColor", null));
        assertEquals("Green", prefs().getString("SelectedTheme", null));
        assertEquals("No", prefs().getString("NightMode", null));
        assertEquals("You selected Green theme", ShadowToast.getTextOfLatestToast());
        MainActivity green = relaunched(main);
        TypedValue primary = new TypedValue();
        // colorPrimary is resolved from the relaunched activity's theme, showing that the stored
        // GreenTheme was applied at start.
        green.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(green.getColor(R.color.green), primary.data);
    }
}
