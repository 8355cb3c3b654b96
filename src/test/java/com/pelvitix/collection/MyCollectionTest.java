/*
 * Robolectric tests for the collection screens: MyFavouritesActivity, and the same collection as
 * reached from item 1 of SlidingDrawerActivity's drawer list. Both group saved rows (history,
 * favourites, watch later) read from DatabaseHelper tables, and downloaded files found in the
 * app's download folders. Each test seeds rows through satsang and files through download, opens a
 * screen, and waits until the wanted RecyclerView has an adapter. It then lays items out with
 * item, taps them, and reads the started Intent. Other tests cover the rescan done when the screen
 * returns, the WhatsApp share that raises the server's share count, and the offline share that
 * leaves the count alone.
 */
package com.pelvitix.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.satnam.DownloadedAudioDetailActivity;
import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.MyFavouritesActivity;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    /**
     * Opened on the Robolectric application, so rows inserted here are the ones the screens read.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The server is started before any test runs; tests that need its handle call
        // Backend.start again and keep the result.
        Backend.start();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * The given id is passed both into the name ("Satsang 7") and into the slot that getId
     * returns, which is how the tests check which row was opened. The file name ends the media
     * URL; all other fields are fixed.
     */
    static MySatsang satsang(String id, String type, String file) {
        return new MySatsang(true, type, "", "Satsang", "Guru", "0", "10", "Surat", "3", "Gujarat",
                "Satsang " + id, "https://www.mediahost.example/satsang/assets/upload/" + file, "0", id, "0");
    }

    /** A file standing for a past download in one of the app's download folders. */
    static File download(String folder, String name) throws Exception {
        // Builds the path from the save root, then App_FOLDER, then the folder; mkdirs creates any
        // missing levels before the empty file is made.
        File dir = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    /** The row's item at this position, once laid out. */
    static View item(RecyclerView row, int position) {
        // findViewByPosition only returns views that the layout manager has laid out, so the row
        // is measured at an exact 1080 px width with unbounded height and laid out before the
        // lookup.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Returns the next Intent the activity started after the click, or null if none was started.
     */
    private static Intent tap(Activity activity, RecyclerView row, int position) {
        item(row, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the home tile opens, once the given row is filled. */
    private static MyFavouritesActivity collection(int row) {
        // setup runs create, start and resume. Idling the main looper for 300 ms then runs the
        // posts delayed by up to that much, and the wait ends once the given row has an adapter.
        MyFavouritesActivity activity = Robolectric.buildActivity(MyFavouritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavouritesActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Backend.waitFor(() -> ((RecyclerView) activity.findViewById(row)).getAdapter() != null);
        return activity;
    }

    @Test
    public void homeTileShowsFilledGroupsWithCountsAndOpensEachByKind() throws Exception {
        // Seeds one history video, one favourite audio, one downloaded video and one downloaded
        // audio, so the counts read 1, 1 and 2 and the watch-later card stays hidden.
        db.insertSatsangData(DatabaseHelper.STSNG_HISTORY_MASTER, satsang("1", Global.TYPE_VIDEO, "s1.mp4"));
        db.insertSatsangData(DatabaseHelper.STSNG_FAVOURITE_MASTER, satsang("7", Global.TYPE_AUDIO, "a7.mp3"));
        File video = download(Global.FOLDER_VIDEO_SAT, "a.mp4");
        File audio = download(Global.FOLDER_AUDIO_SAT, "b.mp3");

        MyFavouritesActivity activity = collection(R.id.recycler_downloads);
        RecyclerView downloads = activity.findViewById(R.id.recycler_downloads);

        assertEquals("1 >", ((TextView) activity.findViewById(R.id.tvViewAllRecently)).getText().toString());
        assertEquals("1 >", ((TextView) activity.findViewById(R.id.tvViewAllFavourites)).getText().toString());
        assertEquals("2 >", ((TextView) activity.findViewById(R.id.tvViewAllDownloads)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mCardRecent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mCardLater).getVisibility());

        // A history video opens SatVideoDetailActivity, with the MySatsang itself passed under
        // "mVideo".
        Intent next = tap(activity, activity.findViewById(R.id.recycler_recently), 0);
        assertEquals(SatVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((MySatsang) next.getSerializableExtra("mVideo")).getId());
        // A favourite audio opens SingleAudioPlayActivity, with the MySatsang passed under
        // "mAudio" instead.
        next = tap(activity, activity.findViewById(R.id.recycler_favourites), 0);
        assertEquals(SingleAudioPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((MySatsang) next.getSerializableExtra("mAudio")).getId());
        // In downloads the video sits at position 0 and the audio at 1. Both pass the file URI
        // string under "mVideo", even the audio.
        next = tap(activity, downloads, 0);
        assertEquals(DownloadedVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(video).toString(), next.getStringExtra("mVideo"));
        next = tap(activity, downloads, 1);
        assertEquals(DownloadedAudioDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(audio).toString(), next.getStringExtra("mVideo"));
    }

    @Test
    public void downloadsRowKeepsItsFilesWhileTheNextVisitRescans() throws Exception {
        File video = download(Global.FOLDER_VIDEO_SAT, "a.mp4");
        File audio = download(Global.FOLDER_AUDIO_SAT, "b.mp3");
        ActivityController<MyFavouritesActivity> screen = Robolectric.buildActivity(MyFavouritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavouritesActivity.class)).setup();
        MyFavouritesActivity activity = screen.get();
        RecyclerView downloads = activity.findViewById(R.id.recycler_downloads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Backend.waitFor(() -> downloads.getAdapter() != null);
        // Laid out and kept while both files exist: position 1 is the audio file.
        View audioRow = item(downloads, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Away (the video deleted there) and back: the audio row is tapped while the rescan runs.
        screen.pause().stop();
        // The video is deleted while the screen is stopped, so the restart rescans a folder whose
        // contents have changed.
        video.delete();
        screen.restart().start().resume();
        // Advances the looper only partly and runs one task, then sleeps in real time. This leaves
        // the rescan in progress when the saved view is clicked, and that view must still open the
        // audio file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).runOneTask();
        Thread.sleep(500);
        audioRow.performClick();
        assertEquals(Uri.fromFile(audio).toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("mVideo"));
    }

    @Test
    public void drawerCollectionHidesEmptyGroupsAndSharesARowToWhatsApp() throws Exception {
        SatnamServer server = Backend.start();
        db.insertSatsangData(DatabaseHelper.STSNG_WATCH_LATER_MASTER, satsang("7", Global.TYPE_AUDIO, "a7.mp3"));
        download(Global.FOLDER_VIDEO_SAT, "a.mp4");
        // Baseline share count read before the tap; the wait below expects exactly one more, for
        // example 3 becoming 4.
        int shares = server.getItem(Global.MEDIA_SATSANG, "7").get("share").getAsInt();

        SlidingDrawerActivity activity = Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get();
        // Drops the activities started during setup, so the taps below read only their own starts.
        shadowOf(activity).clearNextStartedActivities();
        // Item 1 of the drawer list opens the collection view.
        item(activity.findViewById(R.id.list), 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView watchLater = activity.findViewById(R.id.recycler_watchLater);
        Backend.waitFor(() -> watchLater.getAdapter() != null);

        assertEquals("1 >", ((TextView) activity.findViewById(R.id.tvViewAllWatchLater)).getText().toString());
        assertEquals("1 >", ((TextView) activity.findViewById(R.id.tvViewAllDownloads)).getText().toString());
        // Only watch later and a download were seeded, so the recent and favourite cards are
        // expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mCardRecent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mCardFav).getVisibility());
        Intent next = tap(activity, activity.findViewById(R.id.recycler_downloads), 0);
        assertEquals(DownloadedVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        next = tap(activity, watchLater, 0);
        assertEquals(SingleAudioPlayActivity.class.getName(), next.getComponent().getClassName());

        // the collection's storage request came first; the share is the one after the tap
        shadowOf(activity).clearNextStartedActivities();
        item(watchLater, 0).findViewById(R.id.lnr_whatsapp).performClick();
        // A one-slot array lets the waiting lambda store the Intent it finds.
        Intent[] share = new Intent[1];
        Backend.waitFor(() -> server.getItem(Global.MEDIA_SATSANG, "7").get("share").getAsInt() == shares + 1);
        Backend.waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.whatsapp", share[0].getPackage());
        // The stream path must name a local file with content, not an empty file.
        File shared = new File(((Uri) share[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void drawerCollectionRescanLeavesTheRowItShowsAlone() throws Exception {
        download(Global.FOLDER_VIDEO_SAT, "a.mp4");
        ActivityController<SlidingDrawerActivity> screen = Robolectric.buildActivity(SlidingDrawerActivity.class).setup();
        SlidingDrawerActivity activity = screen.get();
        item(activity.findViewById(R.id.list), 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView downloads = activity.findViewById(R.id.recycler_downloads);
        Backend.waitFor(() -> downloads.getAdapter() != null);
        // Kept so the test can show that the rescan brings in a new adapter and does not change
        // this one.
        RecyclerView.Adapter<?> shown = downloads.getAdapter();

        download(Global.FOLDER_AUDIO_SAT, "b.mp3");
        // A new audio file followed by pause and resume triggers the rescan.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Backend.waitFor(() -> downloads.getAdapter() != shown);
        // The old adapter still holds 1 item and the new one holds 2, and the count label follows
        // the new one.
        assertEquals(1, shown.getItemCount());
        assertEquals(2, downloads.getAdapter().getItemCount());
        assertEquals("2 >", ((TextView) activity.findViewById(R.id.tvViewAllDownloads)).getText().toString());
    }

    @Test
    public void offlineWhatsAppShareShowsTheAlertAndCountsNothing() throws Exception {
        SatnamServer server = Backend.start();
        db.insertSatsangData(DatabaseHelper.STSNG_FAVOURITE_MASTER, satsang("8", Global.TYPE_AUDIO, "a8.mp3"));
        int shares = server.getItem(Global.MEDIA_SATSANG, "8").get("share").getAsInt();
        MyFavouritesActivity activity = collection(R.id.recycler_favourites);
        // The network is removed only after the screen has loaded, so only the share meets the
        // offline state.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        item(activity.findViewById(R.id.recycler_favourites), 0).findViewById(R.id.lnr_whatsapp).performClick();
        // The row's download still ends in its share; by then a counted share would have landed.
        Backend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.check_net_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no connection, the server's share count must stay at the baseline.
        assertEquals(shares, server.getItem(Global.MEDIA_SATSANG, "8").get("share").getAsInt());
    }
}
