/*
 * Shows the drug query screen by setting its layout, and does nothing else.
 */
package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts MedicinalFragment.
 */
public class MedicinalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's no-title request has to come before setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicinal);
    }
}
