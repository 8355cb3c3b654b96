/*
 * Main screen of the app: it builds a toolbar and a sliding root menu whose eight entries come
 * from resource arrays, shows a fragment in container_body, and sends each menu tap to a fragment,
 * another activity, rating or sharing. On creation it also fetches a messaging token and posts it
 * to the backend, asks for overlay permission, and after remote app data loads it runs a Play
 * in-app update check that a stored timestamp can postpone. The install-state listener, the
 * snackbar's install button and onResume share the update fields, so a finished flexible download
 * can be installed and the process restarted. Back presses first pop nested back stacks, then
 * return to home, then show an exit sheet or exit at once when offline.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelvitix.adapter.NavigationDrawerAdapter;
import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.base.BaseFragment;
import com.pelvitix.fragment.HomeFragment;
import com.pelvitix.fragment.MeFragment;
import com.pelvitix.fragment.PopularFragment;
import com.pelvitix.model.MySearches;
import com.pelvitix.model.NavDrawerItem;
import com.pelvitix.model.SimpleItem;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.utils.RemoteHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlidingDrawerActivity extends AppCompatActivity implements NavigationDrawerAdapter.OnItemSelectedListener {

    /**
     * Created in setContents; onItemSelected closes it after every tap, so setContents must have
     * run before any menu selection arrives.
     */
    private SlidingRootNav slidingDrawer;
    private Toolbar mToolbar;
    /**
     * Parallel to screenIcons and indexed by drawer position; createItemFor reads both at the same
     * index, so each array needs at least eight entries for positions 0 to 7, or item creation
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] screenTitles;
    private Drawable[] screenIcons;
    Dialog dialog;

    /**
     * Overwritten on every onCreate, so it refers to the most recently created activity; it is
     * null until the first onCreate, and ExitBottomDlgFrag uses it to finish the activity.
     */
    static SlidingDrawerActivity instance;

    public static SlidingDrawerActivity getInstance() {
        return instance;
    }

    /**
     * Matched in onActivityResult to recognise the return from the overlay permission screen.
     */
    private static final int RC_OVERLAY = 0x90;
    /**
     * Request code handed to the Play update flow in startUpdate.
     */
    private static final int RC_INSTALL = 781;
    private PreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance and prefManager are set before setContents because the update check and the
        // install snackbar read prefManager; setContentView must come before binding and every
        // findViewById.
        instance = this;
        prefManager = new PreferenceManager(this);
        setContentView(R.layout.sliding_drawer_layout);
        ButterKnife.bind(this);
        setContents(savedInstanceState);
    }

    private void setContents(Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.app_name));
        mToolbar.setNavigationContentDescription(getResources().getString(R.string.app_name));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The second call switches the title display back on, so the net effect is that the
        // toolbar title is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // inject wraps the content view with the menu layout; withSavedState restores the menu's
        // open or closed state after recreation, withMenuOpened(false) starts it closed on a fresh
        // start, and the toolbar's navigation button toggles it.
        slidingDrawer = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer).inject();

        // Both arrays must be filled before createItemFor runs for the adapter items below.
        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();

        // Eight items, positions 0 to 7, which line up with the cases in onItemSelected; the
        // adapter reports a tapped position back through setListener(this).
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(Arrays.asList(
                createItemFor(0).setChecked(false),
                createItemFor(1),
                createItemFor(2),
                createItemFor(3),
                createItemFor(4),
                createItemFor(5),
                createItemFor(6),
                createItemFor(7)));
        adapter.setListener(this);
        CircleImageView profile_image = findViewById(R.id.profile_image);

        RecyclerView list = findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Tapping the profile image does the same as menu position 0 and opens the introduction
        // screen.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIntroduction();
            }
        });

        // Always shows the home fragment on creation, replacing whatever fragment the container
        // held, including after a recreation.
        displayView(0);
        getToken();

        // A zero delay still posts the work to the main looper, so the remote fetch starts only
        // after onCreate returns. On success the update check runs; on failure the application
        // object, when it exists, is asked to register its network receiver.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteHelper.getAppData(SlidingDrawerActivity.this, new RemoteHelper.AppListner() {
                    @Override
                    public void onUpdate() {
                        checkAppUpdate();
                    }

                    @Override
                    public void onFailedToUpdate() {
                        if (SatnamApplication.getInstance() != null)
                            SatnamApplication.getInstance().registerNetworkReceiver();
                    }
                });
            }
        }, 0);

        checkOverLayForNotification();
    }

    // Check Overlay enable / disable
    private void checkOverLayForNotification() {
        // Settings.canDrawOverlays exists only from API 23; on older versions no prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean overlayEnabled = Settings.canDrawOverlays(this);
            Global.printLog("checkOverLayForNotification ", " overlayEnabled:: " + overlayEnabled);
            if (!overlayEnabled) {
                // The dialog cannot be closed by touching outside, only by its two buttons; the
                // transparent window background lets the layout's own shape show.
                final Dialog alertDialog = new Dialog(this);
                alertDialog.setContentView(R.layout.alert_notification);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView yes = alertDialog.findViewById(R.id.tv_yes);
                TextView no = alertDialog.findViewById(R.id.tv_no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        openOverlaySettings();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    // Open overlay settings
    private void openOverlaySettings() {
        // The package URI opens this app's own entry on the overlay permission screen; the result
        // comes back to onActivityResult under RC_OVERLAY, and a device without that screen only
        // logs the ActivityNotFoundException.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, RC_OVERLAY);
        } catch (ActivityNotFoundException e) {
            Log.e("MainActivity", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not consulted; the permission state is read again and only logged.
        if (requestCode == RC_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean overlayEnabled = Settings.canDrawOverlays(this);
                Global.printLog("OAR ", "overlayEnabled:: " + overlayEnabled);
            }
        }
    }


// In App Update Start From Here

    boolean isInstallClicked = false;
    /**
     * showMsgOnce keeps the download snackbar to one showing per activity instance; isDownloaded
     * is set by the listener when the download finishes and read by the install button;
     * isInstallClicked is read and reset in onResume.
     */
    boolean showMsgOnce = false;
    boolean isDownloaded = false;
    Task<AppUpdateInfo> appUpdateInfoTask;
    AppUpdateManager appUpdateManager;

    /**
     * Registered only for the flexible update type, in setUpListener. DOWNLOADING states show the
     * snackbar once and forward byte counts to the progress listener; the DOWNLOADED state marks
     * the download done and offers the install snackbar.
     */
    private InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                long bytesDownloaded = state.bytesDownloaded();
                long totalBytesToDownload = state.totalBytesToDownload();
                if (!showMsgOnce) {
                    showMsgOnce = true;
                    Global.showAppUpdateDownloadSnack(SlidingDrawerActivity.this, getString(R.string.downloading_update));
                }
                if (flexibleUpdateDownloadListener != null)
                    flexibleUpdateDownloadListener.onDownloadProgress(bytesDownloaded, totalBytesToDownload);
            }

            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                isDownloaded = true;
                Global.printLog("TAG", "An update has been downloaded");
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdate();
            }
        }
    };


    /**
     * checkUpdateTime holds epoch milliseconds as a string, written by the install button. Missing
     * or blank means check now; otherwise the check runs only once the current time is not before
     * the stored time. currentDate is captured before the same calendar is reset to the stored
     * time, so the order of these lines matters. A value that fails to parse is caught and the
     * check is skipped.
     */
    private void checkAppUpdate() {
        try {
            String checkUpdateTime = prefManager.getString("checkUpdateTime");
            Global.printLog("KEY_USE_IN_APP_UPDATE ", " checkUpdateTime " + checkUpdateTime);
            if (checkUpdateTime == null || checkUpdateTime.trim().isEmpty()) {
                showInAppUpdate();
            } else {
                Calendar calendar = Calendar.getInstance();
                Date currentDate = calendar.getTime();
                long time = Long.parseLong(checkUpdateTime);
                calendar.setTimeInMillis(time);
                Date nextCheckTime = calendar.getTime();
                if (currentDate.before(nextCheckTime)) {
                    Global.printLog("No", " Need to check For Update");
                } else {
                    showInAppUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new manager and info task are created on every call. The first success listener only logs
     * version code and staleness days, with -1 when staleness is unknown; checkUpdate adds a
     * second listener on the same task, and both run when the task completes.
     */
    private void showInAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Returns a task used to check for an update.
        appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    Global.printLog("TAG", "Update available");
                    int avlVersionCode = appUpdateInfo.availableVersionCode();
                    int stalenessDays = appUpdateInfo.clientVersionStalenessDays() != null ? appUpdateInfo.clientVersionStalenessDays() : -1;
                    Global.printLog("availableVersionCode", ">> " + avlVersionCode);
                    Global.printLog("stalenessDays", ">> " + stalenessDays);
                } else {
                    Global.printLog("TAG", "No Update available");
                }
            }
        });

        // The progress listener is registered before the flow can start, so no DOWNLOADING or
        // DOWNLOADED state from this manager is missed.
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            setUpListener();
        }

        checkUpdate();
    }

    private void checkUpdate() {
        Global.printLog("TAG", "Checking for updates");
        // Reuses appUpdateInfoTask, so it must run after showInAppUpdate has set it. The flow
        // starts only when an update is available and Play allows the current update type.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
                    Global.printLog("TAG", "Update available");
                    startUpdate(appUpdateInfo);
                } else {
                    Global.printLog("TAG", "No Update available");
                }
            }
        });
    }

    private void setUpListener() {
        if (appUpdateManager != null)
            if (listener != null) appUpdateManager.registerListener(listener);
    }

    /**
     * Chooses the update type used for the allowed-type check, for starting the flow and for
     * deciding between listener registration and the immediate resume path.
     */
    private int appUpdateType = AppUpdateType.FLEXIBLE;


    /**
     * start Update
     *
     * @param appUpdateInfo
     */
    private void startUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            Global.printLog("TAG", "Starting update");
            // Launches Play's update UI under RC_INSTALL; if the intent cannot be sent the
            // exception is logged and the flow is abandoned for this run.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, this, RC_INSTALL);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Global.printLog("TAG", "" + e.getMessage());
        }
    }

    /**
     * Receives byte progress from the install-state listener while a flexible download runs.
     */
    public interface FlexibleUpdateDownloadListener {
        void onDownloadProgress(long bytesDownloaded, long totalBytesToDownload);
    }

    /**
     * Default receiver that only logs bytesDownloaded against totalBytesToDownload on each
     * DOWNLOADING state.
     */
    private FlexibleUpdateDownloadListener flexibleUpdateDownloadListener = new FlexibleUpdateDownloadListener() {
        @Override
        public void onDownloadProgress(long bytesDownloaded, long totalBytesToDownload) {
            Global.printLog("bytesDownloaded" + bytesDownloaded, " total > " + totalBytesToDownload);
        }
    };

    private void getToken() {
        try {
            // Auto-init is turned on before the token request, and the API service is built up
            // front so the asynchronous callback can use it.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);

            // The complete listener runs after success and after failure; only a token is sent, so a
            // failed task or a null or empty result sends nothing.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> {
                if (!TextUtils.isEmpty(s)) {
                    Global.printLog("token", "retrieve token successful : " + s);
                } else {
                    Global.printLog("token", "token should not be null...");
                }
            }).addOnFailureListener(e -> {
            }).addOnCanceledListener(() -> {
            }).addOnCompleteListener(task -> {
                if (!task.isSuccessful() || TextUtils.isEmpty(task.getResult())) return;
                Global.printLog("token", "This is the token : " + task.getResult());

                // The token is sent as a text/plain body; the response is ignored, and a failed
                // call is cancelled and its stack trace printed.
                RequestBody token = RequestBody.create(MediaType.parse("text/plain"), task.getResult() + "");
                Call<ListResponse<MySearches>> call = apiService.saveDeviceToken(token);
                call.enqueue(new Callback<ListResponse<MySearches>>() {
                    @Override
                    public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                    }

                    @Override
                    public void onFailure(Call<ListResponse<MySearches>> call, Throwable t) {
                        // Log error here since request failed
                        call.cancel();
                        t.printStackTrace();
                    }
                });

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openIntroduction() {
        startActivity(new Intent(this, IntroductionActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.nav_drawer_labels);
    }

    /**
     * A zero resource id leaves a null icon at that index instead of failing; the TypedArray is
     * recycled once every id has been read.
     */
    private Drawable[] loadScreenIcons() {
        TypedArray ta = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        ta.recycle();
        return icons;
    }

    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }

    /**
     * SimpleItem takes the icon and title at the same index, with normal and selected text tints
     * taken from colour resources.
     */
    private NavDrawerItem createItemFor(int position) {
        return new SimpleItem(screenIcons[position], screenTitles[position])
                .withTextTint(color(R.color.primary))
                .withSelectedTextTint(color(R.color.blue));
    }

    /**
     * The toolbar is looked up again so the title can be set even when called from outside this
     * class.
     */
    public void setToolbarTitle(String title) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
    }

    /**
     * Positions 0 to 2 replace the fragment and set its title, 3 opens settings without touching
     * the fragment, and any other value does nothing. The replace is not added to the back stack,
     * so back never pops it; onBackPressed returns to home instead. commitAllowingStateLoss lets
     * the commit go through even after state has been saved, where commit would throw.
     */
    public void displayView(int position) {
        Global.printLog("displyView====", "===" + position);
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new HomeFragment();
                mToolbar.setTitle(getResources().getString(R.string.satnam_));
                break;
            case 1:
                fragment = new PopularFragment();
                mToolbar.setTitle(getResources().getString(R.string.popular));
                break;
            case 2:
                fragment = new MeFragment();
                mToolbar.setTitle(getResources().getString(R.string.my_collection));
                break;
            case 3:
                startActivity(new Intent(this, SettingsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.container_body, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Drawer positions differ from displayView positions: 0 introduction, 1 the collection
     * fragment through displayView(2), 2 downloads, 3 rate, 4 feedback, 5 contact ashram, 6
     * support, 7 share. The title is reset first, so only case 1 replaces it, and the menu closes
     * with animation after every tap.
     */
    @Override
    public void onItemSelected(int position) {
        mToolbar.setTitle(getResources().getString(R.string.app_name));
        switch (position) {
            case 0:
                openIntroduction();
                break;
            case 1:
                displayView(2);
                break;
            case 2:
                startActivity(new Intent(this, MyDownloadsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 3:
                Global.rateApp(this);
                break;
            case 4:
                Global.hideKeyboard(this);
                startActivity(new Intent(this, FeedbackActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 5:
                Global.hideKeyboard(this);
                startActivity(new Intent(this, ContactAshramActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 6:
                Global.hideKeyboard(this);
                startActivity(new Intent(this, ContactSupportActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 7:
                Global.shareApp(this);
                break;
            default:
                break;
        }
        slidingDrawer.closeMenu(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the install button is pressed on a finished download, returning here restarts the
        // app; otherwise any pending update is resumed, which does nothing until appUpdateManager
        // exists.
        if (isInstallClicked) {
            isInstallClicked = false;
            restartApp();
        } else {
            continueUpdate();
        }

    }

    private void restartApp() {
        triggerRebirth(this);
    }

    /**
     * makeRestartActivityTask clears the task and starts this package's launcher activity, then
     * the process exits so the new task starts in a fresh process.
     */
    public static void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }


    private void continueUpdate() {
        if (appUpdateManager != null) {
            // Flexible resumes a download that has already finished; any other type resumes an
            // interrupted immediate flow.
            if (appUpdateType == AppUpdateType.FLEXIBLE) continueUpdateForFlexible();
            else continueUpdateForImmediate();
        }
    }

    /**
     * Continue Update from toast
     */
    private void continueUpdateForFlexible() {
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    // Covers a download that finished while the activity was in the background by
                    // offering the install snackbar again.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        Global.printLog("TAG", "An update has been downloaded");
                        popupSnackbarForCompleteUpdate();
                    }
                }
            });
        }
    }

    /**
     * Continue Update from Immediate
     */
    private void continueUpdateForImmediate() {
        if (appUpdateManager != null) {

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    // This availability value means an immediate flow started by the app was
                    // interrupted, so the flow is started again.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startUpdate(appUpdateInfo);
                    }
                }
            });
        }
    }


    /**
     * Snackbar to show Update Status
     * into flexible Update FLow
     */
    private void popupSnackbarForCompleteUpdate() {

        // Builds a snackbar with empty text, hides the default text view and inserts a custom
        // install layout at index 0 of the snackbar's own layout.
        LayoutInflater inflater = getLayoutInflater();

        Snackbar snackbar = Snackbar.make(
                getWindow().getDecorView().findViewById(android.R.id.content),
                "",
                Snackbar.LENGTH_LONG);


        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        View snackView = inflater.inflate(R.layout.layout_toast_install, null);
        MaterialButton mBtnInstall = snackView.findViewById(R.id.mBtnInstall);

        if (mBtnInstall != null) {
            mBtnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isInstallClicked is set only after a finished download, so onResume restarts
                    // the app only then.
                    if (isDownloaded) isInstallClicked = true;
                    appUpdateManager.completeUpdate();

                    // inAppUpdateNotifyDays sets when the next check may run. A tap at
                    // 15:40:25.123 with "3" adds three days, zeroes seconds and minutes, and
                    // because HOUR is the 12-hour field it stores 12:00:00.123 on that day. A
                    // blank value clears checkUpdateTime, so the next start checks again.
                    String notifyDays = prefManager.getString("inAppUpdateNotifyDays");
                    if (Global.isEmptyStr(notifyDays) == false) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(notifyDays));
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.setTime(calendar.getTime());
                        prefManager.setString("checkUpdateTime", "" + calendar.getTimeInMillis());
                    } else {
                        prefManager.setString("checkUpdateTime", "");
                    }

                }
            });
        }

        // Margins are raw pixels (10 on each side, 64 below), while the upward shift is 56 dp
        // converted to pixels.
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(snackView, 0);

        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        parentParams.setMargins(parentParams.leftMargin + 10, parentParams.topMargin,
                parentParams.rightMargin + 10, parentParams.bottomMargin + 64);
        snackbarLayout.setLayoutParams(parentParams);
        snackbarLayout.setTranslationY(-convertDpToPixel(56, this));
        // The 15000 ms duration overrides the LENGTH_LONG given to make.
        snackbar.setDuration(15000);
        snackbar.show();

    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 56 dp at 480 dpi gives 56 * 3 = 168 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // Nested back stacks are handled first; only when none can pop does the activity decide
        // between going home and exiting.
        if (onBackPressed(getSupportFragmentManager())) {
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        Global.printLog("currentFragment_ELSE 0>>", "" + currentFragment);
        // Any fragment other than home, including an empty container, sends back to the home
        // fragment instead of leaving.
        if (!(currentFragment instanceof HomeFragment)) {
            displayView(0);
            return;
        }

        // Online, the exit sheet with its native ad is shown; offline, the activity finishes and
        // the process exits at once.
        if (Global.isNetworkConnectionAvailable(this)) {
            ExitBottomDlgFrag fragment = new ExitBottomDlgFrag();
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Pops the given manager's back stack if it has entries; otherwise it recurses depth-first
     * into the child managers of visible fragments and stops at the first pop. Because the
     * activity's own stack is checked first, child stacks are reached only once it is empty.
     */
    private boolean onBackPressed(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                Global.printLog("currentFragment>>", "" + getSupportFragmentManager().findFragmentById(R.id.container_body));
                return true;
            }
            @Nullable List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (@Nullable Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible() && onBackPressed(fragment.getChildFragmentManager())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * A static nested class, so the framework can recreate it without an enclosing activity
     * reference; the style is set in onCreate, before the dialog is built.
     */
    public static class ExitBottomDlgFrag extends BottomSheetDialogFragment {

        MaterialButton mBtnExit;
        LayoutInflater inflater;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bs_dialog_exit, container, false);
            try {
                // getContext is cast to Activity for its inflater; any exception during setup is
                // caught, so the inflated view is still returned, possibly without its ad or
                // button listener.
                this.inflater = ((Activity) getContext()).getLayoutInflater();
                mBtnExit = view.findViewById(R.id.mBtnExit);

                LinearLayout mFrameLayout = view.findViewById(R.id.mFrameLayout);
                AdHelper.showNativeAds(getContext(), mFrameLayout, null, false);

                mBtnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is finished through the static instance and the whole
                        // process then exits.
                        dismiss();
                        SlidingDrawerActivity.getInstance().finish();
                        System.exit(0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }
    }

    public void retryForGetData() {
        // Same posted remote fetch as in setContents but with no callback, so neither the update
        // check nor the receiver registration follows from this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteHelper.getAppData(SlidingDrawerActivity.this, null);
            }
        }, 0);
    }
}
