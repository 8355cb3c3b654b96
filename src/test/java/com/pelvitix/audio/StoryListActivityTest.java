/*
 * Robolectric tests for the story list screen, which runs against the server handed back by
 * device() in setUp. The tests cover the rows it lists, the like and watch-later actions on a row,
 * paging as the list is dragged to its end, the no-data state, and the upload flow that picks an
 * audio file and passes it on to a mail app. Each test opens its own screen, and tearDown calls
 * Backend.restore after every test.
 */
package com.pelvitix.audio;

import static com.pelvitix.audio.AudioTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.StoryListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import satnamserver.SatnamServer;

@RunWith(RobolectricTestRunner.class)
public class StoryListActivityTest {

    /**
     * Only the like test reads this server, to compare its counts.
     */
    private SatnamServer server;

    @Before
    public void setUp() {
        server = device();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void listsStoriesOfCategoryTen() {
        StoryListActivity activity = open(StoryListActivity.class);
        // The returned row is dropped; the call is made before the list's children are read.
        row(activity, "Story of the Lamp");
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Exactly two rows are expected for category ten, and the first is the River story rather
        // than the Lamp one.
        assertEquals(2, list.getChildCount());
        assertEquals("Story of the River", text(list.getChildAt(0), R.id.tv_Name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivUpload).getVisibility());
    }

    @Test
    public void likeCountsOnServerAndSavesFavourite() {
        StoryListActivity activity = open(StoryListActivity.class);
        assertLikeCountsOnServerAndSavesFavourite(server, activity, "Story of the Lamp", "9");
    }

    @Test
    public void watchLaterSavesRowAndSaysSo() {
        StoryListActivity activity = open(StoryListActivity.class);
        View row = row(activity, "Story of the River");
        tap(row, R.id.lnr_watchLater);
        // The River row's id is "10", and it must now be among the ids saved in the watch-later
        // table.
        assertTrue(saved(DatabaseHelper.STSNG_WATCH_LATER_MASTER).contains("10"));
        // After the save the row's watch-later button is expected to be disabled.
        assertFalse(row.findViewById(R.id.lnr_watchLater).isEnabled());
        assertTrue(shows(activity, SAVED));
    }

    @Test
    public void aSavedRowsViewServesOthersAndARefreshPagesAgain() throws Exception {
        // Serves 25 audio items in category 10, named through the "Story %d" pattern, so paging
        // runs as 10, then 20, then 25: two full pages of ten and a last page of five.
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_AUDIO, "category_id", "10", "name", "Story %d");
        assertSavedRowsViewServesOthersAndRefreshPagesAgain(open(StoryListActivity.class), 10, 20, 25);
    }

    @Test
    public void uploadPicksAudioAndHandsItToMail() {
        StoryListActivity activity = open(StoryListActivity.class);
        tap(activity, R.id.ivUpload);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getWindow().getDecorView(), R.id.tv_select);
        assertFalse(dialog.isShowing());
        // The started activity is a chooser, and the real pick request travels inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());

        Uri audio = Uri.parse("content://media/external/audio/media/5");
        // Feeds the picked content URI back as the chooser's result, as if the user had chosen
        // that audio file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(audio));
        // The next start is again a chooser, and its inner SEND intent is aimed at the Gmail
        // package with the picked URI as its stream.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals(audio, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void draggingToTheEndAppendsEachNextPageAndAnEmptyListSaysSo() throws Exception {
        Backend.serve("satsangDetail", 25, "satsang_type", Global.TYPE_AUDIO, "category_id", "10", "name", "Story %d");
        RecyclerView list = open(StoryListActivity.class).findViewById(R.id.recycler);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Captured before dragging; after the last page its first slot must read 25, the full
        // count.
        int[] reported = Backend.reported(list);
        Backend.dragThroughPages(list, 10, 20, 25);
        // After all pages, the last child shown is "Story 1".
        assertEquals("Story 1", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_Name));
        assertEquals(25, reported[0]);

        // From here every answer is EMPTY, so the second screen gets no items and must show the
        // no-data text with the list gone.
        answerAll(EMPTY);
        StoryListActivity empty = open(StoryListActivity.class);
        Backend.waitFor(() -> empty.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());
    }
}
