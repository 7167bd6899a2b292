package cn.gov.sh12333.humansocialsecurity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's screens: no title bar; the top bar's back control calls backButtonClick.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, or it throws; subclasses call super.onCreate first,
        // so this holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Closes the screen; view may be null.
     */
    public void backButtonClick(View view) {
        finish();
    }
}
