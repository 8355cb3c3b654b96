/*
 * Plays one local video whose path arrives as the "mVideo" intent extra, and offers a floating
 * button that fans out an arc menu to share the file, share it through one fixed app package, or
 * delete it. inItViews parses the extra into myVideoUri, shows a thumbnail, sizes the player frame
 * and starts the VideoView. When the player reports it is prepared, playVideo seeks to
 * mSeekPosition and hides the thumbnail. onPause records the playback position, and the
 * saved-state bundle carries it across recreation. The fab's selected flag is the only record of
 * whether the menu is open, so every action that closes the menu goes through onFabClick.
 */
package com.pelvitix.satnam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvitix.base.BaseActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.AnimatorUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.ogaclejapan.arclayout.ArcLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DownloadedVideoDetailActivity.class.getSimpleName();
    /**
     * Bundle key under which mSeekPosition survives recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.lnr_toolbar)
    LinearLayout lnrToolbar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.mVideoLayoutFrame)
    RelativeLayout mVideoLayoutFrame;
    private Method method;
    /**
     * Height in pixels that setVideoAreaSize applies to mVideoLayoutFrame.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Stays null when the extra is missing, empty or the text "null"; setVideoData and the delete
     * action skip their work in that case, while both share paths pass it on unchanged.
     */
    private Uri myVideoUri;
    private String myStrVideoUri;
    @BindView(R.id.arc_layout)
    ArcLayout arcLayout;
    @BindView(R.id.menu_layout)
    FrameLayout menuLayout;
    @BindView(R.id.iv_fab)
    ImageView iv_fab;
    @BindView(R.id.fab_lnr_share)
    LinearLayout fab_lnr_share;
    @BindView(R.id.fab_lnr_delete)
    LinearLayout fab_lnr_delete;
    @BindView(R.id.fab_lnr_whatsapp)
    LinearLayout fab_lnr_whatsapp;
    @BindView(R.id.iv_share)
    ImageButton ivShare;
    @BindView(R.id.iv_whatsapp)
    ImageButton ivWhatsapp;
    @BindView(R.id.iv_delete)
    ImageButton ivDelete;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.videoPreview)
    VideoView videoPreview;
    /**
     * Playback position in milliseconds, written in onPause only while the video is playing and
     * restored from SEEK_POSITION_KEY; 0 means play from the start.
     */
    private int mSeekPosition;
    boolean isDownloading;

    @Override
    protected int setLayout() {
        return R.layout.activity_download_video_details;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the @BindView fields and @OnClick handlers, which stay null and unconnected until
        // this call returns.
        ButterKnife.bind(this);
    }

    @Override
    public void inItViews() {

        //display Admob Banner AdView
        method = new Method(this);
        method.showPersonalizedAds(DownloadedVideoDetailActivity.this,bannerContainer);


        if (getIntent() != null) {
            // A missing extra leaves myStrVideoUri null, which the check below treats the same as
            // an empty value.
            myStrVideoUri = getIntent().getStringExtra("mVideo");

        }

        // Rejects null, the empty string and the literal text "null" in any letter case; each of
        // these leaves myVideoUri null.
        if (myStrVideoUri != null && !myStrVideoUri.equalsIgnoreCase("null") && !myStrVideoUri.isEmpty()) {

            myVideoUri = Uri.parse(myStrVideoUri);
        }

        // The thumbnail covers the player until playVideo removes it; this call is made even when
        // myVideoUri is null.
        ivImage.setImageBitmap(Global.createVideoThumbnail(this, myVideoUri));

        videoPreview.requestFocus();

        // Runs once the player has loaded the path set in setVideoData, so the seek in playVideo
        // is applied to a ready player.
        videoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playVideo();
            }
        });

        // Tapping the video surface resumes playback, for example after onPause paused it.
        videoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPreview.start();
            }
        });

        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });


        // Set the click listener for each item
        final int N = arcLayout.getChildCount();
        for (int i = 0; i < N; i++) {
            arcLayout.getChildAt(i).setOnClickListener(this);
        }
        /**
         * Set the click listener for fab finally.
         */
        iv_fab.setOnClickListener(this);
        // Runs after the prepared listener is attached, so the callback is in place before
        // setVideoPath starts loading.
        setVideoData();
    }

    /**
     * Seeks only for a positive saved position, e.g. 42000 resumes at 42 s while 0 plays from the
     * start, then starts playback and removes the thumbnail from the layout; tapping the thumbnail
     * also lands here.
     */
    private void playVideo() {
        if (mSeekPosition > 0) {
            videoPreview.seekTo(mSeekPosition);
        }
        videoPreview.start();
        ivImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no URI was parsed.
     */
    private void setVideoData() {
        if (myVideoUri != null) {
            setVideoAreaSize();

            try {
                videoPreview.setVisibility(View.VISIBLE);

                videoPreview.setVideoPath(myVideoUri.getPath());
                // Gives the player on-screen play, pause and seek controls anchored to the video
                // view.
                MediaController mediaController = new MediaController(DownloadedVideoDetailActivity.this);
                mediaController.setAnchorView(videoPreview);
                videoPreview.setMediaController(mediaController);
                // VideoView records a start requested before it is prepared; once it is prepared,
                // the listener above also calls playVideo, which applies the seek and starts
                // again.
                videoPreview.start();


            } catch (Exception e) {
                // Any failure while setting up the player is only printed, and the screen stays
                // open without playback.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Global.printLog(TAG, "onPause ");
        // Remember the video position and pause playback.
        if (videoPreview != null && videoPreview.isPlaying()) {
            mSeekPosition = videoPreview.getCurrentPosition();
            Global.printLog(TAG, "onPause mSeekPosition=" + mSeekPosition);
            videoPreview.pause();
        }

    }

    private void setVideoAreaSize() {
        // Posted so the code runs after the frame has been measured, and getWidth returns its
        // laid-out width rather than 0.
        mVideoLayoutFrame.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayoutFrame.getWidth();
                cachedHeight = (int) (width * 405f / 720f);

                Global.printLog("setVideoAreaSize", width + "=====" + cachedHeight);
                cachedHeight = 500;

                Global.printLog("setVideoAreaSize", cachedHeight + "");

                // The width fills the parent and the height takes cachedHeight, which ends as 500
                // pixels whatever width was measured.
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayoutFrame.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayoutFrame.setLayoutParams(videoLayoutParams);

                videoPreview.requestFocus();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Global.printLog(TAG, "onSaveInstanceState Position="
                + videoPreview.getCurrentPosition());
        // Stores the position recorded by onPause, not the current position shown in the log line
        // above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position that playVideo seeks to; getInt returns 0 when the key is absent,
        // which means play from the start.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Global.printLog(TAG, "onRestoreInstanceState Position="
                + mSeekPosition);
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    private void switchTitleBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // From API 21 the activity closes through its exit transition; below that it finishes with
        // a fade_in/fade_out pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @OnClick({R.id.iv_image, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                playVideo();
                break;
            case R.id.iv_close:
                // Same API split as onBackPressed: the exit transition from API 21, a fade below
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    finishAfterTransition();
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        finishAfterTransition();
                    else {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its simple class name each time the activity returns to the
        // foreground.
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }


    @Override
    public void onClick(View view) {
        // Only the fab id is acted on; the arc children also routed here fall through without
        // effect.
        if (view.getId() == R.id.iv_fab) {
            onFabClick(view);
        }
    }


    private void ShareVideoFile(Uri uri) {

        // Installs a VM policy with no checks enabled, replacing any StrictMode VM policy for the
        // whole process, before the intent carrying the URI is sent.
        final StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the shared URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text names this app's store page, built from getPackageName.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared From \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        startActivity(shareIntent);
    }

    /**
     * Builds the same intent as ShareVideoFile, but setPackage pins it to a single receiving app,
     * so startActivity throws ActivityNotFoundException when that app is not installed.
     */
    private void ShareVideoFileViaWhatsApp(Uri uri) {

        final StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared From \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        shareIntent.setPackage("com.whatsapp");

        startActivity(shareIntent);
    }

    /**
     * Click listener for fab.
     *
     * @param view the fab view
     */
    private void onFabClick(View view) {
        // Selected means the menu is open, so a tap on an open menu hides it; the flag is flipped
        // only after the chosen animation has started.
        if (view.isSelected()) {
            hideMenu();
        } else {
            showMenu();
        }
        view.setSelected(!view.isSelected());
    }

    /**
     * Show circular menu.
     */
    private void showMenu() {
        // The layout is made visible before the items fly out; hideMenu hides it only after its
        // own animation ends.
        menuLayout.setVisibility(View.VISIBLE);

        List<Animator> animList = new ArrayList<>();

        // All items animate together for 400 ms, and the overshoot interpolator carries them past
        // their final spot before they settle.
        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }

    /**
     * Hides the circular menu.
     */
    private void hideMenu() {
        List<Animator> animList = new ArrayList<>();

        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        // The anticipate interpolator pulls the items slightly outward before they retract into
        // the fab.
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only at the end so the retracting items stay visible; INVISIBLE keeps the
                // space the layout takes.
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();

    }

    /**
     * Creates the animation of a menu item when the menu appears.
     */
    private Animator createShowItemAnimator(View item) {
        // Offset from the item to the fab, e.g. fab x 900 and item x 600 give dx 300, so the item
        // starts drawn over the fab and moves 300 px left to its place while it spins two full
        // turns.
        float dx = iv_fab.getX() - item.getX();
        float dy = iv_fab.getY() - item.getY();

        // Reset before the animator starts, so the first frame already sits on the fab instead of
        // flashing at the item's arc position.
        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(0f, 720f),
                AnimatorUtils.translationX(dx, 0f),
                AnimatorUtils.translationY(dy, 0f)
        );
    }

    /**
     * Creates the animation of a menu item when the menu hides.
     */
    private Animator createHideItemAnimator(final View item) {
        // getX includes translation, which is 0 after showMenu has finished, so this gives the
        // same offset as on show.
        float dx = iv_fab.getX() - item.getX();
        float dy = iv_fab.getY() - item.getY();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(720f, 0f),
                AnimatorUtils.translationX(0f, dx),
                AnimatorUtils.translationY(0f, dy)
        );

        // Clears the translation once the item has reached the fab, so the next showMenu measures
        // from the item's arc position; menuLayout is hidden at the same end, so the jump back is
        // not seen.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                item.setTranslationX(0f);
                item.setTranslationY(0f);

            }
        });

        return anim;
    }

    @OnClick({R.id.iv_delete, R.id.iv_share, R.id.iv_whatsapp})
    public void onFabViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Nothing is deleted until OK is pressed; the dialog is cancelable, so back
                // dismisses it without deleting.
                new AlertDialog.Builder(this)
                        .setTitle("Warning!")
                        .setMessage("Are you sure, you want to delete this status?")
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(true)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The toast shows even if there was no file, it was already gone or
                                // delete returned false.
                                if (myVideoUri != null) {
                                    File file = new File(myVideoUri.getPath());
                                    if (file.exists()) file.delete();
                                }
                                Global.showToast(DownloadedVideoDetailActivity.this, "File deleted Successfully!!");

                                // Closes the arc menu through the fab so its selected flag stays
                                // in step, then leaves the screen.
                                onFabClick(iv_fab);
                                dialog.dismiss();
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();

                break;
            case R.id.iv_share:
                // myVideoUri is passed even when null, and the menu closes right after the share
                // activity is launched.
                ShareVideoFile(myVideoUri);
                onFabClick(iv_fab);
                break;
            case R.id.iv_whatsapp:
                ShareVideoFileViaWhatsApp(myVideoUri);
                onFabClick(iv_fab);
                break;
        }
    }
}
