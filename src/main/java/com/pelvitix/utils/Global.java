/*
 * Static helpers shared by the app's screens: date and count formatting, connectivity checks,
 * toasts, snackbars and dialogs, share and rate intents, video thumbnails, and analytics events.
 * Nothing is instantiated and almost nothing is stored; the public static strings act as shared
 * constants, and gcm_id is mutable global state. Several helpers cast the Context they receive to
 * Activity, so callers must pass an Activity to those. The network checks call snackErrorMessage
 * when the connection is missing, and showFutureUpdateDialog hands its text to
 * displayAlertWithTitle, which closes itself through a Handler.
 */
package com.pelvitix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Global {

    /**
     * Folder names for saved media; these are plain names, not full paths.
     */
    public static String FOLDER_PHOTOS = "Satnam_Photos";
    public static String FOLDER_VIDEO = "Satnam_Videos";
    public static String FOLDER_STORY_SAT = "Satnam_Story";
    public static String FOLDER_AUDIO_SAT = "Satnam_Audio_Satsang";
    public static String FOLDER_VIDEO_SAT = "Satnam_Video_Satsang";
    public static String FOLDER_EXPERIENCE = "Satnam_Experience";
    public static String FOLDER_AARTI = "Satnam_Aarti";
    public static String FOLDER_SUVICHAR = "Satnam_Suvichar";

    //Audio type
    public static String TYPE_AUDIO = "ઓડિયો";
    public static String TYPE_ANUBHAV = "મારો અનુભવ";
    public static String TYPE_STORY = "દ્રષ્ટાંતો";

    /**
     * Lower-case keys that tag media and content kinds, compared as plain strings elsewhere.
     */
    public static String MEDIA_PHOTO = "photo";
    public static String MEDIA_VIDEO = "video";
    public static String MEDIA_SPLASH = "splash";
    public static String MEDIA_SLIDER = "slider";
    public static String MEDIA_YOUTUBE = "youtube";
    public static String MEDIA_SUVICHAR = "suvichar";
    public static String MEDIA_LATEST_NEWS = "latestnews";
    public static String MEDIA_SATSANG = "satsangDetail";
    public static String TYPE_AArti = "આરતી";
    public static String TYPE_VIDEO = "વિડિયો";
    /**
     * Mutable and empty until assigned at runtime; any code reading it must handle the empty
     * value.
     */
    public static String gcm_id = "";
    public static String App_FOLDER = "Satnam";

    /**
     * Month is zero-based, as in Calendar, so mm = 0 means January. setTimeInMillis(0) first
     * resets every field to the epoch, so set() only replaces the date and the time of day comes
     * from the epoch in the default zone. formate is a SimpleDateFormat pattern and an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String displayformatDate(int yy, int mm, int day, String formate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(yy, mm, day);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        return (sdf.format(date));
    }

    public static void printLog(String tag, String message) {
    }

    /**
     * Formats the current moment in the device's default time zone and locale.
     */
    public static String getCurrentDate(String dateFormate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormate);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static void showToast(Context context, String msg) {
        boolean valid = context != null;
        try {
            // The single & evaluates msg.isEmpty() even when context is null, so a null msg throws
            // NullPointerException, which the empty catch swallows; empty text or a null context
            // shows nothing.
            if (!msg.isEmpty() & valid) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isEmptyStr(String str) {
        // Treats the literal text "null", in any case, as empty, so values that were stringified
        // from null count as missing.
        return str == null || str.isEmpty() || str.equalsIgnoreCase("null");
    }

    public static File getRootFileForSave() {
        // On API 30 and above the public Downloads directory is returned; below that it is the
        // external storage root, so saved paths differ by OS version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            // With nothing focused, a fresh detached View supplies the token so the call below has
            // a view to ask and does not dereference null.
            if (currentFocusedView == null) {
                currentFocusedView = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void blinkAnimation(ImageView imgNews) {
        // Fades from invisible to fully visible over 1000 ms, then REVERSE plays it back out,
        // forever: one blink takes 2000 ms after a 20 ms start delay. It runs until the view's
        // animation is cleared.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        imgNews.startAnimation(anim);
    }


    public interface Predicate<T> {
        boolean apply(T type);
    }

    /**
     * Copies the matching elements into a new ArrayList in the target's iteration order; target is
     * left unchanged and an empty target gives an empty list.
     */
    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass to return true. Any other outcome, including a null manager
        // or no active network, falls through to the error snackbar, which casts context to
        // Activity.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                boolean isConnecting = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                boolean isAvailable = activeNetwork != null && activeNetwork.isAvailable();
                if (isConnected && isConnecting && isAvailable) {

                    return true;
                }
            }
        }
        Global.snackErrorMessage((Activity) context, "અરે આ શું! તમારું ઈન્ટરનેટ જોડાણ તપાસો.");

        return false;
    }

    /**
     * Returns false for a null context without showing anything. An exception while querying
     * leaves the result false. The snackbar appears only when message is true and there is no
     * connection, and then context must be an Activity.
     */
    public static boolean isNetworkAvailable(Context context, boolean message) {
        if (context == null) {
            return false;
        }
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null) {
                isAvailable = connectivityManager.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message) {
            if (!isAvailable) {
                Global.snackErrorMessage((Activity) context, context.getResources().getString(R.string.check_net_connection));
                return isAvailable;
            } else {
                return isAvailable;
            }
        } else {
            return isAvailable;
        }
    }

    public static void snackErrorMessage(Activity activity, String error) {
        // Anchors to the activity's root content view; the red background and yellow text mark it
        // as an error, unlike the dark grey showSnackBarMessage below.
        Snackbar snack = Snackbar.make(activity.findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT);
        View snackView = snack.getView();
        snackView.setBackgroundColor(Color.RED);
        // The text view id is taken from the faboptions library's R class rather than the Material
        // one.
        TextView textView = snackView.findViewById(com.joaquimley.faboptions.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snack.show();
    }

    public static void showSnackBarMessage(Activity activity, String error) {
        Snackbar snack = Snackbar.make(activity.findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT);
        View snackView = snack.getView();
        snackView.setBackgroundColor(Color.DKGRAY);
        TextView textView = snackView.findViewById(com.joaquimley.faboptions.R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snack.show();
    }

    public static void showFutureUpdateDialog(Context context) {
        // Context must be an Activity here; the fixed heading and message go to
        // displayAlertWithTitle, so this dialog also closes on its own.
        Activity activity = (Activity) context;

        String heading=" જય ગુરુદેવ";
        String msg="અરે, આ સુવિધા આગલા અપડેટમાં ઉપલબ્ધ થશે. ત્યાં સુધી અન્ય સુવિધાઓનો આનંદ માણો.";

        displayAlertWithTitle(activity,heading,msg);

    }

    /**
     * Display alert with title; it closes itself after three seconds.
     */
    public static void displayAlertWithTitle(Activity context, String title, String detail) {
        ViewGroup viewGroup = context.getWindow().getDecorView().findViewById(android.R.id.content);
        final Dialog alert = new Dialog(context);
        alert.setContentView(R.layout.alert_time);
        alert.setCanceledOnTouchOutside(true);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = alert.findViewById(R.id.txt_alert_title);
        TextView txtDetail = alert.findViewById(R.id.txt_alert_detail);

        txtTitle.setText(title);
        txtDetail.setText(detail);

        alert.show();

        // The Handler binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };

        // If the user closes the dialog first, the dismiss listener removes the pending runnable
        // so it does not fire later; the isShowing check covers the reverse order.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
            }
        });
        handler.postDelayed(runnable, 3000);
    }

    public static void showAppUpdateDownloadSnack(Context context, String message) {

        // Shows a custom toast layout with its icon hidden. Context must be an Activity because
        // the inflater and window manager come from it.
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_toast,
                null);
        ImageView image = layout.findViewById(R.id.mIvIcon);
        image.setVisibility(View.GONE);
        TextView text = layout.findViewById(R.id.mTvText);
        text.setText(message);
        text.setTextSize(14f);
        Toast toast = new Toast(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The bottom offset is 7% of screen height; on a 2000 px tall display that is (int)(2000 *
        // 0.07) = 140 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (displayMetrics.heightPixels * 0.07f));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastMessage(Context context,String message){
        // Unlike showToast, this uses LENGTH_LONG and does no null or empty check on context or
        // message.
        Toast.makeText(context,message, Toast.LENGTH_LONG).show();
    }

    public static void shareApp(Context context) {
        try {
            // The store link is built from the running package name, so it always points at this
            // build's own listing. Any failure, including context not being an Activity or no app
            // to handle the chooser, is caught and passed to printLog.
            final String packageName = context.getPackageName();
            String text = "જય ગુરુદેવ, બંદગી સાહેબ🙏🙂\n\nમજામાં છો ને !!!\n\n👌👌👌\n\n"
                    + "https://play.google.com/store/apps/details?id=" + packageName + "\n\n"
                    + "જુઓ, આ લિંક પર થી તમે સદ્દગુરુ કાળુદાસ સાહેબના સત્સંગ તમારા ફોનમાં પણ સાંભળી શકો છો. જેમાં તમને દાદાના અનન્ય સત્સંગોનો લાભ મળશે, એક વાર તો તમે અચૂક સાંભળજો જ.";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_fellings) + " - " + context.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            ((Activity) context).startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_with)));
        } catch (Exception e) {
            printLog("Exception", "" + e.getMessage());
        }

    }

    public static void shareText(Context context, String text) {
        try {

            // The body wraps the caller's text between a greeting string resource and a fixed
            // invitation with this app's store link; the subject joins the same greeting with the
            // app name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.jay_gurudev_saheb) + "\n\n" + context.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.jay_gurudev_saheb) + "\n\n" + text + "\n\nવધારે માહિતી અને દાદાના સત્સંગ નો લાભ મેળવવા માટે તમે આ એપ્લિકેશનનો ઉપયોગ કરી શકો છો. નીચેની લિંક પર ક્લિક કરો અને ઇન્સટોલ કરો.\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
            ((Activity) context).startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_with)));
        } catch (Exception e) {
            printLog("Exception", "" + e.getMessage());
        }

    }

    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        // Tries the market: scheme first; when no installed app handles it,
        // ActivityNotFoundException triggers the web URL instead. A failure of that second start
        // is not caught.
        try {
            ((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            ((Activity) context).startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Shortens a numeric string using powers of 1000: "1500" gives exp = (int)(log 1500 / log
     * 1000) = 1 and so "1.5 k", with a space before the suffix. Null or empty gives "0", values
     * below 1000 come back unchanged, and non-numeric text throws NumberFormatException from
     * parseLong.
     */
    public static String withSuffix(String strCount) {
        if (strCount == null || strCount.isEmpty()) {
            return "0";
        } else {
            long count = Long.parseLong(strCount);
            if (count == 0) {
                return "0";
            } else if (count < 1000) {
                return "" + count;
            } else {
                int exp = (int) (Math.log(count) / Math.log(1000));
                return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
            }
        }
    }

    /**
     * Uses decimal digit count instead: 1234567 has exp = 6 and thousand = 2, so 1234567 / 10^6
     * gives "1.2M" with no space. Below 1000 the whole number is shown with grouping; zero and
     * negatives also take that branch because log10 yields -Infinity or NaN, which cast to values
     * below 3. This scale uses B where withSuffix uses G.
     */
    public static String format(Number n) {
        char[] suffixes = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long value = n.longValue();
        int exp = (int) Math.floor(Math.log10(value));
        int thousand = exp / 3;

        if (exp < 3 || thousand >= suffixes.length)
            return new DecimalFormat("#,##0").format(value);

        return new DecimalFormat("#0.0").format(value / Math.pow(10, thousand * 3)) + suffixes[thousand];
    }

    /**
     * Takes the server's seconds, writes their UTC wall-clock text, then reads that text as if it
     * were +05:30. The result is the epoch millis minus 19,800,000: epochSeconds 3600 becomes
     * 3,600,000 - 19,800,000 = -16,200,000. The later format and parse in the default zone give
     * back the same instant. A ParseException returns 0.
     */
    public static long getServerDateToLong(long epochSeconds) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(epochSeconds * 1000);
        String dateText = df.format(date);
        // The Log.e calls only trace the intermediate values and do not affect the result.
        Log.e("Time: ", dateText);
        Log.e("date.getTime(): ", date.getTime() + "");

        SimpleDateFormat zoneFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        zoneFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

        try {
            Date indiaDate = zoneFormat.parse(dateText);
            Log.e("date11111.getTime(): ", indiaDate + "");
            Log.e("date11111.getTime(): ", indiaDate.getTime() + "");
            zoneFormat.setTimeZone(TimeZone.getDefault());
            dateText = zoneFormat.format(indiaDate);
            zoneFormat.setTimeZone(TimeZone.getDefault());
            Date localDate = zoneFormat.parse(dateText);

            return localDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the text as GMT, so "yyyy-MM-dd HH:mm:ss" ten seconds past the epoch gives 10000; bad
     * input returns 0 after printing the stack trace.
     */
    public static long getServerDateToLong(String orignalDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(orignalDate);
            long orignalDateinMill = date.getTime();

            // The calendar holds the same millis that were just parsed, and the later settings
            // change only the format object, so the returned value is the GMT parse.
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(orignalDateinMill);
            format.setCalendar(cal);
            format.setTimeZone(TimeZone.getDefault());
            return cal.getTimeInMillis();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap createVideoThumbnail(Context context, Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            //  Create thumbnail from a representative frame of the video
            bitmap = mediaMetadataRetriever.getFrameAtTime(-1);
            // getFrameAtTime may return null without throwing; then null is returned rather than
            // the fallback image. A real frame is center-cropped to 200 x 200, and the recycle
            // option frees the full-size frame.
            if (bitmap != null) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Throwable throwable) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_dada_intro);
        } finally {
            try {
                // The retriever is released on every path, and a failure here is ignored so it
                // cannot replace the result.
                mediaMetadataRetriever.release();
            } catch (Exception ex) {
                //  Ignore failures while cleaning up
            }
        }
        return bitmap;
    }

    public static void showDesclaimerDialog(Context context) {
        // PreferenceManager is the app's own class in this package. Each toggle of the checkbox
        // writes the choice immediately through setPin, so closing with either button keeps
        // whatever was last set.
        PreferenceManager preferenceManager = new PreferenceManager(context);
        final Dialog dialogSuccess = new Dialog(context);
        dialogSuccess.setContentView(R.layout.alert_disclaimer);
        // Touches outside do not close it; the done text and close icon dismiss it the same way.
        dialogSuccess.setCanceledOnTouchOutside(false);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CheckBox checkBox = dialogSuccess.findViewById(R.id.chb_accept);
        ImageView close = dialogSuccess.findViewById(R.id.img_alert_close);
        TextView txtDone = dialogSuccess.findViewById(R.id.tv_done);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferenceManager.setPin(true);
                } else {
                    preferenceManager.setPin(false);
                }
            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();

            }
        });
        dialogSuccess.show();
    }

    public static void trackThisEvent(Context context, String event) {
        try {
            // replaceAll takes a regex, so the dot is escaped: "Home/Audio Play.v2" becomes
            // "Home_Audio_Play_v2". The cleaned name is both the event name and its ITEM_ID; a
            // null event throws and is caught below.
            String eventName = event.replaceAll("/", "_").replaceAll("\\.", "_").replaceAll(" ", "_");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
