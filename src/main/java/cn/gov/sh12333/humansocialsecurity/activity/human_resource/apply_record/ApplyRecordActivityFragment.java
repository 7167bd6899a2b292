/*
 * Hosts two tabs, current and history application records, as fragments in one container, and
 * switches between them with hide and show rather than replacing them. onCreateView builds the top
 * bar and the two tab buttons, attaches the current tab, and creates the history tab without
 * adding it. onClick hides the shown fragment, adds the target the first time it is picked, and
 * shows it. currentTabIndex indexes both buttons and fragments, so their order (0 = current, 1 =
 * history) must stay matched.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

public class ApplyRecordActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private RelativeLayout relativelayout;
    private TextView topBarTitleTextview;

    private Button[] buttons;

    /**
     * Starts at 0, matching the current-records tab that onCreateView shows first.
     */
    private int currentTabIndex;

    private Fragment[] fragments;
    private CurrentApplyRecordFragment currentApplyRecordFragment;
    private HistoryApplyRecordFragment historyApplyRecordFragment;

    /**
     * Unselected tabs get the blue text colour, the selected tab white.
     */
    private ColorStateList normal_color;
    private ColorStateList select_color;

    private RelativeLayout fragmentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_apply_record, container, false);

        normal_color = getActivity().getResources().getColorStateList(R.color.common_top_bar_blue_background);
        select_color = getActivity().getResources().getColorStateList(R.color.white);

        initView();

        // A recreated activity has restored the tab fragments (tagged with their index): keep those.
        FragmentTransaction trx = getActivity().getFragmentManager().beginTransaction();
        // Tags "0" and "1" equal the tab indices, the same strings onClick uses when adding a
        // fragment.
        currentApplyRecordFragment = (CurrentApplyRecordFragment) getActivity().getFragmentManager().findFragmentByTag("0");
        historyApplyRecordFragment = (HistoryApplyRecordFragment) getActivity().getFragmentManager().findFragmentByTag("1");
        if (currentApplyRecordFragment == null) {
            currentApplyRecordFragment = new CurrentApplyRecordFragment();
            trx.add(R.id.fragment_container, currentApplyRecordFragment, "0");
        }
        if (historyApplyRecordFragment == null) {
            // Not added yet; onClick adds it under tag "1" the first time the history tab is
            // picked.
            historyApplyRecordFragment = new HistoryApplyRecordFragment();
        } else {
            // A restored history fragment is hidden so the screen always opens on the current tab.
            trx.hide(historyApplyRecordFragment);
        }

        fragments = new Fragment[] {currentApplyRecordFragment, historyApplyRecordFragment};

        trx.show(currentApplyRecordFragment).commit();
        buttons[0].setTextColor(select_color);
        buttons[1].setTextColor(normal_color);
        buttons[0].setSelected(true);
        buttons[1].setSelected(false);

        return rootView;
    }

    private void initView() {

        relativelayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextview = (TextView) relativelayout.findViewById(R.id.top_bar_title);
        topBarTitleTextview.setText("应聘记录");

        buttons = new Button[2];
        buttons[0] = (Button) rootView.findViewById(R.id.current_apply_record);
        buttons[1] = (Button) rootView.findViewById(R.id.history_apply_record);

        buttons[0].setOnClickListener(this);
        buttons[1].setOnClickListener(this);

        fragmentContainer = (RelativeLayout) rootView.findViewById(R.id.fragment_container);

    }

    @Override
    public void onClick(View v) {

        // An unknown view id falls through to 0, selecting the current tab.
        int tempIndex = 0;

        switch (v.getId()) {
            case R.id.current_apply_record: {
                tempIndex = 0;
                break;
            }
            case R.id.history_apply_record: {
                tempIndex = 1;
                break;
            }

            default: {
                break;
            }

        }

        // Example: on tab 0, tapping history hides fragments[0], adds fragments[1] under tag "1"
        // if new, and shows it; tapping the tab already shown skips the transaction.
        if (currentTabIndex != tempIndex) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[tempIndex].isAdded()) {
                trx.add(R.id.fragment_container, fragments[tempIndex], String.valueOf(tempIndex));
            }
            trx.show(fragments[tempIndex]).commit();
        }

        // Colours and selection are reset even when the tab did not change, which just reapplies
        // the same state.
        buttons[currentTabIndex].setTextColor(normal_color);
        buttons[tempIndex].setTextColor(select_color);
        buttons[currentTabIndex].setSelected(false);
        buttons[tempIndex].setSelected(true);
        currentTabIndex = tempIndex;

    }
}
