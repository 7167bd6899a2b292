/*
 * Walks 我的应聘 against the replacement server. It covers the current list with its notice badges and
 * delete or reply actions, paging in the history tab, and an application's notice thread with its
 * interview answer. It also covers the reply screen and what a lapsed or switched session shows.
 * Lists and threads arrive from the server, so tests wait with TestSupport.idleUntil before
 * reading them. Some tests overwrite StaticData.JSESSIONID to make requests fail and then set the
 * saved value back.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.human_resource.HrScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的应聘: current and past applications, an application's notices, the reply to the company. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRecordTest {

    /**
     * Opens an application's notice thread with id and zt as extras and returns it once its
     * container shows any text.
     */
    private static Activity notices(String id, String zt) {
        Activity notices = open(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra("id", id).putExtra("zt", zt));
        assertTrue(TestSupport.idleUntil(() -> texts(notices.findViewById(R.id.container)).size() > 0, 15));
        return notices;
    }

    /** Waits until the last request's progress dialog has closed. */
    private static void awaitProgressClosed() {
        // The latest dialog is the last request's progress dialog; results are read only after it
        // closes.
        assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 15));
    }

    @Test
    public void currentAndPastApplicationsWithdrawAndReply() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        // Row 2 of the recruitment tab's list opens this screen.
        Activity records = open(row(R.id.tab_re_recruit, R.id.positionlist, 2));
        // This account has four current applications.
        awaitRows(records, 4);
        // Index 0 of the shown texts is skipped; 1 to 3 are the title and the two tab labels.
        assertEquals(Arrays.asList("应聘记录", "当前应聘", "历史应聘"), shown(records).subList(1, 4));
        // Rows without a notice offer 删除; rows with a notice carry a badge and offer 回复.
        assertEquals(Arrays.asList("应聘日期：2016-03-18", "浦江电器有限公司", "销售代表", "删除"), item(records, 0));
        // the notice badges
        assertEquals(Arrays.asList("应聘日期：2016-03-12", "面试通知", "徐汇置业有限公司", "总账会计", "回复"), item(records, 1));
        assertEquals(Arrays.asList("应聘日期：2016-03-10", "通知回复", "浦软信息技术有限公司", "软件工程师", "回复"), item(records, 2));
        assertEquals(Arrays.asList("应聘日期：2016-03-05", "不录用new", "黄浦广告有限公司", "平面设计师", "删除"), item(records, 3));

        // Deleting the first row removes it on screen, and the reopened screen shows that the
        // server dropped it too.
        list(records).getChildAt(0).findViewById(R.id.move).performClick();
        awaitRows(records, 3);
        records = open(new Intent(RuntimeEnvironment.getApplication(), ApplyRecordActivity.class));
        awaitRows(records, 3);
        assertTrue(item(records, 0).contains("总账会计"));
        // The reply button starts NoticeActivity with the application's id and zt 03, the same
        // values notices() takes.
        list(records).getChildAt(0).findViewById(R.id.replay).performClick();
        Intent notice = shadowOf(records).getNextStartedActivity();
        assertEquals(Arrays.asList(NoticeActivity.class.getName(), "YP0000000000000002", "03"), Arrays.asList(
                notice.getComponent().getClassName(), notice.getStringExtra("id"), notice.getStringExtra("zt")));

        // History pages hold 20 rows, so one pull up adds the last 2 and the next pull reports the
        // last page.
        records.findViewById(R.id.history_apply_record).performClick();
        awaitRows(records, 20);
        assertEquals(Arrays.asList("应聘日期：2016-03-18", "浦江电器有限公司", "销售代表"), item(records, 0));
        pull(records, true);
        awaitRows(records, 22);
        pull(records, true);
        awaitToast("已经是最后一页了");
        // Row 21 is the last of the two rows the second page added.
        assertEquals(Arrays.asList("应聘日期：2015-04-10", "松江工业区管理有限公司", "统计员"), item(records, 21));
    }

    @Test
    public void interviewNoticeTakesTheAnswer() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        // With zt 03 this thread shows the two interview answer buttons inside the first notice.
        Activity notices = notices("YP0000000000000002", "03");
        assertEquals(Arrays.asList("返回", "通知", "回复"), shown(notices).subList(0, 3));
        assertEquals(Arrays.asList("徐汇置业有限公司", "2016-03-14", "请于3月20日上午9点到徐汇置业面试，地址：徐家汇路88号。",
                "参加面试", "不参加面试", "2016-03-14", "收到，请问需要带哪些材料？",
                "徐汇置业有限公司", "2016-03-15", "请携带身份证和学历证书原件。"), texts(notices.findViewById(R.id.container)));
        // Sending an answer hides the answer block and shows a sent message.
        notices.findViewById(R.id.goto_interview_button).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(notices).contains("参加面试发送成功"), 15));
        assertEquals(View.GONE, notices.findViewById(R.id.interview_content).getVisibility());

        // Reopening shows the answer appended as the thread's last entry.
        Activity again = notices("YP0000000000000002", "03");
        List<String> thread = texts(again.findViewById(R.id.container));
        assertEquals("参加面试", thread.get(thread.size() - 1));
        again.findViewById(R.id.no_goto_interview_button).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(again).contains("不参加面试发送成功"), 15));
    }

    @Test
    public void replyToTheCompanyJoinsTheThread() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        Activity notices = notices("YP0000000000000003", "02");
        assertEquals(Arrays.asList("浦软信息技术有限公司", "2016-03-11", "您的简历已通过初审，请补充近期项目经历。",
                "2016-03-11", "好的，已补充，请查收。"), texts(notices.findViewById(R.id.container)));
        // 回复 starts the reply screen for this thread.
        notices.findViewById(R.id.notice_replay).performClick();
        Activity reply = next(notices);
        assertEquals(Arrays.asList("返回", "回复", "回复内容", "发送"), shown(reply));
        // An empty reply is refused on the device with a toast, before anything is sent.
        reply.findViewById(R.id.replay_button).performClick();
        awaitToast("回复内容不能为空");
        ((EditText) reply.findViewById(R.id.replay_content)).setText("下周一可以到岗。");
        reply.findViewById(R.id.replay_button).performClick();
        // A sent reply finishes the reply screen.
        assertTrue(TestSupport.idleUntil(reply::isFinishing, 15));
        Intent back = shadowOf(reply).getNextStartedActivity();
        // The thread is started with flags that clear the screens above an existing thread screen;
        // opening it shows the new reply.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        Activity thread = open(back);
        assertTrue(TestSupport.idleUntil(() -> texts(thread.findViewById(R.id.container)).contains("下周一可以到岗。"), 15));
    }

    @Test
    public void aLapsedSessionIsToldOnEveryPullAndNothingShowsAsSent() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        // Kept so the valid session can be set back between phases.
        String session = StaticData.JSESSIONID;
        Activity records = open(new Intent(RuntimeEnvironment.getApplication(), ApplyRecordActivity.class));
        assertTrue(TestSupport.idleUntil(() -> list(records).getCount() > 0, 15));
        records.findViewById(R.id.history_apply_record).performClick();
        awaitRows(records, 20);
        // With a session value the server does not accept, the next page request is refused.
        StaticData.JSESSIONID = "JSESSIONID=lapsed";
        pull(records, true);
        awaitToast("您的身份验证已失效，请重新登录！");
        // the page that failed is asked for again
        StaticData.JSESSIONID = session;
        pull(records, true);
        // More than 20 rows shows the second page arrived once the session was valid again.
        assertTrue(TestSupport.idleUntil(() -> list(records).getCount() > 20, 15));

        StaticData.JSESSIONID = "JSESSIONID=lapsed";
        records.findViewById(R.id.current_apply_record).performClick();
        // Current applications are fewer than a page, so the count drops below 20 after the
        // switch.
        assertTrue(TestSupport.idleUntil(() -> list(records).getCount() < 20, 15));
        for (int i = 0; i < 2; i++) {
            // Clearing toasts before each pull makes awaitToast see a fresh one, so the refusal is
            // shown on every pull, not only the first.
            ShadowToast.reset();
            pull(records, false);
            awaitToast("您的身份验证已失效，请重新登录！");
        }
        // With the refused session the thread does not load, so its reply button starts nothing.
        Activity notices = open(new Intent(records, NoticeActivity.class).putExtra("id", "YP0000000000000003").putExtra("zt", "02"));
        awaitProgressClosed();
        notices.findViewById(R.id.notice_replay).performClick();
        assertNull(shadowOf(notices).getNextStartedActivity());
        // The reply screen is opened directly, with the extras the thread would pass.
        Activity reply = open(new Intent(records, ReplayCompanyInfoActivity.class).putExtra("sj_id", "FK0001")
                .putExtra("ypb_id", "YP0000000000000003").putExtra("zt", "02").putExtra("id", "YP0000000000000003"));
        ((EditText) reply.findViewById(R.id.replay_content)).setText("好的");
        reply.findViewById(R.id.replay_button).performClick();
        awaitProgressClosed();
        // The refused reply never reports 回复已发送.
        assertFalse(shown(reply).contains("回复已发送"));
        StaticData.JSESSIONID = session;
    }

    @Test
    public void aRefreshAfterLoggingInAsAnotherAccountShowsItsEmptyList() throws InterruptedException {
        assertTrue(TestSupport.login("310115197811200031", "888888"));
        Activity records = open(new Intent(RuntimeEnvironment.getApplication(), ApplyRecordActivity.class));
        assertTrue(TestSupport.idleUntil(() -> list(records).getCount() > 0, 15));
        // The list already shows the first account's rows; refreshing after this login must empty
        // it rather than keep them.
        assertTrue(TestSupport.login("310101199003150024", "abc123"));
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            pull(records, false);
            awaitToast("您最近没有申请任何职位");
            awaitRows(records, 0);
        }
    }

    @Test
    public void aRecreatedScreenKeepsItsTwoTabs() throws InterruptedException {
        assertTrue(TestSupport.login("310104198506010017", "123456"));
        ActivityController<ApplyRecordActivity> screen = Robolectric.buildActivity(ApplyRecordActivity.class).setup();
        screen.get().findViewById(R.id.history_apply_record).performClick();
        awaitRows(screen.get(), 20);
        // recreate rebuilds the activity as after a configuration change. The container must hold
        // exactly two fragments, and the history tab must still load its page.
        screen.recreate();
        Activity records = screen.get();
        assertEquals(2, ((ViewGroup) records.findViewById(R.id.fragment_container)).getChildCount());
        records.findViewById(R.id.history_apply_record).performClick();
        awaitRows(records, 20);
    }
}
