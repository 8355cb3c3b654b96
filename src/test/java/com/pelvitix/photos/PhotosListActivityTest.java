/*
 * Tests the photo list screen against a backend that each test prepares in its own way:
 * Backend.start for default data, Backend.serve for a generated set of photos, or
 * Backend.answerAll for one fixed reply. open() builds the activity and can wait until the grid
 * has six rows and the refresh icon has no animation, and the tests treat that state as loading
 * being over. The tests cover the popular list and the "new" labels, paging by scrolling to the
 * end, refresh, the heart on a row, opening the pager and search, empty or refused replies, and
 * having no network.
 */
package com.pelvitix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.PagerPhotosActivity;
import com.pelvitix.satnam.PhotosListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;


import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class PhotosListActivityTest {

    private PhotosListActivity activity;
    private RecyclerView grid;

    /** Opens the screen as HomeFragment's Photos tile does and waits for the grid's page of all six. */
    private void open(boolean waitForGrid) {
        // setup() runs create, start and resume, so the screen's first load begins here.
        activity = Robolectric.buildActivity(PhotosListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotosListActivity.class)).setup().get();
        grid = activity.findViewById(R.id.recycler);
        if (waitForGrid) {
            // Both parts of the condition are checked: six rows must be bound and the refresh icon
            // must have no running animation.
            Backend.waitFor(() -> grid.getChildCount() == 6 && activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        }
    }

    private String name(RecyclerView list, int row) {
        // Reads the place name shown in a bound row of the given list.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_placeName)).getText().toString();
    }

    private void scrollToEnd() {
        NestedScrollView scroll = activity.findViewById(R.id.nestedScroll);
        // Scrolling to the top first makes each call really change the position, even when the
        // view is already at the bottom; NestedScrollView clamps 100000 to the end of its content.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
    }

    /**
     * setUp is empty because each test sets up the backend differently before it opens the screen.
     */
    @Before
    public void setUp() {
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void showsPopularAndFirstPageWithNewLabelsSinceLastVisit() {
        Backend.start();
        PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        // The last visit is set before the screen opens, so only photos updated after this time
        // should show the new label.
        prefs.setLastSeen(PreferenceManager.PHOTO_TIME_SEEN, 1733011200000L); // 2024-12-01 GMT
        // The time is taken before open, so the check at the end shows that the screen saved the
        // time of this visit.
        long before = System.currentTimeMillis();
        open(true);

        RecyclerView popular = activity.findViewById(R.id.recycler_popular);
        assertEquals(View.VISIBLE, popular.getVisibility());
        assertEquals(6, popular.getAdapter().getItemCount());
        // Newest first: ids 6..1; those updated after the last visit (ids 4, 5, 6) carry the label.
        int[] labels = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int row = 0; row < 6; row++) {
            assertEquals(labels[row], grid.getChildAt(row).findViewById(R.id.tv_new_left).getVisibility());
        }
        assertTrue(prefs.getLastSeen(PreferenceManager.PHOTO_TIME_SEEN) >= before);
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAnEmptyOneAndRefreshStartsOver() throws Exception {
        // Twenty-five photos are served, and the loop below shows pages of ten: 10, then 20, then
        // 25 rows.
        Backend.serve("photo", 25, "place", "Photo %d", "files", "~/p%d.jpg");
        open(false);
        View refresh = activity.findViewById(R.id.ivRefresh);
        // Each pass waits for the rows of the page just loaded, then scrolls to the end to ask for
        // the next page.
        for (int rows : new int[]{10, 20, 25}) {
            Backend.waitFor(() -> grid.getChildCount() == rows && refresh.getAnimation() == null);
            scrollToEnd();
        }
        // Newest first: the highest-numbered photo heads the grid.
        assertEquals("Photo 25", name(grid, 0));
        // page 3 is empty: paging stops
        Backend.waitFor(() -> refresh.getAnimation() == null);
        scrollToEnd();
        // No animation after this scroll means no further page was asked for.
        assertNull(refresh.getAnimation());

        // Refresh goes back to one page of ten rows with the newest photo still on top.
        refresh.performClick();
        Backend.waitFor(() -> grid.getChildCount() == 10 && refresh.getAnimation() == null);
        assertEquals("Photo 25", name(grid, 0));
    }

    @Test
    public void eachPageIsAskedForOnceAndReportedAndARefreshPagesAgain() throws Exception {
        Backend.serve("photo", 25, "place", "Photo %d", "files", "~/p%d.jpg");
        open(false);
        View refresh = activity.findViewById(R.id.ivRefresh);
        Backend.waitFor(() -> grid.getChildCount() == 10 && refresh.getAnimation() == null);
        // Only the first element of the array is checked, at the end, where it must equal the 25
        // items.
        int[] reported = Backend.reported(grid);
        for (int rows : new int[]{20, 25}) {
            // the user reaches the bottom twice before the page arrives
            scrollToEnd();
            scrollToEnd();
            // The adapter count is used instead of the bound rows, and with >=, so a page loaded
            // twice would push the total past 25 and fail the assertion below.
            Backend.waitFor(() -> grid.getAdapter().getItemCount() >= rows && refresh.getAnimation() == null);
        }
        scrollToEnd();
        Backend.waitFor(() -> refresh.getAnimation() == null);
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals(25, reported[0]);

        refresh.performClick();
        Backend.waitFor(() -> grid.getChildCount() == 10 && refresh.getAnimation() == null);
        scrollToEnd();
        // After a refresh, scrolling loads the second page again, so the paging state was reset.
        Backend.waitFor(() -> grid.getChildCount() == 20 && refresh.getAnimation() == null);
    }

    @Test
    public void likeRaisesTheServerCountAndFillsTheHeart() {
        SatnamServer server = Backend.start();
        open(true);
        // The private list is read by reflection to get the same MyPhotos object the activity
        // changes, so that its isLiked flag can be awaited.
        MyPhotos photo = ReflectionHelpers.<ArrayList<MyPhotos>>getField(activity, "myPhotosArrayList").get(0);
        int likes = Integer.parseInt(server.getItem("photo", photo.getId()).get("likes").getAsString());
        ImageView heart = grid.getChildAt(0).findViewById(R.id.iv_favourite);

        heart.performClick();
        Backend.waitFor(photo::isLiked);
        assertEquals(likes + 1, Integer.parseInt(server.getItem("photo", photo.getId()).get("likes").getAsString()));
        // The heart has to be drawn from the filled drawable after the server accepts the like.
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeRefusedByTheServerPutsTheEmptyHeartBack() throws Exception {
        Backend.start();
        open(true);
        ImageView heart = grid.getChildAt(0).findViewById(R.id.iv_favourite);
        // The refusing reply is set after the list has loaded, so only the like request is
        // refused.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\"}");

        heart.performClick();
        Backend.waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the heart must be drawn from the empty white drawable.
        assertEquals(R.drawable.ic_favorite_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowOpensThePagerAtItsPositionAndSearchOpensPhotoSearch() {
        Backend.start();
        open(true);

        grid.getChildAt(2).findViewById(R.id.lnr_main).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerPhotosActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the tapped row's index as "position" and the whole list of six under
        // "model_status".
        assertEquals(2, pager.getIntExtra("position", -1));
        assertEquals(6, ((ArrayList<?>) pager.getSerializableExtra("model_status")).size());

        activity.findViewById(R.id.ivSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixSearchActivity.class.getName(), search.getComponent().getClassName());
        // Search is opened with "isFor" set to "photo".
        assertEquals("photo", search.getStringExtra("isFor"));
    }

    @Test
    public void aRefusedOrEmptyReplyLeavesBothListsHidden() throws Exception {
        // The first reply is a refusal with status "0", and the second has status "1" with an
        // empty data array; both must leave both lists hidden and the grid empty.
        for (String reply : new String[]{"{\"status\":\"0\",\"message\":\"No data\"}",
                "{\"status\":\"1\",\"message\":\"No data found\",\"total_page\":0,\"data\":[]}"}) {
            Backend.answerAll(reply);
            // Each pass opens a new activity and reassigns grid, so the checks read that pass's
            // screen.
            open(false);
            View refresh = activity.findViewById(R.id.ivRefresh);
            Backend.waitFor(() -> refresh.getAnimation() == null);
            assertEquals(View.GONE, activity.findViewById(R.id.recycler_popular).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.lnr_newLbl).getVisibility());
            assertEquals(0, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void offlineRequestsNothing() {
        Backend.start();
        // With no active network info the device counts as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(false);
        // The icon has no animation both after opening and after a refresh click, so no load was
        // started either time.
        assertNull(activity.findViewById(R.id.ivRefresh).getAnimation());
        activity.findViewById(R.id.ivRefresh).performClick();
        assertNull(activity.findViewById(R.id.ivRefresh).getAnimation());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

}
