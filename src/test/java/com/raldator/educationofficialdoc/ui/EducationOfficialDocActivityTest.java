/*
 * Drives the education documents screen under Robolectric through its list, its permission request
 * and both share paths, reading the PNG files it writes to check their size. The save runs on
 * another thread, so shares are awaited by idling the main looper and sleeping between polls;
 * later shares of an already saved file are expected at once.
 */
package com.raldator.educationofficialdoc.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tools.main.core.callback.EducationDocCallback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.doc.share.util.DocUtils;

@RunWith(RobolectricTestRunner.class)
public class EducationOfficialDocActivityTest {
    /**
     * Grant and result arrays below follow this order: write first, then read.
     */
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    EducationOfficialDocActivity activity;
    File dir;

    /** Opened the way the useful tab opens it. */
    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots across tests; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        EducationOfficialDocActivity.startActivity(host, "YOUR_APP_TOKEN", new EducationDocCallback(new Fragment()));
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(EducationOfficialDocActivity.class, intent).setup().get();
        // Each test reads saved images straight from the folder the screen's file manager writes
        // to.
        dir = new File(activity.docView.fileManager.getDir());
    }

    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    void click(int row, int button) {
        RecyclerView rv = activity.findViewById(R.id.rv_edu_official_doc);
        // Idling first lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition
        // returns null for a row not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    /** Runs the UI thread until the save thread's share is started; returns the shared intent. */
    Intent awaitShare() throws InterruptedException {
        // Up to 200 polls 25 ms apart, about 5 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent send = nextShare();
            if (send != null) return send;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing shared");
    }

    /** The image share started since the last call (skipping the permission dialog), or null. */
    Intent nextShare() {
        // Drains every started intent, skipping anything but a chooser, such as the permission
        // request, and returns the SEND intent wrapped in the first chooser.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!Intent.ACTION_CHOOSER.equals(i.getAction())) continue;
            Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            return send;
        }
        return null;
    }

    @Test
    public void listsTenDocsAndDisclaimer_securityShows_backFinishes() {
        RecyclerView rv = activity.findViewById(R.id.rv_edu_official_doc);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("免责水印", DocUtils.docItems.get(10).text);
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The disclaimer row has no key, so DocAdapter hides its share buttons while row 9 still
        // shows them.
        assertTrue(rv.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_share_moments).isShown());
        assertFalse(rv.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_share_friend).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareFriend_asksPermission_thenSavesAndSharesStyledImage_thenSharesSavedFile() throws Exception {
        click(0, R.id.tv_share_friend);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grant();
        // 0 is PackageManager.PERMISSION_GRANTED for each entry of STORAGE.
        activity.onRequestPermissionsResult(EducationDocCallback.REQUEST_STORAGE, STORAGE, new int[]{0, 0});
        // A style_ image is shared alone, so the SEND intent carries no text.
        assertNull(awaitShare().getStringExtra(Intent.EXTRA_TEXT));
        // The whole card with the new text, not the card as last laid out before the text was set.
        BufferedImage png = ImageIO.read(new File(dir, "style_edu_style12_1.png"));
        View card = activity.findViewById(R.id.cl_share);
        assertEquals(card.getWidth() + "x" + card.getHeight(), png.getWidth() + "x" + png.getHeight());
        // The loading dialog shown for the save is hidden once the share starts.
        assertNull(DocUtils.loadingDialog);

        click(0, R.id.tv_share_friend);
        // The styled file is on disk now, so a second tap shares it without awaiting another save.
        assertNotNull(nextShare());
    }

    @Test
    public void shareMoments_savesPlainImageAtItemSize_andSharesWithText() throws Exception {
        // Permission granted up front, so the tap goes straight to making the image.
        grant();
        click(1, R.id.tv_share_moments);
        String text = DocUtils.docItems.get(1).text;
        // The plain image is shared with its document's text, found by matching the key plus .png
        // against the file name.
        assertEquals(text, awaitShare().getStringExtra(Intent.EXTRA_TEXT));
        BufferedImage png = ImageIO.read(new File(dir, "edu_style12_2.png"));
        // 274 by 336 px: the width and height of that document's DocItem, not of a laid-out view.
        assertEquals(274, png.getWidth());
        assertEquals(336, png.getHeight());

        click(1, R.id.tv_share_moments);
        assertEquals(text, nextShare().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void permissionDenied_nothingMadeOrShared() throws Exception {
        click(0, R.id.tv_share_friend);
        // -1 is PERMISSION_DENIED for both; no grant was made at runtime either.
        activity.onRequestPermissionsResult(EducationDocCallback.REQUEST_STORAGE, STORAGE, new int[]{-1, -1});
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextShare());
        assertNull(DocUtils.loadingDialog);
        // The denied request leaves the storage folder empty: no image made.
        assertEquals(0, dir.list().length);
    }
}
