/*
 * Shows the evening notification through NotificationHelper only when a broadcast arrives between
 * 18:30:00 and 19:30:00 local time on the current day. Outside that window it only logs.
 */
package com.pelvitix.fcmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitix.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Global.printLog("time---", "===NotificationReceiver " + df.format(calendar.getTime()));
        Date now = calendar.getTime();
        try {

            // The start and end calendars copy today's date and the current milliseconds, and
            // change only the hour, minute and second.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(calendar.getTime());
            startCalendar.set(Calendar.HOUR_OF_DAY, 18);
            startCalendar.set(Calendar.MINUTE, 30);
            startCalendar.set(Calendar.SECOND, 0);
            Date start = startCalendar.getTime();

            Global.printLog("time1---", "=== " + df.format(startCalendar.getTime()));

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(calendar.getTime());
            endCalendar.set(Calendar.HOUR_OF_DAY, 19);
            endCalendar.set(Calendar.MINUTE, 30);
            endCalendar.set(Calendar.SECOND, 0);
            Date end = endCalendar.getTime();
            Global.printLog("time2---", "=== " + df.format(endCalendar.getTime()));

            Global.printLog("now---", "=== " + now);
            Global.printLog("dateCompareOne---", "=== " + start);
            Global.printLog("dateCompareTwo---", "===dateCompareTwo " + end);

            // Because milliseconds are copied from now, equality matches anywhere within the
            // second 18:30:00 or 19:30:00. For example, now at 18:30:00.250 gives a start of
            // 18:30:00.250, which is equal.
            if (start.equals(now) || end.equals(now)) {
                System.out.println(true);
                Global.printLog("time", "inside IF");
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.createNotification();
            } else if (start.before(now) && end.after(now)) {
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
