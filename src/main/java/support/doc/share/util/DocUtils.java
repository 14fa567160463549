package support.doc.share.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DocUtils {
    /**
     * One dialog for the whole app. It keeps the Context it was made with until hidden.
     */
    public static ProgressDialog loadingDialog;
    /** The documents on show; EducationOfficialDocView refills it and its adapter shows this list. */
    public static List<DocItem> docItems = new ArrayList<>();

    public static void addDoc(String text, String key, int iconRes, int width, int height) {
        DocItem item = new DocItem();
        item.text = text;
        item.key = key;
        item.iconRes = iconRes;
        item.width = width;
        item.height = height;
        docItems.add(item);
    }

    /**
     * Shows one loading dialog with the message, replacing any that is showing.
     */
    public static void showLoading(Context context, String msg) {
        // Dismisses any earlier dialog before its reference is lost.
        hideLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        // Not cancelable, so only hideLoading closes it. Every path after showLoading must end in
        // hideLoading.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
