/*
 * feedback_menu and optionsMenu both name R.menu.options, so inflating either gives the same
 * items.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's menus under the names the code uses; several names may stand for one resource.
 */
public final class MenuRes {
    public static final int feedback_menu = R.menu.options;
    public static final int optionsMenu = R.menu.options;
    public static final int toolbarMenu = R.menu.toolbar;
}
