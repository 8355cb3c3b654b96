/*
 * Home screen fragment that turns tile taps into screen launches and shows a blinking dot on each
 * tile that has pending notifications in the local database. It also fetches a dashboard from the
 * remote API to fill an auto-swiping image slider, a latest-news bar and a splash message kept in
 * preferences. Most tiles do not open their screen directly: they pass a text tag to
 * Method.interstitialAdShow, and the InterstitialAdView callback built in onViewCreated maps that
 * tag back to an activity. onViewCreated must set up databaseHelper, method and the slider list
 * before the tile checks, the taps and the dashboard response use them. The swipe timer lives only
 * as long as the view.
 */
package com.pelvitix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.adapter.HomePagerAdapter;
import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.base.BaseFragment;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.Dashboard;
import com.pelvitix.model.SliderImages;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.satnam.AartiHomeActivity;
import com.pelvitix.satnam.AudioListActivity;
import com.pelvitix.satnam.MyDownloadsActivity;
import com.pelvitix.satnam.MyExpListActivity;
import com.pelvitix.satnam.MyFavouritesActivity;
import com.pelvitix.satnam.NewsListActivity;
import com.pelvitix.satnam.PatrikaActivity;
import com.pelvitix.satnam.PhotosListActivity;
import com.pelvitix.satnam.StoryListActivity;
import com.pelvitix.satnam.SuvicharListActivity;
import com.pelvitix.satnam.VideoListActivity;
import com.pelvitix.satnam.VideoSatsangListActivity;
import com.pelvitix.satnam.YouTubeVideoListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.pelvitix.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_home_main)
    ImageView ivHomeMain;

    @BindView(R.id.lnr_photos)
    LinearLayout lnrPhotos;
    @BindView(R.id.lnr_video)
    LinearLayout lnrVideo;
    @BindView(R.id.lnr_audioSatsang)
    LinearLayout lnrAudioSatsang;
    @BindView(R.id.lnr_videoSatsang)
    LinearLayout lnrVideoSatsang;
    @BindView(R.id.lnr_myExperience)
    LinearLayout lnrMyExperience;

    @BindView(R.id.lnr_myDownloads)
    LinearLayout lnrMyDownloads;
    @BindView(R.id.lnr_favorites)
    LinearLayout lnrFavorites;

    @BindView(R.id.lnr_bijCard)
    LinearLayout lnr_bijCard;
    @BindView(R.id.lnr_status)
    LinearLayout lnrStatus;
    @BindView(R.id.lnr_katha)
    LinearLayout lnrKatha;

    @BindView(R.id.tv_satsangMsg)
    TextView tvSatsangMsg;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.lnr_msg)
    LinearLayout lnrMsg;

    @BindView(R.id.mFrameLayout)
    LinearLayout mFrameLayout;

    @BindView(R.id.iv_dotPhotos)
    ImageView ivDotPhotos;
    @BindView(R.id.iv_dotVideo)
    ImageView ivDotVideo;
    @BindView(R.id.iv_dotSuvichar)
    ImageView ivDotSuvichar;
    @BindView(R.id.iv_dotVideoSatsang)
    ImageView ivDotVideoSatsang;
    @BindView(R.id.iv_dotAudioSatsang)
    ImageView ivDotAudioSatsang;
    @BindView(R.id.iv_dotMyExp)
    ImageView ivDotMyExp;
    @BindView(R.id.iv_dotStory)
    ImageView ivDotStory;
    @BindView(R.id.iv_dotAarti)
    ImageView ivDotAarti;

    /**
     * Callback handed to Method; it receives the tag passed to interstitialAdShow and opens the
     * matching activity.
     */
    private InterstitialAdView interstitialAdView;
    /**
     * Created in onViewCreated, then cleared and refilled on each successful dashboard response;
     * this same list instance is handed to the pager adapter.
     */
    ArrayList<SliderImages> sliderImagesArrayList;
    private Method method;
    /**
     * Built in onCreateOptionsMenu as the refresh menu item's action view, so it stays null until
     * the menu exists.
     */
    ImageView refreshButton;
    /**
     * Loaded in onViewCreated with fill-after, so the refresh icon holds its rotated state until
     * onResponse clears the animation.
     */
    private Animation rotation;
    /**
     * At most one timer drives the slider; it is cancelled before a new one starts and when the
     * view is destroyed.
     */
    Timer timer;
    /**
     * Set to true once a dashboard response with status "1" arrives.
     */
    boolean isAPICalled = false;
    /**
     * Stays null until the first non-empty slider response, and automateViewPagerSwiping returns
     * early while it is null.
     */
    HomePagerAdapter homePagerAdapter = null;
    DatabaseHelper databaseHelper;

    @BindView(R.id.iv_show)
    ImageView ivShow;

    PreferenceManager preferenceManager;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the view from the base class; the
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu would not run and refreshButton would never be
        // created.
        setHasOptionsMenu(true);
        return view;
    }

    @OnClick({R.id.lnr_photos, R.id.lnr_video, R.id.lnr_audioSatsang, R.id.lnr_videoSatsang, R.id.lnr_myExperience, R.id.lnr_myDownloads, R.id.lnr_favorites, R.id.lnr_bijCard, R.id.lnr_status, R.id.lnr_katha, R.id.iv_share, R.id.iv_copy, R.id.iv_close, R.id.iv_show, R.id.lnr_story})
    public void onViewClicked(View view) {
        // Ad-gated tiles send a tag with position 0 and empty search text; the screen opens only
        // when Method calls interstitialAdView.position, so each tag here must match a string
        // checked there.
        switch (view.getId()) {
            case R.id.lnr_photos:
                method.interstitialAdShow(0, "photos", "");

                break;
            case R.id.lnr_video:
                method.interstitialAdShow(0, "video", "");

                break;
            case R.id.lnr_story:
                method.interstitialAdShow(0, "story", "");

                break;
            case R.id.lnr_audioSatsang:
                method.interstitialAdShow(0, "audioSat", "");
                break;
            case R.id.lnr_videoSatsang:
                method.interstitialAdShow(0, "videoSat", "");
                break;
            case R.id.lnr_myExperience:
                method.interstitialAdShow(0, "myExp", "");
                break;
            case R.id.lnr_favorites:
                startActivity(new Intent(getContext(), MyFavouritesActivity.class));
                // Called right after startActivity so the fade applies to that launch instead of
                // the default animation.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lnr_myDownloads:
                startActivity(new Intent(getContext(), MyDownloadsActivity.class));
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lnr_bijCard:
                openActivity(PatrikaActivity.class);
                break;
            case R.id.lnr_status:
                method.interstitialAdShow(0, "suvi4", "");
                break;
            case R.id.lnr_katha:
                method.interstitialAdShow(0, "aarti", "");
                break;
            // The message bar and its show icon swap visibility, so exactly one of them is visible
            // after either tap.
            case R.id.iv_show:
                lnrMsg.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                lnrMsg.setVisibility(View.GONE);
                ivShow.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_copy:
                //set to clipboard
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the trimmed satsang message between fixed Gujarati header and footer text,
                // then appends a store link built from this app's own package name.
                ClipData clip = ClipData.newPlainText("Copied Text", "સદ્ગુરુ કાળુદાસ સાહેબના હવે પછીના સત્સંગની માહિતી:\n\n" + tvSatsangMsg.getText().toString().trim() + "\n\nવધારે માહિતી અને દાદાના સત્સંગ નો લાભ મેળવવા માટે તમે આ એપ્લિકેશનનો ઉપયોગ કરી શકો છો. નીચેની લિંક પર ક્લિક કરો અને ઇન્સ્ટોલ કરો.\n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "\n\n");
                clipboard.setPrimaryClip(clip);
                Global.showToast(getContext(), "કોપી થઈ ગયું!!");
                break;
            case R.id.iv_share:
                // Sharing sends only the trimmed message after two newlines, without the header,
                // footer or link used for copying.
                Global.shareText(getContext(), "\n\n" + tvSatsangMsg.getText().toString().trim());
                break;
        }
    }

    // opens the news list when the message bar is tapped
    @OnClick(R.id.lnr_msg)
    public void onMsgViewClicked() {
        openActivity(NewsListActivity.class);
    }

    @Override
    protected int getFragmentLayout() {
        // Layout id supplied to BaseFragment for this screen.
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        // Keeps the end frame after the spin, so clearAnimation is needed to reset the icon.
        rotation.setFillAfter(true);

        // Must exist before the checks below, which query it for pending notifications.
        databaseHelper = new DatabaseHelper(getContext());

        // Each call reads the pending notifications for one media type and blinks that tile's dot
        // if there are any.
        checkForNewData(Global.MEDIA_PHOTO, ivDotPhotos);
        checkForNewData(Global.MEDIA_VIDEO, ivDotVideo);
        checkForNewData(Global.MEDIA_SUVICHAR, ivDotSuvichar);
        // Satsang tiles share one media type, so the sub-type picks out the video, audio,
        // experience, aarti or story entries.
        checkForSatsangData(Global.MEDIA_SATSANG, Global.TYPE_VIDEO, ivDotVideoSatsang);
        checkForSatsangData(Global.MEDIA_SATSANG, Global.TYPE_AUDIO, ivDotAudioSatsang);
        checkForSatsangData(Global.MEDIA_SATSANG, Global.TYPE_ANUBHAV, ivDotMyExp);
        checkForSatsangData(Global.MEDIA_SATSANG, Global.TYPE_AArti, ivDotAarti);
        checkForSatsangData(Global.MEDIA_SATSANG, Global.TYPE_STORY, ivDotStory);

        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int pos, String callFrom, String searchText) {
                // A tag that matches none of these branches opens nothing.
                if (callFrom.equals("audioSat")) {
                    openActivity(AudioListActivity.class);
                } else if (callFrom.equals("videoSat")) {
                    openActivity(VideoSatsangListActivity.class);
                } else if (callFrom.equals("suvi4")) {
                    openActivity(SuvicharListActivity.class);
                } else if (callFrom.equals("utube")) {
                    openActivity(YouTubeVideoListActivity.class);
                } else if (callFrom.equals("photos")) {
                    openActivity(PhotosListActivity.class);
                } else if (callFrom.equals("video")) {
                    openActivity(VideoListActivity.class);
                } else if (callFrom.equals("myExp")) {
                    openActivity(MyExpListActivity.class);
                } else if (callFrom.equals("aarti")) {
                    openActivity(AartiHomeActivity.class);
                } else if (callFrom.equals("story")) {
                    openActivity(StoryListActivity.class);
                }
            }
        };
        // Built after the callback so Method holds a non-null listener; onViewClicked depends on
        // this field.
        method = new Method(getActivity(), interstitialAdView);


        // Loads a native ad into mFrameLayout.
        AdHelper.showNativeAds(getContext(), mFrameLayout, null, true);

        preferenceManager = new PreferenceManager(getContext());
        // The list must exist before the request, because onResponse clears and fills it.
        sliderImagesArrayList = new ArrayList<>();
        // With no connection no request is made here; the refresh button can retry later.
        if (Global.isNetworkConnectionAvailable(getContext())) {
            getSliderList(view);
        }
    }

    /**
     * Does the same job as checkForNewData but filters by sub-type as well. clearAnimation runs
     * first so a dot that was already blinking is reset before the result decides whether it
     * blinks again or is hidden. A null or empty list hides the dot.
     */
    private void checkForSatsangData(String mediaType, String type, ImageView ivDot) {
        ArrayList sat_notiArrayList = databaseHelper.getSatTypeNotificationList(mediaType, type);
        Global.printLog("Sat_notiArrayList", "==" + sat_notiArrayList);
        ivDot.clearAnimation();

        if (sat_notiArrayList != null && sat_notiArrayList.size() > 0) {
            Global.blinkAnimation(ivDot);
            ivDot.setVisibility(View.VISIBLE);
        } else {
            ivDot.setVisibility(View.GONE);
        }
    }

    /**
     * clearAnimation first stops any earlier blink. A non-empty list starts a new blink and shows
     * the dot, while a null or empty list hides it.
     */
    private void checkForNewData(String mediaType, ImageView ivDot) {
        ArrayList notiArrayList = databaseHelper.getNotificationList(mediaType);
        Global.printLog("notiArrayList", "==" + notiArrayList);
        ivDot.clearAnimation();

        if (notiArrayList != null && notiArrayList.size() > 0) {
            Global.blinkAnimation(ivDot);
            ivDot.setVisibility(View.VISIBLE);
        } else {
            ivDot.setVisibility(View.GONE);
        }
    }

    /**
     * Show desclaimer alert
     */
    private void showDesclaimerDialog() {
        // Touches outside the dialog do not close it. The checkbox writes its state through
        // setPin, but Done and the close icon both set it to true, so closing by either button
        // stores true whatever the checkbox shows.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.alert_disclaimer);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final CheckBox chbAccept = dialog.findViewById(R.id.chb_accept);
        ImageView imgClose = dialog.findViewById(R.id.img_alert_close);
        TextView tvDone = dialog.findViewById(R.id.tv_done);
        chbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    preferenceManager.setPin(true);
                } else
                    preferenceManager.setPin(false);
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceManager.setPin(true);
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceManager.setPin(true);
                dialog.dismiss();
            }
        });
        // Shows the dialog only while the host activity is not finishing.
        if (!getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Get startup API's
     */
    private void getSliderList(final View view) {
        // refreshButton exists only after onCreateOptionsMenu has run, so the spin is skipped
        // before the menu is built.
        if (refreshButton != null)
            refreshButton.startAnimation(rotation);

        try {
            // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
            // onFailure back on the Android main thread, so the callbacks can touch views.
            Call<Dashboard> call = APIClient.getClient().create(APIInterface.class).getDashboard();
            call.enqueue(new Callback<Dashboard>() {
                @Override
                public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                    try {
                        Global.hideKeyboard((Activity) getContext());
                        if (refreshButton != null) {
                            // Stops the refresh spin started before the request.
                            refreshButton.clearAnimation();
                        }
                        // The body must be present with status "1"; otherwise no slider, news or
                        // splash data is changed.
                        if (response != null && response.body() != null
                                && response.body().getStatus().equalsIgnoreCase("1") ){
                            isAPICalled = true;
                            try {
                                // Clearing first keeps repeated refreshes from piling up duplicate
                                // slides.
                                sliderImagesArrayList.clear();
                            } catch (Exception e) {
                            }
                            if (response.body().getSlider() != null && !response.body().getSlider().isEmpty()) {
                                sliderImagesArrayList.addAll(response.body().getSlider());
                                try {
                                    if (sliderImagesArrayList != null && !sliderImagesArrayList.isEmpty()) {
                                        try {
                                            ivHomeMain.setVisibility(View.GONE);
                                            // A new adapter is built on each refresh around the
                                            // shared list, and it replaces the static image.
                                            homePagerAdapter = new HomePagerAdapter(getContext(), sliderImagesArrayList);
                                            // A negative margin of a tenth of the screen width
                                            // lets neighbouring slides overlap; on a
                                            // 1080-pixel-wide screen this is -108 pixels.
                                            int pageMargin = (int) (getResources().getDisplayMetrics().widthPixels * -0.1);
                                            viewpager.setPageMargin(pageMargin);
                                            // Keeps up to three pages on each side of the current
                                            // one loaded.
                                            viewpager.setOffscreenPageLimit(3);
                                            viewpager.setAdapter(homePagerAdapter);
                                            viewpager.setVisibility(View.VISIBLE);
                                            viewpager.setCurrentItem(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Runs outside the inner try, so the timer is restarted
                                        // even if the pager setup threw.
                                        automateViewPagerSwiping();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // If news is present it is saved, the bar is shown and the show
                                // icon hidden; if absent, both are hidden.
                                if (response.body().getLatestnews() != null) {
                                    preferenceManager.setLatestNews(response.body().getLatestnews());
                                    lnrMsg.setVisibility(View.VISIBLE);
                                    ivShow.setVisibility(View.GONE);
                                    tvSatsangMsg.setText(response.body().getLatestnews().getMessage());
                                }
                                else {
                                    lnrMsg.setVisibility(View.GONE);
                                    ivShow.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (response.body().getSplash() != null) {
                                // Only the splash message text is saved to preferences.
                                preferenceManager.setSplash(response.body().getSplash().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Dashboard> call, Throwable t) {
                    // A failed request is only cancelled and logged, and the views keep what they
                    // had.
                    call.cancel();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler is created on the thread that calls this method, which is the main thread when
     * it comes from onResponse. The Timer thread therefore only posts Update, and the page change
     * runs on the UI thread. On the last page it jumps to the first without smooth scrolling;
     * otherwise it moves one page on smoothly, so four slides cycle 0, 1, 2, 3, 0.
     */
    private void automateViewPagerSwiping() {
        if (homePagerAdapter == null) {
            return;
        }

        try {
            /*After setting the adapter use the timer */
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // ButterKnife's unbind clears bound fields, so this guard stops a late tick
                    // from touching a released pager.
                    if (viewpager != null && homePagerAdapter != null) {
                        if (viewpager.getCurrentItem() == homePagerAdapter.getCount() - 1) {
                            viewpager.setCurrentItem(0);
                        } else {
                            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
                        }
                    }
                }
            };
            // A refresh replaces the slides, so the timer of the last ones stops.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() // task to be scheduled
            {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 3000, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider is gone with the view; a new view loads its slides and timer again.
        if (timer != null) {
            timer.cancel();
        }
        // Must follow timer.cancel, so no posted tick finds the bound views already released.
        unbinder.unbind();
    }

    /**
     * A null message, the literal text "null" or a blank message falls back to the built-in
     * Gujarati prompt. Done closes the dialog and calls Global.rateApp, while Cancel and the close
     * icon only close it. Any exception is caught and logged, so no dialog appears and nothing
     * propagates.
     */
    private void showUpdateAlert(String message) {
        try {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.alert_update);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imgClose = dialog.findViewById(R.id.img_alert_close);
            TextView tvFeature = dialog.findViewById(R.id.tv_feature);
            TextView tvDone = dialog.findViewById(R.id.tv_done);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

            if (message != null && !message.equalsIgnoreCase("null") && !message.trim().isEmpty()) {
                tvFeature.setText("" + message);
            } else {
                tvFeature.setText("કૃપા કરીને નવીનતમ સુવિધા અને શ્રેષ્ઠ અનુભવ મેળવવા માટે એપ્લિકેશનને અપડેટ કરો.");
            }

            tvDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Global.rateApp(getContext());
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (!getActivity().isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The refresh control is a code-built ImageView set as the action view of the fab_refresh
     * item. Taps on it go to its own listener, which spins it and reloads the dashboard when there
     * is a connection. Each menu rebuild replaces refreshButton with a new view.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);

        refreshButton = new ImageView(getActivity());
        if (refreshButton != null) {
            refreshButton.setImageResource(R.drawable.ic_refresh);
            // Scaled to 80% so the icon matches the toolbar's other items.
            refreshButton.setScaleX(0.8f);
            refreshButton.setScaleY(0.8f);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {

                                                 view.startAnimation(rotation);
                                                 if (Global.isNetworkConnectionAvailable(getContext())) {
                                                     getSliderList(view);
                                                 }
                                             }
                                         }
            );
            MenuItem menuItem = menu.findItem(R.id.fab_refresh);
            // menu_home must contain fab_refresh, because findItem returns null otherwise.
            menuItem.setActionView(refreshButton);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tries the video app's own package first and falls back to any handler for the web link
        // if that app is missing. The call then reaches super, whose return value is used even
        // after a launch.
        if (item.getItemId() == R.id.fab_utube) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.google.android.youtube");
                intent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
                startActivity(intent);

            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID"));
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
