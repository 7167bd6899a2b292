/*
 * Reads the id card number typed by the user and opens ApplyScheduleActivity with it as the extra
 * "idCard". onCreate inflates the layout, keeps the input field and registers this activity as the
 * query button's listener, so onClick depends on that setup having run first.
 */
package cn.briralin.insurance.affair.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;

/**
 * 受理进度查询: asks for the id card and shows its progress in ApplyScheduleActivity.
 */
public class QueryPlanActivity extends BaseActivity implements View.OnClickListener {
    private EditText idCardEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_plan);
        ((TextView) findViewById(R.id.top_bar_title)).setText("受理进度查询");
        idCardEditText = (EditText) findViewById(R.id.id_card);
        findViewById(R.id.query_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty, and drops stray spaces before the
        // number is sent.
        String idCard = idCardEditText.getText().toString().trim();
        if (idCard.isEmpty()) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ApplyScheduleActivity.class);
        // The receiving screen has to read this same key, or it gets no id card.
        intent.putExtra("idCard", idCard);
        startActivity(intent);
    }
}
