/*
 * Sets R.layout.activity_personal_payment as the content view when the activity is created, after
 * BaseActivity's own setup; nothing else is overridden.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts PersonalPaymentActivityFragment.
 */
public class PersonalPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android insists on this super call, and BaseActivity's setup must precede the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_payment);
    }
}
