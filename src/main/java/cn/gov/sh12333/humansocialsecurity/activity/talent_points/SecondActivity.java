/*
 * Shows R.layout.activity_second as its content after BaseActivity's onCreate; only creation is
 * overridden.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts SecondActivityFragment.
 */
public class SecondActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the super call, which also runs BaseActivity's setup first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
    }
}
