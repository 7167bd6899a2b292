/*
 * Shows the interview-detail screen by setting its layout, with no other logic in the activity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts InterviewDetailActivityFragment.
 */
public class InterviewDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, since BaseActivity requests the no-title window feature
        // here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
    }
}
