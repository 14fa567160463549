package support.doc.share.util;

import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;

import support.doc.share.file.DocFileManager;

/**
 * Saves a made image off the UI thread, then on the UI thread hides the loading dialog and shares
 * the file the way EducationOfficialDocView shares one already on disk: a "style_" image alone,
 * a plain "<key>.png" image with its document's text from DocUtils.docItems.
 */
public class ImageSaveTask implements Runnable {
    public ImageSaver saver;
    public Bitmap bitmap;
    public String name;
    public ImageSaver.Callback callback;

    public ImageSaveTask(ImageSaver saver, Bitmap bitmap, String name, ImageSaver.Callback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File file = saver.save(bitmap, name);
            // run() is off the UI thread, so the dialog and the chooser are handled on it.
            saver.activity.runOnUiThread(() -> {
                DocUtils.hideLoading();
                DocFileManager fileManager = new DocFileManager(saver.activity, null);
                // A name without "style_" that matches no key is still shared, with "" as its
                // text.
                if (name.startsWith("style_")) {
                    fileManager.shareImage(saver.activity, file.getPath());
                } else {
                    fileManager.shareImageWithText(saver.activity, file.getPath(), textFor(name));
                }
            });
        } catch (Exception e) {
            // Any failure, an unwritten PNG included, hides the dialog and shows a toast; nothing
            // is shared.
            e.printStackTrace();
            saver.activity.runOnUiThread(() -> {
                DocUtils.hideLoading();
                Toast.makeText(saver.activity, "图片生成中失败", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /** The text of the document whose plain image is named name, or "" when none matches. */
    private static String textFor(String name) {
        for (DocItem item : DocUtils.docItems) {
            // The first match wins when keys repeat.
            if ((item.key + ".png").equals(name)) return item.text;
        }
        return "";
    }
}
