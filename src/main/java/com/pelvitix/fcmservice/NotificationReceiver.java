package com.pelvitix.fcmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitix.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the aarti reminder only when the broadcast arrives between 18:30:00 and 19:30:00 local
 * time, both ends included.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Global.printLog("time---", "===NotificationReceiver " + df.format(calendar.getTime()));
        Date dateCompareOne = calendar.getTime();
        try {

            Calendar calendar1 = Calendar.getInstance();
            // The bounds copy today's date and the current milliseconds, and only hour, minute and
            // second are set. At 18:30:00.250, for example, the lower bound is also 18:30:00.250,
            // so the equality test below holds.
            calendar1.setTime(calendar.getTime());
            calendar1.set(Calendar.HOUR_OF_DAY, 18);
            calendar1.set(Calendar.MINUTE, 30);
            calendar1.set(Calendar.SECOND, 0);
            Date dateSpecificOne = calendar1.getTime();

            Global.printLog("time1---", "=== " + df.format(calendar1.getTime()));

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(calendar.getTime());
            calendar2.set(Calendar.HOUR_OF_DAY, 19);
            calendar2.set(Calendar.MINUTE, 30);
            calendar2.set(Calendar.SECOND, 0);
            Date dateSpecificTwo = calendar2.getTime();
            Global.printLog("time2---", "=== " + df.format(calendar2.getTime()));

            Global.printLog("now---", "=== " + dateCompareOne);
            Global.printLog("dateCompareOne---", "=== " + dateSpecificOne);
            Global.printLog("dateCompareTwo---", "===dateCompareTwo " + dateSpecificTwo);

            // Equality covers the two endpoints, which the strict before/after test excludes. At
            // 19:45 neither test holds and nothing is posted.
            if (dateSpecificOne.equals(dateCompareOne) || dateSpecificTwo.equals(dateCompareOne)) {
                System.out.println(true);
                Global.printLog("time", "inside IF");
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.createNotification();
            } else if (dateSpecificOne.before(dateCompareOne) && dateSpecificTwo.after(dateCompareOne)) {
                System.out.println(true);
                Global.printLog("time", "inside ELSE IF");
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.createNotification();

            } else {
                Global.printLog("time", "outside");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
