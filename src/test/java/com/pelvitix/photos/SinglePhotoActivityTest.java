/*
 * Tests the single photo screen, opened with the intent the home screen sends when the first photo
 * of its second section is tapped. setUp starts the backend, grants the storage permissions,
 * switches the home screen with displayView(1), waits for the nested photo list, clicks its first
 * row and builds SinglePhotoActivity from the intent this produces. count() reads a counter for
 * that photo from the server, and waitForLabel waits until a button's label shows a given number.
 * The tests cover the view count, like, download, share, cancel and the back button.
 */
package com.pelvitix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.pelvitix.Backend;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.satnam.SinglePhotoActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoActivityTest {

    private SatnamServer server;
    private SinglePhotoActivity activity;
    private MyPhotos photo;
    private int viewsBefore;

    /** Opens the photo the way a tap on the first photo of the popular section does. */
    @Before
    public void setUp() {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SlidingDrawerActivity home = Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get();
        home.displayView(1);
        // The one-slot array carries the inner list found in the lambda out to the click below.
        RecyclerView[] photos = new RecyclerView[1];
        Backend.waitFor(() -> {
            // The sections list is looked up again on each check, because it may not exist yet
            // right after displayView(1).
            RecyclerView sections = home.findViewById(R.id.recycler);
            // Section row 1 must exist and its inner list must have a bound child; the assignment
            // inside the condition keeps the inner list that was found.
            return sections != null && sections.getChildCount() > 1
                    && (photos[0] = sections.getChildAt(1).findViewById(R.id.recycler_view_list)).getChildCount() > 0;
        });
        photos[0].getChildAt(0).findViewById(R.id.lnr_main).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        photo = (MyPhotos) intent.getSerializableExtra("mPhoto");
        // The starting view count is taken from the photo in the intent, not from the server.
        viewsBefore = Integer.parseInt(photo.getView());
        activity = Robolectric.buildActivity(SinglePhotoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    private FloatingActionButton fab(int id) {
        return activity.findViewById(id);
    }

    private int count(String key) {
        return Integer.parseInt(server.getItem("photo", photo.getId()).get(key).getAsString());
    }

    private void waitForLabel(int id, int value) {
        Backend.waitFor(() -> fab(id).getLabelText().equals(String.valueOf(value)));
    }

    @Test
    public void showsThePhotoCountsAViewAndLikes() {
        // The view label is expected to show one more than the count passed in the intent.
        waitForLabel(R.id.fab_view, viewsBefore + 1);
        assertEquals(viewsBefore + 1, count("view"));
        int likes = count("likes");
        fab(R.id.fab_like).performClick();
        waitForLabel(R.id.fab_like, likes + 1);
        assertEquals(likes + 1, count("likes"));
    }

    @Test
    public void downloadSavesThePhotoAndCountsIt() {
        int downloads = count("download");
        String url = photo.getFiles();
        File saved = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + Global.FOLDER_PHOTOS
                + url.substring(url.lastIndexOf("/")));
        saved.delete();
        fab(R.id.fab_download).performClick();
        assertFalse(fab(R.id.fab_download).isEnabled());
        // While the download runs, only the download button is disabled; share stays enabled.
        assertTrue(fab(R.id.fab_share).isEnabled());
        Backend.waitFor(() -> "Downloaded Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        waitForLabel(R.id.fab_download, downloads + 1);
        assertEquals(downloads + 1, count("download"));
    }

    @Test
    public void shareCountsAndOpensTheChooser() {
        int shares = count("share");
        fab(R.id.fab_share).performClick();
        // Right after the share click the share button must be disabled.
        assertFalse(fab(R.id.fab_share).isEnabled());
        Intent[] chooser = new Intent[1];
        Backend.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        waitForLabel(R.id.fab_share, shares + 1);
        assertEquals(shares + 1, count("share"));
    }

    @Test
    public void cancelStopsTheDownloadAndBackCloses() {
        fab(R.id.fab_download).performClick();
        // Cancel is pressed right after the download starts, before it can finish.
        activity.findViewById(R.id.iv_cancel).performClick();
        Backend.waitFor(() -> "Download Stopped!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_progress).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        // The back button must finish the activity.
        assertTrue(activity.isFinishing());
    }
}
