package support.doc.share.util;

import android.app.Activity;

/**
 * Asks for permissions on behalf of the documents screen; granted runs once all are held.
 */
public interface PermissionRequester {
    /**
     * Only success has a callback; a refusal is left to the implementation.
     */
    void request(Activity activity, String key, String rationale, String[] permissions, Runnable granted);
}
