/*
 * Robolectric tests of the YouTube screens: the paged link list, the player it opens, the details
 * screen with its banner, and the YouTube section of the home popular tab. list is the shared wait
 * for a load to finish, as in the video list tests. Paging tests seed the server with
 * Backend.serve and scroll with Backend's drag helpers, while counter tests read the server before
 * and after a tap. Player tests read the YouTubePlayerView's player for its video id and playing
 * state.
 */
package com.pelvitix.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pelvitix.Backend;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.YouTubeVideoListActivity;
import com.pelvitix.satnam.YoutubePlayerActivity;
import com.pelvitix.satnam.YoutubeVideoDetailsActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;


@RunWith(RobolectricTestRunner.class)
public class YouTubeTest extends VideosBase {

    /** The list once `rows` rows are laid out and no request is pending. */
    static RecyclerView list(YouTubeVideoListActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The row count alone could match stale rows; no animation on ivRefresh also means the
        // load has ended.
        Backend.waitFor(() -> list.getChildCount() == rows && activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        return list;
    }

    @Test
    public void listsEveryLinkWithItsThumbnailAndSearchesYouTube() {
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        RecyclerView list = list(activity, 3);

        assertEquals("Aarti Live", text(list.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals("Rajkot", text(list.getChildAt(0).findViewById(R.id.tv_place)));
        assertEquals("Satsang Live", text(list.getChildAt(2).findViewById(R.id.tv_name)));
        ImageView thumbnail = list.getChildAt(2).findViewById(R.id.uTubeThumbnail);
        // Thumbnails arrive asynchronously, so the row being laid out does not yet mean its image
        // is set.
        Backend.waitFor(() -> thumbnail.getDrawable() != null);

        activity.findViewById(R.id.ivSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("youtube", search.getStringExtra("isFor"));
    }

    @Test
    public void likeAndShareCountOnTheServer() {
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        RecyclerView list = list(activity, 3);
        // The first row is link 3, so the counters are read for id 3.
        int likes = count("youtube", "3", "likes");
        int shares = count("youtube", "3", "share");

        list.getChildAt(0).findViewById(R.id.lnr_like).performClick();
        Backend.waitFor(() -> text(list.getChildAt(0).findViewById(R.id.tv_like)).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("youtube", "3", "likes"));

        list.getChildAt(0).findViewById(R.id.lnr_share).performClick();
        // No wait is needed: the chooser is started during the click, and the send intent it wraps
        // under EXTRA_INTENT must carry the full watch URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/watch?v=satsang0003"));
        Backend.waitFor(() -> count("youtube", "3", "share") == shares + 1);
        // The share count is shown in the row's tv_downloads label.
        Backend.waitFor(() -> text(list.getChildAt(0).findViewById(R.id.tv_downloads)).equals("" + (shares + 1)));
    }

    @Test
    public void draggingToTheEndAppendsEachNextPage() throws Exception {
        Backend.serve("youtube", 25, "name", "Y%d", "files", "https://youtu.be/x%d");
        RecyclerView list = open(YouTubeVideoListActivity.class, null).findViewById(R.id.recycler);
        Backend.dragThroughPages(list, 10, 20, 25);
        // After the last page the bottom row must be Y1, the end of the newest-first order.
        assertEquals("Y1", text(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_name)));
    }

    @Test
    public void aPageLoadingIsAskedForOnceLandsAfterTheRowsShownAndPagingResumesAfterARefresh() throws Exception {
        Backend.serve("youtube", 25, "name", "Y%d", "files", "https://youtu.be/x%d");
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The first page (10 of 25) must be laid out before the per-page check starts dragging.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        Backend.assertEachPageAskedForOnce(list);

        // the last drag found no more pages; a refresh starts paging again
        View refresh = activity.findViewById(R.id.ivRefresh);
        // Waiting for the icon to stop means the earlier load is over when the refresh is tapped.
        Backend.waitFor(() -> refresh.getAnimation() == null);
        refresh.performClick();
        // A refresh goes back to the first page of 10 items.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling back to the top lets the next drag start from the first row, so paging must
        // load page 1 again.
        list.scrollBy(0, -100000);
        Backend.dragThroughPages(list, 10, 20);
    }

    @Test
    public void rowsRecycledAfterAWatchLaterCanBeKept() throws Exception {
        Backend.serve("youtube", 10, "name", "Y%d", "files", "https://youtu.be/x%d");
        RecyclerView list = open(YouTubeVideoListActivity.class, null).findViewById(R.id.recycler);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // All 10 items fit on one page; the tapped row is then dragged away and its holder reused.
        list.getChildAt(0).findViewById(R.id.lnr_watchLater).performClick();
        Backend.dragToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row visible after the drag must be enabled, so the disabled state stays with
            // the tapped item, not with a recycled holder.
            assertTrue(list.getChildAt(i).findViewById(R.id.lnr_watchLater).isEnabled());
        }
    }

    @Test
    public void aRefreshThatFindsNothingEmptiesTheList() throws Exception {
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        list(activity, 3);
        Backend.answerAll(items("Y", 0, 0));

        activity.findViewById(R.id.ivRefresh).performClick();

        // Waiting for zero rows is the check itself: the empty reply must clear the list rather
        // than keep the old three rows.
        list(activity, 0);
    }

    @Test
    public void aRowWithNoLinkOpensAndSharesNothing() throws Exception {
        // No "files" field is served, so the single row has no link.
        Backend.serve("youtube", 1, "name", "Y%d", "likes", "0", "view", "0", "share", "0");
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        View row = list(activity, 1).getChildAt(0);

        row.findViewById(R.id.uTubeThumbnail).performClick();
        row.findViewById(R.id.lnr_share).performClick();

        // Neither the thumbnail tap nor the share tap may start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinkOpensThePlayerWhichCountsAViewAndPlaysTheVideo() {
        YouTubeVideoListActivity activity = open(YouTubeVideoListActivity.class, null);
        RecyclerView list = list(activity, 3);
        int views = count("youtube", "2", "view");

        list.getChildAt(0).findViewById(R.id.uTubeThumbnail).performClick();
        // "murl" carries only the video id, not the whole link: satsang0003 for row 0, satsang0002
        // for row 1, whose "mID" is 2.
        assertEquals("satsang0003", shadowOf(activity).getNextStartedActivity().getStringExtra("murl"));
        list.getChildAt(1).findViewById(R.id.uTubeThumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("satsang0002", intent.getStringExtra("murl"));
        assertEquals("2", intent.getStringExtra("mID"));

        YoutubePlayerActivity player = open(YoutubePlayerActivity.class, intent);
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        // Opening the player counts the view; the wait covers both the player being ready and the
        // server count reaching views + 1.
        Backend.waitFor(() -> view.getPlayer() != null && count("youtube", "2", "view") == views + 1);
        assertEquals("satsang0002", view.getPlayer().getVideoId());
        assertTrue(view.getPlayer().isPlaying());
    }

    @Test
    public void detailsCuesItsVideoAndShowsItsBanner() {
        // Opened with a plain intent, the details screen still cues its fixed video id but must
        // not start playing it.
        YoutubeVideoDetailsActivity activity = open(YoutubeVideoDetailsActivity.class, null);
        YouTubePlayerView view = activity.findViewById(R.id.player);

        Backend.waitFor(() -> view.getPlayer() != null);
        YouTubePlayer player = view.getPlayer();
        assertEquals("SeYQmAmQnZ8", player.getVideoId());
        assertFalse(player.isPlaying());
        LinearLayout banner = activity.findViewById(R.id.lnr_bannerAdsPortrait);
        // Exactly one child, an AdView, is expected in the portrait banner row.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void detailsKeepsTheScreenOnOnlyWhileItShows() {
        // Same wake-lock check as the video detail screen: held while shown, released on pause and
        // stop, held again after restart and resume.
        ActivityController<YoutubeVideoDetailsActivity> details = Robolectric.buildActivity(YoutubeVideoDetailsActivity.class).setup();
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());

        details.pause().stop();
        assertFalse(screen.isHeld());
        details.restart().resume();
        assertTrue(screen.isHeld());
    }

    @Test
    public void youTubeMoreOpensTheListAndALinkOpensThePlayer() {
        SlidingDrawerActivity home = open(SlidingDrawerActivity.class, null);
        // Section 3 of the popular tab is the YouTube one; section waits until its own row has
        // items.
        View section = section(home, 3);

        section.findViewById(R.id.tv_more).performClick();
        assertEquals(YouTubeVideoListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView links = section.findViewById(R.id.recycler_view_list);
        links.getChildAt(0).findViewById(R.id.uTubeThumbnail).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        String link = server.getItem("youtube", player.getStringExtra("mID")).get("files").getAsString();
        // "murl" must equal the end of the server link with the length of "satsang0001", that is
        // its last 11 characters.
        assertEquals(link.substring(link.length() - "satsang0001".length()), player.getStringExtra("murl"));
    }
}
