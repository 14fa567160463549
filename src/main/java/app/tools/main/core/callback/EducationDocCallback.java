package app.tools.main.core.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.tools.main.core.util.PermissionUtil;

import support.doc.share.util.PermissionRequester;

/**
 * The useful tab's permission requester for the documents screen: hands each request on to
 * PermissionUtil, on the screen's own activity, so the answer reaches that activity.
 */
public class EducationDocCallback implements PermissionRequester {
    /**
     * Request code for every request from this screen; the answer must carry this code for granted
     * to run.
     */
    public static final int REQUEST_STORAGE = 1003;
    /** The fragment that opened the screen; kept, not read here. */
    public Fragment fragment;

    public EducationDocCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void request(Activity activity, String key, String rationale, String[] permissions, Runnable granted) {
        // The activity is passed rather than the fragment, so PermissionUtil can hook the answer
        // on a BFYBaseActivity; granted runs only once every permission is held.
        PermissionUtil.request(activity, key, REQUEST_STORAGE, rationale, permissions, granted::run);
    }
}
