/*
 * Sets the guide layout as its content after BaseActivity's setup. It adds no logic of its own.
 */
package cn.gov.sh12333.humansocialsecurity.activity;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;

/**
 * Hosts GuideActivityFragment.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because BaseActivity requests the no-title feature there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
