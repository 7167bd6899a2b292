/*
 * Exercises the progress query under Robolectric in three steps. An empty id card is refused with
 * a toast. A known id card opens a result screen holding one card per application. An id card
 * without applications opens a result screen that closes itself after a toast.
 */
package cn.briralin.insurance.affair.query;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.social_security.SocialScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 受理进度查询 (job 10 of gaps/social.md): the progress cards of an id card's applications. */
@RunWith(RobolectricTestRunner.class)
public class QueryPlanActivityTest {

    @Test
    public void progressCardsByStageAndAnIdCardWithoutItems() {
        Activity query = start(QueryPlanActivity.class, row(9));
        await(query, "受理进度查询");
        // The empty field is rejected before any request is made, so the only effect is the toast.
        query.findViewById(R.id.query_button).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.id_card)).setText("310104198506010017");
        query.findViewById(R.id.query_button).performClick();
        // The result comes up as a separate activity, built here from the launch that the click
        // produced.
        Activity progress = start(ApplyScheduleActivity.class, next());
        // The header shows the holder's name and id card masked, not as typed.
        await(progress, "受理进度结果", "张*", "310104********0017");
        LinearLayout cards = progress.findViewById(R.id.container_function);
        // latest first; a finished application shows three dates, an accepted one its date only
        assertEquals(Arrays.asList("个人信息变更", "2026-12-01"), texts(cards.getChildAt(0)));
        assertEquals(Arrays.asList("医疗费零星报销", "2026-11-03", "2026-11-10"), texts(cards.getChildAt(1)));
        assertEquals(Arrays.asList("社会保险关系转移", "2026-10-12", "2026-10-19"), texts(cards.getChildAt(2)));
        assertEquals(Arrays.asList("参保登记", "2026-03-02", "2026-03-09", "2026-03-20"), texts(cards.getChildAt(3)));
        // The count is checked after the four cards so that no extra card can slip past.
        assertEquals(4, cards.getChildCount());

        ((EditText) query.findViewById(R.id.id_card)).setText("310115197811200031");
        query.findViewById(R.id.query_button).performClick();
        Activity none = start(ApplyScheduleActivity.class, next());
        // With no data the result screen finishes itself; idleUntil allows up to 15 seconds of
        // real time before the toast is read.
        assertTrue(TestSupport.idleUntil(none::isFinishing, 15));
        assertEquals("暂无此项数据", ShadowToast.getTextOfLatestToast());
    }
}
