/*
 * Creates its screen from R.layout.activity_common_supplementary_payment once BaseActivity has
 * done its own creation step; beyond that layout the class adds no behaviour.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.supplementary_payment_count;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts CommonSupplementaryPaymentActivityFragment.
 */
public class CommonSupplementaryPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if an onCreate override leaves out this call; base setup runs first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_supplementary_payment);
    }
}
