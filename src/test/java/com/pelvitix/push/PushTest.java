/*
 * Tests how push messages are handled by two messaging services, the daily reminder alarm and the
 * boot broadcast, using Robolectric shadows of NotificationManager, AlarmManager and MediaPlayer.
 * Each message is passed straight to onMessageReceived on a service built with buildService, and
 * the tests then count the rows stored through DatabaseHelper and check the posted notifications,
 * whose tap must open SplashActivity. The reminder tests move the default time zone so the local
 * clock shows a chosen time, then fire the alarm's PendingIntent and idle the main looper;
 * tearDown puts back the zone saved when the test instance was created.
 */
package com.pelvitix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.fcmservice.MyFirebaseMessagingService;
import com.pelvitix.fcmservice.MyFirebaseMessagingService_;
import com.pelvitix.satnam.AartiHomeActivity;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.SplashActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The reminder body expected in the notification, compared exactly as written.
     */
    private static final String REMINDER = "ચાલો, સૌ સાથે મળીને સંધ્યા આરતી કરીએ.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * The zone is saved when the instance is created, before any test changes it, so tearDown can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set only by the MediaPlayer create listener, so it stays null when the app creates no
     * player.
     */
    private MediaPlayer bell;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private List<Notification> shown() {
        // Every notification the app has posted so far in this test.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        // A missing extra makes getCharSequence return null, and toString then throws, which fails
        // the test.
        return notification.extras.getCharSequence(key).toString();
    }

    /** Checks the texts, and that a tap on it opens the splash screen. */
    private void assertShows(Notification notification, String title, String text) throws Exception {
        assertEquals(title, text(notification, Notification.EXTRA_TITLE));
        assertEquals(text, text(notification, Notification.EXTRA_TEXT));
        // Sending the content intent makes Robolectric record the activity it starts, which is
        // checked next.
        notification.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private int aartiRows() {
        // Counts the stored rows whose media is satsang and whose type is aarti.
        return db.getSatTypeNotificationList(Global.MEDIA_SATSANG, Global.TYPE_AArti).size();
    }

    /**
     * Reads the arguments two at a time as key and value, so ("a","1","b","2") gives {a=1, b=2}; a
     * later duplicate key overwrites, and an odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private static void deliver(Class<? extends FirebaseMessagingService> service, RemoteMessage message) {
        // create() runs the service's onCreate, and the message is then passed directly, without
        // Firebase delivering it.
        Robolectric.buildService(service).create().get().onMessageReceived(message);
    }

    @Test
    public void dataAndNotificationMessagesAreStoredAndShownAndATapOpensTheSplash() throws Exception {
        // Checks that the manifest routes the Firebase messaging event to
        // MyFirebaseMessagingService.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        int aarti = aartiRows();
        int photos = db.getNotificationList(Global.MEDIA_PHOTO).size();
        // The first message has only a data part, typed as satsang and aarti.
        deliver(MyFirebaseMessagingService.class, new RemoteMessage("x", data("title", "New aarti",
                "message", "કૈલાસ બા", "notification_type", Global.MEDIA_SATSANG, "type", Global.TYPE_AArti), null));
        assertEquals(aarti + 1, aartiRows());
        // The expected body is not the sent message as is: a word is added in front of it.
        assertShows(shown().get(0), "New aarti", "ગુરુમાતા કૈલાસ બા");

        // All notifications are cancelled so that the next one is the only one and sits at index
        // 0.
        app.getSystemService(NotificationManager.class).cancelAll();
        // The second message has a notification part, and its data holds only "sound", set to the
        // photo media.
        deliver(MyFirebaseMessagingService.class, new RemoteMessage("x", data("sound", Global.MEDIA_PHOTO),
                new RemoteMessage.Notification("New photos", "Darshan")));
        assertEquals(photos + 1, db.getNotificationList(Global.MEDIA_PHOTO).size());
        assertShows(shown().get(0), "New photos", "Darshan");
    }

    @Test
    public void homeShowsTheAartiDotForAPushedAartiUntilTheAartiScreenOpens() {
        // The backend is started so that the home screen can load.
        Backend.start();
        deliver(MyFirebaseMessagingService.class, new RemoteMessage("x", data("title", "Aarti", "message", "m",
                "notification_type", Global.MEDIA_SATSANG, "type", Global.TYPE_AArti), null));
        SlidingDrawerActivity home = Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_dotAarti).getVisibility());
        // Exactly one aarti row exists, so the row counted is the one from this push.
        assertEquals(1, aartiRows());
        // Opening the aarti screen is the step that should clear the dot; a new home screen is
        // then built to show the current state.
        Robolectric.buildActivity(AartiHomeActivity.class).setup();
        home = Robolectric.buildActivity(SlidingDrawerActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.iv_dotAarti).getVisibility());
    }

    @Test
    public void otherServiceShowsBothPartsOfAMessageAndStoresNothing() throws Exception {
        int rows = db.getNotificationList(Global.MEDIA_PHOTO).size();
        deliver(MyFirebaseMessagingService_.class, new RemoteMessage("x",
                data("sound", Global.MEDIA_PHOTO, "type", "latestnews", "message", "Satsang at Surat"),
                new RemoteMessage.Notification("New photos", "Darshan")));
        // This service stores no row.
        assertEquals(rows, db.getNotificationList(Global.MEDIA_PHOTO).size());
        assertEquals(2, shown().size());
        // The order of the two notifications is not fixed, so the one whose title is "New photos"
        // is found first.
        boolean first = text(shown().get(0), Notification.EXTRA_TITLE).equals("New photos");
        assertShows(shown().get(first ? 0 : 1), "New photos", "Darshan");
        // The data part is shown with the app name as its title and the data message as its text.
        assertShows(shown().get(first ? 1 : 0), app.getString(R.string.app_name), "Satsang at Surat");
    }

    @Test
    public void otherServicePostsOnTheChannelItCreates() {
        deliver(MyFirebaseMessagingService_.class, new RemoteMessage("x", data("sound", Global.MEDIA_PHOTO),
                new RemoteMessage.Notification("New photos", "Darshan")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertTrue(!shown().isEmpty());
        for (Notification notification : shown()) {
            assertNotNull(notification.getChannelId());
            // Each notification's channel id must be set and registered with the
            // NotificationManager.
            assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        }
    }

    /** Makes the local time of day (what Calendar.getInstance() gives) this hour and minute. */
    private static void localTime(int hour, int minute) {
        // The offset is (target minute of the day in ms minus the current UTC ms of the day) mod
        // one day, then moved into the range -12h to +12h. For example, at 05:00 UTC a target of
        // 19:00 gives 14h, which becomes -10h, so the local time is 19:00 on the day before. The
        // result only holds while the clock stays close to the current time.
        long day = TimeUnit.DAYS.toMillis(1);
        long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(hour * 60 + minute)
                - Math.floorMod(System.currentTimeMillis(), day), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    /** Fires the alarm the app set at start, as AlarmManager would at its time. */
    private void fireReminderAlarm(boolean bellOn) throws Exception {
        // The bell preference is set before the alarm fires, so the receiver reads this value.
        new PreferenceManager(app).setBoolean(PreferenceManager.PLAY_AARTI_BELL, bellOn);
        Uri bellUri = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.aarti_bell);
        // Media info with a 3000 ms length is registered for the bell's resource Uri, so the
        // shadow player has data for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bellUri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bell = player);
        // The earliest scheduled alarm is already there when the test begins, so its PendingIntent
        // is the one set at start.
        shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        // Idling runs whatever the alarm's handling posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderAlarmSetAtStartShowsTheReminderInTheEveningWindowWithTheBellWhenSet() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm is set for 18:30 local time, repeats once a day and fires later than now.
        assertEquals(18 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // 19:00 falls inside the evening window, so the reminder is shown with id 1 and the bell
        // plays on a loop.
        localTime(19, 0);
        fireReminderAlarm(true);
        assertShows(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1),
                app.getString(R.string.jay_gurudev_saheb), REMINDER);
        assertTrue(bell.isPlaying());
        assertTrue(bell.isLooping());
        // Moving the looper 4500 ms forward, past the 3000 ms given for the bell, shows that the
        // looping bell is stopped within that time.
        shadowOf(Looper.getMainLooper()).idleFor(4500, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(bell).getState());
    }

    @Test
    public void reminderWithTheBellOffIsSilentAndOutsideTheWindowNothingShows() throws Exception {
        // 18:45 is inside the window, but with the bell off the reminder is posted and no player
        // is created.
        localTime(18, 45);
        fireReminderAlarm(false);
        assertEquals(REMINDER, text(shown().get(0), Notification.EXTRA_TEXT));
        assertNull(bell);

        app.getSystemService(NotificationManager.class).cancelAll();
        // 19:45 is outside the window, so even with the bell on nothing is posted and no player is
        // created.
        localTime(19, 45);
        fireReminderAlarm(true);
        assertTrue(shown().isEmpty());
        assertNull(bell);
    }

    @Test
    public void bootStartsTheMessagingService() {
        // After a boot broadcast the next started service must be MyFirebaseMessagingService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
