/*
 * Checks that a launch through the shared startApp() helper ends in MainActivity with no alert
 * dialog shown. It also checks that the first of 40 page tabs is selected, that the first page
 * shows its text, and that the banner area is labelled.
 */
package com.melvenia.anandsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import res.IdRes;

public class StartTest extends AppTest {
    @Test
    public void appStartsFromTheSplashAndArrivesInMainActivity() {
        MainActivity main = startApp().get();
        // With Remote Config's defaults no update is required.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TabLayout tabs = main.findViewById(IdRes.tabLayout);
        assertEquals(40, tabs.getTabCount());
        // The selected tab is labelled as position over count, so the first of 40 reads "1/40".
        assertEquals("1/40", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        TextView page = main.findViewById(IdRes.viewPager).findViewWithTag("myview0").findViewById(IdRes.pageTextView);
        assertEquals("Punjabi path, page 1", page.getText().toString());
        TextView adLabel = (TextView) ((android.widget.LinearLayout) main.findViewById(IdRes.containerLayout)).getChildAt(0);
        // Compared ignoring case, so "ADVERTISEMENT" also passes.
        assertTrue(adLabel.getText().toString().equalsIgnoreCase("Advertisement"));
    }
}
