package com.lorlezo.module_my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.module_forum.ForumPostTest;
import com.lorlezo.module_my.activity.EditUserInfoActivity;
import com.lorlezo.module_tiku.activity.PerfectUserInfoActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: completing the profile a bank asks for, and editing it from 我. Real graphics:
 * under the legacy shadows a picked picture decodes as a 100x100 placeholder and uCrop's image matrix stays unmoved,
 * so its crop falls outside the bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static String phone() {
        return "137" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** Text of the latest toast: ToastUtils shows its text in the toast's own view (android.R.id.message). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(android.R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Launcher l, int id) {
        return ((TextView) l.find(id)).getText().toString();
    }

    /** A bank that asks for a hospital and an employer opens 完善资料, which saves only once both are chosen. */
    @Test
    public void bankAsksForHospitalAndEmployerBeforePractising() throws Exception {
        Launcher l = Launcher.signIn(phone(), "口腔执业医师");
        l.tap(com.lorlezo.lorlezo.R.id.btn_to_selection_tk);
        l.tapText("口腔专业技术");
        l.tapText("口腔内科学主治医师");
        l.tap(com.lorlezo.lorlezo.R.id.tv_save_select);
        assertEquals(l.screen(), PerfectUserInfoActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("选择医院") && l.shows("选择工作单位") && !l.shows("选择学历"));   // the rows asked for
        l.tap(R.id.start_btn);                  // not enabled until both are chosen
        assertEquals(PerfectUserInfoActivity.class, l.top().getClass());

        l.tap(R.id.hospital_layout);
        l.tapText("北京市");                     // the province, then its city
        l.tapText("北京市");
        l.tapText("北京大学口腔医院");
        assertEquals(l.screen(), "北京大学口腔医院", text(l, R.id.hospital));
        l.tap(R.id.employer_layout);
        l.type(R.id.et_work_unit, "北京口腔门诊部").tap(R.id.tv_save);
        assertEquals(l.screen(), "北京口腔门诊部", text(l, R.id.employer));

        l.tap(R.id.start_btn);
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔内科"));
    }

    /** From 我 the profile's target school, hospital, employer and nickname are changed, 我 shows the new
     * name, and the profile opened again shows them all. */
    @Test
    public void editedProfileShowsItsPicksAndTheNewNickname() throws Exception {
        Launcher l = Launcher.signIn("15500000541", "口腔执业医师");
        l.tapText("我");
        l.tap(R.id.my_home_title_layout);
        l.tap(R.id.edit_user_info_school_layout);
        l.tap(R.id.tv_item_0);                                          // 本科, in the degree dialog
        l.type(R.id.et_search, "首都").follow();
        l.tapText("首都医科大学");
        assertEquals("首都医科大学", text(l, R.id.user_school_name));
        l.tap(R.id.edit_user_info_yiyuan);
        l.tapText("上海市");
        l.tapText("上海市");
        l.tapText("上海交通大学医学院附属第九人民医院");
        assertEquals(l.screen(), "上海交通大学医学院附属第九人民医院", text(l, R.id.user_yiyuan_name));
        l.tap(R.id.edit_user_info_gongzuodanwei);
        l.type(R.id.et_work_unit, "上海口腔门诊部").tap(R.id.tv_save);
        assertEquals(l.screen(), "上海口腔门诊部", text(l, R.id.user_gongzuodanwein_name));

        l.tap(R.id.edit_user_info_nick_layout);
        l.type(R.id.modify_user_nick, "一二三四五六七八九十一二三").tap(R.id.modify_user_nick_btn);
        assertEquals("昵称1-12个字符之间", toast());
        l.type(R.id.modify_user_nick, "牙医小王").tap(R.id.modify_user_nick_btn);
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        assertEquals("牙医小王", text(l, R.id.my_home_user_name));
        l.tap(R.id.my_home_title_layout);                        // opened again
        assertEquals(l.screen(), "首都医科大学", text(l, R.id.user_school_name));
        assertEquals("上海交通大学医学院附属第九人民医院", text(l, R.id.user_yiyuan_name));
        assertEquals("上海口腔门诊部", text(l, R.id.user_gongzuodanwein_name));
        assertEquals("牙医小王", text(l, R.id.user_nick_name));
    }

    /** The avatar picked from the album is cropped by uCrop's done action, uploaded, kept and shown. */
    @Test
    public void pickedAvatarIsCroppedUploadedAndKept() throws Exception {
        Launcher l = Launcher.signIn(phone(), "口腔执业医师");
        l.tapText("我");
        l.tap(R.id.my_home_title_layout);
        l.tap(R.id.edit_user_head_img_layout).answerPermissions(true);
        ForumPostTest.pickImage(l);
        assertEquals(l.screen(), UCropActivity.class, l.top().getClass());
        l.tap(com.yalantis.ucrop.R.id.menu_crop);                      // the crop screen's done action
        assertEquals(l.screen(), EditUserInfoActivity.class, l.top().getClass());
        assertTrue(UserUtils.Static.getUserIcon(), UserUtils.Static.getUserIcon().contains("/img?c=4a6fa5")); // the stand-in's new avatar
        View icon = l.find(R.id.edit_user_info_user_icon);
        File dir = new File(l.top().getCacheDir(), "screen");
        l.save(dir);                                                   // the screen as the phone shows it
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        Bitmap shown = BitmapFactory.decodeFile(new File(dir, "screen.png").getPath());
        assertEquals(0xff4a6fa5, shown.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2));
    }
}
