package com.pelvitix.satnam;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.base.BaseActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

/**
 * Plays one downloaded audio file, given as a String URI in the "mVideo" extra, with play/pause
 * and close.
 */
public class DownloadedAudioDetailActivity extends BaseActivity {

    private static final String TAG = DownloadedAudioDetailActivity.class.getSimpleName();

    private ImageView ivClose, ivPlayPause;
    private TextView tvTitle;
    private MediaPlayer mediaPlayer;

    @Override
    protected int setLayout() {
        return R.layout.activity_downloaded_audio;
    }

    @Override
    protected void inItViews() {
        ivClose = findViewById(R.id.iv_close);
        ivPlayPause = findViewById(R.id.iv_playPause);
        tvTitle = findViewById(R.id.tv_title);

        String myStrAudioUri = getIntent().getStringExtra("mVideo");
        // As for the video screen, a literal "null" counts as no file: nothing plays.
        if (!Global.isEmptyStr(myStrAudioUri)) {
            Uri myAudioUri = Uri.parse(myStrAudioUri);
            tvTitle.setText(myAudioUri.getLastPathSegment());
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, myAudioUri);
                mediaPlayer.setOnPreparedListener(mp -> playAudio());
                mediaPlayer.setOnCompletionListener(mp -> ivPlayPause.setImageResource(R.drawable.ic_play_));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Global.printLog(TAG, "cannot play " + myStrAudioUri);
                e.printStackTrace();
                mediaPlayer = null;
            }
        }

        ivPlayPause.setOnClickListener(v -> {
            if (mediaPlayer == null) return;
            if (mediaPlayer.isPlaying()) {
                pauseAudio();
            } else {
                playAudio();
            }
        });
        ivClose.setOnClickListener(v -> onBackPressed());
    }

    private void playAudio() {
        mediaPlayer.start();
        ivPlayPause.setImageResource(R.drawable.ic_pause);
    }

    private void pauseAudio() {
        mediaPlayer.pause();
        ivPlayPause.setImageResource(R.drawable.ic_play_);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
