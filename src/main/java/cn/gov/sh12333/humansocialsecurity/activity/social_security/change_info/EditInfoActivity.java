package cn.gov.sh12333.humansocialsecurity.activity.social_security.change_info;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts EditInfoActivityFragment.
 */
public class EditInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which must first drop the title bar.
        setContentView(R.layout.activity_edit_info);
    }
}
