/*
 * Drives SearchActivity under Robolectric against the backend from Backend.start, and
 * Backend.restore undoes any answerAll override after each test. The first test covers the
 * trending list: typing filters it on the device, and submitting replaces it with server results
 * in the same recycler. The second test covers the toast shown for a refused reply and the alert
 * shown when offline.
 */
package com.pelvitix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.SearchActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The search screen: trending searches, filtered while typing, and the server's results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    private static SearchView searchView(SearchActivity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /**
     * Reads only laid-out children, so it sees the rows on screen and not every adapter item;
     * callers first wait for the two counts to agree.
     */
    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_search)).getText().toString());
        }
        return names;
    }

    @Test
    public void trendingFiltersWhileTypingAndSubmitShowsResults() {
        SearchActivity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The backend's ten trending entries fill the list before any typing.
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals("Satsang Live", names(recycler).get(0));

        searchView(activity).setQuery("live", false);
        // Typing narrows the trending list to the two entries that contain live, ignoring case,
        // without asking the server.
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 2 && recycler.getChildCount() == 2);
        for (String name : names(recycler)) {
            assertTrue(name, name.toLowerCase().contains("live"));
        }

        searchView(activity).setQuery("bhajan", false);
        // Idles the main looper 600 ms so anything the typed query scheduled runs before the
        // submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        searchView(activity).setQuery("bhajan", true);
        // The submit swaps the trending rows for server results, three of them here.
        Backend.waitFor(() -> recycler.getAdapter().getItemCount() == 3 && recycler.getChildCount() == 3);
        for (String name : names(recycler)) {
            assertTrue(name, name.toLowerCase().contains("bhajan"));
        }
    }

    @Test
    public void refusalShowsServerMessageAndOfflineShowsAlert() throws Exception {
        SearchActivity activity = open();
        // Set after open, so the trending load got a normal answer and only the submit is refused.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"Nothing found\"}");
        searchView(activity).setQuery("zzzz", true);
        Backend.waitFor(() -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));

        // With no active network, a newly opened screen shows an alert dialog and leaves its
        // adapter empty.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView offline = open().findViewById(R.id.recycler);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, offline.getAdapter().getItemCount());
    }
}
