/*
 * Shows a two-tab screen that switches between RecruitmentFairFragment and InterviewFragment in
 * one container. It hides and shows them instead of replacing them, so each keeps its view state.
 * onCreateView looks up both fragments by tag, adds them only if they are absent, and shows the
 * first. onClick maps the tapped tab to an index, swaps the visible fragment, and updates the
 * selected state and text colors. currentTabIndex records the visible tab and indexes fragments,
 * relativeLayouts and textViews, which must all keep the same order.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

public class RecruitmentActivityFragment extends Fragment implements
        View.OnClickListener {

    // layout
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private RelativeLayout[] relativeLayouts;
    private RelativeLayout recruitmentFair, fragmentContainer, interview;
    private TextView recruitmentFairTextView, interviewTextView,
            textViews[];

    // value
    private int currentTabIndex;
    /**
     * White marks the selected tab's text, and the top-bar blue marks the other tab.
     */
    private ColorStateList textPressed, textNormal;
    /**
     * Index 0 is the fair list and index 1 the interview list, matching the tab views.
     */
    private Fragment[] fragments;
    private RecruitmentFairFragment recruitmentFairFragment;
    private InterviewFragment interviewFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recruitment, container,
                false);

        initView();
        topBarTitleTextView.setText("招聘会预告");

        // 获取颜色
        textPressed = getActivity().getResources().getColorStateList(
                R.color.white);
        textNormal = getActivity().getResources().getColorStateList(
                R.color.common_top_bar_blue_background);

        // 初始化两个fragment；activity重建时沿用已恢复的两个fragment，不再添加
        FragmentTransaction trx = getActivity().getFragmentManager().beginTransaction();
        // The tags let a recreated activity find the fragments its manager restored, instead of
        // adding duplicates.
        recruitmentFairFragment = (RecruitmentFairFragment) getActivity().getFragmentManager().findFragmentByTag("recruitmentFair");
        interviewFragment = (InterviewFragment) getActivity().getFragmentManager().findFragmentByTag("interview");
        // Only the first fragment is checked. When it is absent, both are created and added
        // together under their tags.
        if (recruitmentFairFragment == null) {
            recruitmentFairFragment = new RecruitmentFairFragment();
            interviewFragment = new InterviewFragment();
            trx.add(R.id.fragment_container, recruitmentFairFragment, "recruitmentFair")
                    .add(R.id.fragment_container, interviewFragment, "interview");
        }

        // 配置初始fragment，并设置fragments
        fragments = new Fragment[] { recruitmentFairFragment, interviewFragment };
        // Hide, show and, where needed, add are applied in one commit, so the first tab starts
        // visible.
        trx.hide(interviewFragment).show(recruitmentFairFragment).commit();

        // 配置第一个被选中
        textViews[0].setTextColor(textPressed);
        relativeLayouts[0].setSelected(true);

        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView() {

        // 设置标题
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout
                .findViewById(R.id.top_bar_title);

        // 初始化textview和layout
        relativeLayouts = new RelativeLayout[2];
        relativeLayouts[0] = (RelativeLayout) rootView
                .findViewById(R.id.recruitment_fair);
        relativeLayouts[0].setOnClickListener(this);
        relativeLayouts[1] = (RelativeLayout) rootView
                .findViewById(R.id.interview);
        relativeLayouts[1].setOnClickListener(this);
        textViews = new TextView[2];
        textViews[0] = (TextView) rootView
                .findViewById(R.id.recruitment_fair_text);
        textViews[1] = (TextView) rootView.findViewById(R.id.interview_text);
        fragmentContainer = (RelativeLayout) rootView
                .findViewById(R.id.fragment_container);
    }

    @Override
    public void onClick(View v) {

        // 根据点击的标签确定索引并切换fragment
        int tempIndex = 0;
        switch (v.getId()) {
        case R.id.recruitment_fair:
            tempIndex = 0;
            break;
        case R.id.interview:
            tempIndex = 1;
            break;
        // An unrecognised view id falls back to index 0.
        default:
            break;
        }

        // Tapping the current tab skips the transaction, but the styling below is still reapplied.
        if (currentTabIndex != tempIndex) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment that is not in the manager yet is added before being shown.
            if (!fragments[tempIndex].isAdded()) {
                trx.add(R.id.fragment_container, fragments[tempIndex]);
            }
            trx.show(fragments[tempIndex]).commit();
        }

        // 设置被选中的
        relativeLayouts[currentTabIndex].setSelected(false);
        relativeLayouts[tempIndex].setSelected(true);

        // 设置文字颜色的变化
        textViews[currentTabIndex].setTextColor(textNormal);
        textViews[tempIndex].setTextColor(textPressed);

        // Updated last, because the lines above still need the previous index.
        currentTabIndex = tempIndex;
    }
}
