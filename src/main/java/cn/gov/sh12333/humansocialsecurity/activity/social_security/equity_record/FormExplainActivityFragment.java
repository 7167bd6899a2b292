/*
 * Shows an explanation page whose title and body text are chosen by the "FORM_EXPLAIN" string that
 * the hosting activity was started with. The top bar always shows a fixed heading. One of two
 * resource pairs then fills the title and content views.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

public class FormExplainActivityFragment extends Fragment {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView, titleTextView, contentTextView;
    private String type;

    public FormExplainActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_form_explain, container, false);
        // The key is read from the activity's intent, not from fragment arguments, so the caller
        // must put this extra on the intent that starts the activity.
        type = getActivity().getIntent().getStringExtra("FORM_EXPLAIN");

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("相关说明");

        titleTextView = (TextView) rootView.findViewById(R.id.title);
        contentTextView = (TextView) rootView.findViewById(R.id.content);
        // Only "CHECKING_CONDITION" and "EQUITY_RECORD" are matched; any other value leaves the
        // title and content text as the layout defines them.
        if (type.equals("CHECKING_CONDITION")) {
            titleTextView.setText("相关说明");
            contentTextView.setText(getResources().getString(R.string.checking_condition_form_explain));
        } else if (type.equals("EQUITY_RECORD")) {
            titleTextView.setText(getResources().getString(R.string.title_text));
            contentTextView.setText(getResources().getString(R.string.content_text));
        }

        return rootView;
    }
}
