/*
 * Checks how DatabaseHelper keeps pushed order messages and picks the next one to play. Records
 * are saved by bidding number, updated after each play and queried one at a time. The test
 * interleaves saves, updates and queries and follows which record each query returns.
 */
package com.jallalor.msc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.pojo.JpushOrderMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() {
        MscManager.Builder.initial(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsPlayCountsAndServesTheLongestWaitingOpenRecord() {
        // The third argument is the play count, read back later as getPlayTimes().
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg("B1", "new order 1", 2));
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg("B2", "new order 2", 2));

        // Neither record has been played yet, so the first one saved, B1, comes back.
        JpushOrderMsg first = DatabaseHelper.queryJpushMessageRecord();
        assertEquals("B1", first.getBiddingNumber());
        // Recording one play that stopped at 1000 makes B1 the more recently played record.
        first.setPlayedTimes(first.getPlayedTimes() + 1);
        first.setStopTime(1000L);
        DatabaseHelper.updateJpushMessageRecord(first);

        // B2 has not been played yet, so it waits longer than B1 now.
        assertEquals("B2", DatabaseHelper.queryJpushMessageRecord().getBiddingNumber());
        // The same order pushed again keeps its count.
        DatabaseHelper.saveJpushMessageRecord(new JpushOrderMsg("B1", "new order 1", 2));
        // This overload updates B2 by its bidding number alone, and after it the query serves B1
        // again.
        DatabaseHelper.updateJpushMessageRecord("B2");

        JpushOrderMsg again = DatabaseHelper.queryJpushMessageRecord();
        // The repeated save kept B1's played count of 1 and its stop time of 1000, and its play
        // count is still 2.
        assertEquals("B1", again.getBiddingNumber());
        assertEquals(1, again.getPlayedTimes());
        assertEquals(1000L, again.getStopTime());
        assertEquals(2, again.getPlayTimes());

        // A playEnd of 1 closes B1. The null result shows that B2, after its update by number, is
        // not served either.
        again.setPlayEnd(1);
        DatabaseHelper.updateJpushMessageRecord(again);
        assertNull(DatabaseHelper.queryJpushMessageRecord());
    }
}
