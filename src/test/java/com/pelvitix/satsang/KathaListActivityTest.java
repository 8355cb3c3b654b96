package com.pelvitix.satsang;

import static com.pelvitix.satsang.Screens.open;
import static com.pelvitix.satsang.Screens.rows;
import static com.pelvitix.satsang.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.Backend;
import com.pelvitix.satnam.KathaListActivity;
import com.pelvitix.satnam.jaygurudev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KathaListActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.restore();
    }

    @Test
    public void showsTheKathaRowsNewestFirst() {
        RecyclerView list = rows(open(KathaListActivity.class), 2);
        View row = list.getChildAt(0);
        assertEquals("Katha Day 2\nDwarka", text(row, R.id.tv_name));
        assertEquals(Backend.start().getItem("satsangDetail", "14").get("view").getAsString(), text(row, R.id.tv_views));
        assertEquals("Katha Day 1\nDwarka", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void appendsTheNextPage() throws Exception {
        Backend.answerAll("{\"status\":\"1\",\"total_page\":2,\"data\":[{\"id\":\"1\",\"name\":\"K\",\"place\":\"P\"}]}");
        RecyclerView list = rows(open(KathaListActivity.class), 2);
        assertEquals("K\nP", text(list.getChildAt(1), R.id.tv_name));
    }
}
