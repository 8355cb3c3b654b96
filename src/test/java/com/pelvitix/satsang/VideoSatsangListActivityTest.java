/*
 * Robolectric tests of the video satsang list screen. Most tests use the fixture's six video
 * satsangs, one page of them, and the paging tests serve 25 generated items. The tests check the
 * title, newest-first order, a "new" mark shown only on the first opening, paging before and after
 * a refresh, the like and watch-later state of reused rows, the like and watch-later taps with
 * their local tables and server count, the search intent, offline behaviour and failed replies.
 * Each test runs between Backend.start and Backend.restore.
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

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.VideoSatsangListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class VideoSatsangListActivityTest {

    /** data.json holds six video satsangs: one page. */
    private static final int ALL = 6;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void listsEveryVideoSatsangNewestFirstAndMarksNewOnesOnce() {
        VideoSatsangListActivity activity = open(VideoSatsangListActivity.class);
        RecyclerView list = rows(activity, ALL);
        assertEquals(activity.getString(R.string.video_satsang), text(activity, R.id.toolbar_title));
        assertEquals("Satsang Nadiad\nNadiad", text(list.getChildAt(0), R.id.tv_name));
        // The newest row carries the "new" mark the first time the screen opens.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_new_right).getVisibility());
        Backend.dragToEnd(list);
        assertEquals("Satsang Ahmedabad\nAhmedabad", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_name));
        // After dragging to the end of the single page, no load is left running.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

        RecyclerView again = rows(open(VideoSatsangListActivity.class), ALL);
        // A second opening of the same list no longer marks that row as new.
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.tv_new_right).getVisibility());
    }

    @Test
    public void draggingToTheEndAppendsEachNextPage() throws Exception {
        // Video items give their place under "place1", and it shows as the second line of the row
        // name.
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_VIDEO, "name", "Satsang %d", "place1", "P");
        RecyclerView list = open(VideoSatsangListActivity.class).findViewById(R.id.recycler);
        Backend.dragThroughPages(list, 10, 20, 25);
        assertEquals("Satsang 1\nP", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_name));
    }

    @Test
    public void aPageLoadingIsAskedForOnceLandsAfterTheRowsShownAndPagingResumesAfterARefresh() throws Exception {
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_VIDEO, "name", "Satsang %d", "place1", "P");
        VideoSatsangListActivity activity = open(VideoSatsangListActivity.class);
        RecyclerView list = rows(activity, 10);
        Backend.assertEachPageAskedForOnce(list);

        // the last drag found no more pages; a refresh starts paging again
        View refresh = activity.findViewById(R.id.ivRefresh);
        // The refresh icon is animated while a load runs. Waiting for its animation to clear lets
        // the last page load finish before the tap.
        Backend.waitFor(() -> refresh.getAnimation() == null);
        tap(refresh);
        // After the refresh the list is scrolled back to the top, so the next drags page from the
        // first row again.
        rows(activity, 10).scrollBy(0, -100000);
        Backend.dragThroughPages(list, 10, 20);
    }

    @Test
    public void rowsRecycledAfterALikeOrWatchLaterCanBeLikedAndKept() throws Exception {
        // Ten items, all with 0 likes, fill one page. Only the liked item should end with like
        // disabled.
        Backend.serve("satsangDetail", 10, "satsang_type", Global.TYPE_VIDEO, "name", "Satsang %d", "likes", "0");
        RecyclerView list = rows(open(VideoSatsangListActivity.class), 10);
        tap(list.getChildAt(0).findViewById(R.id.lnr_like));
        tap(list.getChildAt(0).findViewById(R.id.lnr_watchLater));
        Backend.dragToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.lnr_like).isEnabled());
            assertTrue(list.getChildAt(i).findViewById(R.id.lnr_watchLater).isEnabled());
        }
    }

    @Test
    public void rowLikesKeepsForLaterAndSearchesVideoSatsangs() {
        VideoSatsangListActivity activity = open(VideoSatsangListActivity.class);
        View row = rows(activity, ALL).getChildAt(0);
        int likes = count("6", "likes");
        // The like label shows the stored server count of item 6.
        assertEquals("" + likes, text(row, R.id.tv_like));

        tap(row.findViewById(R.id.lnr_like));
        Backend.waitFor(() -> text(row, R.id.tv_like).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("6", "likes"));
        assertEquals(R.drawable.ic_favorite_filled_red, icon(row, R.id.iv_like));
        // After the like reply, the row shows the red filled heart, like is disabled and item 6 is
        // the first favourite stored locally.
        assertFalse(row.findViewById(R.id.lnr_like).isEnabled());
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals("6", db.getSatsangList(DatabaseHelper.STSNG_FAVOURITE_MASTER, "").get(0).getId());

        tap(row.findViewById(R.id.lnr_watchLater));
        // Watch-later changes the icon and stores item 6 in the local watch-later table.
        assertEquals(R.drawable.ic_playlist_added, icon(row, R.id.iv_watchLater));
        assertEquals("6", db.getSatsangList(DatabaseHelper.STSNG_WATCH_LATER_MASTER, "").get(0).getId());

        tap(activity.findViewById(R.id.ivSearch));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search gets MEDIA_SATSANG as "isFor" and TYPE_VIDEO as "type".
        assertEquals(Global.MEDIA_SATSANG, search.getStringExtra("isFor"));
        assertEquals(Global.TYPE_VIDEO, search.getStringExtra("type"));
    }

    @Test
    public void offlineRequestsNothingLikeAlertsAndRefreshLoadsOnceOnline() {
        Screens.online(false);
        VideoSatsangListActivity activity = open(VideoSatsangListActivity.class);
        // Opened offline, the screen starts no load, so the refresh icon is not animating.
        assertNull(activity.findViewById(R.id.ivRefresh).getAnimation());

        Screens.online(true);
        // Back online, a refresh loads all six rows.
        tap(activity.findViewById(R.id.ivRefresh));
        View row = rows(activity, ALL).getChildAt(0);

        Screens.online(false);
        int likes = count("6", "likes");
        tap(row.findViewById(R.id.lnr_like));
        // An offline like shows an alert, stores no favourite and leaves the server count
        // unchanged once the looper is idle.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new DatabaseHelper(activity).getSatsangList(DatabaseHelper.STSNG_FAVOURITE_MASTER, "").isEmpty());
        Screens.idle();
        assertEquals(likes, count("6", "likes"));
    }

    @Test
    public void failedRepliesKeepTheRowsAndTheirCounts() throws Exception {
        VideoSatsangListActivity activity = open(VideoSatsangListActivity.class);
        View row = rows(activity, ALL).getChildAt(0);
        String likes = text(row, R.id.tv_like);
        // From here every request fails with status 0 and "Try later".
        Backend.answerAll("{\"status\":\"0\",\"message\":\"Try later\"}");

        tap(row.findViewById(R.id.lnr_like));
        Backend.waitFor(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));
        // The failed like toasts the message and leaves the label as it was.
        assertEquals(likes, text(row, R.id.tv_like));

        View refresh = activity.findViewById(R.id.ivRefresh);
        tap(refresh);
        Backend.waitFor(() -> refresh.getAnimation() == null);
        // A failed refresh keeps all six rows that were already shown.
        assertEquals(ALL, rows(activity, ALL).getAdapter().getItemCount());
    }
}
