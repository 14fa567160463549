package support.doc.share.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the document images are kept (the app's own pictures folder, no storage permission needed
 * to write it) and how they are shared: through the app's FileProvider, in the system chooser.
 */
public class DocFileManager {
    /**
     * Must equal the provider authority declared in the manifest. Otherwise getUriForFile throws
     * IllegalArgumentException, and it does the same for a path outside the provider's roots.
     */
    public static final String AUTHORITY = "com.vr9.cv62.tvl.fileprovider";
    public Activity activity;
    /** The security string the screen was opened with; kept, not read here. */
    public String token;

    public DocFileManager(Activity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    public String getDir() {
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    public void shareImage(Context context, String path) {
        share(context, path, null);
    }

    public void shareImageWithText(Context context, String path, String text) {
        share(context, path, text);
    }

    private void share(Context context, String path, String text) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // With null text the send carries the image alone.
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the chosen app read the content URI; without it the target can't open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
