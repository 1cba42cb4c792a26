package com.lorlezo.module_course;

import android.app.Activity;
import android.os.Looper;

import com.aliyun.player.source.VidSts;
import com.lorlezo.aliyunplayer.widget.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: a lesson set up on the player starts by itself, pauses, resumes and changes speed; release leaves it idle. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void lessonPlaysPausesAndChangesSpeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        assertTrue(player.isIdle());
        VidSts vidSts = new VidSts();
        vidSts.setVid("lesson-1");
        player.setUp(vidSts);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        player.pause();
        assertTrue(player.isPaused());
        player.restart();
        assertTrue(player.isPlaying());
        player.setSpeed(1.5f);
        assertEquals(1.5f, player.getSpeed(), 0f);
        player.release();
        assertTrue(player.isIdle());
        assertFalse(player.isPlaying());
    }
}
