/*
 * Checks 我的简历 for a logged-in account. Five tabs share one container, and each ends with the same
 * two-line footer leading to the preview. The preview gathers all tabs, and its 更多 links reopen
 * the resume on a chosen tab. tab() clicks a tab button, checks the footer and returns only the
 * tab's own texts.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的简历: five tabs, the preview, and the preview's way back to a tab. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /**
     * The two texts that end every tab.
     */
    private static final List<String> FOOT = Arrays.asList("点击预览查看完整简历", "预览");
    /**
     * Work tab content, compared once from the tab button and once from the preview's link, so
     * both ways must show the same thing.
     */
    private static final List<String> WORK = Arrays.asList("2012年10月-2016年03月", "参加工作年数：3年", "单位：", "沪光贸易有限公司",
            "职位：", "会计", "主要业绩：", "负责总账与报表，年度审计零差错", "2007年08月-2012年09月", "单位：", "浦江会计师事务所",
            "职位：", "审计助理", "主要业绩：", "参与二十余家企业年度审计");

    private static List<String> tab(Activity resume, int button) {
        // 0 stands for the tab already shown when the screen opens, so nothing is clicked.
        if (button != 0) {
            resume.findViewById(button).performClick();
        }
        List<String> texts = texts(resume.findViewById(R.id.fragment_container));
        assertEquals(FOOT, texts.subList(texts.size() - 2, texts.size()));
        return texts.subList(0, texts.size() - 2);
    }

    @Test
    public void fiveTabsAndThePreview() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        Activity resume = open(row(R.id.tab_re_recruit, R.id.positionlist, 3));
        // The resume comes from the server; a known value of it showing in the container means it
        // has loaded.
        assertTrue(TestSupport.idleUntil(() -> texts(resume.findViewById(R.id.fragment_container)).contains("张三"), 15));
        assertEquals(Arrays.asList("返回", "我的简历", "基本信息", "学习经历", "工作经历", "职业技能", "联系方式"), shown(resume).subList(0, 7));
        assertEquals(Arrays.asList("姓名：", "张三", "性别：", "男", "文化程度：", "大学本科", "政治面貌：", "群众"), tab(resume, 0));
        assertEquals(Arrays.asList("2003年09月-2007年07月", "学校：", "申城财经大学", "专业：", "会计学", "学历：", "大学本科",
                "2000年09月-2003年07月", "学校：", "徐汇第一中学", "专业：", "理科", "学历：", "高中"), tab(resume, R.id.user_education));
        // 2012-10 to 2016-03 is three years and five months
        assertEquals(WORK, tab(resume, R.id.user_work_experience));
        assertEquals(Arrays.asList("国家职业资格证书：", "会计从业资格证", "计算机应用能力：", "二级", "计算机证书：", "全国计算机等级考试证书",
                "外语语种：", "英语", "熟练程度：", "良好", "其他职业和技能证书：", "初级会计师"), tab(resume, R.id.user_vocational_skill));
        assertEquals(Arrays.asList("联系地址：", "上海市徐汇区漕溪北路100号", "联系电话：", "021-64000001", "手机：", "13800000001",
                "其他联系方式：", "QQ 10001", "email：", "zhangsan@example.com"), tab(resume, R.id.user_telephone_number));

        resume.findViewById(R.id.preview).performClick();
        Activity preview = next(resume);
        // The preview holds only the first education and work entries, each group followed by its
        // 更多 link.
        assertEquals(Arrays.asList("张三", "男", "大学本科", "群众", "更多职业技能", "2003年09月-2007年07月", "申城财经大学", "会计学",
                "大学本科", "更多学习经历", "2012年10月-2016年03月", "沪光贸易有限公司", "会计", "负责总账与报表，年度审计零差错",
                "更多工作经历", "上海市徐汇区漕溪北路100号", "021-64000001", "13800000001", "QQ 10001", "zhangsan@example.com"),
                texts((View) preview.findViewById(R.id.basic_info).getParent()));
        preview.findViewById(R.id.more_work_experience).performClick();
        // Tapping a 更多 link finishes the preview and starts the resume with type naming the tab,
        // here 工作经历.
        assertTrue(preview.isFinishing());
        Intent more = shadowOf(preview).getNextStartedActivity();
        assertEquals("工作经历", more.getStringExtra("type"));
        // The resume opened this way already shows the work tab, so 0 is passed and no tab is
        // clicked.
        assertEquals(WORK, tab(open(more), 0));
    }
}
