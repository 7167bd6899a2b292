/*
 * Sets R.layout.activity_treatment_estimate_second_step as content after BaseActivity's creation
 * setup; the class keeps no state and adds nothing further.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts TreatmentEstimateSecondStepActivityFragment.
 */
public class TreatmentEstimateSecondStepActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because Android requires it and the base class must set up before the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_estimate_second_step);
    }
}
