package com.pelvitix.videos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.fragment.PopularFragment;
import com.pelvitix.satnam.SlidingDrawerActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import satnamserver.SatnamServer;

/** What this area's tests share: the device's part (backend, storage permission, Picasso) and small readers. */
abstract class VideosBase {

    SatnamServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // ButterKnife's click debounce is static: a click left pending elsewhere blocks ours.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Android starts Picasso's provider with the app.
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    int count(String kind, String id, String key) {
        return server.getItem(kind, id).get(key).getAsInt();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Screens here are started with a plain intent (home tile, popular "more") or the caller's. */
    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** A list reply of n items named prefix0.. with the given total_page. */
    static String items(String prefix, int n, int totalPage) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < n; i++) {
            data.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"name\":\"%s%d\",\"files\":\"https://youtu.be/x%d\","
                    + "\"thumbnail\":\"https://www.mediahost.example/t.jpg\",\"likes\":\"0\",\"view\":\"0\",\"share\":\"0\","
                    + "\"updated_at\":\"2024-01-01 00:00:00\"}", i + 1, prefix, i, i));
        }
        return "{\"status\":\"1\",\"message\":\"ok\",\"total_page\":" + totalPage + ",\"data\":[" + data + "]}";
    }

    /** The popular tab's section (2 video, 3 YouTube) once its own row has items. */
    static View section(SlidingDrawerActivity home, int position) {
        home.displayView(1);
        RecyclerView[] sections = new RecyclerView[1];
        Backend.waitFor(() -> {
            Fragment popular = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            return popular instanceof PopularFragment && popular.getView() != null
                    && (sections[0] = popular.getView().findViewById(R.id.recycler)).getAdapter().getItemCount() == 5;
        });
        sections[0].scrollToPosition(position);
        Backend.waitFor(() -> sections[0].findViewHolderForAdapterPosition(position) != null
                && ((RecyclerView) sections[0].findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.recycler_view_list)).getChildCount() > 0);
        return sections[0].findViewHolderForAdapterPosition(position).itemView;
    }
}
