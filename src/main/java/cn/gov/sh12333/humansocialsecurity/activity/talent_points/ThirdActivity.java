/*
 * Uses R.layout.activity_third as the screen once BaseActivity has set up; no other logic lives
 * here.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts ThirdActivityFragment.
 */
public class ThirdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the super call, which runs the base class's setup first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
    }
}
