/*
 * Drives NewsListActivity under Robolectric against the backend from Backend.start, reset by
 * Backend.restore after each test. The rows helper waits until both the adapter and the laid-out
 * children reach a given size, then returns each row's message text, so every check reads what is
 * on screen. Paging is triggered by scrolling the NestedScrollView to its bottom. The ivRefresh
 * animation marks a request in flight: it is present while loading and cleared afterwards. The
 * tests cover paging, repeated requests, copy and share, search highlighting and filtering, and
 * refused or empty replies.
 */
package com.pelvitix.suvichar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.NewsListActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home's news bar: the latest news, paged, with copy, share and the toolbar search. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    private static NewsListActivity open() {
        return Robolectric.buildActivity(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)).setup().get();
    }

    /** The messages shown once the list holds this many rows. */
    private static List<CharSequence> rows(NewsListActivity activity, int size) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_popular);
        // The adapter stays null until the first reply is handled, hence the null check before
        // counting.
        Backend.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == size
                && recycler.getChildCount() == size);
        List<CharSequence> rows = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Kept as CharSequence so the spans set by search highlighting reach the caller.
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_satsangMsg)).getText());
        }
        return rows;
    }

    @Test
    public void scrollingToTheEndAppendsEachNextPage() throws Exception {
        // Serves 25 latestnews rows whose message is News followed by a number, so the pages hold
        // 10, 10 and 5.
        Backend.serve("latestnews", 25, "message", "News %d");
        NewsListActivity activity = open();
        // Each pass waits for a page and then scrolls to the very end to ask for the next: 10 rows
        // lead to 20, and 20 to 25.
        for (int size : new int[]{10, 20}) {
            rows(activity, size);
            ((NestedScrollView) activity.findViewById(R.id.nestedScroll)).scrollTo(0, 100000);
        }
        // The last of the 25 rows reads News 1.
        assertEquals("News 1", rows(activity, 25).get(24).toString());
    }

    @Test
    public void eachPageIsAskedForOnceAndReportedAndARefreshPagesAgain() throws Exception {
        Backend.serve("latestnews", 25, "message", "News %d");
        NewsListActivity activity = open();
        NestedScrollView scroll = activity.findViewById(R.id.nestedScroll);
        RecyclerView recycler = activity.findViewById(R.id.recycler_popular);
        rows(activity, 10);
        // Read again only after all the paging below, when it is expected to hold 25.
        int[] reported = Backend.reported(recycler);
        for (int size : new int[]{20, 25}) {
            // the user reaches the bottom twice before the page arrives
            for (int reach = 0; reach < 2; reach++) {
                // Leaving the bottom and reaching it again fires a second end-of-list event while
                // the first request may still be out.
                scroll.scrollTo(0, 0);
                scroll.scrollTo(0, 100000);
            }
            rows(activity, size);
            // Waits for the refresh icon to stop animating, that is for the request to end, before
            // the next round.
            Backend.waitFor(() -> activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        }
        // One more reach past the last page; the count staying at 25 shows nothing more was
        // appended.
        scroll.scrollTo(0, 100000);
        Backend.waitFor(() -> activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        assertEquals(25, recycler.getAdapter().getItemCount());
        assertEquals(25, reported[0]);

        // Refresh starts again from the first page: the list drops back to 10 rows, and scrolling
        // pages on to 20.
        activity.findViewById(R.id.ivRefresh).performClick();
        rows(activity, 10);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        rows(activity, 20);
    }

    @Test
    public void latestNewsShowsAllSixCopiesAndShares() {
        NewsListActivity activity = open();
        // The backend's six news rows all arrive in the first page.
        List<CharSequence> rows = rows(activity, 6);
        assertEquals("Vasant Panchami satsang at Junagadh, 6 pm.", rows.get(0).toString());
        assertEquals("Satsang at the Ahmedabad ashram on Sunday, 10 am.", rows.get(5).toString());

        RecyclerView recycler = activity.findViewById(R.id.recycler_popular);
        recycler.getChildAt(1).findViewById(R.id.iv_copy).performClick();
        CharSequence copied = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText();
        // The clip wraps the message in blank lines, so only containment is checked, not the whole
        // clip.
        assertTrue(copied.toString().contains("\n\nPrabhat pheri every morning this week.\n\n"));
        assertEquals("કોપી થઈ ગયું!!", ShadowToast.getTextOfLatestToast());

        recycler.getChildAt(1).findViewById(R.id.iv_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the actual send Intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Prabhat pheri every morning this week."));
    }

    @Test
    public void searchHighlightsFiltersAndCloseRestores() {
        NewsListActivity activity = open();
        rows(activity, 6);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();

        // Typing without submitting highlights matches but keeps all six rows.
        searchView.setQuery("satsang", false);
        Spanned first = (Spanned) rows(activity, 6).get(0);
        BackgroundColorSpan[] spans = first.getSpans(0, first.length(), BackgroundColorSpan.class);
        // The last BackgroundColorSpan is the match; it starts at 16 because "Vasant Panchami " is
        // 16 characters long.
        BackgroundColorSpan match = spans[spans.length - 1];
        assertEquals(Color.YELLOW, match.getBackgroundColor());
        assertEquals(16, first.getSpanStart(match));

        // Submitting keeps only the three rows containing satsang and shows the query as the
        // toolbar title.
        searchView.setQuery("satsang", true);
        for (CharSequence row : rows(activity, 3)) {
            assertTrue(row.toString().toLowerCase().contains("satsang"));
        }
        assertEquals("satsang", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        item.expandActionView();
        searchView.setQuery("pm", false);
        // The SearchView's close button clears the filter, so all six rows come back.
        searchView.findViewById(R.id.search_close_btn).performClick();
        rows(activity, 6);
    }

    @Test
    public void refusalShowsServerMessageAndEmptyReplyIsSafe() throws Exception {
        // Set before open, so the very first load is refused and its message is shown as a toast.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No news yet\"}");
        NewsListActivity refused = open();
        Backend.waitFor(() -> "No news yet".equals(ShadowToast.getTextOfLatestToast()));

        // A reply without a body: nothing is listed and nothing breaks.
        Backend.answerAll("null");
        refused.findViewById(R.id.ivRefresh).performClick();
        // Checked right after the click: the icon animates while the request is out.
        assertNotNull(refused.findViewById(R.id.ivRefresh).getAnimation());
        Backend.waitFor(() -> refused.findViewById(R.id.ivRefresh).getAnimation() == null);
        // A reply without a body leaves the recycler with no adapter at all.
        assertNull(((RecyclerView) refused.findViewById(R.id.recycler_popular)).getAdapter());
    }
}
