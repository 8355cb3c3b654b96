/*
 * Robolectric tests drive the single audio player screen, launched from the intent a list row
 * sends. setUp grants storage through device(), gives every media source a 185000 ms length and
 * records each new player's shadow. The tests cover downloading into the audio or story folder,
 * playing, pausing, seeking on the arc, the wake lock, and the like, share and download counts,
 * both on success and on refused, offline or failing replies. Several of them make downloads
 * stall, get cut off or fail, and then check that no file is left and no player was made.
 */
package com.pelvitix.audio;

import static com.pelvitix.audio.AudioTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvitix.Backend;
import com.pelvitix.model.MySatsang;
import com.pelvitix.satnam.AudioListActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.StoryListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class SingleAudioPlayActivityTest {

    private SatnamServer server;
    /**
     * Shadow of the newest MediaPlayer, set by setUp's create listener; it stays null when the
     * screen never makes one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        server = device();
        // Every source is a playable sound of 3:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
        // The listener keeps the shadow, not the MediaPlayer, because every assertion reads the
        // shadow's state, source or position.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    /** The Intent a tap on the list's row sends. */
    private static Intent rowIntent(Class<? extends Activity> list, String name) {
        // A new list screen is opened, the named row is tapped, and the resulting intent is
        // returned without being launched.
        Activity caller = open(list);
        tap(row(caller, name), R.id.lnr_main);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static SingleAudioPlayActivity player(Intent intent) {
        return Robolectric.buildActivity(SingleAudioPlayActivity.class, intent).setup().get();
    }

    private SingleAudioPlayActivity playing(Class<? extends Activity> list, String name) {
        SingleAudioPlayActivity activity = player(rowIntent(list, name));
        // Returns only once a player exists and is STARTED, meaning the file was downloaded and
        // playback began.
        Backend.waitFor(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
        return activity;
    }

    private static File file(String folder, String name) {
        // Example: for an audio folder and a7.mp3 the path is App_FOLDER, then the folder, then
        // a7.mp3, under the app's save root.
        return new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + folder + "/" + name);
    }

    @Test
    public void downloadsIntoAudioFolderThenPlaysAndCountsView() {
        // The view count is read before the screen opens, so opening it should raise it by one.
        int views = count(server, "7", "view");
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Bhuj");
        File file = file(Global.FOLDER_AUDIO_SAT, "a7.mp3");
        assertTrue(file.length() > 0);
        // The player's source has to be the downloaded file's absolute path.
        assertEquals(file.getAbsolutePath(), player.getSourceUri().toString());
        // The 185000 ms from setUp is shown as 03:05.
        assertEquals("03:05", text(activity, R.id.tv_totalDuration));
        Backend.waitFor(() -> text(activity, R.id.tv_views).equals("" + (views + 1)));
        assertEquals(views + 1, count(server, "7", "view"));
    }

    @Test
    public void storyPlaysFromStoryFolder() {
        playing(StoryListActivity.class, "Story of the Lamp");
        // A story goes to the story folder, not the audio folder.
        File file = file(Global.FOLDER_STORY_SAT, "a9.mp3");
        assertTrue(file.length() > 0);
        assertEquals(file.getAbsolutePath(), player.getSourceUri().toString());
    }

    @Test
    public void pauseAndPlayToggle() {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Bhuj");
        // Pausing shows the play button and playing shows the pause button, so each tap is checked
        // by state and by which button is visible.
        tap(activity, R.id.iv_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        tap(activity, R.id.iv_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pause).getVisibility());
    }

    @Test
    public void arcFollowsPlaybackAndSeeks() {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Bhuj");
        // Nine looper seconds of playback must show as 00:09.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Backend.waitFor(() -> text(activity, R.id.tv_duration).equals("00:09"));
        // A touch at the top of the arc is its middle: half of 3:05.
        View arc = activity.findViewById(R.id.mArcSeekbar);
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 0, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, arc.getWidth() / 2f, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Half of 185000 ms is 92500 ms, which is 92 seconds and shows as 01:32.
        assertEquals(92500, player.getCurrentPositionRaw());
        assertEquals("01:32", text(activity, R.id.tv_duration));
    }

    @Test
    public void theScreenLockFollowsTheScreenAndLeavingReleasesThePausedPlayer() {
        ActivityController<SingleAudioPlayActivity> controller = Robolectric.buildActivity(SingleAudioPlayActivity.class,
                rowIntent(AudioListActivity.class, "Pravachan Bhuj")).setup();
        Backend.waitFor(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
        // The wake lock taken when playback starts is held only while the screen is in the
        // foreground.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Pausing and stopping the screen pauses the player and releases the lock; start and
        // resume take it again.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertFalse(lock.isHeld());
        controller.start().resume();
        assertTrue(lock.isHeld());
        // Destroying the screen releases the player, whose shadow is then in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void likeCountsOnServer() {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Morbi");
        int likes = count(server, "8", "likes");
        // The like must raise item 8's server count by one, with the shown count and the filled
        // heart following.
        tap(activity, R.id.lnr_like);
        Backend.waitFor(() -> text(activity, R.id.tv_like).equals("" + (likes + 1)));
        assertEquals(likes + 1, count(server, "8", "likes"));
        assertEquals(R.drawable.ic_favorite_filled_red, image(activity, R.id.iv_like));
    }

    @Test
    public void shareCountsAndHandsTheFileOn() {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Morbi");
        int shares = count(server, "8", "share");
        tap(activity, R.id.lnr_share);
        Backend.waitFor(() -> text(activity, R.id.tv_share).equals("" + (shares + 1)));
        assertEquals(shares + 1, count(server, "8", "share"));
        // The share intent is started after the count reply, so the test waits for it; the started
        // activity carries the ACTION_SEND intent in EXTRA_INTENT.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sharing likes nothing.
        assertEquals(R.drawable.ic_favorite, image(activity, R.id.iv_like));
    }

    @Test
    public void downloadCountsOnServer() {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Morbi");
        int downloads = count(server, "8", "download");
        // The download must raise item 8's download count by one and then show the success toast.
        tap(activity, R.id.lnr_download);
        Backend.waitFor(() -> text(activity, R.id.tv_download).equals("" + (downloads + 1)));
        assertEquals(downloads + 1, count(server, "8", "download"));
        Backend.waitFor(() -> "Downloaded Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelStopsTheDownloadAndCloseLeaves() {
        Intent intent = rowIntent(AudioListActivity.class, "Pravachan Morbi");
        // The download waits here until cancelled.
        List<Runnable> waiting = new ArrayList<>();
        // AsyncTask work goes into this list in place of running, so the download stays open until
        // the test runs it by hand.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        SingleAudioPlayActivity activity = player(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_progress).getVisibility());
        // Cancelling shows the stop toast, hides the progress bar and enables the download button
        // again.
        tap(activity, R.id.iv_cancel);
        assertEquals("Download Stopped!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_progress).getVisibility());
        assertTrue(activity.findViewById(R.id.lnr_download).isEnabled());
        // The queued work runs after the cancel; the file must still be absent and no player made.
        waiting.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file(Global.FOLDER_AUDIO_SAT, "a8.mp3").exists());
        assertNull(player);
        tap(activity, R.id.iv_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadCutOffPartwayLeavesNoFileToPlayLater() throws Exception {
        Intent intent = rowIntent(AudioListActivity.class, "Pravachan Morbi");
        // A host that sends the first part of the file, then loses the connection.
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = host.accept()) {
                socket.getInputStream().read(new byte[8192]);
                // The header promises 100000 bytes but only 5000 follow; SO_LINGER 0 makes the
                // close reset the connection in place of ending it normally.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().write(new byte[5000]);
                socket.getOutputStream().flush();
                Thread.sleep(300);
                socket.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        MySatsang audio = (MySatsang) intent.getSerializableExtra("mAudio");
        // The audio's files field points at the local host, so the download reads from it; the
        // file name becomes cut.mp3.
        audio.setFiles("http://127.0.0.1:" + host.getLocalPort() + "/cut.mp3");
        player(intent.putExtra("mAudio", audio));
        Backend.waitFor(() -> {
            // Each check first moves the main looper on by three seconds, so the failure reply can
            // reach the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return "Downloaded Failed. Try Again!!".equals(ShadowToast.getTextOfLatestToast());
        });
        // After the failed download no cut.mp3 remains and no player was made.
        assertFalse(file(Global.FOLDER_AUDIO_SAT, "cut.mp3").exists());
        assertNull(player);
        host.close();
    }

    @Test
    public void refusedOrOfflineLikeChangesNothing() throws Exception {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Morbi");
        String likes = text(activity, R.id.tv_like);
        // A status "0" reply shows its message as a toast and leaves the like count as it was.
        answerAll("{'status':'0','message':'No such satsangDetail'}");
        tap(activity, R.id.lnr_like);
        Backend.waitFor(() -> "No such satsangDetail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes, text(activity, R.id.tv_like));

        // Offline, a like shows the check-connection dialog and still leaves the count unchanged.
        offline();
        tap(activity, R.id.lnr_like);
        assertEquals(activity.getString(R.string.check_net_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(likes, text(activity, R.id.tv_like));
    }

    @Test
    public void countRepliesWithAnHttpErrorAndNoBodyChangeNothing() throws Exception {
        SingleAudioPlayActivity activity = playing(AudioListActivity.class, "Pravachan Morbi");
        String likes = text(activity, R.id.tv_like);
        String shares = text(activity, R.id.tv_share);
        String downloads = text(activity, R.id.tv_download);
        // Counts the requests whose path contains /Commons/; all three buttons send one, so the
        // wait ends at 3.
        AtomicInteger counts = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("/Commons/")) {
                counts.incrementAndGet();
            }
            // Status 500 with a length of -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            // With this property set, the count requests arrive at the failing server, as the
            // counter reaching 3 shows.
            System.setProperty("satnam.api.base", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            tap(activity, R.id.lnr_like);
            tap(activity, R.id.lnr_share);
            tap(activity, R.id.lnr_download);
            Backend.waitFor(() -> counts.get() == 3);
            // A further real second lets any late reply reach the screen before the three texts
            // are compared with their earlier values.
            long settled = System.currentTimeMillis() + 1000;
            Backend.waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(likes, text(activity, R.id.tv_like));
            assertEquals(shares, text(activity, R.id.tv_share));
            assertEquals(downloads, text(activity, R.id.tv_download));
        } finally {
            // The server is stopped in finally so it does not keep running after a failed
            // assertion.
            failing.stop(0);
        }
    }

    @Test
    public void offlineWithoutTheFileNeitherDownloadsNorPlays() {
        // The intent is taken while still online; the player then starts offline with no stored
        // file.
        Intent intent = rowIntent(StoryListActivity.class, "Story of the River");
        offline();
        SingleAudioPlayActivity activity = player(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the download progress is not shown and no player is created.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.lnr_progress).getVisibility());
        assertNull(player);
    }
}
