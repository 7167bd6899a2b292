package cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide;

import android.os.Bundle;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * Hosts CityAgedProvideActivityFragment.
 */
public class CityAgedProvideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; setting it first would make the title-bar request throw.
        setContentView(R.layout.activity_city_aged_provide);
    }
}
