package com.lorlezo.module_forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.module_forum.activity.ForumItemDetailsActivity;
import com.lorlezo.module_forum.activity.SendForumActivity;
import com.lorlezo.module_forum.activity.TopicSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the start: an empty post is refused; a post with an image (shared to WeChat) and one with a chosen
 * topic (of a column open to the user: the chooser offers no locked one) show in the section and among the user's own. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** Answers the system picker that the top screen opened (through Matisse) with a small PNG. */
    public static void pickImage(Launcher l) throws IOException {
        Activity a = l.top();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no picker was opened", r);
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        File png = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        l.returnToApp(Duration.ZERO);
    }

    /** Text of the latest toast: ToastUtils shows its text in the toast's own view (android.R.id.message). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyPostRefusedThenPostsWithAnImageAndWithATopic() throws IOException {
        Launcher l = Launcher.signIn("13900004901", "口腔执业助理医师");
        l.tapText("论坛");
        l.tap(R.id.tv_send_circle);
        assertEquals(l.screen(), SendForumActivity.class, l.top().getClass());
        l.tap(R.id.rb_send);
        assertEquals("帖子内容不得少于5个字", toast());
        assertEquals(l.screen(), SendForumActivity.class, l.top().getClass());

        l.type(R.id.et_content, "第一次在论坛发帖，附一张图");
        l.tapRow(R.id.recycler_view, 0).answerPermissions(true);           // the add-a-picture cell; storage allowed when asked
        pickImage(l);
        assertEquals(2, ((ViewGroup) l.find(R.id.recycler_view)).getChildCount());
        l.tap(R.id.rb_send);
        assertEquals(HomePageActivity.class, l.top().getClass());
        l.tapText("第一次在论坛发帖，附一张图");
        assertEquals(ForumItemDetailsActivity.class, l.top().getClass());
        l.find(R.id.ll_img_con_1); // the post's one image
        l.tap(R.id.iv_share_e).tapText("微信好友");                          // the post's share goes to WeChat
        assertNotNull(l.screen(), l.away);
        assertEquals("com.tencent.mm", l.away.getComponent().getPackageName());
        l.returnToApp(Duration.ofSeconds(1));
        l.tap(R.id.rl_back);

        l.tap(R.id.tv_send_circle);
        l.type(R.id.et_content, "第二个帖子，带上话题");
        l.tap(R.id.ll_select_topic);
        assertEquals(TopicSelectActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("备考交流") && !l.shows("资料分享"));
        l.tapText("#口腔助理备考经验#");
        assertEquals(l.screen(), SendForumActivity.class, l.top().getClass());
        assertEquals("# 口腔助理备考经验", ((TextView) l.find(R.id.tv_topic_content)).getText().toString());
        l.tap(R.id.rb_send);
        assertEquals(HomePageActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("第二个帖子，带上话题") && l.shows("口腔助理备考经验"));

        l.tapText("我的");
        l.tapText("我的发帖");
        assertTrue(l.screen(), l.shows("第二个帖子，带上话题"));
    }
}
