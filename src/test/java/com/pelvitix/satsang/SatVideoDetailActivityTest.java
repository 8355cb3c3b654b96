/*
 * Robolectric tests of the satsang video detail screen as it is opened from a row of the video
 * satsang list. rowIntent taps a row's play button in a newly opened list and returns the intent
 * that tap started. detail builds SatVideoDetailActivity from that intent, and player and playing
 * read its ExoPlayer and media URI. The tests cover view counting, history, the related list and
 * switching to a related item, share, download, the WhatsApp share and like with their server
 * counts, cancelling a pending share, full screen, offline use and failed replies. Server counts
 * are read before each action, so the expected values follow the fixture.
 */
package com.pelvitix.satsang;

import static com.pelvitix.satsang.Screens.count;
import static com.pelvitix.satsang.Screens.icon;
import static com.pelvitix.satsang.Screens.open;
import static com.pelvitix.satsang.Screens.rows;
import static com.pelvitix.satsang.Screens.tap;
import static com.pelvitix.satsang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.VideoSatsangListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SatVideoDetailActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    /** The intent the video satsang list's row builds: row 1 is id 5 (portrait), row 5 id 1 (landscape). */
    private static Intent rowIntent(int row) {
        Activity list = open(VideoSatsangListActivity.class);
        // The list must show all six rows first. It is then scrolled so the row is bound, because
        // findViewHolderForAdapterPosition returns null for a position that has no view.
        RecyclerView rows = rows(list, 6);
        rows.scrollToPosition(row);
        Screens.idle();
        tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_play));
        return shadowOf(list).getNextStartedActivity();
    }

    private static SatVideoDetailActivity detail(Intent intent) {
        // setup() takes the activity through create, start and resume, as a normal launch would.
        return Robolectric.buildActivity(SatVideoDetailActivity.class, intent).setup().get();
    }

    private static SimpleExoPlayer player(Activity activity) {
        return activity.<SimpleExoPlayerView>findViewById(R.id.player_view).getPlayer();
    }

    private static Uri playing(Activity activity) {
        // The cast expects the player's source to be an ExtractorMediaSource.
        return ((ExtractorMediaSource) player(activity).getMediaSource()).getUri();
    }

    private static boolean inHistory(Activity activity, String id) {
        // The history check matches the id against the whole stored history list.
        return new DatabaseHelper(activity).getSatsangList(DatabaseHelper.STSNG_HISTORY_MASTER, "").stream()
                .anyMatch(satsang -> satsang.getId().equals(id));
    }

    @Test
    public void rowPlaysTheSatsangCountsAViewKeepsHistoryAndListsRelated() {
        // The view count is read before the screen opens, because opening it counts one view.
        int views = count("5", "view");
        SatVideoDetailActivity activity = detail(rowIntent(1));
        // Global.withSuffix formats the count as the label shows it. Waiting on the label waits
        // for the view reply.
        Backend.waitFor(() -> text(activity, R.id.tv_views).equals(Global.withSuffix("" + (views + 1))));
        assertEquals(views + 1, count("5", "view"));
        assertEquals("Satsang Anand", text(activity, R.id.tv_name));
        assertTrue(player(activity).getPlayWhenReady());
        assertEquals(Backend.start().getItem("satsangDetail", "5").get("files").getAsString(), playing(activity).toString());
        assertTrue(inHistory(activity, "5"));

        RecyclerView related = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> related.getChildCount() > 0);
        // The related list holds five items, with Satsang Nadiad first.
        assertEquals(5, related.getAdapter().getItemCount());
        View first = related.getChildAt(0);
        assertEquals("Satsang Nadiad", text(first, R.id.tv_name));

        // A related card switches the same activity to that satsang. The title, the media URI and
        // the history all move to id 6.
        tap(first.findViewById(R.id.cardView));
        assertEquals("Satsang Nadiad", text(activity, R.id.tv_name));
        assertTrue(playing(activity).toString().endsWith("/s6.mp4"));
        assertTrue(inHistory(activity, "6"));
    }

    @Test
    public void aRelatedSatsangWithNoneOfItsOwnEmptiesTheRelatedRow() throws Exception {
        SatVideoDetailActivity activity = detail(rowIntent(1));
        RecyclerView related = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> related.getChildCount() > 1);
        // From here every request gets an empty page, so the related item tapped next has no
        // related items of its own.
        Backend.answerAll("{\"status\":\"1\",\"message\":\"ok\",\"total_page\":0,\"data\":[]}");

        related.getChildAt(0).findViewById(R.id.cardView).performClick();
        // the user swipes the row just as the empty reply has come, before the next layout
        for (long end = System.currentTimeMillis() + 15000; related.getAdapter().getItemCount() > 0
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        related.scrollBy(1000, 0);

        assertEquals(0, related.getChildCount());
    }

    @Test
    public void shareDownloadWhatsAppAndLikeReachTheServerAndOnlyLikeFillsTheHeart() {
        // Storage permissions are granted before the screen opens, for the share and download
        // steps that write the video file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int likes = count("5", "likes");
        int shares = count("5", "share");
        int downloads = count("5", "download");
        SatVideoDetailActivity activity = detail(rowIntent(1));
        View info = activity.findViewById(R.id.lnr_others);
        // The heart's resource id before any tap. Share and download must leave it unchanged.
        int heart = icon(info, R.id.iv_like);

        tap(activity.findViewById(R.id.lnr_share));
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda keep the intent it finds. The wait ends at the first
        // activity started.
        Backend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent wraps the actual share intent under EXTRA_INTENT, as a chooser does.
        // Its stream path must lie under Global.FOLDER_VIDEO_SAT.
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().contains(Global.FOLDER_VIDEO_SAT));
        Backend.waitFor(() -> text(info, R.id.tv_share).equals("" + (shares + 1)));
        assertEquals(heart, icon(info, R.id.iv_like));

        tap(activity.findViewById(R.id.lnr_download));
        Backend.waitFor(() -> "Downloaded Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> text(info, R.id.tv_download).equals("" + (downloads + 1)));
        assertEquals(heart, icon(info, R.id.iv_like));

        tap(activity.findViewById(R.id.fab_whats_app));
        Backend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WAShareDownloadTask.WHATSAPP_PACKAGE, started[0].getPackage());
        // The WhatsApp share also counts as a share, so after the first share and this one the
        // server count is shares + 2.
        Backend.waitFor(() -> count("5", "share") == shares + 2);

        tap(activity.findViewById(R.id.lnr_like));
        Backend.waitFor(() -> text(info, R.id.tv_like).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("5", "likes"));
        assertEquals(downloads + 1, count("5", "download"));
        // Only the like changes the heart, to ic_like_filled. The download count raised earlier is
        // still stored.
        assertEquals(R.drawable.ic_like_filled, icon(info, R.id.iv_like));
    }

    @Test
    public void sharedVideoIsTheWatermarkedCopyWhichStaysAndCancelEnablesDownloadAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SatVideoDetailActivity activity = detail(rowIntent(1));
        tap(activity.findViewById(R.id.lnr_share));
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        // The shared file is named with the SAT_ prefix and still has content after the share.
        assertTrue(shared.getName().startsWith("SAT_"));
        assertTrue(shared.length() > 0);

        // The next share waits here until cancelled.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        tap(activity.findViewById(R.id.lnr_share));
        // While the share is pending, download is disabled. Cancel must toast "Download Stopped!!"
        // and enable it again.
        assertFalse(activity.findViewById(R.id.lnr_download).isEnabled());
        tap(activity.findViewById(R.id.iv_cancel));
        assertEquals("Download Stopped!!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.lnr_download).isEnabled());
    }

    @Test
    public void relatedSatsangWithoutTheLandscapeKeyOpens() throws Exception {
        Intent intent = rowIntent(1);
        // The only related item in this reply has no landscape key. Tapping it must still open and
        // play it.
        Backend.answerAll("{\"status\":\"1\",\"message\":\"Success\",\"data\":[{\"id\":\"9\",\"name\":\"Satsang Nine\","
                + "\"satsang_type\":\"" + Global.TYPE_VIDEO + "\",\"files\":\"https://www.mediahost.example/s9.mp4\"}]}");
        SatVideoDetailActivity activity = detail(intent);
        RecyclerView related = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> related.getChildCount() > 0);
        tap(related.getChildAt(0).findViewById(R.id.cardView));
        assertEquals("Satsang Nine", text(activity, R.id.tv_name));
        assertTrue(playing(activity).toString().endsWith("/s9.mp4"));
    }

    @Test
    public void fullScreenStretchesPortraitTurnsLandscapeAndBackLeavesIt() {
        SatVideoDetailActivity activity = detail(rowIntent(1));
        // Row 1 is portrait, so full screen hides the info block, shows iv_small and stretches the
        // player to the display height.
        tap(activity.findViewById(R.id.iv_full));
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_others).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_small).getVisibility());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
                activity.findViewById(R.id.player_view).getLayoutParams().height);

        // In full screen, back only leaves full screen. The activity must not be finishing.
        activity.onBackPressed();
        Screens.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_others).getVisibility());
        assertFalse(activity.isFinishing());

        SatVideoDetailActivity landscape = detail(rowIntent(5));
        tap(landscape.findViewById(R.id.iv_full));
        // Row 5 is landscape, so full screen requests landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void offlineAlertsAndSendsNoLike() {
        Intent intent = rowIntent(1);
        int likes = count("5", "likes");
        // Going offline happens after rowIntent, because the list screen needs its rows online to
        // build the intent.
        Screens.online(false);
        SatVideoDetailActivity activity = detail(intent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Offline, the screen shows an alert and the related list is left without an adapter.
        assertNull(activity.<RecyclerView>findViewById(R.id.recycler_view).getAdapter());

        tap(activity.findViewById(R.id.lnr_like));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pending main-looper work runs before the check that the server's like count did not
        // change.
        Screens.idle();
        assertEquals(likes, count("5", "likes"));
    }

    @Test
    public void failedRepliesShowTheMessageAndKeepTheCounts() throws Exception {
        Intent intent = rowIntent(1);
        // Every request now fails with status 0 and "Try later". The related request failing hides
        // the related label.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"Try later\"}");
        SatVideoDetailActivity activity = detail(intent);
        View label = activity.findViewById(R.id.tv_labelRelated);
        Backend.waitFor(() -> label.getVisibility() == View.GONE);
        View info = activity.findViewById(R.id.lnr_others);
        String likes = text(info, R.id.tv_like);

        tap(activity.findViewById(R.id.lnr_like));
        Backend.waitFor(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));
        // A failed like toasts the server's message and leaves the like label as it was.
        assertEquals(likes, text(info, R.id.tv_like));
    }
}
