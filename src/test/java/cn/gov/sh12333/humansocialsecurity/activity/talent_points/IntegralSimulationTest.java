/*
 * Drives the points simulator end to end under Robolectric. The tab bar opens the first step, and
 * each field opens a picker screen whose result is handed back by hand. Each next step is built
 * from the intent its predecessor started. Picker lists and the final score come from the server,
 * so the test waits for list rows and for the result dialog rather than asserting at once. The
 * first test checks validation toasts, the dependent lists and the computed score; the second
 * checks how the professional-qualification screen validates, resets and returns its choices.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.SelectItemModel;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 模拟积分: the three steps with their pickers, scored by the server's table. */
@RunWith(RobolectricTestRunner.class)
public class IntegralSimulationTest {

    /** 全部 tab, 人才积分: the simulator opens on its own tab. */
    private static IntegralActivity openSimulator() {
        // Makes sure the server that the screens load their lists and score from is running before
        // any screen is built.
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(R.id.tab_re_all).performClick();
        tabs.findViewById(R.id.person_point).performClick();
        // Building the simulator from the intent the tab bar started keeps whatever extras that
        // tab set.
        return Robolectric.buildActivity(IntegralActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    /** Opens the picker the host just started, taps the option and hands the pick back; the options shown. */
    private static List<String> pick(Activity host, String option) {
        // getNextStartedActivity consumes the intent, so each pick must follow exactly one tap
        // that started a picker.
        Intent started = shadowOf(host).getNextStartedActivity();
        SelectItemActivity picker = Robolectric.buildActivity(SelectItemActivity.class, started).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // Rows arrive after setup, so this wait keeps the loop below from reading an empty list;
        // the test fails if none appear within the limit.
        assertTrue(TestSupport.idleUntil(() -> list.getCount() > 0, 10));
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            options.add(((SelectItemModel) list.getItemAtPosition(i)).getContent());
        }
        // The option must be one of those listed, since its index is also the click position.
        int at = options.indexOf(option);
        list.performItemClick(null, at, at);
        // Handing the picker's result code and intent back against the started intent delivers the
        // choice to the host's result handler; without it the host's field stays unchanged.
        shadowOf(host).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return options;
    }

    /**
     * Each row is an included layout whose value sits in its inner content view, so lookups go
     * through the row id first.
     */
    private static void type(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.content)).setText(text);
    }

    private static String shown(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void threeStepsEndInTheScoreOfTheAnswers() {
        IntegralActivity integral = openSimulator();
        // With the age empty, next is refused with a toast and starts nothing.
        integral.findViewById(R.id.next_step).performClick();
        assertEquals("请输入您的年龄！", ShadowToast.getTextOfLatestToast());

        type(integral, R.id.function_age, "30");
        integral.findViewById(R.id.function_education).performClick();
        assertEquals(Arrays.asList("博士研究生", "硕士研究生", "大学本科（有学士学位）", "大学本科（无学士学位）", "大专", "中专及以下"),
                pick(integral, "大学本科（有学士学位）"));
        assertEquals("大学本科（有学士学位）", shown(integral, R.id.function_education));

        // The skill screen is driven by hand because it returns a model of several choices rather
        // than one picked option.
        integral.findViewById(R.id.function_professional_skill).performClick();
        Intent skillIntent = shadowOf(integral).getNextStartedActivity();
        SelectProfessionalSkillActivity skill =
                Robolectric.buildActivity(SelectProfessionalSkillActivity.class, skillIntent).setup().get();
        // Choosing the skill-rank category reveals its three rows: skill name, level, and the
        // insurance base reached.
        skill.findViewById(R.id.function_skill_rank).performClick();
        ViewGroup rows = skill.findViewById(R.id.skill_rank_contain);
        rows.getChildAt(0).performClick();
        // Five skill names are offered.
        assertEquals(5, pick(skill, "电工").size());
        rows.getChildAt(1).performClick();
        pick(skill, "三级（高级工）");
        rows.getChildAt(2).performClick();
        pick(skill, "达到本市上年度职工平均工资");
        // Only the chosen category shows its rows and picks; the other categories show just their
        // headings.
        assertEquals(Arrays.asList("返回", "专业技术职称和技能等级", "无专业技术职称和技能等级", "有技能等级",
                        "技能名称", "电工", "技能等级", "三级（高级工）", "一年内累计6个月缴纳社保基数", "达到本市上年度职工平均工资",
                        "有专业技能职称", "有国家专业技术类资格"),
                TestSupport.visibleText(skill.getWindow().getDecorView()));
        ((ViewGroup) skill.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        // Back, the top bar's first child, ends the skill screen with its result, which is then
        // handed to the simulator the same way a picker result is.
        shadowOf(integral).receiveResult(skillIntent, shadowOf(skill).getResultCode(), shadowOf(skill).getResultIntent());
        type(integral, R.id.function_kick_over_years, "5");
        integral.findViewById(R.id.next_step).performClick();

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                shadowOf(integral).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.function_need_specialty, R.id.function_drive_job, R.id.function_kick_over_base,
                R.id.function_serve_years, R.id.function_outer_suburbs_years, R.id.function_full_time_college,
                R.id.function_honor, R.id.function_room, R.id.function_technology_transfer_services,
                R.id.function_mate_native};
        // Answers line up with ids by index; the base answer is a lettered option of which only
        // the letter is shown afterwards.
        String[] answers = {"是", "否", "C、达到本市上年度职工平均工资的2倍", "否", "否", "否", "是", "否", "否", "否"};
        for (int i = 0; i < ids.length; i++) {
            second.findViewById(ids[i]).performClick();
            pick(second, answers[i]);
        }
        assertEquals("C", shown(second, R.id.function_kick_over_base));
        ViewGroup honor = second.findViewById(R.id.honor_contain);
        // Honour rows: first the type, then a detail list that depends on it.
        honor.getChildAt(0).performClick();
        pick(second, "获得过省部级及以上政府表彰奖励");
        honor.getChildAt(1).performClick();
        pick(second, "全国劳动模范");
        // another type drops the detail picked from the first type's list
        honor.getChildAt(0).performClick();
        assertEquals(3, pick(second, "获得过上海市委办局等市级机关综合性表彰奖励").size());
        // With the detail cleared, moving on is refused until a detail is picked again.
        second.findViewById(R.id.next_step).performClick();
        assertEquals("请选择获得的表彰奖励的详情！", ShadowToast.getTextOfLatestToast());
        honor.getChildAt(1).performClick();
        // The detail list now comes from the city-level type, not the national one.
        assertEquals(Arrays.asList("上海市劳动模范", "上海市三八红旗手"), pick(second, "上海市劳动模范"));

        // The note opens the specialty catalogue, which is only inspected and never closed.
        second.findViewById(R.id.note).performClick();
        PinchSpecialtyActivity catalogue = Robolectric.buildActivity(PinchSpecialtyActivity.class,
                shadowOf(second).getNextStartedActivity()).setup().get();
        List<String> specialties = TestSupport.visibleText(catalogue.getWindow().getDecorView());
        assertTrue(specialties.toString(), specialties.containsAll(Arrays.asList("1", "080901", "计算机科学与技术", "工学",
                "2", "080902", "软件工程")));
        // The open catalogue does not block the step: next is pressed on the second screen, which
        // then starts the third.
        second.findViewById(R.id.next_step).performClick();

        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class,
                shadowOf(second).getNextStartedActivity()).setup().get();
        int[] deductions = {R.id.function_tell_lie, R.id.function_detain_record, R.id.function_criminal_offence_record};
        String[] counts = {"无", "一次", "无"};
        for (int i = 0; i < deductions.length; i++) {
            third.findViewById(deductions[i]).performClick();
            pick(third, counts[i]);
        }
        third.findViewById(R.id.next_step).performClick();
        // The score comes back from the server, so the wait lasts until the dialog exists and has
        // its score view.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mark) != null, 10));
        // The gains add up to 290 and the one deduction takes 50 off, giving 240.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // 30 (age) + 70 (degree) + 60 (skill level 3, base reached) + 15 (5 years) + 30 (shortage)
        // + 25 (base twice the average) + 60 (city honour) - 50 (one detention)
        assertEquals("240", ((TextView) dialog.findViewById(R.id.mark)).getText().toString());
        // The confirm button closes the dialog.
        dialog.findViewById(R.id.sure).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void qualificationNamesFollowTheChosenCategory() {
        IntegralActivity integral = openSimulator();
        integral.findViewById(R.id.function_professional_skill).performClick();
        SelectProfessionalSkillActivity skill = Robolectric.buildActivity(SelectProfessionalSkillActivity.class,
                shadowOf(integral).getNextStartedActivity()).setup().get();
        // The top bar's first child is back; leaving with nothing chosen is refused with a toast.
        ViewGroup back = skill.findViewById(R.id.top_bar);
        back.getChildAt(0).performClick();
        assertEquals("请先选择专业技术职称和技能等级！", ShadowToast.getTextOfLatestToast());
        skill.findViewById(R.id.function_national_technical).performClick();
        ViewGroup rows = skill.findViewById(R.id.national_technical_contain);
        // The name row stays blocked until a category is chosen.
        rows.getChildAt(1).performClick();
        assertEquals("请先选择技术类资格类别！", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(0).performClick();
        pick(skill, "工程类");
        rows.getChildAt(1).performClick();
        pick(skill, "一级注册建造师");
        // another category drops the name picked from the first category's list
        rows.getChildAt(0).performClick();
        assertEquals(Arrays.asList("工程类", "经济类", "卫生类"), pick(skill, "经济类"));
        rows.getChildAt(2).performClick();
        pick(skill, "达到本市上年度职工平均工资");
        // Leaving is refused because switching category cleared the name.
        back.getChildAt(0).performClick();
        assertEquals("请选择技术类资格名称！", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).performClick();
        // Names now come from the economics list.
        assertEquals(Arrays.asList("注册会计师", "注册税务师"), pick(skill, "注册会计师"));
        back.getChildAt(0).performClick();
        // With all three rows filled, back finishes the screen and sets its result.
        assertTrue(skill.isFinishing());
        // The result carries codes rather than labels; the skill name is empty because the
        // skill-rank rows were never used.
        IntegralItemModel model = shadowOf(skill).getResultIntent().getParcelableExtra("data");
        assertEquals(Arrays.asList("10", "2", "201", "3", ""),
                Arrays.asList(model.getTechnicalPostType(), model.getTechniqueType(), model.getTechniqueName(),
                        model.getKickOverBase3(), model.getSkillName()));
    }
}

