package com.lorlezo.module_my;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku_online.QuestionEngineTest;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.suke.widget.SwitchButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the app's start: 我 and its settings (clearing answers, logging out), About, developer mode and
 * cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** Clearing the bank's answers empties its chapter counts; logging out asks first, and 我 then shows no user;
     * 答对移出错题 turned on stays on, and the next login brings it. */
    @Test
    public void clearingAnswersEmptiesTheChapterCountsAndLogoutAsksFirst() throws Exception {
        String phone = ProfileTest.phone();
        Launcher l = Launcher.signIn(phone, "口腔执业医师");
        String name = UserUtils.Static.getUserName();
        // two answers in the first chapter, one right and one wrong; the restart shows them
        l.tapText("口腔解剖生理学");
        Thread.sleep(600);                                             // the list drops a second tap within 500 ms
        l.tapText("牙体解剖");
        l.tapText("我知道了");                                          // the answer card's guide
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("D. 上颌第一磨牙").tapText("提交答案");
        QuestionEngineTest.swipeTo(l, 2);                               // swiped to the third
        l.tapText("A. 18").tapText("提交答案");
        l.tap(R.id.rl_question_back).tap(R.id.rl_back);
        l = Launcher.launch(null).answerPermissions(true);
        assertEquals(l.screen(), "2/5", ProfileTest.text(l, R.id.tv_num));

        l.tapText("我");
        l.tapText("设置");
        l.tapText("清空做题记录");
        l.tap(R.id.tv_sure);
        l.tapText("确定清空");
        l.tap(R.id.rl_back);
        l.tapText("题库");
        assertEquals(l.screen(), "0/5", ProfileTest.text(l, R.id.tv_num));

        l.tapText("我");
        l.tapText("设置");
        l.tap(R.id.switch_button);                                     // 答对移出错题 on, kept when 设置 opens again
        l.tap(R.id.rl_back).tapText("设置");
        assertTrue(((SwitchButton) l.find(R.id.switch_button)).isChecked());
        l.tap(R.id.setting_logout_btn);
        assertTrue(UserUtils.Static.isOnlyLogin());                    // not before the user confirms
        l.tap(android.R.id.button1);
        assertFalse(UserUtils.Static.isOnlyLogin());
        assertEquals("", UserUtils.Static.getBigUserID());
        l.back().back();                                               // out of the login page and the settings, to 我
        assertTrue(l.screen(), l.shows("点击登录") && !l.shows(name));
        l.tapText("点击登录").tap(R.id.verify_code_psd_login);               // the next login brings the user's 答对移出错题
        l.type(R.id.login_by_psd_phone, phone).type(R.id.login_by_psd_psd, Launcher.PASSWORD).tap(R.id.login_by_psd_loginbtn);
        l.tapText("我").tapText("设置");
        assertTrue(((SwitchButton) l.find(R.id.switch_button)).isChecked());
    }

    /** 分享App goes to WeChat, 清除缓存 keeps the downloaded videos when not asked to clear them, About lists the service QQ numbers, 功能介绍 draws its picture, developer mode opens,
     * and the account goes only with its SMS code. */
    @Test
    public void aboutDeveloperModeAndCancellingTheAccount() throws Exception {
        String phone = ProfileTest.phone();
        Launcher l = Launcher.signIn(phone, "口腔执业医师");
        String name = UserUtils.Static.getUserName();
        l.tapText("我");
        l.tapText("分享App").tapText("取消");                                 // the start data's share
        assertTrue(l.screen(), l.away == null && l.shows("分享App"));
        l.tapText("分享App").tapText("微信好友");
        assertNotNull(l.screen(), l.away);
        assertEquals("com.tencent.mm", l.away.getComponent().getPackageName());
        l.returnToApp(Duration.ofSeconds(1));
        assertTrue(l.screen(), l.top() instanceof HomePageActivity && l.shows("分享App"));
        l.tapText("设置");
        File video = new File(Environment.getExternalStorageDirectory(), "ljyzyvideo/1.mp4");    // a downloaded video
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        l.tap(R.id.setting_clear_cache_layout);
        if (!l.shows(R.id.tv_sure_clear)) l.answerPermissions(true);
        l.tap(R.id.tv_sure_clear);                                          // 清除已下载的视频 left unticked: the video stays
        assertTrue(video.exists());
        l.tapText("关于我们");
        assertTrue(l.screen(), l.shows("800012345") && l.shows("800012346"));
        l.tap(R.id.rl_back);
        l.tapText("功能介绍");                                              // the start data's picture
        assertTrue(l.screen(), ((ImageView) l.find(R.id.function_introduction_img)).getDrawable() instanceof BitmapDrawable);
        l.tap(R.id.rl_back);
        l.tapText("开发者模式");
        assertTrue(l.screen(), l.shows("开发者选项"));
        l.tap(R.id.rl_back);

        l.tapText("注销账号");
        l.tap(R.id.rb_next);
        assertEquals("请勾选\"我已认真阅读账号注销须知\"", ProfileTest.toast());
        l.tap(R.id.cb_check_box).tap(R.id.rb_next);
        l.tapText("确定注销");
        l.tap(R.id.rb_next);
        assertEquals("请输入验证码", ProfileTest.toast());
        l.tap(R.id.tv_code);
        String image;
        synchronized (Launcher.backend.store) {
            image = Launcher.backend.store.captchas.values().iterator().next();
        }
        l.type(R.id.et_verify_code, image).tap(R.id.tv_confirm);
        String sms = (String) Launcher.backend.store.smsCodes.get(phone)[0];
        l.type(R.id.et_code, sms.equals("000000") ? "111111" : "000000").tap(R.id.rb_next);
        assertNotNull(Launcher.backend.store.userByPhone(phone, false));    // a wrong code cancels nothing
        l.type(R.id.et_code, sms).tap(R.id.rb_next);
        assertTrue(l.screen(), l.shows("返回首页"));
        assertNull(Launcher.backend.store.userByPhone(phone, false));
        assertFalse(UserUtils.Static.isOnlyLogin());
        l.tapText("返回首页");                                              // home, where 我 shows no user
        assertEquals(HomePageActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("点击登录") && !l.shows(R.id.my_home_user_name) && !l.shows(name));
        l.swipe((View) l.find(R.id.app_bar_layout).getParent(), 0, -300);  // 我 swiped up: the header folds, its bar's title shows
        assertTrue(l.screen(), l.shows(R.id.tv_top_title) && !l.shows(name));
    }
}
