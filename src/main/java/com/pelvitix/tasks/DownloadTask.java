/*
 * Downloads one remote file into a subfolder of the app's storage folder on a background
 * AsyncTask, keeping the progress panel shown and the action buttons disabled while it runs. The
 * constructor derives the file name from the URL and starts the task. onPreExecute locks the UI,
 * and doInBackground writes the file and publishes percentages. Then exactly one of onPostExecute
 * or onCancelled(String) restores the UI and reports the outcome. The background step signals that
 * outcome through outputFile, leaving it set on success and nulling it on error. Static helpers
 * draw text onto a bitmap and resize one, and a video watermarking routine runs on its own thread.
 */
package com.pelvitix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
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

/**
 * Downloads one file into the app folder under folderName, showing progress and disabling the
 * buttons meanwhile. The download starts as soon as the object is built.
 */
public class DownloadTask {
    private static final String TAG = "Download Task";
    /**
     * Both are overwritten by the constructor; downloadFileName keeps the slash that precedes the
     * last path segment.
     */
    private String downloadUrl = "", downloadFileName = "";
    private Context context;
    FloatingActionButton fab;
    private ProgressBar progressBar;
    private LinearLayout buttonText;
    private LinearLayout lnr_progress;
    private DownloadCompletionInterface downloadListener;
    /**
     * Held so cancelTask can reach the running AsyncTask.
     */
    private DownloadingTask downloadingTask;
    String folderName, mediaType;

    public DownloadTask(Context context, LinearLayout buttonText, FloatingActionButton fab, ProgressBar progressBar, LinearLayout lnr_progress, String downloadUrl, String folderName, String mediaType, DownloadCompletionInterface downloadListener) {
        this.context = context;
        this.buttonText = buttonText;
        this.fab = fab;
        this.lnr_progress = lnr_progress;
        this.progressBar = progressBar;
        this.downloadUrl = downloadUrl;
        this.folderName = folderName;
        this.mediaType = mediaType;
        this.downloadListener = downloadListener;

        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
        Global.printLog(TAG, downloadFileName);
        Global.printLog("downloadUrl", downloadUrl);

        // execute returns the base AsyncTask type, hence the cast. The download goes on the
        // default executor, which runs tasks one at a time, so it may wait behind other
        // AsyncTasks.
        downloadingTask = (DownloadingTask) new DownloadingTask().execute();
    }

    public void cancelTask(boolean mayInterruptIfRunning) {
        // With true the background thread is interrupted. Either way onCancelled(String) runs
        // instead of onPostExecute, removing the partial file and resetting the UI.
        downloadingTask.cancel(mayInterruptIfRunning);
    }

    public class CheckForSDCard {
        //Check If SD Card is present or not method
        public boolean isSDCardPresent() {
            // A volume mounted read-only reports a different state, so it counts as absent here.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;
        }
    }

    private class DownloadingTask extends AsyncTask<String, String, String> {
        File downloadFolder = null;
        /**
         * outputFile doubles as the result. onPostExecute reports success when it is non-null and
         * failure when doInBackground has nulled it, and onCancelled deletes whatever it points
         * to.
         */
        File outputFile = null;
        File watermarkOutputFile = null;
        boolean isDownloaded = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDownloaded = false;
            if (buttonText != null)
                buttonText.setEnabled(false);

            if (fab != null)
                fab.setEnabled(false);

            // Only buttonText and fab may be null; lnr_progress is used without a check here and
            // in onPostExecute.
            lnr_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            Global.showToast(context, "Download Stopped!!");
            if (buttonText != null)
                buttonText.setEnabled(true);

            if (fab != null)
                fab.setEnabled(true);
            try {
                if (outputFile != null && outputFile.exists()) {
                    // Removes the file at outputFile, which may be partly written, so a later
                    // attempt does not find it non-empty and skip the download.
                    outputFile.delete();
                }
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                if (lnr_progress != null) {
                    lnr_progress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // If storage is not mounted, downloadFolder stays null. The next line then throws,
                // and the catch below reports a failed download.
                if (new CheckForSDCard().isSDCardPresent()) {
                    downloadFolder = new File(
                            Global.getRootFileForSave(), Global.App_FOLDER + "/" + folderName);
                } else
                    Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

                //If File is not present create directory
                Global.printLog("apkStorage", downloadFolder.getAbsolutePath());
                if (!downloadFolder.exists()) {
                    // mkdirs also creates any missing parent folders, such as the app folder
                    // itself.
                    downloadFolder.mkdirs();
                    Global.printLog(TAG, "Directory Created.");
                }

                Global.printLog("apkStorage exists", " " + downloadFolder.exists());

                outputFile = new File(downloadFolder, downloadFileName);
                watermarkOutputFile = new File(downloadFolder, "SAT_" + downloadFileName);



                Global.printLog("outputFile", outputFile.getAbsolutePath() + " ==");
                // A non-empty file at the target path is not downloaded again
                if (outputFile.exists() && outputFile.length() > 0) {
                    Global.printLog(TAG, "outputFile null");
                    // Returning early leaves outputFile set, so onPostExecute shows the success
                    // message for the file already on disk. An empty leftover instead falls
                    // through, and the stream below overwrites it.
                    return null;
                }

                //    Create New File if not present
                outputFile.createNewFile();
                Global.printLog(TAG, "File Created");

                Global.printLog("downloadUrl", " " + downloadUrl);
                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();//Open Url Connection
                connection.setRequestMethod("GET");//Set Request Method to "GET" since we are grtting data
                connection.connect();//connect the URL Connection
                int lengthOfFile = connection.getContentLength();

                //If Connection response is not OK then show Logs
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Global.printLog(TAG, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());

                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                // A bad status above is only logged. For 4xx and 5xx codes getInputStream throws,
                // and the catch turns that into a failed download.
                InputStream is = connection.getInputStream();

                // Images are decoded and re-encoded as JPEG at quality 85, so the saved bytes
                // differ from the server's and no progress is published for them.
                if (mediaType.equalsIgnoreCase(Global.MEDIA_PHOTO) || mediaType.equalsIgnoreCase(Global.MEDIA_SUVICHAR) || mediaType.equalsIgnoreCase(Global.MEDIA_SLIDER)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();
                    is.close();
                } else if (mediaType.equalsIgnoreCase(Global.MEDIA_VIDEO) || mediaType.equalsIgnoreCase(Global.TYPE_VIDEO) || mediaType.equalsIgnoreCase(Global.TYPE_ANUBHAV)) {
                    byte[] buffer = new byte[1024];

                    long total = 0;//Set total to 0 since we have not started reading anything
                    int bytesRead = 0;
                    // Copies in 1 KB chunks. For a 2048-byte file the first chunk gives total 1024
                    // and progress 1024*100/2048 = 50, and the second gives 100. total is a long,
                    // so total*100 does not overflow for large files.
                    while ((bytesRead = is.read(buffer)) != -1) {

                        total += bytesRead;
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    is.close();
                } else if (mediaType.equalsIgnoreCase(Global.TYPE_AUDIO)) {
                    // Audio takes the same chunked copy as video. For any other mediaType nothing
                    // is read, and outputFile stays as the empty file created above.
                    byte[] buffer = new byte[1024];

                    long total = 0;//Set total to 0 since we have not started reading anything
                    int bytesRead = 0;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        total += bytesRead;
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    is.close();
                }

                Global.printLog("Download task", " downloaded successfully!");
            } catch (Exception e) {
                e.printStackTrace();
                // The partly written file is removed, so the next attempt downloads it again. A
                // null outputFile then sends onPostExecute into the failure branch.
                if (outputFile != null) {
                    outputFile.delete();
                }
                outputFile = null;
                Global.printLog(TAG, "Download Error Exception " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (isDownloaded) {
                    Toast.makeText(context, "already Downloaded!.", Toast.LENGTH_SHORT).show();
                    lnr_progress.setVisibility(View.GONE);

                    if (buttonText != null)
                        buttonText.setEnabled(true);

                    if (fab != null)
                        fab.setEnabled(true);

                    if (downloadListener != null)
                        downloadListener.onDownloadComplete();
                } else if (outputFile != null) {
                    // Reached both after a completed copy and after the early return for an
                    // existing file.
                    if (buttonText != null)
                        buttonText.setEnabled(true);

                    if (fab != null)
                        fab.setEnabled(true);

                    lnr_progress.setVisibility(View.GONE);
                    Global.showToast(context, "Downloaded Successfully!!");
                    if (downloadListener != null)
                        downloadListener.onDownloadComplete();
                } else {
                    // Failure is shown only after a 3000 ms delay, and only then is
                    // onDownloadFailed called. The Handler binds to this thread's looper, which in
                    // onPostExecute is the main one.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (buttonText != null)
                                buttonText.setEnabled(true);

                            if (fab != null)
                                fab.setEnabled(true);

                            lnr_progress.setVisibility(View.GONE);
                            Global.showToast(context, "Downloaded Failed. Try Again!!");
                            if (downloadListener != null)
                                downloadListener.onDownloadFailed();
                        }
                    }, 3000);
                    Global.printLog(TAG, "Download Failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while reporting restores the buttons and hides the panel after the
                // same delay, but neither listener method is called.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This method will be executed once the timer is over

                        if (buttonText != null)
                            buttonText.setEnabled(true);

                        if (fab != null)
                            fab.setEnabled(true);

                        lnr_progress.setVisibility(View.GONE);
                    }
                }, 3000L);
            }
            super.onPostExecute(result);


        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Percentages travel as strings because the task's progress type is String, and they
            // are parsed back here.
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {


            // Reached through super.onCancelled(s) in the overload above, which does the cleanup.
            super.onCancelled();
        }
    }

    /**
     * Stamps a 50 by 50 pixel watermark into the top right corner of the video at fromPath on a
     * separate thread and writes the result to destinationPath. It then deletes the source and
     * asks the media scanner to index the new file. Progress, cancellation and failure are
     * ignored, so on failure the source file is kept.
     */
    private void addWaterMarkToVideo(String fromPath, final String destinationPath) {
        Global.printLog("fromPath---", "===" + fromPath);
        Global.printLog("destinationPath---", "===" + destinationPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap water = getResizedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark), 50, 50);
                new GPUMp4Composer(fromPath, destinationPath)
                        .filter(new GlWatermarkFilter(water, GlWatermarkFilter.Position.RIGHT_TOP))
                        .listener(new GPUMp4Composer.Listener() {
                            @Override
                            public void onProgress(double progress) {
                            }

                            @Override
                            public void onCompleted() {
                                // The source is deleted only after the composed file is complete.
                                new File(fromPath).delete();
                                try {
                                    // Scanning makes the new video appear in gallery apps that
                                    // read the media store.
                                    MediaScannerConnection.scanFile(context, new String[]{destinationPath}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {

                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("downloadService", "onCompleted()");
                            }

                            @Override
                            public void onCanceled() {
                            }

                            @Override
                            public void onFailed(Exception exception) {
                            }
                        })
                        .start();
            }
        }).start();
    }


    /**
     * Returns a copy of src with the text drawn at location, leaving src untouched. Opacity is
     * fixed at 200 of 255.
     */
    public static Bitmap mark(Bitmap src, String watermark, Point location, int text_height, int text_Width, int textSize, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The copy has the same size and pixel config as src, and src is drawn at the origin, so
        // the text is the only change.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Zero offsets centre the blue shadow under the glyphs, giving a glow of radius 12 around
        // the white text.
        paint.setShadowLayer(12f, 0f, 0f, Color.BLUE);
        paint.setAlpha(200);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        // location.y is the text baseline, so glyphs sit above it and descenders below.
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }

    public static Bitmap getResizedBitmap(Bitmap image, int width, int height) {
        int oWidth = image.getWidth();
        int oHeight = image.getHeight();

        // Width and height scale independently, so the aspect ratio is not kept. A 200 by 100
        // image resized to 50 by 50 gets scaleWidth 0.25 and scaleHeight 0.5.
        float scaleWidth = ((float) width) / oWidth;
        float scaleHeight = ((float) height) / oHeight;

        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        Global.printLog("scaleHeight==" + scaleHeight, "scaleWidth==" + scaleWidth);
        matrix.postScale(scaleWidth, scaleHeight);

        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0,
                oWidth, oHeight, matrix, false);
        // The input is recycled, so callers must not use image after this call; only the returned
        // bitmap stays valid.
        image.recycle();
        return resizedBitmap;
    }


    /**
     * onDownloadComplete fires on success, including when the file already existed;
     * onDownloadFailed fires only from the delayed failure branch. Cancellation calls neither.
     */
    public interface DownloadCompletionInterface {
        void onDownloadComplete();

        void onDownloadFailed();
    }

}
