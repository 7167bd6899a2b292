/*
 * Shows a swipeable series of full-screen guide images and, when opened at first launch, offers a
 * button on the last page that moves on to the tab screen. onCreateView reads the "type" extra
 * from the hosting activity's intent and picks the image list, then initView builds one page view
 * per image into pageViews. The inner adapter hands those pages to the ViewPager by position. The
 * same "type" value also decides whether the top bar shows: hidden for "LAUNCH", shown for "MAIN".
 */
package cn.gov.sh12333.humansocialsecurity.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.tab.TabBarActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivityFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    /**
     * Image resources, one per page; set in onCreateView before initView reads its length.
     */
    private int[] drawableResources;
    /**
     * Pre-inflated pages, index-aligned with drawableResources so the adapter can look each one up
     * by position.
     */
    private List<View> pageViews;

    private RelativeLayout relativeLayout;
    private ViewPager guideViewPager;

    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        // "LAUNCH" is sent by LaunchActivity on first run; the value is compared again in
        // initView.
        type = getActivity().getIntent().getStringExtra("type");

        pageViews = new ArrayList<View>();
        if (type.equals("LAUNCH")) {
            drawableResources = new int[] {
                    R.drawable.guide_one, R.drawable.guide_two,
                    R.drawable.guide_three, R.drawable.guide_four};
        } else if (type.equals("MAIN")) {
            drawableResources = new int[] {
                    R.drawable.guide_one, R.drawable.guide_two,
                    R.drawable.guide_three, R.drawable.guide_four};
        }

        initView();

        return rootView;
    }

    private void initView() {

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        ((TextView) relativeLayout.findViewById(R.id.top_bar_title)).setText("操作指南");
        if (type.equals("LAUNCH")) {
            relativeLayout.setVisibility(View.GONE);
        } else if (type.equals("MAIN")) {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        guideViewPager = (ViewPager) rootView.findViewById(R.id.guide_viewPager);
        for (int i = 0; i < drawableResources.length; i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide_background, null);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(drawableResources[i]);
            Button button = (Button) view.findViewById(R.id.button);
            // Only the final page of the first-run flow gets a visible button; with four images
            // that is index 3. In "MAIN" mode every button stays hidden.
            if (i == drawableResources.length - 1 && type.equals("LAUNCH")) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);

            }
            // The listener is attached even to hidden buttons, but only a visible one can be
            // tapped.
            button.setOnClickListener(this);

            pageViews.add(view);
        }
        guideViewPager.setAdapter(new GuideAdapter());
    }

    @Override
    public void onClick(View v) {

        // Finishing the activity removes the guide from the back stack, so Back from the tab
        // screen does not return here.
        Intent intent = new Intent(getActivity(), TabBarActivity.class);
        startActivity(intent);
        getActivity().finish();

    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as-is from instantiateItem, so an identity comparison matches a
            // page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing only detaches the view; it stays in pageViews and is re-added if the user
            // swipes back to it.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getCount() {
            return drawableResources.length;
        }

    }
}
