/*
 * Robolectric tests of the katha list screen. Each test opens KathaListActivity through
 * Screens.open and waits for its RecyclerView rows. The tests check row text and order, the video
 * screen that a play tap starts, paging as the list is dragged to its end, and the like and
 * watch-later state of rows whose views are reused. Expected view counts and file URLs are read
 * back from the Backend's stored satsangDetail items instead of being written into the test, so
 * they follow whatever the fixture holds. Every test runs between Backend.start and
 * Backend.restore.
 */
package com.pelvitix.satsang;

import static com.pelvitix.satsang.Screens.open;
import static com.pelvitix.satsang.Screens.rows;
import static com.pelvitix.satsang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelvitix.Backend;
import com.pelvitix.satnam.KathaListActivity;
import com.pelvitix.satnam.VideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class KathaListActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void showsTheKathaRowsNewestFirst() {
        // The fixture holds two katha rows. Row 0 being Day 2 and row 1 being Day 1 is what shows
        // the newest-first order.
        RecyclerView list = rows(open(KathaListActivity.class), 2);
        View row = list.getChildAt(0);
        assertEquals("Katha Day 2\nDwarka", text(row, R.id.tv_name));
        // The views label must equal the stored "view" of item 14, which ties the Day 2 row to
        // satsangDetail item 14.
        assertEquals(Backend.start().getItem("satsangDetail", "14").get("view").getAsString(), text(row, R.id.tv_views));
        assertEquals("Katha Day 1\nDwarka", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void rowOpensItsKathaInTheVideoScreenThatPlaysIt() {
        KathaListActivity list = open(KathaListActivity.class);
        rows(list, 2).getChildAt(0).findViewById(R.id.img_play).performClick();
        // Robolectric does not launch the started activity itself. The test takes the intent from
        // the shadow's queue and builds VideoDetailActivity with it, to check that the intent
        // really plays the katha.
        Intent intent = shadowOf(list).getNextStartedActivity();
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        assertEquals("Katha Day 2", text(video, R.id.tv_name));
        SimpleExoPlayerView player = video.findViewById(R.id.player_view);
        // The player's media source must be an ExtractorMediaSource whose URI equals the stored
        // "files" of item 14.
        assertEquals(Backend.start().getItem("satsangDetail", "14").get("files").getAsString(),
                ((ExtractorMediaSource) player.getPlayer().getMediaSource()).getUri().toString());
        assertTrue(player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void draggingToTheEndAppendsEachNextPage() throws Exception {
        // Serves 25 items that share one satsang_type value, with names formatted as "Katha %d"
        // and place "P".
        Backend.serve("satsangDetail", 25, "satsang_type", "કથા", "name", "Katha %d", "place", "P");
        RecyclerView list = open(KathaListActivity.class).findViewById(R.id.recycler);
        // The counts are the rows expected after each page load: 10, then 20, then all 25.
        Backend.dragThroughPages(list, 10, 20, 25);
        // The last row shown after all pages is "Katha 1", the lowest number, which fits a
        // newest-first order.
        assertEquals("Katha 1\nP", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_name));
    }

    @Test
    public void aPageLoadingIsAskedForOnceAndLandsAfterTheRowsShown() throws Exception {
        Backend.serve("satsangDetail", 25, "satsang_type", "કથા", "name", "Katha %d", "place", "P");
        RecyclerView list = rows(open(KathaListActivity.class), 10);
        Backend.assertEachPageAskedForOnce(list);
    }

    @Test
    public void rowsRecycledAfterALikeOrWatchLaterCanBeLikedAndKept() throws Exception {
        Backend.serve("satsangDetail", 10, "satsang_type", "કથા", "name", "Katha %d", "place", "P", "likes", "0");
        RecyclerView list = rows(open(KathaListActivity.class), 10);
        Screens.tap(list.getChildAt(0).findViewById(R.id.lnr_like));
        Screens.tap(list.getChildAt(0).findViewById(R.id.lnr_watchLater));
        // Dragging to the end makes the views of the first rows be reused for later rows. No
        // reused row may carry over the disabled like or watch-later state.
        Backend.dragToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).findViewById(R.id.lnr_like).isEnabled());
            assertTrue(list.getChildAt(i).findViewById(R.id.lnr_watchLater).isEnabled());
        }
        list.scrollToPosition(0);
        Screens.idle();
        // Back at position 0, the liked item itself still has like disabled, so the disabled state
        // follows the item and not the view.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnr_like).isEnabled());
    }
}
