/*
 * Robolectric tests for the downloads screen and the two detail screens for downloaded files.
 * MyDownloadsActivity requests storage permission and, once it is granted, lists one row per
 * download folder that holds files, each row with its own inner list. The first helper finds a row
 * by its title and returns that row's first inner item. Taps on photo and suvichar items open a
 * zoom popup whose share button sends an image chooser. Video, satsang and experience items start
 * detail activities, with the file URI string under "mVideo". The detail tests cover play, share,
 * WhatsApp and confirmed delete for video, and play or pause for audio, including a file that
 * fails to load.
 */
package com.pelvitix.collection;

import static com.pelvitix.collection.MyCollectionTest.download;
import static com.pelvitix.collection.MyCollectionTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.DownloadedAudioDetailActivity;
import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.MyDownloadsActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    /**
     * Both storage permissions the screen asks for, granted on the application shadow.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Backend.start();
    }

    private static MyDownloadsActivity open() {
        return Robolectric.buildActivity(MyDownloadsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class)).setup().get();
    }

    /** The first item of the row with this title. */
    private static View first(RecyclerView rows, int title) {
        // Each outer row is laid out through item before its title is read, because unlaid
        // positions have no view. If no title matches, the AssertionError names the missing
        // string.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = item(rows, i);
            if (((TextView) row.findViewById(R.id.tv_mainTitle)).getText().toString()
                    .equals(rows.getContext().getString(title))) {
                return item(row.findViewById(R.id.recycler_view_list), 0);
            }
        }
        throw new AssertionError("no row " + rows.getContext().getString(title));
    }

    /** A tap after the previous one has settled (the bound buttons ignore taps in the same frame). */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static Uri sharedBy(Activity activity, PopupWindow zoom) {
        zoom.getContentView().findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void afterStoragePermissionShowsOneRowPerFolderAndOpensEachKind() throws Exception {
        File photo = download(Global.FOLDER_PHOTOS, "p.jpg");
        download(Global.FOLDER_VIDEO, "v.mp4");
        File suvichar = download(Global.FOLDER_SUVICHAR, "s.jpg");
        File audio = download(Global.FOLDER_AUDIO_SAT, "a.mp3");
        File satsang = download(Global.FOLDER_VIDEO_SAT, "b.mp4");

        MyDownloadsActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.recycler);
        // The request made on open is captured before granting, and the list stays empty until its
        // result arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, rows.getAdapter().getItemCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand with the captured request code and one GRANTED entry for
        // each of the two permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Five seeded folders give five rows.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noData).getVisibility());

        // The photo item itself is clicked, while the suvichar item's iv_image is clicked. Either
        // one opens the zoom popup, which is read as the latest popup window.
        first(rows, R.string.photos).performClick();
        assertEquals(Uri.fromFile(photo), sharedBy(activity,
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()));
        first(rows, R.string.suvichar).findViewById(R.id.iv_image).performClick();
        assertEquals(Uri.fromFile(suvichar), sharedBy(activity,
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()));

        first(rows, R.string.video).findViewById(R.id.iv_image).performClick();
        assertEquals(DownloadedVideoDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        first(rows, R.string.gj_video_satsang).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(satsang).toString(), next.getStringExtra("mVideo"));
        first(rows, R.string.gj_audio_satsang).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedAudioDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(audio).toString(), next.getStringExtra("mVideo"));
    }

    @Test
    public void experienceDownloadsGetTheirOwnRow() throws Exception {
        // Permission is granted before opening, so rows load without a permission result being
        // delivered.
        File experience = download(Global.FOLDER_EXPERIENCE, "e.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MyDownloadsActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.recycler);
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_noData).getVisibility());
        first(rows, R.string.my_experience).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(experience).toString(), next.getStringExtra("mVideo"));
    }

    @Test
    public void nothingDownloadedShowsTheText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MyDownloadsActivity activity = open();
        TextView noData = activity.findViewById(R.id.tv_noData);
        Backend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The exact no-data text expected from the layout.
        assertEquals("તમે કંઈપણ ડાઉનલોડ કર્યું નથી", noData.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void downloadedVideoPlaysSharesAndIsDeletedOnlyAfterConfirming() throws Exception {
        File video = download(Global.FOLDER_VIDEO_SAT, "v.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedVideoDetailActivity.class)
                .putExtra("mVideo", "" + Uri.fromFile(video));
        DownloadedVideoDetailActivity activity = Robolectric.buildActivity(DownloadedVideoDetailActivity.class, intent)
                .setup().get();
        VideoView player = activity.findViewById(R.id.videoPreview);
        // The player is given the file's path, not its URI string.
        assertEquals(video.getPath(), ((ShadowVideoView) Shadow.extract(player)).getVideoPath());
        // Tapping the cover image hides it and puts the video into the START state.
        tap(activity, R.id.iv_image);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_image).getVisibility());
        assertEquals(ShadowVideoView.START, ((ShadowVideoView) Shadow.extract(player)).getCurrentVideoState());

        // The fab opens menu_layout, which holds the share, WhatsApp and delete buttons tapped
        // next.
        tap(activity, R.id.iv_fab);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
        tap(activity, R.id.iv_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        tap(activity, R.id.iv_whatsapp);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        tap(activity, R.id.iv_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        tap(activity, R.id.iv_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadedAudioPlaysAndPausesAndAnUnplayableOneStaysStill() throws Exception {
        File audio = download(Global.FOLDER_AUDIO_SAT, "a.mp3");
        // Registers a 60000 ms duration with no preparation delay for this file's data source in
        // the shadow media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(audio)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedAudioDetailActivity.class)
                .putExtra("mVideo", "" + Uri.fromFile(audio));
        DownloadedAudioDetailActivity activity = Robolectric.buildActivity(DownloadedAudioDetailActivity.class, intent)
                .setup().get();
        ImageView playPause = activity.findViewById(R.id.iv_playPause);
        // Playback starts without a tap: the icon turning into ic_pause shows the player started.
        Backend.waitFor(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause);
        assertEquals("a.mp3", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        playPause.performClick();
        assertEquals(R.drawable.ic_play_, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    
        File broken = download(Global.FOLDER_AUDIO_SAT, "c.mp3");
        // Makes setting this file as the data source throw IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(broken)),
                new IOException());
        // Copies the first Intent and replaces only the "mVideo" extra with the broken file's URI.
        activity = Robolectric.buildActivity(DownloadedAudioDetailActivity.class, new Intent(intent)
                .putExtra("mVideo", "" + Uri.fromFile(broken))).setup().get();
        ImageView still = activity.findViewById(R.id.iv_playPause);
        shadowOf(Looper.getMainLooper()).idle();
        // On a file that failed to load, a tap must leave the play icon unchanged.
        still.performClick();
        assertEquals(R.drawable.ic_play_, shadowOf(still.getDrawable()).getCreatedFromResId());
    }
}
