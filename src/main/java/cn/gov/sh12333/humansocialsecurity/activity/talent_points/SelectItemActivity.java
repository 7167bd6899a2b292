package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;

/**
 * Hosts SelectItemActivityFragment. The fragment hands the picked {code: text} map over through
 * setData("INTEGRAL", ...) and then calls backButtonClick, which returns it to the caller as the
 * "INTEGRAL" extra, a map whose "INTEGRAL" entry is the pick.
 */
public class SelectItemActivity extends BaseActivity implements TransferData {
    private Map<String, Object> pick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
    }

    @Override
    public void setData(String key, Object data) {
        // Unchecked cast, so the fragment must pass a Map. The key is ignored, and each call
        // replaces the earlier pick.
        pick = (Map<String, Object>) data;
    }

    /**
     * With no pick the screen just closes (RESULT_CANCELED).
     */
    @Override
    public void backButtonClick(View view) {
        if (pick != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The pick is wrapped one level deep under the same key, so callers read the extra's
            // "INTEGRAL" entry, not the extra itself.
            map.put("INTEGRAL", pick);
            Intent intent = new Intent();
            intent.putExtra("INTEGRAL", map);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
