/*
 * Robolectric tests for the home screen's navigation drawer, the feedback and contact screens,
 * start-up work against a local SatnamServer, back-press exit handling and the popular tab. Most
 * tests build the home activity through HomeTest.home(), which starts the backend first, and
 * tearDown restores the backend after every test. Drawer rows and popular sections are reached by
 * scrolling their RecyclerView and idling the main looper, so a holder exists before it is
 * clicked. Exits through System.exit are turned into exceptions by a temporary SecurityManager, so
 * the test JVM keeps running.
 */
package com.pelvitix.home;

import static com.pelvitix.home.HomeTest.home;
import static com.pelvitix.home.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.adapter.NavigationDrawerAdapter;
import com.pelvitix.fragment.HomeFragment;
import com.pelvitix.fragment.MeFragment;
import com.pelvitix.model.NavDrawerItem;
import com.pelvitix.model.SimpleItem;
import com.pelvitix.satnam.ContactAshramActivity;
import com.pelvitix.satnam.ContactSupportActivity;
import com.pelvitix.satnam.FeedbackActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.utils.RemoteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
    }

    /**
     * This runs after every test, passing or failing. Each test therefore starts from the state
     * Backend.restore leaves, not from whatever the previous test set up.
     */
    @After
    public void tearDown() {
        Backend.restore();
    }

    /**
     * Clicks drawer row `row` and returns the oldest started intent not yet taken, or null if
     * there is none. Scrolling to the row and idling the main looper for 100 ms lets the
     * RecyclerView lay it out first. Without that, findViewHolderForAdapterPosition returns null
     * for an off-screen row and the click throws. getNextStartedActivity also removes the intent
     * it returns, so earlier rows' intents do not show up on later calls.
     */
    private static Intent pickRow(SlidingDrawerActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.list);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Opens the drawer through the toolbar toggle, then walks the rows. The screens array maps
     * each row index to the activity it starts, and null marks rows checked separately. Row 1
     * starts nothing and swaps the body to MeFragment. Row 3 opens the store page for this
     * package. Row 7 starts a chooser whose wrapped intent shares text that names the package.
     */
    @Test
    public void toolbarToggleOpensTheDrawerAndRowsOpenTheirScreens() {
        SlidingDrawerActivity home = home();
        View profile = home.findViewById(R.id.profile_image);
        // The profile image sits inside the closed drawer, so it is not shown until the toggle
        // opens the drawer.
        assertFalse(profile.isShown());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // The toggle has no id, so it is found by the toolbar's navigation content description.
        // toggle.get(0) relies on at least one view matching.
        toolbar.findViewsWithText(toggle, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        assertTrue(profile.isShown());

        profile.performClick();
        assertEquals("IntroductionActivity", next(home));
        String[] screens = {"Introduction", null, "MyDownloads", null, "Feedback", "ContactAshram", "ContactSupport"};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] != null) {
                assertEquals("com.pelvitix.satnam." + screens[row] + "Activity", pickRow(home, row).getComponent().getClassName());
            }
        }
        // Row 3 is checked by the suffix of its data URI rather than by a class name.
        assertTrue(pickRow(home, 3).getData().toString().endsWith("details?id=" + home.getPackageName()));
        // Row 1 starts no activity. It replaces the body fragment, and the idle below lets the
        // fragment manager commit that change before the type check.
        assertNull(pickRow(home, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof MeFragment);
        assertEquals(home.getString(R.string.my_collection), toolbar.getTitle());
        // The row starts a chooser, and the share intent sits wrapped in the chooser's
        // EXTRA_INTENT extra.
        Intent share = pickRow(home, 7).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
    }

    /** A drawer row of a second kind, with a holder of its own. */
    private static class TextItem extends NavDrawerItem<TextItem.Holder> {
        /**
         * Adds nothing to the adapter's ViewHolder. It only gives this item kind a holder type of
         * its own.
         */
        static class Holder extends NavigationDrawerAdapter.ViewHolder {
            Holder(View view) {
                super(view);
            }
        }

        TextItem(String title) {
            setTitle(title);
        }

        /**
         * A bare TextView with the parent's context is enough. The test reads the bound title back
         * from itemView, so bindViewHolder can cast itemView safely.
         */
        @Override
        public Holder createViewHolder(ViewGroup parent) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void bindViewHolder(Holder holder) {
            ((TextView) holder.itemView).setText(getTitle());
        }
    }

    /**
     * Mixes a SimpleItem and a TextItem in one adapter, then creates and binds row 1 through the
     * adapter's own createViewHolder and bindViewHolder. Reading "Satsang" back shows that the
     * TextItem's holder and binding served its view type.
     */
    @Test
    public void drawerRowsOfEachKindGetTheirOwnHolderFromEitherConstructor() {
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<NavDrawerItem> items = Arrays.asList(new SimpleItem(null, "Home"), new TextItem("Satsang"));
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(RuntimeEnvironment.getApplication(), items);
        assertEquals(2, adapter.getItemCount());
        NavigationDrawerAdapter.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Satsang", ((TextView) row.itemView).getText().toString());
    }

    /**
     * Fills one field and taps the send button. FeedbackActivity and ContactSupportActivity both
     * use the id R.id.btn_send for it.
     */
    private static void send(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    /**
     * `before` records the server's feedback count first. The new entries are then looked up at
     * indexes before and before + 1, whatever the server already held.
     */
    @Test
    public void feedbackAndSupportRequestsReachTheServer() {
        SatnamServer server = Backend.start();
        int before = server.getFeedbacks().size();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A single space is treated as empty: the feedback_empty toast appears and nothing is
        // sent. If the blank text were sent, entry `before` would hold it and the suggestion check
        // below would fail.
        send(feedback, R.id.et_suggestion, " ");
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        send(feedback, R.id.et_suggestion, "More aartis please");
        Backend.waitFor(() -> server.getFeedbacks().size() == before + 1);
        assertEquals("More aartis please", server.getFeedbacks().get(before).get("suggestion"));

        Activity support = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        ((EditText) support.findViewById(R.id.et_email)).setText("a@b.example");
        send(support, R.id.et_message, "Guru purnima video");
        Backend.waitFor(() -> server.getFeedbacks().size() == before + 2);
        // The support message is stored under the key "feedback", while FeedbackActivity's text is
        // stored under "suggestion".
        assertEquals("Guru purnima video", server.getFeedbacks().get(before + 1).get("feedback"));

        Activity ashram = Robolectric.buildActivity(ContactAshramActivity.class).setup().get();
        ashram.findViewById(R.id.tv_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(ashram).getNextStartedActivity().getAction());
    }

    /**
     * Start-up with ads switched on locally and the remote flag reset. The stored device token
     * must reach the server, and the fetched settings turn ads off. An update manager is created,
     * and the overlay permission dialog's yes button opens the system overlay settings for a
     * result.
     */
    @Test
    public void startUpSendsTokenStoresRemoteValuesChecksUpdateAndAsksForOverlay() {
        SatnamServer server = Backend.start();
        PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setBoolean(PreferenceManager.KEY_SHOW_ADS, true);
        // This static flag outlives a single test in the same JVM. Resetting it lets this start-up
        // run the remote update again; the next test shows the flag becomes true once that has
        // happened.
        RemoteHelper.isDynamicIdUpdatedOnce = false;
        SlidingDrawerActivity home = home();
        // Reads back the token the app stored in shared preferences during start-up, so the
        // server's token list can be checked for it.
        String token = home.getSharedPreferences("fcm_stand_in", 0).getString("token", null);
        Backend.waitFor(() -> server.getDeviceTokens().contains(token));
        assertFalse(prefs.getBoolean(PreferenceManager.KEY_SHOW_ADS));
        // appUpdateManager is private, so reflection is the way to see that the update check ran.
        assertNotNull(ReflectionHelpers.getField(home, "appUpdateManager"));

        // The overlay prompt is the latest dialog shown. Tapping yes must dismiss it before the
        // settings screen starts.
        Dialog overlay = ShadowDialog.getLatestDialog();
        overlay.findViewById(R.id.tv_yes).performClick();
        assertFalse(overlay.isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Remote values arrive as strings. A session_max_ad of " 3" must be stored as 3, and a version
     * of "12.0" leaves the stored version at -1. Neither value may stop start-up from setting the
     * flag and creating the update manager.
     */
    @Test
    public void remoteNumbersWithSpacesOrDecimalsStillFinishTheStart() throws Exception {
        File config = File.createTempFile("remote", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"show_ads\": \"true\", \"session_max_ad\": \" 3\", "
                + "\"current_live_app_version\": \"12.0\"}").getBytes(StandardCharsets.UTF_8));
        // Points satnam.remote.config at the temporary JSON file. The finally block clears the
        // property so it does not reach other tests in the JVM.
        System.setProperty("satnam.remote.config", config.getPath());
        try {
            RemoteHelper.isDynamicIdUpdatedOnce = false;
            SlidingDrawerActivity home = home();
            // Idling the main looper runs the start-up callbacks still queued before the flag is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(RemoteHelper.isDynamicIdUpdatedOnce);
            assertNotNull(ReflectionHelpers.getField(home, "appUpdateManager"));
            PreferenceManager prefs = new PreferenceManager(home);
            assertEquals(3, prefs.getInt(PreferenceManager.KEY_SESSION_MAX_AD));
            assertEquals(-1, prefs.getInt(PreferenceManager.KEY_CURRENT_LIVE_APP_VERSION));
        } finally {
            System.clearProperty("satnam.remote.config");
        }
    }

    @Test
    public void updateCheckWaitsForItsStoredTime() {
        // checkUpdateTime holds epoch millis as a string, here 86400000 ms (24 hours) after now.
        // The check is therefore not yet due, and no appUpdateManager is created.
        new PreferenceManager(RuntimeEnvironment.getApplication()).setString("checkUpdateTime", "" + (System.currentTimeMillis() + 86400000L));
        RemoteHelper.isDynamicIdUpdatedOnce = false;
        SlidingDrawerActivity home = home();
        assertNull(ReflectionHelpers.getField(home, "appUpdateManager"));
    }

    /**
     * Runs the action under a SecurityManager whose checkExit throws, so System.exit arrives as a
     * SecurityException instead of stopping the JVM. checkPermission is overridden to allow every
     * other operation. The message must be "exit 0", and an action that returns normally fails the
     * test. The previous manager is put back in finally, even on failure.
     */
    private static void expectExit(Runnable action) {
        SecurityManager original = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(original);
        }
    }

    /**
     * displayView(2) leaves home. The first back press returns to HomeFragment, and the second
     * opens ExitBottomDlgFrag, whose exit button finishes the activity and exits with status 0.
     */
    @Test
    public void backReturnsHomeThenTheExitSheetEndsTheApp() {
        SlidingDrawerActivity home = home();
        home.displayView(2);
        // Idling commits the fragment change before back is pressed. Otherwise the back press
        // would act on the old state.
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit sheet is found by its type among all fragments. get() fails the test if the
        // sheet never appeared.
        Fragment sheet = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SlidingDrawerActivity.ExitBottomDlgFrag).findFirst().get();
        expectExit(sheet.getView().findViewById(R.id.mBtnExit)::performClick);
        assertTrue(home.isFinishing());
    }

    /**
     * With no active network, back on home ends the app right away with status 0 and no exit
     * sheet.
     */
    @Test
    public void backOnHomeOfflineExitsAtOnce() {
        SlidingDrawerActivity home = home();
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        expectExit(home::onBackPressed);
        assertTrue(home.isFinishing());
    }

    /** The popular tab's list once it holds this many sections. */
    private static RecyclerView popular(SlidingDrawerActivity home, int sections) {
        home.displayView(1);
        RecyclerView[] list = new RecyclerView[1];
        // The view is looked up again on each check because R.id.recycler only exists once the
        // popular tab is shown. The one-element array hands the found list out of the lambda. With
        // sections == 0 this can match before any answer arrives.
        Backend.waitFor(() -> (list[0] = home.findViewById(R.id.recycler)) != null
                && list[0].getAdapter().getItemCount() == sections);
        return list[0];
    }

    /** The row of the popular list that shows this section, once laid out. */
    private static View section(RecyclerView sections, int i) {
        // Uses the same scroll-and-idle as pickRow so that the holder for section i exists.
        sections.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return sections.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A view for one item of a section, as its list makes when it scrolls, bound to item 0. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder newRow(RecyclerView items) {
        RecyclerView.Adapter adapter = items.getAdapter();
        // Creates and binds a holder outside the list's own recycling, so the test alone decides
        // which positions it is bound to.
        RecyclerView.ViewHolder row = adapter.createViewHolder(items, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row;
    }

    /**
     * The five sections, in order, map to the activities their More links open, and each section
     * must hold at least one item. displayView(3) then starts SettingsActivity as an activity
     * rather than showing a fragment.
     */
    @Test
    public void popularShowsItsSectionsAndEachMoreOpensItsList() {
        HomeTest.grantStorage();
        SlidingDrawerActivity home = home();
        RecyclerView sections = popular(home, 5);
        String[] lists = {"VideoSatsangList", "PhotosList", "VideoList", "YouTubeVideoList", "SuvicharList"};
        for (int i = 0; i < lists.length; i++) {
            View row = section(sections, i);
            RecyclerView items = row.findViewById(R.id.recycler_view_list);
            assertTrue(items.getAdapter().getItemCount() > 0);
            row.findViewById(R.id.tv_more).performClick();
            assertEquals(lists[i] + "Activity", next(home));
        }
        home.displayView(3);
        assertEquals("SettingsActivity", next(home));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void popularRowReusedForAnotherItemShowsThatItemsWatchLater() {
        HomeTest.grantStorage();
        SlidingDrawerActivity home = home();
        RecyclerView sections = popular(home, 5);
        for (int i = 0; i < 5; i++) {
            RecyclerView items = section(sections, i).findViewById(R.id.recycler_view_list);
            RecyclerView.ViewHolder row = newRow(items);
            View watchLater = row.itemView.findViewById(R.id.iv_watchLater);
            watchLater.performClick();
            assertFalse(watchLater.isEnabled());
            items.getAdapter().bindViewHolder(row, 1);
            assertTrue(watchLater.isEnabled());
            items.getAdapter().bindViewHolder(row, 0);
            assertFalse(watchLater.isEnabled());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void popularYouTubeRowReusedForAnItemWithoutALinkOpensNothing() throws Exception {
        HomeTest.grantStorage();
        SlidingDrawerActivity home = home();
        // Every call now gets this answer. YouTube item 1 has no link in files, while item 0 has
        // one.
        Backend.answerAll("{\"status\":\"1\",\"data\":{\"youtube\":["
                + "{\"id\":\"1\",\"files\":\"https://youtu.be/satsang0001\",\"view\":\"9\"},"
                + "{\"id\":\"2\",\"files\":\"\",\"view\":\"3\"}]}}");
        RecyclerView items = section(popular(home, 5), 3).findViewById(R.id.recycler_view_list);
        // The holder is first bound to item 0 and then rebound to item 1, so anything left over
        // from item 0's link would show up here.
        RecyclerView.ViewHolder row = newRow(items);
        items.getAdapter().bindViewHolder(row, 1);
        // Clearing earlier starts means a non-null result could only come from this tap.
        shadowOf(home).clearNextStartedActivities();
        row.itemView.findViewById(R.id.uTubeThumbnail).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void popularSayingIsSharedAsAPngImage() {
        HomeTest.grantStorage();
        SlidingDrawerActivity home = home();
        RecyclerView items = section(popular(home, 5), 4).findViewById(R.id.recycler_view_list);
        View text = null;
        // getChildAt returns null past the last laid-out row. If no laid-out row has a visible
        // title, the loop therefore ends in an exception rather than running forever.
        for (int i = 0; text == null; i++) {
            View title = items.getChildAt(i).findViewById(R.id.tvTitle);
            text = title.getVisibility() == View.VISIBLE ? title : null;
        }
        text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fab_share).performClick();
        // The share is waited for rather than read at once, because the started activity does not
        // appear in the same step as the tap.
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".png"));
    }

    @Test
    public void popularShowsTheServersRefusal() throws Exception {
        HomeTest.grantStorage();
        SlidingDrawerActivity home = home();
        Backend.answerAll("{\"status\":\"0\",\"message\":\"No popular items\"}");
        RecyclerView sections = popular(home, 0);
        // popular(home, 0) can return before the answer lands, since the list starts empty.
        // Waiting for the toast is what shows that the refusal was handled.
        Backend.waitFor(() -> "No popular items".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, sections.getAdapter().getItemCount());
    }
}
