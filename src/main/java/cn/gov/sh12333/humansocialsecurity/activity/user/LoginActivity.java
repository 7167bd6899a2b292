/*
 * On creation, lets BaseActivity set up, then inflates R.layout.activity_login; no other behaviour
 * is defined.
 */
package cn.gov.sh12333.humansocialsecurity.activity.user;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts LoginActivityFragment.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call is required by Android and runs BaseActivity's setup before the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
