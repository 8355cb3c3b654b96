/*
 * Robolectric tests of the "my experience" list screen. They check its title, row text, the hidden
 * watch-later control, a like that raises the server count, the type sent to search, and the
 * MySatsang item passed to the detail screen. They also cover paging before and after a refresh,
 * the no-data view for an empty or failed reply, and that a single-page reply stops paging.
 * Replies come either from Backend.serve items or from one fixed reply set with Backend.answerAll.
 */
package com.pelvitix.satsang;

import static com.pelvitix.satsang.Screens.count;
import static com.pelvitix.satsang.Screens.open;
import static com.pelvitix.satsang.Screens.rows;
import static com.pelvitix.satsang.Screens.tap;
import static com.pelvitix.satsang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.model.MySatsang;
import com.pelvitix.satnam.MyExpListActivity;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyExpListActivityTest {

    /**
     * JSON template for one reply row. String.format(ROW, 2, 2) gives id "2" and name "Exp 2",
     * each with 0 likes.
     */
    private static final String ROW = "{\"id\":\"%d\",\"name\":\"Exp %d\",\"likes\":\"0\",\"updated_at\":\"2024-01-01 10:00:00\"}";

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void experiencesShowTheirAuthorLikeSearchAndOpenTheDetail() {
        MyExpListActivity activity = open(MyExpListActivity.class);
        View row = rows(activity, 2).getChildAt(0);
        assertEquals(activity.getString(R.string.my_experience), text(activity, R.id.toolbar_title));
        assertEquals("Experience: Faith\nA devotee", text(row, R.id.tv_name));
        // Experience rows hide the watch-later control.
        assertEquals(View.GONE, row.findViewById(R.id.lnr_watchLater).getVisibility());

        // The like count is read from the server before the tap, so the check holds whatever the
        // fixture stores.
        int likes = count("12", "likes");
        tap(row.findViewById(R.id.lnr_like));
        // The like reply arrives asynchronously. The test waits until the row label shows one more
        // before checking the server count.
        Backend.waitFor(() -> text(row, R.id.tv_like).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("12", "likes"));

        tap(activity.findViewById(R.id.ivSearch));
        // Search must carry Global.TYPE_ANUBHAV as the "type" extra.
        assertEquals(Global.TYPE_ANUBHAV, shadowOf(activity).getNextStartedActivity().getStringExtra("type"));

        tap(row.findViewById(R.id.iv_image));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SatVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the row's item as a serialized MySatsang under "mVideo", with id
        // "12".
        assertEquals("12", ((MySatsang) detail.getSerializableExtra("mVideo")).getId());
    }

    @Test
    public void aLikedRowsViewServesOthersAndARefreshPagesAgain() throws Exception {
        // All 25 experiences start at 0 likes, so after one like only that item should have like
        // disabled.
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_ANUBHAV, "name", "Exp %d", "likes", "0");
        MyExpListActivity activity = open(MyExpListActivity.class);
        RecyclerView list = rows(activity, 10);
        tap(list.getChildAt(0).findViewById(R.id.lnr_like));
        Backend.waitFor(() -> text(list.getChildAt(0), R.id.tv_like).equals("1"));
        // each row that comes into view, in whatever recycled view, can be liked unless it is the liked one
        List<Integer> unlikable = new ArrayList<>();
        // The listener is added after the like, so it sees only rows attached during the drags.
        // Position 0 is skipped because that item really is liked.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                if (list.getChildAdapterPosition(row) != 0 && !row.findViewById(R.id.lnr_like).isEnabled()) {
                    unlikable.add(list.getChildAdapterPosition(row));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        Backend.dragThroughPages(list, 10, 20, 25);
        // An empty list means every other row that came into view, in any reused view, could still
        // be liked.
        assertEquals(new ArrayList<Integer>(), unlikable);

        // Refresh is tapped only once the progress bar is gone, that is, after the last page load
        // has ended.
        Backend.waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        tap(activity.findViewById(R.id.ivRefresh));
        // After the refresh, paging starts again from 10 rows and then 20.
        Backend.dragThroughPages(list, 10, 20);
    }

    @Test
    public void emptyOrFailedListShowsNoData() throws Exception {
        // Two replies: status 1 with an empty data array, and status 0 with a message. Both must
        // show the no-data text and hide the list.
        for (String reply : new String[]{"{\"status\":\"1\",\"total_page\":0,\"data\":[]}", "{\"status\":\"0\",\"message\":\"No data\"}"}) {
            Backend.answerAll(reply);
            MyExpListActivity activity = open(MyExpListActivity.class);
            View noData = activity.findViewById(R.id.tv_noData);
            Backend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.no_data), text(activity, R.id.tv_noData));
            assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
        }
    }

    @Test
    public void theLastPageAsksForNoMore() throws Exception {
        // One page of two rows with total_page 1. Every request gets this same reply, so a second
        // page load would append two more rows.
        Backend.answerAll("{\"status\":\"1\",\"total_page\":1,\"data\":[" + String.format(ROW, 1, 1) + "," + String.format(ROW, 2, 2) + "]}");
        MyExpListActivity activity = open(MyExpListActivity.class);
        rows(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        // The item count is still 2 and the progress bar is gone, so no further page was asked for
        // or appended.
        assertEquals(2, rows(activity, 2).getAdapter().getItemCount());
    }
}
