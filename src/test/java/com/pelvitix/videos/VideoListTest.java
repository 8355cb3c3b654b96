/*
 * Robolectric tests of the video list screen, which shows a paged list of all videos
 * (R.id.recycler, newest first) above a popular row (R.id.recycler_popular). rows is the shared
 * "load finished" wait: a given number of laid-out rows and no refresh animation; name reads a
 * row's title. Tests that need other data either reseed the server with Backend.serve or replace
 * every reply with answerAll and a body from items, before or between loads, to reach paging,
 * empty and failure cases. Server counters are compared before and after each action.
 */
package com.pelvitix.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.VideoListActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends VideosBase {

    /** The list once `rows` rows are laid out and no request is pending. */
    static RecyclerView rows(VideoListActivity activity, int rows) {
        RecyclerView all = activity.findViewById(R.id.recycler);
        // A matching row count alone could be the previous rows during a reload; also requiring
        // ivRefresh to have no animation means the request that produced them has ended.
        Backend.waitFor(() -> all.getChildCount() == rows && activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        return all;
    }

    static String name(RecyclerView list, int child) {
        return text(list.getChildAt(child).findViewById(R.id.tv_name));
    }

    @Test
    public void showsPopularVideosAndEveryPageNewestFirst() {
        VideoListActivity activity = open(VideoListActivity.class, null);
        // page 0 holds all six
        RecyclerView all = rows(activity, 6);

        // Six popular items and both section labels visible show that both requests succeeded.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recycler_popular)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_popularLbl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_newLbl).getVisibility());
        assertEquals("Shobha Yatra", name(all, 0));
        assertEquals("Aarti Darshan", name(all, 5));
    }

    @Test
    public void likeAndWatchLaterMarkTheRowAndLikeReachesTheServer() {
        VideoListActivity activity = open(VideoListActivity.class, null);
        RecyclerView all = rows(activity, 6);
        RecyclerView popular = activity.findViewById(R.id.recycler_popular);
        // Read after the load so the later check expects exactly one more like on video 6, the
        // first row.
        int likes = count("video", "6", "likes");

        all.getChildAt(0).findViewById(R.id.lnr_like).performClick();
        Backend.waitFor(() -> text(all.getChildAt(0).findViewById(R.id.tv_like)).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("video", "6", "likes"));
        ImageView heart = all.getChildAt(0).findViewById(R.id.iv_like);
        // List rows mark a like with ic_favorite_filled_red, not the detail screen's heart.
        assertEquals(R.drawable.ic_favorite_filled_red, shadowOf(heart.getDrawable()).getCreatedFromResId());

        View watchLater = popular.getChildAt(0).findViewById(R.id.lnr_watchLater);
        watchLater.performClick();
        // Watch later is local: the button is disabled and its icon becomes ic_playlist_added,
        // with no server count checked.
        assertFalse(watchLater.isEnabled());
        ImageView added = popular.getChildAt(0).findViewById(R.id.iv_watchLater);
        assertEquals(R.drawable.ic_playlist_added, shadowOf(added.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void popularRowsRecycledAfterAWatchLaterCanBeKept() throws Exception {
        Backend.serve("video", 10, "name", "V%d", "likes", "0", "view", "0", "download", "0");
        VideoListActivity activity = open(VideoListActivity.class, null);
        RecyclerView popular = activity.findViewById(R.id.recycler_popular);
        Backend.waitFor(() -> popular.getAdapter().getItemCount() == 10 && popular.getChildCount() > 0);
        // kept is the adapter position bound to the first visible popular row when its watch-later
        // is tapped.
        int kept = popular.getChildAdapterPosition(popular.getChildAt(0));
        popular.getChildAt(0).findViewById(R.id.lnr_watchLater).performClick();

        // Scrolling far right then far back recycles holders both ways; after each scroll, only
        // the row bound to position kept may show a disabled button. For example, with kept 0,
        // after returning left the row at position 0 must be disabled and every other visible row
        // enabled.
        for (int dx : new int[] {100000, -100000}) {
            popular.scrollBy(dx, 0);
            for (int i = 0; i < popular.getChildCount(); i++) {
                View row = popular.getChildAt(i);
                assertEquals(popular.getChildAdapterPosition(row) != kept, row.findViewById(R.id.lnr_watchLater).isEnabled());
            }
        }
    }

    @Test
    public void offlineLikeShowsTheAlertAndSendsNothing() {
        RecyclerView all = rows(open(VideoListActivity.class, null), 6);
        // Video 1 is the oldest, so it is the last of the six rows (child 5).
        int likes = count("video", "1", "likes");
        offline();

        all.getChildAt(5).findViewById(R.id.lnr_like).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(likes, count("video", "1", "likes"));
    }

    @Test
    public void refreshReloadsBothListsFromTheServer() throws Exception {
        VideoListActivity activity = open(VideoListActivity.class, null);
        rows(activity, 6);
        // From here every reply is one item named Navu0 with total_page 1, so a refresh must
        // reduce both lists to that single item.
        Backend.answerAll(items("Navu", 1, 1));

        activity.findViewById(R.id.ivRefresh).performClick();

        assertEquals("Navu0", name(rows(activity, 1), 0));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_popular)).getAdapter().getItemCount());
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        // total_page 1 marks page 0 as the last, so the list must stay at five items even though
        // its end is visible.
        Backend.answerAll(items("V", 5, 1));
        // the bottom of page 0 is on screen, but it was the last page: no more is asked for
        RecyclerView all = rows(open(VideoListActivity.class, null), 5);

        assertEquals(5, all.getAdapter().getItemCount());
    }

    @Test
    public void theNextPageIsReportedWhereItLands() throws Exception {
        Backend.serve("video", 25, "name", "V%d", "likes", "0", "view", "0", "download", "0");
        // the list shows all its rows, so the end of page 0 is on screen and page 1 follows
        ActivityController<VideoListActivity> screen = Robolectric.buildActivity(VideoListActivity.class).create();
        RecyclerView all = screen.get().findViewById(R.id.recycler);
        List<String> inserted = new ArrayList<>();
        all.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        screen.start().postCreate(null).resume().visible();

        Backend.waitFor(() -> all.getAdapter().getItemCount() == 20);
        // Exactly one insertion, ten rows at position 10, is expected: page 1 is appended after
        // page 0's ten rows, and page 0's own arrival produces no range insertion.
        assertEquals(Arrays.asList("10+10"), inserted);
    }

    @Test
    public void failedOrEmptyRepliesLeaveTheListsHidden() throws Exception {
        // A status "0" reply must leave zero rows and hide both section labels.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\"}");
        VideoListActivity failed = open(VideoListActivity.class, null);
        rows(failed, 0);
        assertEquals(View.GONE, failed.findViewById(R.id.lnr_newLbl).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.lnr_popularLbl).getVisibility());

        // A successful but empty reply must hide both lists themselves.
        Backend.answerAll(items("V", 0, 0));
        VideoListActivity empty = open(VideoListActivity.class, null);
        rows(empty, 0);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_popular).getVisibility());
    }

    @Test
    public void searchOpensTheVideoSearch() {
        VideoListActivity activity = open(VideoListActivity.class, null);

        activity.findViewById(R.id.ivSearch).performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is shared, and "isFor" tells it which kind of item to search.
        assertEquals("video", search.getStringExtra("isFor"));
    }
}
