/*
 * Robolectric tests for the home dashboard. They cover the launcher path through SplashActivity,
 * the slider and news bar, refresh, the tiles and their screens, the interstitial ad flow,
 * notification dots, and the slider photo screen, checked against counters on a local
 * SatnamServer. Static helpers such as home, next and grantStorage are also used by DrawerTest.
 * Network-bound steps wait with Backend.waitFor. settle waits until OkHttp's dispatcher has no
 * running calls, then idles the main looper so their callbacks run. tearDown restores the backend
 * and clears the static cached interstitial.
 */
package com.pelvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.github.clans.fab.FloatingActionButton;
import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.SliderImages;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.satnam.PatrikaActivity;
import com.pelvitix.satnam.SliderPhotosActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.SplashActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.AppOpenManager;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.MiddleFullAdUtils;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.utils.RemoteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Collections;
import java.util.List;
import java.nio.charset.StandardCharsets;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // ButterKnife's click debounce is static: a click left pending by another test blocks ours.
    }

    @After
    public void tearDown() {
        Backend.restore();
        // the shared interstitial a test left cached
        ReflectionHelpers.setStaticField(MiddleFullAdUtils.class, "m_InterstitialAd", null);
    }

    /** Taps like a user: the next tap comes after the main looper has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the backend before the activity is built, so its start-up calls have a server to
     * reach. Robolectric's setup() runs create, start and resume.
     */
    static SlidingDrawerActivity home() {
        Backend.start();
        return Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get();
    }

    /**
     * The pager's adapter stays null until the slider data is bound. Callers wait here before
     * counting or touching pages.
     */
    static ViewPager slider(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Backend.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The simple class name of the screen the activity started last. */
    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns and yields null if nothing was
        // started, so the chained call then throws. The name is cut after its last dot; for
        // example, com.pelvitix.satnam.PatrikaActivity gives PatrikaActivity.
        String name = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String news(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_satsangMsg)).getText().toString();
    }

    /**
     * Reads the dashboard JSON straight from the server, so the slider count and news text are
     * compared with what the server serves. The splash, launched with a launcher intent, must
     * start SlidingDrawerActivity and finish. The home screen built from that intent then shows
     * the slider and the news bar and hides the static image.
     */
    @Test
    public void launcherReachesHomeWithSliderAndNews() throws Exception {
        SatnamServer server = Backend.start();
        JsonObject dashboard = new Gson().fromJson(new InputStreamReader(new URL(server.baseUrl()
                + "satsang/api/V1/commons/dashboard").openStream(), StandardCharsets.UTF_8), JsonObject.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelvitix.satnam.jaygurudev", SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        // The started intent is polled for rather than read once, and the array carries it out of
        // the lambda.
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SlidingDrawerActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(SlidingDrawerActivity.class, next[0]).setup().get();
        ViewPager pager = slider(home);
        assertEquals(dashboard.getAsJsonArray("slider").size(), pager.getAdapter().getCount());
        assertTrue(visible(home, R.id.viewpager));
        assertFalse(visible(home, R.id.iv_home_main));
        assertTrue(visible(home, R.id.lnr_msg));
        assertEquals(dashboard.getAsJsonObject("latestnews").get("message").getAsString(), news(home));
        // the slider moves on by itself
        assertEquals(0, pager.getCurrentItem());
        Backend.waitFor(() -> pager.getCurrentItem() == 1);
    }

    /**
     * Copy must put text containing the message on the clipboard, and share must wrap it in a
     * chooser. Close hides the bar and shows iv_show; tapping iv_show brings the bar back. Each
     * tap goes through click, so the looper runs between taps.
     */
    @Test
    public void newsBarCopiesSharesClosesAndShows() {
        SlidingDrawerActivity home = home();
        slider(home);
        String message = news(home);

        click(home, R.id.iv_copy);
        assertTrue(home.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString().contains(message));

        click(home, R.id.iv_share);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(message));

        click(home, R.id.iv_close);
        assertFalse(visible(home, R.id.lnr_msg));
        assertTrue(visible(home, R.id.iv_show));
        click(home, R.id.iv_show);
        assertTrue(visible(home, R.id.lnr_msg));
        assertFalse(visible(home, R.id.iv_show));
    }

    @Test
    public void refreshReloadsTheDashboard() throws Exception {
        SlidingDrawerActivity home = home();
        ViewPager pager = slider(home);
        // After the first load, every call now returns one slide and the news "Refreshed".
        Backend.answerAll("{\"status\":\"1\",\"slider\":[{\"id\":\"9\",\"files\":\"https://x.example/a.jpg\"}],"
                + "\"latestnews\":{\"message\":\"Refreshed\"}}");
        // The refresh control is the action view of an options menu item, not a view in the
        // layout.
        shadowOf(home).getOptionsMenu().findItem(R.id.fab_refresh).getActionView().performClick();
        // Waiting on the news text shows that the new answer was applied before the page count is
        // checked against the single slide.
        Backend.waitFor(() -> news(home).equals("Refreshed"));
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** A cancelled timer takes no more tasks. */
    private static void assertCancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
        } catch (IllegalStateException cancelled) {
            return;
        }
        timer.cancel();
        throw new AssertionError("the slider's timer still runs");
    }

    /**
     * The slider fragment's private timer field is replaced on refresh. Waiting until it differs
     * from `first` shows that a new timer was made, and the old one must then be cancelled.
     * Leaving home with displayView(2) must cancel the second timer.
     */
    @Test
    public void sliderTimerStopsOnRefreshAndWhenHomeIsLeft() {
        SlidingDrawerActivity home = home();
        slider(home);
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        Timer first = ReflectionHelpers.getField(fragment, "timer");
        shadowOf(home).getOptionsMenu().findItem(R.id.fab_refresh).getActionView().performClick();
        Backend.waitFor(() -> ReflectionHelpers.getField(fragment, "timer") != first);
        assertCancelled(first);

        Timer second = ReflectionHelpers.getField(fragment, "timer");
        home.displayView(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertCancelled(second);
    }

    /** Lets every API call in flight land. */
    static void settle() {
        // The shared client's call factory is cast to OkHttpClient to reach its dispatcher. A
        // running count of 0 means no call is in flight, and the idle then delivers the callbacks
        // posted to the main thread.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        Backend.waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStaticImage(Activity home) {
        // Settling first means no late answer can still switch the slider on after the checks
        // below.
        settle();
        assertTrue(visible(home, R.id.iv_home_main));
        assertFalse(visible(home, R.id.viewpager));
        assertFalse(visible(home, R.id.lnr_msg));
    }

    /**
     * A status of "0" is refused even though the answer carries slider and news data. After
     * Backend.restore, a null active network leaves the app offline. Both cases must keep the
     * static image with the slider and news bar hidden.
     */
    @Test
    public void refusedOrOfflineDashboardKeepsTheStaticImage() throws Exception {
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No data\",\"slider\":[{\"id\":\"9\",\"files\":\"a.jpg\"}],"
                + "\"latestnews\":{\"message\":\"Old\"}}");
        assertStaticImage(Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get());

        Backend.restore();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertStaticImage(Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get());
    }

    @Test
    public void tilesOpenTheirScreens() {
        SlidingDrawerActivity home = home();
        // tiles and screens are parallel arrays matched by index. lnr_msg, the news bar, opens the
        // news list.
        int[] tiles = {R.id.lnr_photos, R.id.lnr_video, R.id.lnr_story, R.id.lnr_audioSatsang,
                R.id.lnr_videoSatsang, R.id.lnr_myExperience, R.id.lnr_status, R.id.lnr_katha,
                R.id.lnr_favorites, R.id.lnr_myDownloads, R.id.lnr_bijCard, R.id.lnr_msg};
        String[] screens = {"PhotosList", "VideoList", "StoryList", "AudioList", "VideoSatsangList",
                "MyExpList", "SuvicharList", "AartiHome", "MyFavourites", "MyDownloads", "Patrika", "NewsList"};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i] + "Activity", next(home));
        }
    }

    /**
     * Resets the remote-settings flag so start-up fetches the settings again, and settles so they
     * are stored. It then builds Patrika from the intent the tile started. Both cards must show
     * and the no-data text must stay hidden. The poonam image is waited for because it loads after
     * setup returns.
     */
    @Test
    public void patrikaShowsTheCardsOfTheRemoteSettings() {
        RemoteHelper.isDynamicIdUpdatedOnce = false;
        SlidingDrawerActivity home = home();
        settle();
        click(home, R.id.lnr_bijCard);
        Activity patrika = Robolectric.buildActivity(PatrikaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(visible(patrika, R.id.card_bij));
        assertTrue(visible(patrika, R.id.card_poonam));
        assertFalse(visible(patrika, R.id.tv_noData));
        Backend.waitFor(() -> ((ImageView) patrika.findViewById(R.id.iv_poonam)).getDrawable() != null);
    }

    /**
     * With ads switched on, the photos tile first attempts an ad. Once that attempt fails, the
     * screen is started exactly once; the null check shows no second start was queued.
     */
    @Test
    public void tileWithAdsOnOpensItsScreenOnceTheAdFails() {
        SlidingDrawerActivity home = home();
        new PreferenceManager(home).setBoolean(PreferenceManager.KEY_SHOW_ADS, true);
        click(home, R.id.lnr_photos);
        settle();
        assertEquals("PhotosListActivity", next(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** An interstitial as the ads SDK delivers one: counts its shows and keeps the app's callback. */
    private static final class Ad extends InterstitialAd {
        /**
         * Keeps the callback the app sets, so a test can later fire the shown, failed or dismissed
         * events by hand.
         */
        FullScreenContentCallback callback;
        /**
         * Counts calls to show. Nothing is displayed.
         */
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    /** The ads SDK answers the app's pending load with an ad. */
    private static Ad adArrives() {
        Ad ad = new Ad();
        // Takes MiddleFullAdUtils' private load callback and calls onAdLoaded, as the SDK does
        // when a load completes.
        ReflectionHelpers.<InterstitialAdLoadCallback>getField(MiddleFullAdUtils.getSharedInstance(),
                "interstitialAdLoadCallback").onAdLoaded(ad);
        return ad;
    }

    /** Ads on, none cached, and one already shown earlier in this session. */
    private static SlidingDrawerActivity homeWithAds() {
        SlidingDrawerActivity home = home();
        new PreferenceManager(home).setBoolean(PreferenceManager.KEY_SHOW_ADS, true);
        ReflectionHelpers.setStaticField(MiddleFullAdUtils.class, "m_InterstitialAd", null);
        MiddleFullAdUtils.isFirstLoad = false;
        return home;
    }

    /**
     * The tile's ad load fails during settle and the photos screen opens. An ad that arrives
     * afterwards must not be shown on its own.
     */
    @Test
    public void adArrivingAfterTheLoadingDialogsLoadFailedWaitsToBeAskedFor() {
        SlidingDrawerActivity home = homeWithAds();
        click(home, R.id.lnr_photos);
        settle();
        assertEquals("PhotosListActivity", next(home));
        assertEquals(0, adArrives().shown);
    }

    /**
     * First, a cached ad is shown on the video tile tap. When it fails to show, the screen still
     * opens and isAnyOtherFullAdShowing is cleared. Second, a new ad shown through
     * checkNShowMiddleInterstitialAd and then dismissed must report exactly one "closed" and no
     * "failed", even though the preload that follows the dismissal fails.
     */
    @Test
    public void cachedAdThatFailsToShowOrClosesReportsOnceAndLetsAppOpenAdsShowAgain() {
        SlidingDrawerActivity home = homeWithAds();
        Ad ad = adArrives();
        click(home, R.id.lnr_video);
        assertEquals(1, ad.shown);
        ad.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show", "test"));
        settle();
        assertEquals("VideoListActivity", next(home));
        assertFalse(AppOpenManager.isAnyOtherFullAdShowing);

        ad = adArrives();
        List<String> reports = new ArrayList<>();
        MiddleFullAdUtils.getSharedInstance().checkNShowMiddleInterstitialAd(home, new MiddleFullAdUtils.MiddleAdsListner() {
            @Override
            public void onAdclosed() {
                reports.add("closed");
            }

            @Override
            public void onAdFailedToLoad() {
                reports.add("failed");
            }
        });
        assertEquals(1, ad.shown);
        ad.callback.onAdShowedFullScreenContent();
        ad.callback.onAdDismissedFullScreenContent();
        // the preload that follows fails
        settle();
        assertEquals(Collections.singletonList("closed"), reports);
    }

    /**
     * Stores three notifications before home is built: one photo, and two satsang ones typed aarti
     * and story. Only the matching dots must show; video and audio satsang have no notification,
     * so their dots stay hidden.
     */
    @Test
    public void newDotsFollowStoredNotifications() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertNotiData(Global.MEDIA_PHOTO, "New photo", "msg", "", "");
        db.insertNotiData(Global.MEDIA_SATSANG, "New aarti", "msg", Global.TYPE_AArti, "");
        db.insertNotiData(Global.MEDIA_SATSANG, "New story", "msg", Global.TYPE_STORY, "");
        SlidingDrawerActivity home = home();
        assertTrue(visible(home, R.id.iv_dotPhotos));
        assertTrue(visible(home, R.id.iv_dotAarti));
        assertTrue(visible(home, R.id.iv_dotStory));
        assertFalse(visible(home, R.id.iv_dotVideo));
        assertFalse(visible(home, R.id.iv_dotAudioSatsang));
    }

    /** Storage granted, as the user does when asked. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Reads one counter of a slider item from the server's store. The counters are kept as strings
     * and parsed, so a value that is not an integer fails the test.
     */
    private static int count(SatnamServer server, String id, String key) {
        return Integer.parseInt(server.getItem("slider", id).get(key).getAsString());
    }

    private static View page(ViewPager pager) {
        // The adapter's pages are fragments. Calling instantiateItem for the current position is
        // used here to reach that page's fragment and its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Likes the first slide, then jumps two pages away before the like's answer is handled. After
     * settle, both the server count and the SliderImages read from the intent extra must show one
     * more like. The position extra is forced to 0 so the liked page is that first slide.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void sliderLikeAnsweredAfterItsPageWasLeftStillCounts() {
        SatnamServer server = Backend.start();
        SlidingDrawerActivity home = home();
        slider(home).getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity().putExtra("position", 0);
        ArrayList<SliderImages> slides = (ArrayList<SliderImages>) intent.getSerializableExtra("model_status");
        String id = slides.get(0).getId();
        int likes = count(server, id, "likes");

        SliderPhotosActivity photos = Robolectric.buildActivity(SliderPhotosActivity.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.viewPager);
        page(pager).findViewById(R.id.fab_like).performClick();
        // Jumps without animation, so the liked page is left before its answer can land.
        pager.setCurrentItem(2, false);
        settle();
        assertEquals(likes + 1, count(server, id, "likes"));
        assertEquals("" + (likes + 1), slides.get(0).getLikes());
    }

    /**
     * Opening the photo screen must count one view. Like, download and share must each raise their
     * server counter by one, and the like button's label must show the new count. The test then
     * steps one page through the page's own tap zones and back again.
     */
    @Test
    public void sliderImageOpensItsPageThatCountsAndPages() {
        SatnamServer server = Backend.start();
        grantStorage();
        SlidingDrawerActivity home = home();
        slider(home).getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        String id = ((SliderImages) ((ArrayList<?>) intent.getSerializableExtra("model_status"))
                .get(intent.getIntExtra("position", -1))).getId();
        int views = count(server, id, "view");
        int likes = count(server, id, "likes");

        SliderPhotosActivity photos = Robolectric.buildActivity(SliderPhotosActivity.class, intent).setup().get();
        Backend.waitFor(() -> count(server, id, "view") == views + 1);
        ViewPager pager = photos.findViewById(R.id.viewPager);
        int position = pager.getCurrentItem();
        FloatingActionButton like = page(pager).findViewById(R.id.fab_like);
        like.performClick();
        Backend.waitFor(() -> like.getLabelText().equals("" + (likes + 1)));
        assertEquals(likes + 1, count(server, id, "likes"));

        int downloads = count(server, id, "download");
        page(pager).findViewById(R.id.fab_download).performClick();
        Backend.waitFor(() -> count(server, id, "download") == downloads + 1);
        int shares = count(server, id, "share");
        page(pager).findViewById(R.id.fab_share).performClick();
        Backend.waitFor(() -> count(server, id, "share") == shares + 1);

        // step points away from page 0: from page 0 it moves right, from any other page it moves
        // left, so the first tap never goes before the first page.
        int step = position == 0 ? 1 : -1;
        page(pager).findViewById(step > 0 ? R.id.clickRight : R.id.clickLeft).performClick();
        assertEquals(position + step, pager.getCurrentItem());
        page(pager).findViewById(step > 0 ? R.id.clickLeft : R.id.clickRight).performClick();
        assertEquals(position, pager.getCurrentItem());
    }
}
