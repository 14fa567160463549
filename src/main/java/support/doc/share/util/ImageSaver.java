package support.doc.share.util;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images as PNG files into one directory for an activity.
 */
public class ImageSaver {
    public Activity activity;
    public String dir;

    public interface Callback {
    }

    public ImageSaver(Activity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /** Writes the bitmap as a PNG named name in dir, replacing any file of that name. */
    public File save(Bitmap bitmap, String name) throws IOException {
        File file = new File(dir, name);
        // try-with-resources closes the stream even when compress fails or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false. The IOException sends callers down
            // their failure path. PNG ignores the quality value.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written: " + file);
            }
        }
        return file;
    }
}
