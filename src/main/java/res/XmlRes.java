/*
 * Its single field names the remote_config_defaults XML resource.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's XML files under the names the code uses; several names may stand for one resource.
 */
public final class XmlRes {
    public static final int remoteConfigDefaults = R.xml.remote_config_defaults;
}
