/*
 * Shows the about screen, reading the version name of the app's own package from the package
 * manager into the version label.
 */
package cn.gov.sh12333.humansocialsecurity.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutApplicationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_application);
        ((TextView) findViewById(R.id.top_bar_title)).setText("关于我们");
        // The lookup declares a checked NameNotFoundException. If it is thrown, the version label
        // keeps whatever text the layout gave it.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("版本号  Ver " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
