/*
 * Robolectric tests of the video detail screen, mostly opened with the exact intent the video list
 * starts when its first row is tapped. fromList captures that intent, playing reads the URI the
 * screen's ExoPlayer view was given, and file reads the expected URI from the test server's
 * record, so playback checks compare the screen against server data. Counters are read from the
 * server before the screen opens, then the test waits for the on-screen label to show one more and
 * checks the server agrees. Setup, the server handle and the small readers come from VideosBase.
 */
package com.pelvitix.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelvitix.Backend;
import com.pelvitix.model.MyVideos;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.VideoDetailActivity;
import com.pelvitix.satnam.VideoListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends VideosBase {

    /** What a tap on the first row of the video list starts ("Shobha Yatra", id 6). */
    static Intent fromList() {
        VideoListActivity list = open(VideoListActivity.class, null);
        // rows waits until six rows are laid out and the refresh icon has stopped animating, so
        // the tap lands on a bound row rather than on one still loading.
        VideoListTest.rows(list, 6).getChildAt(0).findViewById(R.id.iv_image).performClick();
        // The intent is only recorded by the shadow, not run, so each caller can open the detail
        // screen itself, possibly after changing network state or server replies first.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * The cast expects a single ExtractorMediaSource; any other source type throws
     * ClassCastException and fails the calling test instead of yielding a wrong URI.
     */
    static Uri playing(VideoDetailActivity activity) {
        SimpleExoPlayerView view = activity.findViewById(R.id.player_view);
        return ((ExtractorMediaSource) view.getPlayer().getMediaSource()).getUri();
    }

    Uri file(String id) {
        // Parsing into a Uri makes the checks against playing compare Uri objects rather than raw
        // strings.
        return Uri.parse(server.getItem("video", id).get("files").getAsString());
    }

    @Test
    public void playsTheVideoCountsAViewAndPlaysARelatedOneOnTap() {
        // Read before opening, since opening the screen itself counts a view; the expected value
        // afterwards is views + 1.
        int views = count("video", "6", "view");
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());
        RecyclerView related = activity.findViewById(R.id.recycler_view);

        assertEquals("Shobha Yatra", text(activity.findViewById(R.id.tv_name)));
        assertEquals(file("6"), playing(activity));
        assertTrue(((SimpleExoPlayerView) activity.findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());
        // Both conditions are needed: the view label proves the count request finished, and a
        // second related child must exist for the tap on child 1 below.
        Backend.waitFor(() -> text(activity.findViewById(R.id.tv_views)).equals("" + (views + 1)) && related.getChildCount() > 1);
        assertEquals(views + 1, count("video", "6", "view"));
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_labelRelated).getVisibility());
        // those of the same category (2) come first
        assertEquals("Prabhat Pheri", text(related.getChildAt(0).findViewById(R.id.tv_name)));

        // The second related card switches the same activity instance to video 3: name and playing
        // URI both change without opening another screen.
        related.getChildAt(1).findViewById(R.id.cardView).performClick();
        assertEquals("Utsav", text(activity.findViewById(R.id.tv_name)));
        assertEquals(file("3"), playing(activity));
    }

    @Test
    public void aRelatedVideoWithNoneOfItsOwnEmptiesTheRelatedRow() throws Exception {
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());
        RecyclerView related = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> related.getChildCount() > 1);
        // items("V", 0, 0) builds a successful reply with no data and total_page 0; answerAll
        // serves it to the requests made after this point, so the related fetch for the tapped
        // video comes back empty.
        Backend.answerAll(items("V", 0, 0));

        related.getChildAt(1).findViewById(R.id.cardView).performClick();
        // the user swipes the row just as the empty reply has come, before the next layout
        View label = activity.findViewById(R.id.tv_labelRelated);
        // Main-looper tasks run one at a time and the loop stops the moment the label is GONE, so
        // the scroll below happens before any later queued task such as a layout pass; the
        // 15-second cap ends the loop if the label never hides.
        for (long end = System.currentTimeMillis() + 15000; label.getVisibility() != View.GONE
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        related.scrollBy(1000, 0);

        // A scroll over the emptied row must not bring back views for the old related items.
        assertEquals(0, related.getChildCount());
    }

    @Test
    public void keepsTheScreenOnOnlyWhileItShows() {
        // setup() runs create through resume; keeping the controller lets the test drive pause,
        // stop, restart and resume by hand.
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, fromList()).setup();
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());

        // The same lock object must be released on pause and stop and held again after restart and
        // resume, so the screen takes it back rather than creating another.
        detail.pause().stop();
        assertFalse(screen.isHeld());
        detail.restart().resume();
        assertTrue(screen.isHeld());
    }

    @Test
    public void downloadAndShareCountOnTheServerAndLeaveTheHeartAlone() {
        // Both counters are read up front so each later check expects exactly one increment.
        int downloads = count("video", "6", "download");
        int shares = count("video", "6", "share");
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());

        activity.findViewById(R.id.lnr_download).performClick();
        // The download label at +1 together with the progress row GONE marks the end of the
        // download, after which the file under Global.getRootFileForSave() must be non-empty.
        Backend.waitFor(() -> text(activity.findViewById(R.id.tv_download)).equals("" + (downloads + 1))
                && activity.findViewById(R.id.lnr_progress).getVisibility() == View.GONE);
        assertTrue(new File(Global.getRootFileForSave(), "Satnam/Satnam_Videos/v6.mp4").length() > 0);
        assertEquals(downloads + 1, count("video", "6", "download"));

        activity.findViewById(R.id.lnr_share).performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] chooser = new Intent[1];
        Backend.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Backend.waitFor(() -> text(activity.findViewById(R.id.tv_share)).equals("" + (shares + 1)));
        assertEquals(shares + 1, count("video", "6", "share"));
        ImageView heart = activity.findViewById(R.id.iv_like);
        // Sharing must not change the like state: the heart's drawable must not come from
        // ic_like_filled.
        assertNotEquals(R.drawable.ic_like_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeCountsOnTheServerAndFillsTheHeart() {
        int likes = count("video", "6", "likes");
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());

        activity.findViewById(R.id.lnr_like).performClick();

        Backend.waitFor(() -> text(activity.findViewById(R.id.tv_like)).equals("" + (likes + 1)));
        assertEquals(likes + 1, count("video", "6", "likes"));
        ImageView heart = activity.findViewById(R.id.iv_like);
        // The filled heart here is ic_like_filled, a different resource from the list rows' heart.
        assertEquals(R.drawable.ic_like_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void whatsAppShareSendsTheDownloadedVideoToWhatsApp() {
        int shares = count("video", "6", "share");
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());

        activity.findViewById(R.id.fab_whats_app).performClick();

        Intent[] sent = new Intent[1];
        // The send intent targets the "com.whatsapp" package and streams a file from
        // Satnam/Satnam_Videos, so sharing goes through the downloaded copy; only the server share
        // count is awaited, with no label checked.
        Backend.waitFor(() -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.whatsapp", sent[0].getPackage());
        Uri video = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(video.getPath()).getParent().endsWith("Satnam/Satnam_Videos"));
        Backend.waitFor(() -> count("video", "6", "share") == shares + 1);
    }

    @Test
    public void fullScreenAndBackToSmall() {
        VideoDetailActivity activity = open(VideoDetailActivity.class, fromList());
        View player = activity.findViewById(R.id.player_view);

        activity.findViewById(R.id.iv_full).performClick();
        // a user's next tap comes after the main looper has run (ButterKnife's click debounce)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_others).getVisibility());
        // 450 is the small player height checked after leaving full screen; anything taller counts
        // as full screen.
        assertTrue(player.getLayoutParams().height > 450);

        // back leaves full screen first, then the screen
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_others).getVisibility());
        assertEquals(450, player.getLayoutParams().height);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheAlertAndSendsNoLike() {
        // fromList runs before offline() because the list needs the network to lay out the row it
        // taps.
        Intent intent = fromList();
        int likes = count("video", "6", "likes");
        offline();
        VideoDetailActivity activity = open(VideoDetailActivity.class, intent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.lnr_like).performClick();

        assertEquals(likes, count("video", "6", "likes"));
        // With no network the related list never gets an adapter, so no related request was made.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void failedRelatedReplyHidesTheRelatedLabel() throws Exception {
        // The intent is taken while replies are normal; only the detail screen's requests get the
        // status "0" failure.
        Intent intent = fromList();
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No such video\"}");
        VideoDetailActivity activity = open(VideoDetailActivity.class, intent);

        Backend.waitFor(() -> activity.findViewById(R.id.tv_labelRelated).getVisibility() == View.GONE);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void aPopularVideoPlaysItsOwnFile() {
        SlidingDrawerActivity home = open(SlidingDrawerActivity.class, null);
        // Section 2 of the popular tab holds the app's own videos; its first item is whichever the
        // server ranks first, so the expected file is looked up by the id carried in the intent.
        RecyclerView videos = section(home, 2).findViewById(R.id.recycler_view_list);

        videos.getChildAt(0).findViewById(R.id.iv_image).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        MyVideos video = (MyVideos) intent.getSerializableExtra("mVideo");
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent);
        // playing(detail) is turned into a string because the server field is compared as raw text
        // here.
        assertEquals(server.getItem("video", video.getId()).get("files").getAsString(),
                playing(detail).toString());
    }
}
