/*
 * Drives SuvicharListActivity under Robolectric against the backend from Backend.start, reset by
 * Backend.restore after each test; one test uses the Popular tab of SlidingDrawerActivity instead.
 * Storage permissions are granted in setUp so cards can write the files they share and save. The
 * popup helper taps a view, checks that a popup window opened, and idles the main looper so the
 * card is filled in before it is returned. The count helper reads a suvichar counter from the
 * server, so each action can be checked to raise it by exactly one. The sharedFile helper waits
 * for the share chooser and returns the file it streams, checking that the file is in the
 * Satnam_Suvichar folder and not empty.
 */
package com.pelvitix.suvichar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.SuvicharListActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import satnamserver.SatnamServer;

/** Home's suvichar tile: the paged list, the card colours and the full-screen card's actions. */
@RunWith(RobolectricTestRunner.class)
public class SuvicharListActivityTest {

    /**
     * Server handle from Backend.start, read by count before and after each card action.
     */
    private SatnamServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // What the merged manifest's Picasso provider does on a device.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    private SuvicharListActivity open() {
        return Robolectric.buildActivity(SuvicharListActivity.class, new Intent(app, SuvicharListActivity.class)).setup().get();
    }

    private static RecyclerView list(SuvicharListActivity activity, int size) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Waits for both the item count and at least one laid-out row, so the getChildAt calls
        // that follow find a row.
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == size && recycler.getChildCount() > 0);
        return recycler;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int count(String id, String key) {
        return server.getItem("suvichar", id).get(key).getAsInt();
    }

    private View popup(View tap) {
        tap.performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Idling runs work posted while the popup opened, so its content view is filled before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private File sharedFile(SuvicharListActivity activity) {
        // The chooser can start after the click returns, so it is waited for.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Consumes the chooser Intent, so later calls see only later starts.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Uses the streamed Uri's path directly as a local file path.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Satnam_Suvichar", file.getParentFile().getName());
        assertTrue(file.length() > 0);
        return file;
    }

    @Test
    public void draggingToTheEndAppendsEachNextPage() throws Exception {
        // 25 text suvichars (type 1) named Suvichar followed by a number, paged as 10, 10 and 5.
        Backend.serve("suvichar", 25, "type", "1", "suvichar", "Suvichar %d");
        RecyclerView recycler = open().findViewById(R.id.recycler);
        // Drags through the pages, waiting in turn for 10, 20 and 25 items.
        Backend.dragThroughPages(recycler, 10, 20, 25);
        // After the last page, the bottom laid-out row reads Suvichar 1.
        assertEquals("Suvichar 1", text(recycler.getChildAt(recycler.getChildCount() - 1), R.id.tv_suvichar));
    }

    @Test
    public void afterTheLastPageARefreshPagesAgain() throws Exception {
        Backend.serve("suvichar", 25, "type", "1", "suvichar", "Suvichar %d");
        SuvicharListActivity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        Backend.dragThroughPages(recycler, 10, 20, 25);
        // Waits until no load is in flight before refreshing.
        Backend.waitFor(() -> activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        activity.findViewById(R.id.ivRefresh).performClick();
        // Refresh restarts at the first page, so dragging again reaches 10 and then 20.
        Backend.dragThroughPages(recycler, 10, 20);
    }

    @Test
    public void showsTextAndImageCardsAndTapCyclesColour() {
        SuvicharListActivity activity = open();
        RecyclerView recycler = list(activity, 6);
        // Among the backend's six rows, the third is a text card and the second an image card.
        View text = recycler.getChildAt(2);
        assertEquals("સત્ય બોલો, પ્રેમથી બોલો.", text(text, R.id.tv_suvichar));
        assertEquals(View.VISIBLE, recycler.getChildAt(1).findViewById(R.id.iv_suvichar).getVisibility());

        View panel = text.findViewById(R.id.lnr_txtSuvichar);
        // Records which drawable resource the panel background came from, so a colour change shows
        // up as a different resource id.
        int before = shadowOf(panel.getBackground()).getCreatedFromResId();
        text.findViewById(R.id.rl_suvichar).performClick();
        assertNotEquals(before, shadowOf(panel.getBackground()).getCreatedFromResId());
    }

    @Test
    public void firstPageThatIsTheLastStopsPaging() throws Exception {
        // Five identical rows with total_page 1, so the first reply is already the last page.
        String row = "{\"id\":\"1\",\"type\":\"1\",\"suvichar\":\"s\",\"view\":\"0\",\"likes\":\"0\",\"download\":\"0\"}";
        Backend.answerAll("{\"status\":\"1\",\"total_page\":1,\"data\":[" + String.join(",", Collections.nCopies(5, row)) + "]}");
        SuvicharListActivity activity = open();
        // Reaching the end must not start another request, so the refresh icon stays without an
        // animation.
        Backend.dragToEnd(list(activity, 5));
        assertNull(activity.findViewById(R.id.ivRefresh).getAnimation());
    }

    @Test
    public void textCardCountsViewAndLikeSharesAndSavesPngs() {
        SuvicharListActivity activity = open();
        View row = list(activity, 6).getChildAt(0);
        // All four counters of suvichar 6, the first row, are read before any action.
        int views = count("6", "view");
        int likes = count("6", "likes");
        int downloads = count("6", "download");
        int shares = count("6", "share");

        View card = popup(row.findViewById(R.id.iv_expand));
        assertEquals("ગુરુ વિના જ્ઞાન નહીં.", text(card, R.id.tv_suvichar));
        Backend.waitFor(() -> count("6", "view") == views + 1);
        // The row under the popup also shows the new view count, not only the server.
        Backend.waitFor(() -> text(row, R.id.tv_views).equals(String.valueOf(views + 1)));

        card.findViewById(R.id.fab_favourite).performClick();
        Backend.waitFor(() -> count("6", "likes") == likes + 1);

        card.findViewById(R.id.fab_share).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A text card is shared as a PNG; peek is used so sharedFile can still consume the Intent.
        assertEquals("image/png", shadowOf(activity).peekNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        File shared = sharedFile(activity);
        assertTrue(shared.getName().endsWith(".png"));
        Backend.waitFor(() -> count("6", "share") == shares + 1);

        card.findViewById(R.id.fab_download).performClick();
        // The folder then holds two files: the shared PNG and the downloaded one.
        assertEquals(2, shared.getParentFile().list().length);
        Backend.waitFor(() -> count("6", "download") == downloads + 1);
        // Download raises its own counter and leaves the share count at one above its start.
        assertEquals(shares + 1, count("6", "share"));
    }

    @Test
    public void imageCardSharesDownloadedFileAndCancelStopsDownload() {
        SuvicharListActivity activity = open();
        View card = popup(list(activity, 6).getChildAt(1).findViewById(R.id.iv_suvichar));
        card.findViewById(R.id.fab_share).performClick();
        // An image card shares its image as a JPG file.
        assertTrue(sharedFile(activity).getName().endsWith(".jpg"));

        View progress = card.findViewById(R.id.lnr_progress);
        card.findViewById(R.id.fab_download).performClick();
        // The progress panel shows while the download runs; cancel hides it and shows a toast.
        assertEquals(View.VISIBLE, progress.getVisibility());
        card.findViewById(R.id.iv_cancel).performClick();
        Backend.waitFor(() -> "Download Stopped!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void refusedOrOfflineLikeLeavesCountAndRefusedListStaysEmpty() throws Exception {
        SuvicharListActivity activity = open();
        View row = list(activity, 6).getChildAt(0);
        String likes = text(row, R.id.tv_like);

        // Every reply is now a refusal, so the like request fails and the shown count must stay
        // unchanged.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\"}");
        row.findViewById(R.id.lnr_like).performClick();
        Backend.waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes, text(row, R.id.tv_like));
        // A list opened while refused still finishes its load, with an empty adapter.
        SuvicharListActivity refused = open();
        Backend.waitFor(() -> refused.findViewById(R.id.ivRefresh).getAnimation() == null);
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // Offline, tapping like shows an alert dialog instead of sending a request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row.findViewById(R.id.lnr_like).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The same card from the Popular tab: its download turns off the download button. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void popularCardDownloadDisablesDownloadNotShare() {
        // The tall screen qualifier gives the Popular tab room to lay out its sections, so the
        // fifth can be reached.
        SlidingDrawerActivity activity = Robolectric.buildActivity(SlidingDrawerActivity.class,
                new Intent(app, SlidingDrawerActivity.class)).setup().get();
        // Index 1 shows the Popular tab, whose sections recycler is looked up inside
        // container_body.
        activity.displayView(1);
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda pass the found recycler out, since a lambda cannot
        // assign a local variable.
        Backend.waitFor(() -> (list[0] = activity.findViewById(R.id.container_body).findViewById(R.id.recycler)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 5);
        RecyclerView sections = list[0];
        sections.scrollToPosition(4);
        View[] title = new View[1];
        // Waits until section 4 is bound and one of its cards has a visible tvTitle to tap.
        Backend.waitFor(() -> sections.findViewHolderForAdapterPosition(4) != null && (title[0] = textTitle(
                sections.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.recycler_view_list))) != null);
        View card = popup(title[0]);
        card.findViewById(R.id.fab_download).performClick();
        // After a download only the download button is turned off; share stays enabled.
        assertFalse(card.findViewById(R.id.fab_download).isEnabled());
        assertTrue(card.findViewById(R.id.fab_share).isEnabled());
    }

    /**
     * Returns the tvTitle of the first child that shows one, or null so the waiting loop keeps
     * trying.
     */
    private static View textTitle(RecyclerView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).findViewById(R.id.tvTitle).isShown()) {
                return row.getChildAt(i).findViewById(R.id.tvTitle);
            }
        }
        return null;
    }
}
