/*
 * Tests the photo pager screen under Robolectric by starting it from the same intent the photo
 * grid sends when its third row is tapped, so the pager gets the same list and starting position.
 * setUp keeps the photo list and the third photo's server view count, and the helpers page(),
 * fab() and count() find the views of the visible page and read counters from the server for the
 * pager's current item. Each test clicks a control on the visible page, waits for the asynchronous
 * outcome, and checks the counter on the server and on screen, or checks the saved file, the
 * chooser intent or a toast.
 */
package com.pelvitix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.pelvitix.Backend;
import com.pelvitix.fragment.PanoramaFragmentStatusDetails;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.satnam.PagerPhotosActivity;
import com.pelvitix.satnam.PhotosListActivity;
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
import java.util.ArrayList;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class PagerPhotosActivityTest {

    private SatnamServer server;
    private PagerPhotosActivity activity;
    private ViewPager pager;
    private ArrayList<MyPhotos> photos;
    private int viewsBefore;

    /** Opens the pager the way a tap on the third row of the photo grid does. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // The server handle is kept so that counters can be read from it directly rather than
        // through the app's own models.
        server = Backend.start();
        // The storage permissions are granted before any activity is built, so the list and the
        // pager start with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotosListActivity list = Robolectric.buildActivity(PhotosListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotosListActivity.class)).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler);
        // Row 2 is clicked only after six rows exist, because an unbound grid would have no child
        // at that index.
        Backend.waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(2).findViewById(R.id.lnr_main).performClick();
        // The pager is not launched automatically; the intent the list tried to start is taken and
        // used to build PagerPhotosActivity, so its extras match a real tap.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The cast is unchecked because the extra is read back as a plain Serializable; index 2 is
        // the tapped photo.
        photos = (ArrayList<MyPhotos>) intent.getSerializableExtra("model_status");
        // The view count is read before the pager is built, so eachPageCountsAView can expect
        // exactly one more.
        viewsBefore = Integer.parseInt(server.getItem("photo", photos.get(2).getId()).get("view").getAsString());
        activity = Robolectric.buildActivity(PagerPhotosActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.viewPager);
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    /**
     * ViewPager also keeps the neighbouring fragments alive, so the page on screen is picked by
     * its user-visible hint; when no fragment has it, the test fails with an AssertionError
     * instead of a null view.
     */
    private View page() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PanoramaFragmentStatusDetails && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private FloatingActionButton fab(int id) {
        return page().findViewById(id);
    }

    /**
     * The counter is looked up for whatever item the pager shows now, so after a swipe it follows
     * the new page; the server stores it as a string, which is parsed here.
     */
    private int count(String key) {
        return Integer.parseInt(server.getItem("photo", photos.get(pager.getCurrentItem()).getId()).get(key).getAsString());
    }

    @Test
    public void opensAtTheTappedPhotoAndSideTapsPage() {
        // Index 2 comes from the grid row tapped in setUp.
        assertEquals(2, pager.getCurrentItem());
        page().findViewById(R.id.clickRight).performClick();
        assertEquals(3, pager.getCurrentItem());
        page().findViewById(R.id.clickRight).performClick();
        // From 3 the three taps reach 4, then 5, which is the last of the six photos, so the final
        // tap leaves the pager at 5, as the next assertion expects.
        page().findViewById(R.id.clickRight).performClick();
        page().findViewById(R.id.clickRight).performClick();
        assertEquals(5, pager.getCurrentItem());
        page().findViewById(R.id.clickLeft).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void eachPageCountsAView() {
        // The test waits on the server's value first, then expects the photo object in the list
        // taken from the intent to hold the same new count.
        Backend.waitFor(() -> count("view") == viewsBefore + 1);
        assertEquals(String.valueOf(viewsBefore + 1), photos.get(2).getView());
    }

    @Test
    public void likeRaisesTheCountOnTheServerAndOnScreen() {
        int likes = count("likes");
        fab(R.id.fab_like).performClick();
        Backend.waitFor(() -> fab(R.id.fab_like).getLabelText().equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, count("likes"));
    }

    @Test
    public void likeAnsweredAfterItsPageWasSwipedAwayStillCounts() {
        int likes = count("likes");
        fab(R.id.fab_like).performClick();
        // The pager jumps to item 5 with no animation right after the click, so the reply to the
        // like arrives once page 2 is no longer the visible page.
        pager.setCurrentItem(5, false);
        // The OkHttp dispatcher behind APIClient's Retrofit client is read so that the test can
        // wait until no call is running, which means the like request has finished.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        Backend.waitFor(() -> calls.runningCallsCount() == 0);
        // Idling the main looper runs any reply callback posted there before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Photo 2 is read directly because count() would now follow the pager to item 5.
        assertEquals(likes + 1, Integer.parseInt(server.getItem("photo", photos.get(2).getId()).get("likes").getAsString()));
        assertEquals(String.valueOf(likes + 1), photos.get(2).getLikes());
    }

    @Test
    public void likeRefusedByTheServerKeepsTheCount() throws Exception {
        String label = fab(R.id.fab_like).getLabelText();
        // The refusing reply is set only after the label has been read, so the starting label
        // comes from a normal load.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\"}");
        fab(R.id.fab_like).performClick();
        Backend.waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(label, fab(R.id.fab_like).getLabelText());
    }

    @Test
    public void shareCountsAndOffersTheDownloadedPhotoInAChooser() {
        int shares = count("share");
        fab(R.id.fab_share).performClick();
        // Right after the share click the download button must be disabled, and it must be enabled
        // again once the chooser has been started.
        assertFalse(fab(R.id.fab_download).isEnabled());
        Intent[] chooser = new Intent[1];
        // The one-slot array lets the lambda pass the started intent back out.
        Backend.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);
        // The stream Uri is a file path, and the file's parent folder must be named
        // Global.FOLDER_PHOTOS.
        assertEquals(Global.FOLDER_PHOTOS, shared.getParentFile().getName());
        assertTrue(fab(R.id.fab_download).isEnabled());
        Backend.waitFor(() -> fab(R.id.fab_share).getLabelText().equals(String.valueOf(shares + 1)));
        assertEquals(shares + 1, count("share"));
    }

    @Test
    public void downloadSavesThePhotoIntoSatnamPhotos() {
        int downloads = count("download");
        String url = photos.get(2).getFiles();
        // The expected file is the root, then App_FOLDER and FOLDER_PHOTOS, then the URL's last
        // segment with its leading slash, so a URL ending in "/p3.jpg" gives ".../p3.jpg".
        File saved = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + Global.FOLDER_PHOTOS
                + url.substring(url.lastIndexOf("/")));
        // Deleting the file first means the size check passes only if this download wrote it.
        saved.delete();
        fab(R.id.fab_download).performClick();
        assertFalse(fab(R.id.fab_download).isEnabled());
        Backend.waitFor(() -> "Downloaded Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        assertTrue(fab(R.id.fab_download).isEnabled());
        Backend.waitFor(() -> fab(R.id.fab_download).getLabelText().equals(String.valueOf(downloads + 1)));
        assertEquals(downloads + 1, count("download"));
    }

    @Test
    public void cancelStopsTheDownload() {
        fab(R.id.fab_download).performClick();
        View progress = page().findViewById(R.id.lnr_progress);
        // The progress layout has to be visible straight after the click, before any reply is
        // handled.
        assertEquals(View.VISIBLE, progress.getVisibility());
        page().findViewById(R.id.iv_cancel).performClick();
        Backend.waitFor(() -> "Download Stopped!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
