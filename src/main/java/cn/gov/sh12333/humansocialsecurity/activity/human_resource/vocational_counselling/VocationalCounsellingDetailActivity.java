/*
 * Shows the vocational-counselling detail screen by setting its layout, with no other logic in the
 * activity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts VocationalCounsellingDetailActivityFragment.
 */
public class VocationalCounsellingDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's no-title request first, since Android rejects it once the layout is
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocational_counselling_detail);
    }
}
