/*
 * privacypolicy sets darkPopup on its toolbar in night mode and lightPopup otherwise.
 */
package styles;

import com.melvenia.anandsahib.R;

/**
 * The toolbar popup overlays, night and day.
 */
public final class PopupThemes {
    public static final int darkPopup = R.style.DarkPopup;
    public static final int lightPopup = R.style.LightPopup;
}
