package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts MedicinalQueryResultActivityFragment. Its result is always RESULT_OK, on which
 * MedicinalFragment clears its form and draws a new check code.
 */
public class MedicinalQueryResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicinal_query_result);
        // Set at once, so leaving by any route, back key included, returns RESULT_OK.
        setResult(RESULT_OK);
    }
}
