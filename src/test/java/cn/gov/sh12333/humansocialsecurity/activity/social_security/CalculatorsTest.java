/*
 * Drives the two calculators that need no login, the two-step pension estimate opened from a home
 * tile and the back-payment calculator opened from a 社保 row. Each screen is started from the
 * intent the previous one fired. Fields and picker wheels are filled through the SocialScreens
 * helpers. Results are read from toasts or on-screen texts once the replacement server has
 * answered. Both tests first try rejected inputs and then go on with valid ones. They check every
 * figure against the worked sums in the comments.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.TestSupport;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count.CommonSupplementaryPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count.SupplementaryPaymentCalculateActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count.SupplementaryPaymentCountActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate.TreatmentEstimateActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate.TreatmentEstimateSecondStepActivity;

import static cn.gov.sh12333.humansocialsecurity.TestSupport.*;
import static cn.gov.sh12333.humansocialsecurity.activity.social_security.SocialScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calculators without login (jobs 8 and 9 of gaps/social.md): pension estimate and back payment. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Read once when the class loads; picker indices are computed from it because the year lists
     * move with the clock, e.g. the birth picker starts at YEAR-80, so 1975 sits at index
     * 1975-(YEAR-80).
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void pensionEstimateInTwoSteps() {
        Activity step1 = start(TreatmentEstimateActivity.class, tile(R.id.pension_search));
        // Waits for the title and the default birth and retirement months 196001 and 200502 before
        // any click, so the pickers have their lists.
        await(step1, "养老待遇估算", "196001", "200502");
        // the birth picker lists the years YEAR-80 to YEAR-20, the retirement one YEAR-20 to YEAR: born YEAR-20
        step1.findViewById(R.id.function_birthday).performClick();
        // Index 60 of a list starting at YEAR-80 is YEAR-20, and wheel index 0 is January; the
        // retirement month is still its default, so the check fails and the toast is read at once.
        pick(60, 0);
        step1.findViewById(R.id.next_step).performClick();
        assertEquals("出生年月不能大于办理退休年月", ShadowToast.getTextOfLatestToast());

        // retiring at 30: no months of payment for that age (first with a months field that is no number)
        step1.findViewById(R.id.function_birthday).performClick();
        // Born 1975 against the default retirement in 2005 is the age-30 case of the comment
        // above; the months field holding "120个月" is the non-number.
        pick(1975 - (YEAR - 80), 0);
        SocialScreens.<EditText>field(step1, R.id.function_length_service_92).setText("120个月");
        SocialScreens.<EditText>field(step1, R.id.function_length_service_93).setText("300");
        SocialScreens.<EditText>field(step1, R.id.function_personal_account).setText("150000");
        step1.findViewById(R.id.next_step).performClick();
        assertEquals("数据无法匹配，无法估算！", ShadowToast.getTextOfLatestToast());
        SocialScreens.<EditText>field(step1, R.id.function_length_service_92).setText("120");
        // Cleared so the assertion below can only pass on a toast raised by the second click, not
        // the first.
        ShadowToast.reset();
        step1.findViewById(R.id.next_step).performClick();
        // With a numeric months field the refusal comes later rather than at the click, hence
        // waiting instead of reading the latest toast.
        awaitToast("数据无法匹配，无法估算！");

        step1.findViewById(R.id.function_birthday).performClick();
        pick(1965 - (YEAR - 80), 0);
        step1.findViewById(R.id.function_retire_date).performClick();
        // Retirement years start at YEAR-20, so index 2025-(YEAR-20) is 2025; born 196501 and
        // retiring 202501 gives the age of 60 used in the result formula.
        pick(2025 - (YEAR - 20), 0);
        await(step1, "196501", "202501");
        step1.findViewById(R.id.next_step).performClick();
        // The second step is only started after the server reply, so the intent is awaited rather
        // than taken right away.
        Activity step2 = start(TreatmentEstimateSecondStepActivity.class, awaitNext());
        // suggested: index 1.0, virtual account 120 months x average base 10557 x 0.08
        await(step2, "计算结果", "1.0", "101347.20");
        // an index that is no number, then the suggested one
        SocialScreens.<EditText>field(step2, R.id.function_pay_cost_index).setText(".");
        step2.findViewById(R.id.calculate).performClick();
        assertEquals("无法匹配数据", ShadowToast.getTextOfLatestToast());
        SocialScreens.<EditText>field(step2, R.id.function_pay_cost_index).setText("1.0");
        step2.findViewById(R.id.calculate).performClick();
        // 10557 x (1 + 1.0) / 2 x 35 years x 1% + (150000 + 101347.20) / 139 months at 60
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result) != null, 15));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("5503.20", ((TextView) result.findViewById(R.id.result)).getText().toString());
        result.findViewById(R.id.sure).performClick();
        // Confirming the result dialog closes the second step.
        assertTrue(step2.isFinishing());
    }

    @Test
    public void backPaymentByCapAndEnteredBases() {
        Activity count = start(SupplementaryPaymentCountActivity.class, row(8));
        await(count, "城保补缴计算");
        // Submitting with nothing picked is refused at once with the fill-everything toast.
        count.findViewById(R.id.sure).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // 201501-201506: three months of the base period 201404-201503 and three of 201504-201603
        count.findViewById(R.id.function_start_supplementary_payment_time).performClick();
        // The start and end year lists begin at 1993, so index 2015-1993 is 2015; month index 0
        // gives 201501, and index 5 below gives 201506.
        pick(2015 - 1993, 0);
        count.findViewById(R.id.function_end_supplementary_payment_time).performClick();
        pick(2015 - 1993, 5);
        count.findViewById(R.id.function_supplementary_payment_type).performClick();
        // Type 0 is the cap-based one; its result 28999.99 comes from the server without any
        // entered base.
        pick(0);
        count.findViewById(R.id.sure).performClick();
        await(start(SupplementaryPaymentCalculateActivity.class, awaitNext()), "补缴计算结果", "28999.99");

        count.findViewById(R.id.function_supplementary_payment_type).performClick();
        // Type 3 shows 自行录入 and leads to a screen where a base is entered per period.
        pick(3);
        await(count, "201501", "201506", "自行录入");
        count.findViewById(R.id.sure).performClick();
        Activity bases = start(CommonSupplementaryPaymentActivity.class, awaitNext());
        // Each period row shows its months and the allowed base range, here 2442-12210 and
        // 2686-13431.
        await(bases, "一般补缴计算器", "201501到201503", "2442-12210", "201504到201506", "2686-13431");
        ListView periods = bases.findViewById(R.id.base_number);
        EditText first = periods.getChildAt(0).findViewById(R.id.base_number);
        EditText second = periods.getChildAt(1).findViewById(R.id.base_number);
        first.setText("50000");
        second.setText("6000");
        bases.findViewById(R.id.calculate).performClick();
        // 50000 is above the first range's 12210, so the calculation is refused while 6000 alone
        // would pass.
        assertEquals("输入的基数不在范围内，重新输入", ShadowToast.getTextOfLatestToast());
        first.setText("5000");
        bases.findViewById(R.id.calculate).performClick();
        // Both bases are now inside their ranges, so the result screen is started after the reply.
        Activity result = start(SupplementaryPaymentCalculateActivity.class, awaitNext());
        // (5000 + 6000) x 3 months x the rates of social_rates.tsv
        await(result, "12441.00");
        // Rows come as label and amount pairs in order; on a base sum of 33000 the employer shares
        // are 16%, 0.5%, 9.5%, 0.2% and 1% (5280, 165, 3135, 66, 330 → 8976) and the personal ones
        // 8%, 0.5% and 2% (2640, 165, 660 → 3465); 8976 + 3465 = 12441.
        assertEquals(Arrays.asList("养老保险", "5280.00", "失业保险", "165.00", "医疗保险", "3135.00", "工伤保险", "66.00",
                "生育保险", "330.00", "小计", "8976.00"), texts(result.findViewById(R.id.unit_supplementary_payment)));
        assertEquals(Arrays.asList("养老保险", "2640.00", "失业保险", "165.00", "医疗保险", "660.00", "小计", "3465.00"),
                texts(result.findViewById(R.id.personal_supplementary_payment)));
    }
}
