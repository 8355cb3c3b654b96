/*
 * Robolectric tests drive the audio satsang list screen against the test backend through the
 * AudioTests helpers: open starts the screen with a plain intent, row waits for a named row, and
 * tap clicks with the main looper idled on both sides. They cover the listed rows and their times,
 * the like and watch-later buttons, the search intent, refused, empty and offline loads, paging by
 * dragging, and a row with no duration. The server from setUp is used to read counts, and tearDown
 * restores the backend.
 */
package com.pelvitix.audio;

import static com.pelvitix.audio.AudioTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.AudioListActivity;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    private SatnamServer server;

    @Before
    public void setUp() {
        server = device();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void listsAudioSatsangsNewestFirst() {
        AudioListActivity activity = open(AudioListActivity.class);
        // The row's time text is 03:04 for this item.
        assertEquals("03:04", text(row(activity, "Pravachan Bhuj"), R.id.tv_playTimeLeft));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Four rows are listed, and the newest, "Story of the River", is the first; the no-data
        // text is hidden.
        assertEquals(4, list.getChildCount());
        assertEquals("Story of the River", text(list.getChildAt(0), R.id.tv_Name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noData).getVisibility());
    }

    @Test
    public void likeCountsOnServerAndSavesFavourite() {
        AudioListActivity activity = open(AudioListActivity.class);
        // "7" is the server id behind "Pravachan Bhuj", whose likes and favourites entry are
        // checked.
        assertLikeCountsOnServerAndSavesFavourite(server, activity, "Pravachan Bhuj", "7");
    }

    @Test
    public void watchLaterSavesRowAndSaysSo() {
        AudioListActivity activity = open(AudioListActivity.class);
        View row = row(activity, "Pravachan Morbi");
        // Watch later stores item 8 in the watch-later table, disables the button, changes its
        // icon and shows the SAVED text.
        tap(row, R.id.lnr_watchLater);
        assertTrue(saved(DatabaseHelper.STSNG_WATCH_LATER_MASTER).contains("8"));
        assertFalse(row.findViewById(R.id.lnr_watchLater).isEnabled());
        assertEquals(R.drawable.ic_playlist_added, image(row, R.id.iv_watchLater));
        assertTrue(shows(activity, SAVED));
    }

    @Test
    public void searchLooksForAudioSatsangs() {
        AudioListActivity activity = open(AudioListActivity.class);
        tap(activity, R.id.ivSearch);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Global.MEDIA_SATSANG, search.getStringExtra("isFor"));
        assertEquals(Global.TYPE_AUDIO, search.getStringExtra("type"));
    }

    @Test
    public void refusedEmptyAndOfflineLoadsShowNoRows() throws Exception {
        // The refused load is finished once the refresh icon stops animating; the adapter then
        // holds no rows.
        answerAll("{'status':'0','message':'No data'}");
        AudioListActivity refused = open(AudioListActivity.class);
        Backend.waitFor(() -> refused.findViewById(R.id.ivRefresh).getAnimation() == null);
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // An empty page shows the no-data text in place of the list.
        answerAll(EMPTY);
        AudioListActivity empty = open(AudioListActivity.class);
        Backend.waitFor(() -> empty.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());

        // The backend is restored before going offline, and the screen then shows the
        // check-connection text and no rows.
        Backend.restore();
        offline();
        AudioListActivity offline = open(AudioListActivity.class);
        assertTrue(shows(offline, offline.getString(R.string.check_net_connection)));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void draggingToTheEndAppendsEachNextPage() throws Exception {
        // The server holds 25 audio items named "Audio 1" to "Audio 25"; dragging has to reach 10,
        // 20 and then all 25 rows.
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_AUDIO, "name", "Audio %d");
        RecyclerView list = open(AudioListActivity.class).findViewById(R.id.recycler);
        Backend.dragThroughPages(list, 10, 20, 25);
        // Newest first puts "Audio 1" in the last row after the final page.
        assertEquals("Audio 1", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_Name));
    }

    @Test
    public void aSavedRowsViewServesOthersAndARefreshPagesAgain() throws Exception {
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_AUDIO, "name", "Audio %d");
        // The same 25 items are paged through as 10, 20 and 25 rows, with a saved first row.
        assertSavedRowsViewServesOthersAndRefreshPagesAgain(open(AudioListActivity.class), 10, 20, 25);
    }

    @Test
    public void anAudioWithoutADurationShowsTheCaptionAndOpens() throws Exception {
        // The item has an empty "other" field and no duration, so the row shows the jay_gurudev
        // caption in place of a time and still opens the player.
        answerAll("{'status':'1','total_page':1,'data':[{'id':'1','name':'Untimed','other':'','updated_at':'2024-01-01 10:00:00'}]}");
        AudioListActivity activity = open(AudioListActivity.class);
        View row = row(activity, "Untimed");
        assertEquals(activity.getString(R.string.jay_gurudev), text(row, R.id.tv_playTimeLeft));
        tap(row, R.id.lnr_main);
        assertEquals(SingleAudioPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
