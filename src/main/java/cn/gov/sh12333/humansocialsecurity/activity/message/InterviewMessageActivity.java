/*
 * Lists area names from one string-array resource. Tapping a row opens InterviewListActivity with
 * the chosen name and the code found at the same index of a second array resource. The two arrays
 * are read once in onCreate and have to be in the same order; the code array needs at least as
 * many entries as the name array for every row to work.
 */
package cn.gov.sh12333.humansocialsecurity.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment.InterviewListActivity;

public class InterviewMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListView contentListView;
    private String[] contents;
    private String[] codes;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_message);

        TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        topBarTitle.setText("面试会");

        contentListView=(ListView)findViewById(R.id.content_list);
        contents = getResources().getStringArray(R.array.areas);
        codes = getResources().getStringArray(R.array.area_code);
        Log.e("length",String.valueOf(codes.length));
        // Each row is inflated from recruitment_fair_list_item and shows its string in the view
        // with id title.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(InterviewMessageActivity.this,R.layout.recruitment_fair_list_item
                ,R.id.title,contents);
        contentListView.setAdapter(adapter);
        contentListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position equals the array index because the adapter is built straight from
        // contents, with nothing added or filtered.
        String title = contents[position];
        String code  = codes[position];
        Log.e("codess",String.valueOf(code));
        Intent intent = new Intent(this, InterviewListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_interview_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
