/*
 * Shows the notice screen by setting its layout, with no other logic in the activity.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts NoticeActivityFragment.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's no-title request, which has to happen before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
    }
}
