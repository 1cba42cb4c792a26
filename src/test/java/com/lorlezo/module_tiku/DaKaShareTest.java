package com.lorlezo.module_tiku;

import android.content.Intent;
import android.widget.TextView;

import com.lorlezo.module_tiku.activity.DaKaShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 32: the check-in share card shows the days checked in, the questions answered and the rank share. */
@RunWith(RobolectricTestRunner.class)
public class DaKaShareTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void shareCardShowsCheckInDaysAndRank() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DaKaShareActivity.class)
                .putExtra("clock_num", "7").putExtra("app_types", "[\"zhuanshuo\"]");
        DaKaShareActivity a = Robolectric.buildActivity(DaKaShareActivity.class, i).setup().get();
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_num_share)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_answer_num_share)).getText().toString().endsWith("道"));
        assertTrue(((TextView) a.findViewById(R.id.tv_rank_rate_share)).getText().toString().endsWith("%"));
    }
}
