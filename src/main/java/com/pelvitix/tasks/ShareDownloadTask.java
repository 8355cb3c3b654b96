/*
 * Downloads one media file from a URL into a folder under the app's storage root, marks it, and
 * opens the system share chooser on the result. The constructor names the file and starts a
 * DownloadingTask at once. Its doInBackground streams the response, onProgressUpdate moves the
 * bar, and onPostExecute or onCancelled restores the caller's controls. Images get a text mark
 * drawn by mark and are saved as JPEG, and audio is saved as received. Videos are saved raw, then
 * composed on a separate thread by addWaterMarkToVideo, which shares the composed copy itself.
 */
package com.pelvitix.tasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvitix.gpuv.GPUMp4Composer;
import com.pelvitix.gpuv.GlWatermarkFilter;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareDownloadTask {

    private static final String TAG = "Download Task";
    private Context context;
    /**
     * downloadFileName is built once in the constructor and names both the raw file and the SAT_
     * watermarked copy.
     */
    private String downloadUrl = "", downloadFileName = "";
    private LinearLayout buttonText, lnr_progress;
    private ProgressBar progressBar;
    /**
     * folderName is the last folder under Global.App_FOLDER; mediaType, compared ignoring case,
     * picks the save branch in doInBackground.
     */
    String folderName, mediaType;
    /**
     * Kept so that cancelTask and the composer callbacks can reach the running task.
     */
    private DownloadingTask downloadingTask;
    FloatingActionButton fab;

    /**
     * The download starts before this returns, so the views must be ready now; progressbar and
     * lnr_progressBarr are used without null checks, while downText and floatbutton may be null.
     */
    public ShareDownloadTask(Context mContext, LinearLayout downText, FloatingActionButton floatbutton, ProgressBar progressbar, LinearLayout lnr_progressBarr, String link, String fldName, String type) {
        context = mContext;
        buttonText = downText;
        fab = floatbutton;
        lnr_progress = lnr_progressBarr;
        progressBar = progressbar;
        downloadUrl = link;
        folderName = fldName;
        mediaType = type;
        // The name is the current time in milliseconds plus everything from the URL's last dot, so
        // ".../clip.mp4" at 12345 ms gives "12345.mp4"; a query string after the extension is kept
        // too, and a URL with no dot makes lastIndexOf return -1, so substring throws.
        downloadFileName = System.currentTimeMillis() + downloadUrl.substring(downloadUrl.lastIndexOf("."), downloadUrl.length());
        Global.printLog(TAG, downloadFileName);
        Global.printLog("downloadUrl", downloadUrl);
        downloadingTask = new DownloadingTask();
        downloadingTask.execute();
    }

    /**
     * AsyncTask.cancel makes onCancelled(String) run on the UI thread in place of onPostExecute.
     */
    public void cancelTask(boolean mayInterruptIfRunning) {
        downloadingTask.cancel(mayInterruptIfRunning);
    }

    public class CheckForSDCard {
        //If SDCard is mounted then return true
        public boolean isSDCardPresent() {
            // Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
            // gives false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;
        }
    }

    private void ShareVideoFile(File file) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri shareUri = Uri.fromFile(file);
        // The wildcard type lets the chooser offer targets for images, videos and audio alike.
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.putExtra(Intent.EXTRA_TEXT, "Get more from " + context.getResources().getString(R.string.short_url));
        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.choose_any)));
    }

    private class DownloadingTask extends AsyncTask<String, String, String> {
        /**
         * These fields are written on the worker thread in doInBackground and read on the UI
         * thread in onPostExecute.
         */
        File downloadFolder = null;
        File outputFile = null, watermarkOutputFile = null;
        boolean isDownloaded = false;
        /**
         * Set only once a video has been handed to addWaterMarkToVideo, so onPostExecute does not
         * share the raw file, which onCompleted later deletes.
         */
        boolean isWatermarking = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDownloaded = false;
            // The controls stay disabled until onPostExecute, its delayed Runnable or
            // onCancelled re-enables them.
            if (buttonText != null)
                buttonText.setEnabled(false);
            if (fab != null)
                fab.setEnabled(false);
            lnr_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled(String s) {
            // Undoes onPreExecute after cancelTask: it enables the controls, resets the bar to
            // zero and hides the progress row.
            super.onCancelled(s);
            Global.showToast(context, "Download Stopped!!");
            if (buttonText != null)
                buttonText.setEnabled(true);
            if (fab != null)
                fab.setEnabled(true);
            progressBar.setProgress(0);
            lnr_progress.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask's default onCancelled(Result) calls this overload; the cleanup lives in
            // the String version above.
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // CHECK THE SDCARD.
                if (new CheckForSDCard().isSDCardPresent()) {
                    downloadFolder = new File(
                            Global.getRootFileForSave() + "/"
                                    + Global.App_FOLDER + "/" + folderName);
                } else
                    Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

                // CHECK IF DIRECTORY IS CREATED ALREADY OR NOT.
                if (!downloadFolder.exists()) {
                    // mkdirs also creates missing parent folders; its result is not checked, so a
                    // failure surfaces when the FileOutputStream is opened.
                    downloadFolder.mkdirs();
                    Global.printLog(TAG, "Directory Created.");
                }
                Global.printLog("apkStorage===", downloadFolder + "");
                outputFile = new File(downloadFolder, downloadFileName);
                // The SAT_ prefix keeps the watermarked video beside the raw one, so composing
                // never reads and writes the same file.
                watermarkOutputFile = new File(downloadFolder, "SAT_" + downloadFileName);
                Global.printLog("outputFile===", outputFile + "");
                Global.printLog("outputFile===", outputFile.getAbsolutePath());

                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();//Open Url Connection
                connection.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                connection.connect();//connect the URL Connection

                // This is -1 when the server sends no length; it serves only as the divisor of the
                // progress percentage.
                int lengthOfFile = connection.getContentLength();

                //If Connection response is not OK then show Logs
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-OK status is only logged; for codes of 400 and up getInputStream
                    // throws an IOException, which the catch below turns into a failed download.
                    Global.printLog(TAG, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                }

                // Output stream
                FileOutputStream fos = new FileOutputStream(outputFile);
                // Input stream
                InputStream inputStream = connection.getInputStream();
                // The output file is opened before this type check, so it exists on disk for every
                // media type.
                if (mediaType.equalsIgnoreCase(Global.MEDIA_PHOTO) || mediaType.equalsIgnoreCase(Global.MEDIA_SUVICHAR) || mediaType.equalsIgnoreCase(Global.MEDIA_SLIDER)) {

                    // The whole image is decoded into memory; a stream BitmapFactory cannot decode
                    // yields null, and getWidth then throws into the catch, which deletes the
                    // file.
                    Bitmap bitmapOrg = BitmapFactory.decodeStream(inputStream);
                    // The text baseline starts three quarters across and one eighth down: for 1080
                    // by 1920 that is x = 1080 - 270 = 810 and y = 240.
                    Bitmap bmp = mark(bitmapOrg, context.getResources().getString(R.string.satnam_), new Point(bitmapOrg.getWidth() - (bitmapOrg.getWidth() / 4), (bitmapOrg.getHeight() / 8)), Color.WHITE, 1, 50, false);
                    // Re-encoded as JPEG at quality 85 whatever the source format or extension; no
                    // progress is published for images.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();
                    inputStream.close();

                } else if (mediaType.equalsIgnoreCase(Global.MEDIA_VIDEO) || mediaType.equalsIgnoreCase(Global.TYPE_VIDEO) || mediaType.equalsIgnoreCase(Global.TYPE_ANUBHAV)) {

                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int bytesRead = 0;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        total += bytesRead;
                        // total is a long, so total * 100 cannot overflow: 524288 bytes of 2097152
                        // gives 52428800 / 2097152 = 25, whereas an int would wrap past about 21
                        // MB.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    inputStream.close();

                    // This returns at once because composing runs on its own thread. The SAT_ copy
                    // is written after doInBackground has already returned, and is shared then.
                    addWaterMarkToVideo(outputFile.getPath(), watermarkOutputFile.getPath());
                    isWatermarking = true;

                } else if (mediaType.equalsIgnoreCase(Global.TYPE_AUDIO)) {

                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int bytesRead = 0;
                    // Same copy loop as the video branch, but the file is kept as received and
                    // onPostExecute shares it directly.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        total += bytesRead;
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    inputStream.close();

                }
                // Logged for every path that reaches here, images and audio included.
                Global.printLog("Download task", "Video Status downloaded successfully!");

            } catch (Exception e) {
                e.printStackTrace();
                // The partly written file is removed. A null outputFile is how onPostExecute tells
                // a failed download from a finished one.
                if (outputFile != null) {
                    outputFile.delete();
                }
                outputFile = null;
                Global.printLog(TAG, "Download Error Exception " + e.getMessage());

            }

            // The result is unused; the outcome travels in outputFile and the two flags.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (isDownloaded) {
                    ShareVideoFile(outputFile);
                    lnr_progress.setVisibility(View.GONE);
                    if (buttonText != null)
                        buttonText.setEnabled(true);
                    if (fab != null)
                        fab.setEnabled(true);
                } else {
                    // A non-null file means doInBackground completed without an exception, so it
                    // is shared; a video is shared by addWaterMarkToVideo once composed.
                    if (outputFile != null) {
                        if (buttonText != null)
                            buttonText.setEnabled(true);
                        if (fab != null)
                            fab.setEnabled(true);
                        lnr_progress.setVisibility(View.GONE);
                        // For a video this runs before the watermarked copy exists, so the
                        // controls come back while composing continues.
                        Global.showToast(context, "Downloaded Successfully!!");
                        if (!isWatermarking)
                            ShareVideoFile(outputFile);
                    } else {

                        // A Handler built here binds to the UI thread's looper, since
                        // onPostExecute runs there; the 500 ms delay holds back the re-enable and
                        // the failure toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (buttonText != null)
                                    buttonText.setEnabled(true);
                                if (fab != null)
                                    fab.setEnabled(true);
                                lnr_progress.setVisibility(View.GONE);
                                Global.showToast(context, "Downloaded Failed. Try Again!!");
                            }
                        }, 500);
                        Global.printLog(TAG, "Download Failed");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Reached when anything above throws, such as the share call; the controls come
                // back after 3 seconds, with no toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (buttonText != null)
                            buttonText.setEnabled(true);
                        if (fab != null)
                            fab.setEnabled(true);
                        lnr_progress.setVisibility(View.GONE);
                    }
                }, 3000);
                Global.printLog(TAG, "Download Failed with Exception - " + ex.getLocalizedMessage());

            }

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress arrives as the string given to publishProgress and is parsed back to an
            // int.
            progressBar.setProgress(Integer.parseInt(values[0]));
        }
    }


    /**
     * Composes a copy of the video at fromPath with the watermark at the top right into
     * destinationPath and shares that copy, or on failure the video at fromPath. On failure or
     * cancel, both files are left as they are.
     */
    private void addWaterMarkToVideo(String fromPath, String destinationPath) {
        Global.printLog("fromPath---", "===" + fromPath);
        Global.printLog("destinationPath---", "===" + destinationPath);

        // Composing runs off both the UI thread and the AsyncTask worker, so the task finishes
        // while the video is still being encoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The watermark drawable is decoded and passed to DownloadTask.getResizedBitmap
                // with 150 and 150, then placed at the top right by the filter.
                Bitmap waterMark = DownloadTask.getResizedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark), 150, 150);
                new GPUMp4Composer(fromPath, destinationPath)
                        .filter(new GlWatermarkFilter(waterMark, GlWatermarkFilter.Position.RIGHT_TOP))
                        .listener(new GPUMp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {

                            }

                            @Override
                            public void onCompleted() {
                                // The raw download is removed only after a successful compose;
                                // onFailed keeps it because it is shared in its place.
                                new File(fromPath).delete();
                                try {
                                    // Scanning adds the new video to the media store so gallery
                                    // apps list it; the callback does nothing.
                                    MediaScannerConnection.scanFile(context, new String[]{destinationPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Shared unless the task was cancelled meanwhile, as onPostExecute
                                // would not have run then.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (!downloadingTask.isCancelled())
                                        ShareVideoFile(new File(destinationPath));
                                });
                                Log.d("downloadService", "onCompleted()");
                            }

                            @Override
                            public void onCanceled() {

                            }

                            @Override
                            public void onFailed(Exception exception) {
                                // Posted to the main looper, as in onCompleted, so the chooser is
                                // started from the UI thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (!downloadingTask.isCancelled())
                                        ShareVideoFile(new File(fromPath));
                                });
                            }
                        })
                        .start();
            }
        }).start();
    }

    /**
     * Returns a new bitmap with the same size and config as src, holding a copy of src with the
     * text drawn over it; src itself is not changed.
     */
    public static Bitmap mark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // A blue shadow of radius 12 with no offset makes a glow around the white text so it stays
        // readable on light areas; alpha 200 of 255 leaves it slightly see-through.
        paint.setShadowLayer(12F, 0f, 0f, Color.BLUE);
        paint.setAlpha(200);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        // drawText treats location.y as the text baseline, so the glyphs rise above that point.
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }
}
