/*
 * Gives the activity its view tree from R.layout.activity_during_date_record, set right after
 * BaseActivity's creation work; no other behaviour is defined here.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts DuringDateRecordActivityFragment.
 */
public class DuringDateRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's setup first, as Android requires of every onCreate override.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_during_date_record);
    }
}
