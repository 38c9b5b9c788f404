/*
 * audio and pathAudio both name the path_audio raw file, so either id reads the same file.
 */
package res;

import com.melvenia.anandsahib.R;

/**
 * The app's raw files under the names the code uses; several names may stand for one resource.
 */
public final class RawRes {
    public static final int audio = R.raw.path_audio;
    public static final int pathAudio = R.raw.path_audio;
}
