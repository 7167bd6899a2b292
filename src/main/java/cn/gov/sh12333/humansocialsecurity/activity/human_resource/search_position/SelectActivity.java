package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;

import java.util.HashMap;

/**
 * Hosts SelectActivityFragment. The fragment hands over each picked option; leaving the screen
 * returns the last one to SearchPositionActivityFragment, nested under "SEARCH_POSITION_SELECT".
 * Without a pick the screen closes with no result.
 */
public class SelectActivity extends BaseActivity implements TransferData {
    private HashMap<String, Object> selectMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
    }

    @Override
    public void setData(String key, Object data) {
        // A new map on each pick, so only the last key and value are returned.
        selectMap = new HashMap<String, Object>();
        selectMap.put(key, data);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path, so a pick is returned there too.
        backButtonClick(null);
    }

    @Override
    public void backButtonClick(View view) {
        // Null until the first pick. setResult is then skipped and the caller gets
        // RESULT_CANCELED.
        if (selectMap != null) {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_POSITION_SELECT", selectMap);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
