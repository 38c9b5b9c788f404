/*
 * Shrinks and fades each pager page by its distance from the centre, which the pager passes as
 * position on every scroll frame.
 */
package app.settings;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades and shrinks the pages that move off screen while the pager is swiped.
 */
public class PageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1, so farther pages stay at the minimum. Position 0.5 gives scale 0.925 and
        // alpha 0.75.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
