package cn.gov.sh12333.humansocialsecurity.activity.social_security.checking_condition;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts CheckingConditionActivityFragment.
 */
public class CheckingConditionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; setting it first would make the title-bar request throw.
        setContentView(R.layout.activity_checking_condition);
    }
}
