/*
 * Drives FixSearchActivity under Robolectric against the backend that Backend.start returns. Each
 * search screen is opened with an isFor media kind and an optional satsang type, the way the list
 * screens open it. The search helper types into the toolbar SearchView and waits for the first
 * result row. The started helper clicks that row's lnr_main2 and returns the Intent it launched.
 * View counts are read straight from the server before and after a tap, so a rise of exactly one
 * shows that the tap reported a view.
 */
package com.pelvitix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.model.MyVideos;
import com.pelvitix.satnam.FixSearchActivity;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.SuvicharListActivity;
import com.pelvitix.satnam.YoutubePlayerActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import satnamserver.SatnamServer;

/** The search each list screen opens, for its own media kind (and satsang type). */
@RunWith(RobolectricTestRunner.class)
public class FixSearchActivityTest {

    /**
     * Server handle from Backend.start; views reads per-item counters from it.
     */
    private SatnamServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // What the merged manifest's Picasso provider does on a device.
    }

    /**
     * Passes the same two extras a list screen passes; type is null for every kind except satsang.
     */
    private FixSearchActivity open(String isFor, String type) {
        Intent intent = new Intent(app, FixSearchActivity.class).putExtra("isFor", isFor).putExtra("type", type);
        return Robolectric.buildActivity(FixSearchActivity.class, intent).setup().get();
    }

    private static SearchView searchView(FixSearchActivity activity) {
        // The SearchView is the action view of the toolbar's action_search item, so queries are
        // set there and not on a layout view.
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Types the query and returns the first result row. */
    private static View search(FixSearchActivity activity, String query) {
        // With submit false only the text changes, so any rows come from the activity reacting to
        // typing.
        searchView(activity).setQuery(query, false);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Waits until at least one row is laid out; a query with no results would never meet this.
        Backend.waitFor(() -> recycler.getChildCount() > 0);
        return recycler.getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int views(SatnamServer server, String kind, String id) {
        // The item's view counter as the server holds it at this moment.
        return server.getItem(kind, id).get("view").getAsInt();
    }

    /** Opens the first result of the query and returns what it started. */
    private static Intent started(FixSearchActivity activity, String query) {
        // Only the first row is clicked, so each query must put the wanted item first.
        search(activity, query).findViewById(R.id.lnr_main2).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call sees a
        // new start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void suvicharSearchFromItsListShowsTypeAndOpensCountedCard() {
        // Starts from the real suvichar list, so the search Intent and its extras are the ones the
        // list's search icon builds.
        SuvicharListActivity list = Robolectric.buildActivity(SuvicharListActivity.class, new Intent(app, SuvicharListActivity.class)).setup().get();
        list.findViewById(R.id.ivSearch).performClick();
        FixSearchActivity activity = Robolectric.buildActivity(FixSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The screen title shown for the suvichar kind proves the list passed that kind through.
        assertEquals("સુવિચાર શોધો", text(activity.getWindow().getDecorView(), R.id.tv_currentLocation));
        // Read before any tap so the later wait can demand exactly one more view.
        int before = views(server, "suvichar", "1");

        View row = search(activity, "સેવા એ");
        assertEquals("સેવા એ જ સાચી ભક્તિ છે.", text(row, R.id.tv_Name));
        assertEquals("સુવિચાર", text(row, R.id.tv_searchType));
        row.findViewById(R.id.lnr_main2).performClick();
        // A suvichar result opens a popup card in this activity instead of starting another
        // screen.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("સેવા એ જ સાચી ભક્તિ છે.", text(popup.getContentView(), R.id.tv_suvichar));
        // The server count rises after the tap returns, so it is waited for and not asserted at
        // once.
        Backend.waitFor(() -> views(server, "suvichar", "1") == before + 1);
    }

    @Test
    public void shortQuerySendsNothingAndSubmitAsks() {
        FixSearchActivity activity = open(Global.MEDIA_SUVICHAR, null);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A three-character query that is only typed, not submitted.
        searchView(activity).setQuery("સેવ", false);
        // waitFor serves as a timed pause here: its condition turns true only after 500 ms of wall
        // time, and still no adapter has been set.
        long end = System.currentTimeMillis() + 500;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(recycler.getAdapter());

        // The same short text, submitted, does search; the backend's data gives exactly one row.
        searchView(activity).setQuery("સેવ", true);
        Backend.waitFor(() -> recycler.getChildCount() == 1);
    }

    @Test
    public void resultsKeepToTheSearchedKindAndSatsangType() throws Exception {
        // Four rows, all named Sabha: one photo, one video, and two satsangDetail rows that differ
        // only in satsang_type. Each search must keep only its own kind and type.
        String rows = "{'status':'1','message':'Success','data':[{'id':'1','name':'Sabha','types':'photo'},"
                + "{'id':'2','name':'Sabha','types':'video'},{'id':'3','name':'Sabha','types':'satsangDetail','satsang_type':'"
                + Global.TYPE_AUDIO + "'},{'id':'4','name':'Sabha','types':'satsangDetail','satsang_type':'" + Global.TYPE_VIDEO + "'}]}";
        // The JSON is written with single quotes for readability; they are turned into double
        // quotes before every request gets this answer.
        Backend.answerAll(rows.replace('\'', '"'));
        FixSearchActivity photos = open(Global.MEDIA_PHOTO, null);
        assertEquals("ફોટો", text(search(photos, "sabha"), R.id.tv_searchType));
        // One adapter item out of four rows shows the photo search dropped the video and both
        // satsang rows.
        assertEquals(1, ((RecyclerView) photos.findViewById(R.id.recycler)).getAdapter().getItemCount());
        FixSearchActivity audio = open(Global.MEDIA_SATSANG, Global.TYPE_AUDIO);
        // The audio search opens SingleAudioPlayActivity, and its single item shows the
        // video-typed satsang row was left out.
        assertEquals(SingleAudioPlayActivity.class.getName(), started(audio, "sabha").getComponent().getClassName());
        assertEquals(1, ((RecyclerView) audio.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aQueryWithNoMatchesClearsThePreviousRows() {
        FixSearchActivity activity = open(Global.MEDIA_PHOTO, null);
        search(activity, "sabha");
        // Extends the earlier query but matches nothing, so the old rows must go instead of
        // staying on screen.
        searchView(activity).setQuery("sabha nowhere", false);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        Backend.waitFor(() -> recycler.getChildCount() == 0);
    }

    @Test
    public void resultsOpenWhatTheyAre() {
        int before = views(server, "photo", "2");
        View row = search(open(Global.MEDIA_PHOTO, null), "sabha");
        assertEquals("ફોટો", text(row, R.id.tv_searchType));
        row.findViewById(R.id.lnr_main2).performClick();
        View card = shadowOf(app).getLatestPopupWindow().getContentView();
        // The photo card shows its iv_image view.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_image).getVisibility());
        Backend.waitFor(() -> views(server, "photo", "2") == before + 1);

        // A video result carries its whole MyVideos object in the mVideo extra.
        Intent video = started(open(Global.MEDIA_VIDEO, null), "kirtan");
        assertEquals("Bhajan Kirtan", ((MyVideos) video.getSerializableExtra("mVideo")).getName());

        Intent audio = started(open(Global.MEDIA_SATSANG, Global.TYPE_AUDIO), "pravachan bhuj");
        assertEquals(SingleAudioPlayActivity.class.getName(), audio.getComponent().getClassName());

        // A video-typed satsang result opens SatVideoDetailActivity, unlike the audio one above.
        Intent satsang = started(open(Global.MEDIA_SATSANG, Global.TYPE_VIDEO), "ahmedabad");
        assertEquals(SatVideoDetailActivity.class.getName(), satsang.getComponent().getClassName());

        Intent youtube = started(open(Global.MEDIA_YOUTUBE, null), "bhajan live");
        assertEquals(YoutubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        // The YouTube player gets the row's media string in the murl extra.
        assertEquals("satsang0002", youtube.getStringExtra("murl"));
    }
}
