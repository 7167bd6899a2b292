/*
 * Shows the recruitment-fair detail screen by setting its layout. The activity adds no other
 * behaviour.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts RecruitmentFairDetailActivityFragment.
 */
public class RecruitmentFairDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that BaseActivity's no-title request comes before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_fair_detail);
    }
}
