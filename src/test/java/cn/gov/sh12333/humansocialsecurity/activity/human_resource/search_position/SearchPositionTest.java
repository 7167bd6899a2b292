package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 职位搜索: the form, its results, a position's detail with collect and apply, the saved positions. */
@RunWith(RobolectricTestRunner.class)
public class SearchPositionTest {

    /** Picks a row of a filter's SelectActivity and leaves it by the top bar, as the form starts it. */
    private static void pick(Activity form, int field, String title, int row) {
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(title, started.intent.getStringExtra("title"));
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started.intent).setup().get();
        ListView items = select.findViewById(R.id.select_item);
        items.performItemClick(items.getChildAt(row), row, row);
        back(select);
        shadowOf(form).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The results screen as the form opens it with these filters ("" = any). */
    private static Activity results(String keyword, String payLow, String payHeight, String age) {
        Bundle filters = new Bundle();
        for (String[] kv : new String[][] {{"keyword", keyword}, {"payLow", payLow}, {"payHeight", payHeight},
                {"education", ""}, {"age", age}, {"jobNature", ""}, {"jobArea", ""}}) {
            filters.putString(kv[0], kv[1]);
        }
        return open(new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class)
                .putExtra("SEARCH_RESULT", filters).putExtra("type", "SEARCH"));
    }

    @Test
    public void formTakesEveryFilterAndSearchShowsWhatMatches() {
        stubs.server.ReplacementServer.ensureStarted();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(R.id.position_search).performClick();
        Activity form = next(tabs);
        ((EditText) form.findViewById(R.id.keyword)).setText("会计");
        pick(form, R.id.pay, "月收入", 3);
        pick(form, R.id.education, "文化程度", 2);
        pick(form, R.id.job_nature, "工作性质", 1);
        pick(form, R.id.job_area, "工作地区", 2);
        form.findViewById(R.id.age).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(3);
        ((NumberPicker) wheels.getChildAt(1)).setValue(2);
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Arrays.asList("返回", "职位搜索", "会计", "月收入", "3001-4000", "文化程度", "大学本科", "年龄", "32",
                "工作性质", "全日制劳动合同", "工作地区", "徐汇", "搜索"), shown(form));

        form.findViewById(R.id.search).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals("SEARCH", search.getStringExtra("type"));
        Bundle filters = search.getBundleExtra("SEARCH_RESULT");
        assertEquals(Arrays.asList("会计", "3001", "4000", "21", "32", "005", "004"), Arrays.asList(filters.getString("keyword"),
                filters.getString("payLow"), filters.getString("payHeight"), filters.getString("education"),
                filters.getString("age"), filters.getString("jobNature"), filters.getString("jobArea")));
        Activity list = open(search);
        awaitRows(list, 2);
        assertEquals(Arrays.asList("返回", "职位搜索", "会计", "沪光贸易有限公司", "3001-4000", "18-35", "大学本科", "2",
                "总账会计", "徐汇置业有限公司", "3001-4000", "22-40", "大学本科", "1"), shown(list));
    }

    @Test
    public void resultsPageBy20UntilTheLastPage() {
        stubs.server.ReplacementServer.ensureStarted();
        Activity list = results("", "", "", "");
        awaitRows(list, 20);
        pull(list, true);
        awaitRows(list, 25);
        pull(list, true);
        awaitToast("已经是最后一页了");
        assertEquals(25, list(list).getCount());
        pull(list, false);
        awaitRows(list, 20);
    }

    @Test
    public void detailShowsThreeTabsThenCollectsAndApplies() throws InterruptedException {
        assertTrue(TestSupport.login("310115197811200031", "888888"));
        Activity list = results("主管", "", "", "");
        awaitRows(list, 2);
        tapRow(list, 1);
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(Arrays.asList("SEARCH", "G1010", "true"), Arrays.asList(start.getStringExtra("type"),
                start.getStringExtra("id"), start.getStringExtra("intentType")));
        Activity detail = open(start);
        View tab = detail.findViewById(R.id.fragment_container);
        assertTrue(TestSupport.idleUntil(() -> texts(tab).contains("物流主管"), 15));
        assertEquals(Arrays.asList("岗位名称:", "物流主管", "岗位编号:", "G1010", "单位经济类型:", "私营企业", "月收入:",
                "6001-7000", "详细信息", "招聘人数:", "3", "年龄范围:", "25-60", "详细信息", "文化程度:", "大学本科", "详细信息",
                "工作地区:", "宝山 吴淞", "工作性质:", "全日制劳动合同"), texts(tab));
        assertTrue(shown(detail).containsAll(Arrays.asList("职位详情", "东方物流有限公司", "申请职位")));
        ((ViewGroup) tab).getChildAt(3).findViewById(R.id.detail_info).performClick();
        assertEquals("试用期时间: 3个月\n试用期薪资: 5500", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        detail.findViewById(R.id.position_info).performClick();
        assertEquals(Arrays.asList("工作内容:", "仓储与配送管理", "任职要求:", "物流管理经验五年以上", "员工福利:", "五险一金，餐补",
                "其它补充:", "无"), texts(tab));
        detail.findViewById(R.id.skill_required).performClick();
        assertEquals(Arrays.asList("外语语种要求:", "英语", "熟练程度:", "一般", "专业技术职称要求:", "物流师",
                "专业技术职称等级要求:", "中级", "职业资格证书要求:", "资格等级:"), texts(tab));

        detail.findViewById(R.id.collect_icon).performClick();
        awaitToast("收藏成功");
        detail.findViewById(R.id.apply).performClick();
        awaitToast("应聘成功");
        // the screen still holds the flags it loaded; the server refuses the second application
        detail.findViewById(R.id.apply).performClick();
        awaitToast("您已经应聘过该岗位，不能重复应聘同一岗位。");

        Activity again = open(start);
        assertTrue(TestSupport.idleUntil(() -> texts(again.findViewById(R.id.fragment_container)).contains("物流主管"), 15));
        again.findViewById(R.id.collect_icon).performClick();
        assertEquals("您已经收藏过该岗位，不能重复收藏同一岗位。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        again.findViewById(R.id.apply).performClick();
        assertEquals("您已经应聘过该岗位，不能重复应聘同一岗位。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void savedPositionsListDeleteAndOpen() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        Activity saved = open(row(R.id.tab_re_recruit, R.id.positionlist, 4));
        awaitRows(saved, 3);
        assertEquals(Arrays.asList("会计", "长宁商贸有限公司", "3001-4000", "18-35", "大学本科", "1"), item(saved, 0));
        assertEquals(Arrays.asList("软件工程师", "浦软信息技术有限公司", "8001-10000", "22-40", "大学本科", "3"), item(saved, 2));
        saved.findViewById(R.id.collect_delete_icon).performClick();
        shown(saved);
        View delete = list(saved).getChildAt(0).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        awaitRows(saved, 2);
        assertEquals("销售代表", item(saved, 0).get(0));
        // a tap after the delete opens the row it shows
        tapRow(saved, 0);
        Intent start = shadowOf(saved).getNextStartedActivity();
        assertEquals(Arrays.asList("COLLECT", "G1009&ypb_id=S0002"), Arrays.asList(start.getStringExtra("type"), start.getStringExtra("id")));
        Activity detail = open(start);
        assertTrue(TestSupport.idleUntil(() -> shown(detail).contains("浦江电器有限公司"), 15));
        assertEquals(View.GONE, detail.findViewById(R.id.collect_icon).getVisibility());
        pull(saved, false);
        awaitRows(saved, 2);
        // another screen deletes both rows one after the other; a refresh here then shows none
        Activity other = open(row(R.id.tab_re_recruit, R.id.positionlist, 4));
        awaitRows(other, 2);
        other.findViewById(R.id.collect_delete_icon).performClick();
        for (int left = 1; left >= 0; left--) {
            shown(other);
            list(other).getChildAt(0).findViewById(R.id.delete).performClick();
            awaitRows(other, left);
        }
        pull(saved, false);
        awaitToast("您还没有收藏任何职位。");
        awaitRows(saved, 0);
        // with the session lost, the detail's dialog and the refresh's spinner stop
        StaticData.JSESSIONID = null;
        open(start);
        awaitToast("您的身份验证已失效，请重新登录！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pull(saved, false);
        assertTrue(TestSupport.idleUntil(() -> !spinning(saved), 15));
    }
}
