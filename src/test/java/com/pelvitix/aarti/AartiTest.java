/*
 * Robolectric tests drive the aarti screens against the test backend: the home screen, the list
 * screen, the player activity and its two variants. setUp starts the backend, grants storage
 * permissions and records each MediaPlayer the app creates in player, so assertions read that
 * player's shadow state and data source. The helpers open list screens, find rows, read texts and
 * drawable ids, and build the intent a row tap starts, which the player tests then launch
 * themselves. missing() deletes an aarti file and registers its media info, so the player has to
 * download the file before anything can play.
 */
package com.pelvitix.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.AartiHomeActivity;
import com.pelvitix.satnam.AartiListActivity;
import com.pelvitix.satnam.SingleAartiPlayActivity;
import com.pelvitix.satnam.SingleAartiPlayActivity_;
import com.pelvitix.satnam.SingleAartiPlayActivity_1;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class AartiTest {

    /**
     * List type used by most tests; its list shows two rows, whose likes are read under ids 15 and
     * 16 and whose files are r15.mp3 and r16.mp3.
     */
    private static final String SANDHYA = "Sandhya_aarti";
    /** The last MediaPlayer the app made. */
    private MediaPlayer player;
    /** List screens opened; closed after each test as back would (their list is static). */
    private final List<ActivityController<AartiListActivity>> lists = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each new player overwrites the field, so after a page switch or a retry it holds the
        // newest one; tests that need the older player keep it in a local first.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    @After
    public void tearDown() {
        // Each list screen a test opened goes through pause, stop and destroy, in the order it was
        // opened.
        for (ActivityController<AartiListActivity> list : lists) {
            list.pause().stop().destroy();
        }
        Backend.restore();
    }

    private static void click(View view) {
        // Clicks can post work to the main looper; idling it makes the click's effects, such as a
        // started activity or a changed icon, visible before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The aarti file in Satnam_Aarti, removed, with the player told its length (5 s). */
    private static File missing(String name) {
        // Example: missing("r16.mp3") points at Satnam/Satnam_Aarti/r16.mp3 under the app's save
        // root.
        File file = new File(Global.getRootFileForSave(), "Satnam/Satnam_Aarti/" + name);
        // The result of delete is ignored: a file that is already absent leaves the test in the
        // same state.
        file.delete();
        // MediaInfo(5000, 0) gives a 5000 ms sound with no preparation delay; the source is keyed
        // by the absolute path as a Uri, and tests can replace it later by registering another
        // entry for the same source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(file.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file;
    }

    private AartiListActivity list(String type) {
        // The "type" extra chooses which aartis the list loads, for example SANDHYA.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AartiListActivity.class).putExtra("type", type);
        // setup() brings the screen through create, start and resume; the controller is kept so
        // tearDown can close it.
        lists.add(Robolectric.buildActivity(AartiListActivity.class, intent).setup());
        return lists.get(lists.size() - 1).get();
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Waits until more rows than position are attached, so position 1 needs two laid-out rows;
        // with these two-row lists the child index is also the row's place in the list.
        Backend.waitFor(() -> recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int drawable(View parent, int id) {
        // Resolves to the drawable resource the ImageView's image was loaded from, so tests
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The intent the list row at this position starts. */
    private Intent rowIntent(int position) {
        // Each call opens a new list screen, taps the row's main area and takes the started intent
        // without launching it; the caller launches the player from it, with the same extras, such
        // as mPos.
        AartiListActivity list = list(SANDHYA);
        click(row(list, position).findViewById(R.id.lnr_main));
        return shadowOf(list).getNextStartedActivity();
    }

    private static int likes(String id) {
        // Reads the current likes of a satsangDetail item from the server that Backend.start()
        // returns, so a count taken before and after an action shows the change.
        return Backend.start().getItem("satsangDetail", id).get("likes").getAsInt();
    }

    private boolean playing(String file) {
        // The null check is needed because no player exists until the app creates one; the source
        // must also match the file, so a player started for another page does not count.
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(player).getDataSource().equals(DataSource.toDataSource(file));
    }

    @Test
    public void homeClearsTheAartiDotAndItsRowsOpenTheirLists() {
        // A new aarti notification is stored before the home screen exists, so the empty list
        // after setup shows that opening the home screen removes it.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertNotiData(Global.MEDIA_SATSANG, "New aarti", "msg", Global.TYPE_AArti, "");
        Activity home = Robolectric.buildActivity(AartiHomeActivity.class).setup().get();
        assertTrue(db.getSatTypeNotificationList(Global.MEDIA_SATSANG, Global.TYPE_AArti).isEmpty());

        // Parallel arrays: row i must open a list whose type is types[i], for example
        // lnr_sandhyaPath with "Sandhya_aarti".
        int[] rows = {R.id.lnr_guruBandi, R.id.lnr_sandhyaPath, R.id.lnr_gyanGodadi, R.id.lnr_ramRasayan};
        String[] types = {"Guru_bandi_chhod", SANDHYA, "Gyan__godadi", "Ram_rasayan"};
        for (int i = 0; i < rows.length; i++) {
            click(home.findViewById(rows[i]));
            // getNextStartedActivity takes the intent off the queue, so each loop pass reads only
            // the intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(AartiListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
    }

    @Test
    public void listShowsTheAartisOfItsTypeInIdOrderLikesAndARowOpensThePlayerThere() {
        // The count is read before the list opens, so the shown and stored counts can be compared
        // with before + 1.
        int before = likes("15");
        AartiListActivity list = list(SANDHYA);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("સંધ્યા આરતી", text(row(list, 0), R.id.tv_Name));
        assertEquals("સંધ્યા ધૂન", text(row(list, 1), R.id.tv_Name));

        // The like goes to the server off the main thread; the shown count is waited for and then
        // the server's count of item 15 and the filled heart are checked.
        click(row(list, 0).findViewById(R.id.lnr_like));
        Backend.waitFor(() -> text(row(list, 0), R.id.tv_like).equals("" + (before + 1)));
        assertEquals(before + 1, likes("15"));
        assertEquals(R.drawable.ic_favorite_filled_red, drawable(row(list, 0), R.id.iv_like));

        // Tapping the second row starts the player with mPos 1, its position in the list.
        click(row(list, 1).findViewById(R.id.lnr_main));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleAartiPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("mPos", -1));
    }

    @Test
    public void listShowsTheServerMessageWhenTheStatusIsNotOne() throws Exception {
        // Every request is answered with status "0"; the list then shows the reply's message as a
        // toast and no rows.
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\"}");
        AartiListActivity list = list(SANDHYA);
        Backend.waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshThatFindsNoAartisEmptiesTheShownList() throws Exception {
        AartiListActivity list = list(SANDHYA);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Waiting for the second row makes sure both rows are shown before the refresh, so the
        // empty reply has to remove rows that are already there.
        row(list, 1);
        Backend.answerAll("{\"status\":\"1\",\"total_page\":0,\"data\":[]}");
        click(list.findViewById(R.id.ivRefresh));
        Backend.waitFor(() -> recycler.getChildCount() == 0);
    }

    @Test
    public void playerDownloadsTheMissingAartiPlaysItPausesLikesAndGoesBack() {
        // The deleted file means playback can only start after the player writes it; the length
        // check then shows the download had content.
        File file = missing("r16.mp3");
        Activity play = Robolectric.buildActivity(SingleAartiPlayActivity.class, rowIntent(1)).setup().get();
        Backend.waitFor(() -> playing(file.getAbsolutePath()));
        View screen = play.getWindow().getDecorView();
        assertTrue(file.length() > 0);
        assertEquals("સંધ્યા ધૂન", text(screen, R.id.artist_tv));
        ViewPager pager = play.findViewById(R.id.viewpager);
        // The pager has one page per aarti of the list and opens on the page given by mPos, here
        // 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // lnr_playPause toggles the player: the first click pauses it and shows the play icon, the
        // second starts it again and shows the pause icon.
        click(play.findViewById(R.id.lnr_playPause));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_play_, drawable(screen, R.id.iv_playPause));
        click(play.findViewById(R.id.lnr_playPause));
        assertTrue(playing(file.getAbsolutePath()));
        assertEquals(R.drawable.ic_pause, drawable(screen, R.id.iv_playPause));

        // Item 16 is the aarti on the shown page, so its server count is the one the like must
        // raise.
        int before = likes("16");
        click(play.findViewById(R.id.lnr_like));
        Backend.waitFor(() -> drawable(screen, R.id.iv_like) == R.drawable.ic_favorite_filled_red);
        assertEquals(before + 1, likes("16"));

        // Back releases the player, which puts its shadow in END, and finishes the screen.
        click(play.findViewById(R.id.iv_back));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(play.isFinishing());
    }

    @Test
    public void theEndOfASongPlaysTheNextPageAndAPageTapSwitchesSong() {
        // Both files are removed because the test plays one and then the other; it starts on row
        // 1, the last page.
        File first = missing("r15.mp3");
        File second = missing("r16.mp3");
        Activity play = Robolectric.buildActivity(SingleAartiPlayActivity.class, rowIntent(1)).setup().get();
        Backend.waitFor(() -> playing(second.getAbsolutePath()));

        // The last song ends: the pager wraps to the first page, which plays.
        shadowOf(player).invokeCompletionListener();
        // Advances the main looper clock by 1 ms so that work the completion posts can run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        ViewPager pager = play.findViewById(R.id.viewpager);
        Backend.waitFor(() -> playing(first.getAbsolutePath()));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("સંધ્યા આરતી", text(play.getWindow().getDecorView(), R.id.artist_tv));

        // The old player is kept before the tap because the field moves on to the new player.
        MediaPlayer old = player;
        // Pages are found by their tag, which here is the page position; tapping page 1 plays its
        // aarti and releases the player it replaces.
        click(pager.findViewWithTag(1));
        Backend.waitFor(() -> playing(second.getAbsolutePath()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals("સંધ્યા ધૂન", text(play.getWindow().getDecorView(), R.id.artist_tv));
    }

    /** Resumes the paused player, once its progress updates have seen the pause: the seek bar moves on with it. */
    private static void resumeMovesTheSeekBar(Activity play) {
        // The 500 ms are real time, not looper time, so work off the main thread gets a chance to
        // run before the paused progress is read.
        long settled = System.currentTimeMillis() + 500;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);
        SeekBar bar = play.findViewById(R.id.aarti_progress);
        int paused = bar.getProgress();
        click(play.findViewById(R.id.lnr_playPause));
        // ShadowMediaPlayer moves its position with the looper clock, so two idle seconds of
        // playback must push the bar past its paused value.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Backend.waitFor(() -> bar.getProgress() > paused);
    }

    @Test
    public void resumeMovesTheSeekBarAndADroppedPausedOrPreparingSongIsReleased() {
        File first = missing("r15.mp3");
        File second = missing("r16.mp3");
        // The second song takes a second to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(second.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(5000, 1000));
        // The controller is kept so the test can destroy the screen while the second song
        // prepares.
        ActivityController<SingleAartiPlayActivity> controller = Robolectric.buildActivity(SingleAartiPlayActivity.class, rowIntent(0)).setup();
        Activity play = controller.get();
        Backend.waitFor(() -> playing(first.getAbsolutePath()));
        // One second of playback before pausing gives the bar a progress above zero to compare
        // with after resuming.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        click(play.findViewById(R.id.lnr_playPause));
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        resumeMovesTheSeekBar(play);

        // Paused, then another page is tapped: the paused player is released.
        click(play.findViewById(R.id.lnr_playPause));
        // Saved before the page tap, since the tap makes a new player and overwrites the field.
        MediaPlayer paused = player;
        click(((ViewPager) play.findViewById(R.id.viewpager)).findViewWithTag(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        // The screen closes while the next song prepares: it is released and calls back no more.
        Backend.waitFor(() -> player != paused && shadowOf(player).getState() == ShadowMediaPlayer.State.PREPARING);
        controller.pause().stop().destroy();
        // Two idle seconds pass the preparation delay; the player being in END shows it was
        // released before preparing could finish.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aPlaybackErrorIsRetriedWithAFreshDownloadOnAFreshPlayer() {
        File file = missing("r16.mp3");
        // The players refuse calls in a wrong state, as a device's do.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player = mediaPlayer;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        Robolectric.buildActivity(SingleAartiPlayActivity.class, rowIntent(1)).setup();
        Backend.waitFor(() -> playing(file.getAbsolutePath()));
        MediaPlayer failed = player;
        // An unknown media error on the playing player must lead to a new player that plays the
        // same file, while the failed one ends up in END.
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Backend.waitFor(() -> player != failed && playing(file.getAbsolutePath()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
    }

    @Test
    public void offlineThePlayerPlaysOnlyWhatIsAlreadyDownloaded() {
        File file = missing("r16.mp3");
        // The intent is taken while still online, because the list needs the backend to show its
        // rows.
        Intent intent = rowIntent(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<SingleAartiPlayActivity> controller = Robolectric.buildActivity(SingleAartiPlayActivity.class, intent).setup();
        // Gives the player's start-up one pass through Backend.waitFor before nothing is checked
        // for.
        Backend.waitFor(() -> true);
        // Each test runs on a new instance, so player starts null; still null means no MediaPlayer
        // was created, and the file was not downloaded either.
        assertNull(player);
        assertFalse(file.exists());
        controller.pause().stop().destroy();
    }

    /** Starts a variant the way the list starts the player, then checks it plays and pauses. */
    private <T extends Activity> ActivityController<T> variantPlays(Class<T> variant) {
        // Each variant starts on row 0, with r15.mp3 removed so it has to download before playing.
        File file = missing("r15.mp3");
        ActivityController<T> controller = Robolectric.buildActivity(variant, rowIntent(0)).setup();
        Backend.waitFor(() -> playing(file.getAbsolutePath()));
        assertEquals("સંધ્યા આરતી", text(controller.get().getWindow().getDecorView(), R.id.artist_tv));
        click(controller.get().findViewById(R.id.lnr_playPause));
        // Ends with the player paused, so callers begin from a paused state.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        return controller;
    }

    @Test
    public void firstVariantDownloadsPlaysAndPauses() {
        ActivityController<SingleAartiPlayActivity_> controller = variantPlays(SingleAartiPlayActivity_.class);
        // Its back button has no case in onViewClicked: the screen stays.
        click(controller.get().findViewById(R.id.iv_back));
        assertFalse(controller.get().isFinishing());
        // The screen is destroyed here because the back button leaves it open.
        controller.pause().stop().destroy();
    }

    @Test
    public void variantsMoveTheSeekBarOnResumeAndReleaseAPausedPlayerOnLeaving() {
        // The variant name is the message of the END assertion, so a failure shows which variant
        // kept its player.
        List<Class<? extends Activity>> variants = List.of(SingleAartiPlayActivity_.class, SingleAartiPlayActivity_1.class);
        for (Class<? extends Activity> variant : variants) {
            ActivityController<? extends Activity> controller = variantPlays(variant);
            resumeMovesTheSeekBar(controller.get());
            click(controller.get().findViewById(R.id.lnr_playPause));
            // The pause before the destroy checks that a paused player, not only a playing one, is
            // released on leaving.
            controller.pause().stop().destroy();
            assertEquals(variant.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void secondVariantDownloadsPlaysPausesAndGoesBack() {
        ActivityController<SingleAartiPlayActivity_1> controller = variantPlays(SingleAartiPlayActivity_1.class);
        // variantPlays left the player paused, so this click plays it again before back is
        // pressed.
        click(controller.get().findViewById(R.id.lnr_playPause));
        click(controller.get().findViewById(R.id.iv_back));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
