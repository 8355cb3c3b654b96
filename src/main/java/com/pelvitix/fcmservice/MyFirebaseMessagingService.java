/*
 * Turns incoming push messages into system notifications and records each one through
 * DatabaseHelper. onMessageReceived picks one of two paths. A message with a non-empty
 * notification body is shown directly; otherwise a non-empty data payload is parsed by
 * sendCustomNotification into a title, text and ids. Both paths end in sendNotification, which
 * saves a row, builds a notification that opens SplashActivity and posts it on the "10001" channel
 * it shares with NotificationHelper. The databaseHelper field is set in onMessageReceived, so
 * sendNotification stores rows only after that method has run.
 */
package com.pelvitix.fcmservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.SplashActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * NotificationHelper uses the same channel id, so scheduled and pushed notifications share one
     * channel and its settings.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static boolean isMessageNotification;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    public int NOTIFICATION_ID = 1;
    DatabaseHelper databaseHelper;

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        // Any exception, including one from the database or notification calls, is caught and
        // printed, so a bad message is dropped without stopping the service.
        try {
            databaseHelper = new DatabaseHelper(this);
            Global.printLog(TAG, "Data: ===============" + remoteMessage.getData());
            Global.printLog(TAG, "From: " + remoteMessage.getFrom());

            // The notification body wins. When it is present and non-empty, the data map is read
            // only for the sound, messageId and promotionId keys, and the custom path is skipped.
            // A message with neither a body nor data posts nothing.
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null && !remoteMessage.getNotification().getBody().isEmpty()) {

                Global.printLog(TAG, "Notification Message Body:== " + remoteMessage.getNotification().toString());
                Global.printLog(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

                String sound = remoteMessage.getData().get("sound");
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                String messageId = remoteMessage.getData().get("messageId");
                String promotionId = remoteMessage.getData().get("promotionId");

                sendNotification(sound, title, body, messageId, promotionId);

            } else if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
                // Each data entry becomes a string field, so the getString calls in
                // sendCustomNotification read the raw values.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                Global.printLog("jsonObject=0000=", jsonObject.toString());
                sendCustomNotification(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The defaults hold until they are overwritten. A payload missing "title" throws before
     * anything is read and posts the app name with the default text. A payload missing only
     * "message" keeps its title and uses the default text. The optional keys are copied only when
     * present.
     */
    private void sendCustomNotification(JSONObject jsonObject) {

        String title = getString(R.string.app_name);
        String message = "Hope you enjoy Satsang!";
        String sound = "";
        String messageId = "";
        String promotionId = "";

        try {

            Global.printLog("jsonObject==", jsonObject.toString());
            title = jsonObject.getString("title");
            message = jsonObject.getString("message");

            if (jsonObject.has("notification_type")) {
                sound = jsonObject.getString("notification_type");
            }

            if (jsonObject.has("other")) {
                promotionId = jsonObject.getString("other");
            }

            if (message != null && !message.trim().isEmpty()) {
                // Three exact message values, matched ignoring case, are replaced with longer
                // forms; two of them map to the same result.
                if (message.equalsIgnoreCase("કાળુદાસ સાહેબ")) {
                    message = "સદગુરુ કાળુદાસ સાહેબ";
                }

                if (message.equalsIgnoreCase("કૈલાસ બા")) {
                    message = "ગુરુમાતા કૈલાસ બા";
                }

                if (message.equalsIgnoreCase("કૈલાશ બા")) {
                    message = "ગુરુમાતા કૈલાસ બા";
                }
            }

            // A message that starts with "http", such as a bare link, is shown as empty text.
            if (message.startsWith("http")) {
                message = "";
            }

            // The type value becomes messageId. For "latestnews" the message is read again from
            // the payload, which undoes the blanking and replacements above for that type only.
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                Global.printLog("type==", type);
                switch (type) {
                    case "latestnews":

                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        break;
                }
                messageId = type;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, using whatever fields were filled before it.
        sendNotification(sound, title, message, messageId, promotionId);
    }

    private void sendNotification(String sound, String title, String message, String messageId, String promotionId) {

        // The row is stored before posting, so it exists even if building or posting the
        // notification fails afterwards.
        if (databaseHelper != null) {
            databaseHelper.insertNotiData(sound, title, message, messageId, promotionId);
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 and an identical intent on every call make all notifications share one
        // PendingIntent; FLAG_UPDATE_CURRENT only refreshes it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        mBuilder.setSubText(getResources().getString(R.string.jay_gurudev_saheb));

        // Auto-cancel is off, so tapping opens the splash screen but leaves the notification in
        // the shade. PRIORITY_MAX applies below Android O; from O on, the channel importance
        // decides.
        mBuilder.setSmallIcon(getNotificationIcon()).setPriority(NotificationCompat.PRIORITY_MAX).setContentTitle(title)
                .setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating the channel again on each call leaves an
        // existing channel's importance, lights and vibration as first registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "SATNAAM", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Casting the millisecond clock to int keeps its low 32 bits, so messages at least a
        // millisecond apart get different ids and stack rather than replace each other.
        int id = (int) System.currentTimeMillis();
        mNotificationManager.notify(id, mBuilder.build());
    }

    private int getNotificationIcon() {
        // Both branches return the launcher mipmap, so the result is the same on every API level.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token is only logged here.
        Global.printLog("newToken", token);
    }

    /**
     * Reads the "fb" entry from the private preferences file "_", returning "empty" when that
     * entry is absent.
     */
    public static String getSavedToken(Context context) {

        return context.getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");

    }

}
