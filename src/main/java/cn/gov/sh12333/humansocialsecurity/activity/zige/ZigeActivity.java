/*
 * Sets R.layout.activity_zige as content after BaseActivity's onCreate; the class overrides
 * nothing else.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts ZigeFragment.
 */
public class ZigeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android demands the super call; the base setup runs before the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zige);
    }
}
