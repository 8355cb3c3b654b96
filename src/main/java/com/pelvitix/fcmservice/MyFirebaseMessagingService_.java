/*
 * Handles push messages as a second service that posts notifications without storing them. Unlike
 * the first service, a message carrying both a notification body and a data payload runs both
 * paths, and each path posts its own notification. The custom path reads only "type" and, for
 * "latestnews", "message". sendNotification posts on the "my_channel_01" channel, with a tap
 * action built from a task stack that leads to SplashActivity.
 */
package com.pelvitix.fcmservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.SplashActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService_ extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static boolean isMessageNotification;
    private Uri defaultSoundUri;
    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        try {
            Global.printLog(TAG, "Data: ===============" + remoteMessage.getData());
            Global.printLog(TAG, "From: " + remoteMessage.getFrom());

            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null && !remoteMessage.getNotification().getBody().isEmpty()) {
                Global.printLog(TAG, "Notification Message Body:== " + remoteMessage.getNotification().toString());
                Global.printLog(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
                String sound = remoteMessage.getData().get("sound");
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();
                String messageId = remoteMessage.getData().get("messageId");
                String promotionId = remoteMessage.getData().get("promotionId");
                sendNotification(sound, title, message, messageId, promotionId);
            }

            // This is an independent if, not an else-if, so it also runs after the notification
            // path for the same message.
            if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                Global.printLog("jsonObject=0000=", jsonObject.toString());
                sendCustomNotification(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is always the app name. The text stays at the default unless type is "latestnews"
     * and the payload has a "message" key. Sound, messageId and promotionId reach sendNotification
     * as empty strings.
     */
    private void sendCustomNotification(JSONObject jsonObject) {
        Intent intent = new Intent(this, SlidingDrawerActivity.class);
        String title = getString(R.string.app_name);
        String message = "Hope you enjoy Satsang!";
        String sound = "";
        try {

            Global.printLog("jsonObject==", jsonObject.toString());

            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                Global.printLog("type==", type);
                switch (type) {
                    case "latestnews":
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        intent = new Intent(this, SlidingDrawerActivity.class);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendNotification(sound, title, message, "", "");
    }


    /**
     * Only title and message shape the notification; sound, messageId and promotionId are accepted
     * but not read.
     */
    private void sendNotification(String sound, String title, String message, String messageId, String promotionId) {

        Global.printLog(TAG, "sendNotification title" + title);
        Global.printLog(TAG, "sendNotification message" + message);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This one-shot PendingIntent is replaced by the task-stack intent before the notification
        // is posted.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel is on, so a tap dismisses the notification. DEFAULT_ALL adds the default
        // sound, vibration and lights where channels do not apply.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message).setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01",
                    getString(R.string.app_name), importance);
            // The channel description takes the current message text. Creating an existing channel
            // again can update its name and description, but not its importance, lights or
            // vibration.
            notificationChannel.setDescription(message);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

        }


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack adds the parents declared for SplashActivity in the manifest, so Back
        // from the opened screen follows that chain.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this service
        // shares one PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(resultPendingIntent);

        // Truncated nanosecond time gives a new id per call, even for the two notifications of one
        // message, so notifications stack rather than replace each other.
        int notificationId = (int) System.nanoTime();

        notificationManager.notify(notificationId, notificationBuilder.build());

    }


    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Both branches return the launcher mipmap, so the result is the same on every API level.
        return useWhiteIcon ?  R.mipmap.ic_launcher : R.mipmap.ic_launcher;

    }
}
