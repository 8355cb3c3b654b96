/*
 * Saves one satsang twice to the favourites table and reads the table back. The test expects a
 * single row whose id, name and landscape flag match the saved object.
 */
package com.pelvitix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.pelvitix.model.MySatsang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouriteSatsangIsStoredAndReadBack() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        MySatsang satsang = new MySatsang(true, "વિડિયો", "thumb.jpg", "Satsang", "Guru", "2", "9",
                "Surat", "3", "Gujarat", "Morning satsang", "a.mp4", "1", "42", "5");

        db.insertSatsangData(DatabaseHelper.STSNG_FAVOURITE_MASTER, satsang);
        // The second insert of the same item must not add a row. The size check below expects
        // exactly 1 after both inserts.
        db.insertSatsangData(DatabaseHelper.STSNG_FAVOURITE_MASTER, satsang);

        ArrayList<MySatsang> favourites = db.getSatsangList(DatabaseHelper.STSNG_FAVOURITE_MASTER, "");
        assertEquals(1, favourites.size());
        assertEquals("42", favourites.get(0).getId());
        assertEquals("Morning satsang", favourites.get(0).getName());
        assertTrue(favourites.get(0).isLandscap());
    }
}
