package com.pelvitix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.SatsangAudios;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import satnamserver.SatnamServer;

/** What the audio tests share: the device as the app finds it, and looks at the screen. */
final class AudioTests {

    /** Replies: no rows. */
    static final String EMPTY = "{'status':'1','total_page':0,'data':[]}";
    static final String SAVED = "સાચવ્યું. હવે તમે આ સત્સંગ પછી જોઈ શકો છો.";

    private AudioTests() {
    }

    /** The backend, storage permission, and Picasso's provider (Android starts it with the app). */
    static SatnamServer device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Backend.start();
    }

    static void answerAll(String json) throws Exception {
        Backend.answerAll(json.replace('\'', '"'));
    }

    static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Started with the plain Intent HomeFragment's tile (openActivity) sends. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static int count(SatnamServer server, String id, String key) {
        return server.getItem("satsangDetail", id).get(key).getAsInt();
    }

    static List<String> saved(String table) {
        List<String> ids = new ArrayList<>();
        for (SatsangAudios audio : new DatabaseHelper(RuntimeEnvironment.getApplication()).getAudioSatsangList(table, Global.TYPE_AUDIO)) {
            ids.add(audio.getId());
        }
        return ids;
    }

    /** Likes the named row as the user taps: the server's count, the row's heart and the favourites table follow. */
    static void assertLikeCountsOnServerAndSavesFavourite(SatnamServer server, Activity activity, String name, String id) {
        int shown = Integer.parseInt(text(row(activity, name), R.id.tv_like));
        int before = count(server, id, "likes");
        tap(row(activity, name), R.id.lnr_like);
        Backend.waitFor(() -> text(row(activity, name), R.id.tv_like).equals("" + (shown + 1)));
        assertEquals(before + 1, count(server, id, "likes"));
        assertEquals(R.drawable.ic_favorite_filled_red, image(row(activity, name), R.id.iv_like));
        assertTrue(saved(DatabaseHelper.STSNG_FAVOURITE_MASTER).contains(id));
    }

    /**
     * Saves the first row for later and drags through these pages to the end (an empty page): each
     * other row that comes into view, in whatever recycled view, can still be saved. Then taps
     * refresh and drags through two pages again.
     */
    static void assertSavedRowsViewServesOthersAndRefreshPagesAgain(Activity activity, int... pages) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        Backend.waitFor(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0), R.id.lnr_watchLater);
        List<Integer> unsavable = new ArrayList<>();
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                if (list.getChildAdapterPosition(row) != 0 && (!row.findViewById(R.id.lnr_watchLater).isEnabled()
                        || image(row, R.id.iv_watchLater) != R.drawable.ic_playlist_add)) {
                    unsavable.add(list.getChildAdapterPosition(row));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        Backend.dragThroughPages(list, pages);
        assertEquals(new ArrayList<Integer>(), unsavable);
        Backend.waitFor(() -> activity.findViewById(R.id.ivRefresh).getAnimation() == null);
        tap(activity, R.id.ivRefresh);
        Backend.dragThroughPages(list, 10, 20);
    }

    /** The list row showing this name, once laid out. */
    static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        View[] found = new View[1];
        Backend.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.tv_Name))) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Object parent, int id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    static int image(Object parent, int id) {
        return shadowOf(((ImageView) view(parent, id)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks as the user taps: the main looper runs in between (ButterKnife drops quick repeats). */
    static void tap(Object parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        view(parent, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    /** True when a shown view of the window (snackbars too) holds this text. */
    static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
