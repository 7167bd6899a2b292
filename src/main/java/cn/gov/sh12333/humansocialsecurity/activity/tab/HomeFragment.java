/*
 * Builds the home screen from a row of six service entries and an image carousel of news items
 * fetched from a remote page. initView wires the entries, then requestData downloads and parses
 * the list on a worker thread and posts the outcome to handler. On the main thread, handler builds
 * the pages with initViewPager and the dots with initDot, then starts AutoAdvanceHandler. The
 * pager holds an extra copy of the last item in front and of the first item behind, and
 * onPageSelected jumps from a copy to its real page so swiping loops. dataList, views, dotList and
 * currentItem are shared across these steps.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchPositionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.medicinal_query.MedicinalActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.MessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.model.GeneralNewsModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.GeneralNewsPullService;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment.PersonalPaymentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.social_security.treatment_estimate.TreatmentEstimateActivity;
import cn.gov.sh12333.humansocialsecurity.activity.talent_points.IntegralActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.activity.zige.ZigeListActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    // 存放图片
    private int[] icons;

    // 存放文字
    private String[] titles;

    private int[] functionIDs;
    private ImageView[] imageViews;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    /**
     * Raw response text decoded as GBK, written by the worker thread and handed to the parser.
     */
    private String searchResultInput;
    /**
     * Created on the main thread, so it receives the worker's result there. On SUCCESS it builds
     * the pages and dots, then starts auto-advance after 4 s. A failed request stops the progress
     * dialog with a message. A result that arrives after the fragment has left is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.SUCCESS) {
                initViewPager();
                // initDot sizes its dots from views, so it must run after initViewPager has
                // rebuilt that list.
                initDot();
                autoAdvanceHandler.sleep(4000);
                CustomProgress.stop();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.DELETE_SUCCESSFUL) {
                CustomProgress.stop();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.FIELD
                    || HandlerFieldType.fromInt(msg.what) == HandlerFieldType.ERROR) {
                CustomProgress.stop();
                Toast.makeText(getActivity(), "请求数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private HttpGetService httpGetService;
    /**
     * Parsed news items, assigned on the worker thread before the message is sent and then read on
     * the main thread by the pager, the dots and the page click listeners.
     */
    private List<GeneralNewsModel> dataList;
    private ViewPager viewpager;
    /**
     * Carousel pages: one per data item, plus two wrap copies when there are two or more items.
     */
    private ArrayList<LinearLayout> views;
    private List<ImageView> dotList;
    private LinearLayout paperdot;
    private LinearLayout pageView;
    private SimpleDraweeView homeviewimg;
    private Uri uri;
    /**
     * Pager position the next auto-advance tick moves to. 1 is the first real item, because
     * position 0 holds a copy of the last.
     */
    private int currentItem = 1;
    /**
     * Carousel timer. All of its messages use what 0, so sleep can cancel a pending tick before
     * scheduling a new one.
     */
    AutoAdvanceHandler autoAdvanceHandler = new AutoAdvanceHandler();

    /**
     * Last loginFlag read from LOGIN by setData; it is 0 until a row has been found.
     */
    private int loginFlag;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, null);
        initView();
        return rootView;
    }

    private void initView() {
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        paperdot = (LinearLayout) rootView.findViewById(R.id.paperdot);

        // 图片
        icons = new int[] { R.drawable.positionsearch,
                R.drawable.pensionsearch, R.drawable.superiorsearch, R.drawable.integralsearch, R.drawable.medicinalsearch,R.drawable.qualificationsearch };
        // 题目
        titles = new String[] { "职位搜索", "模拟计算", "账户查询", "积分查询","药品查询","职业资格" };

        functionIDs = new int[] { R.id.position_search, R.id.pension_search,
                R.id.superior_search, R.id.integral_search,R.id.medicinal_search,R.id.qualification_search };

        imageViews = new ImageView[titles.length];

        // icons, titles and functionIDs line up by index. Each entry view needs function_item_icon
        // and function_item_text children, and every entry tap goes to onClick.
        for (int index = 0; index < titles.length; index++) {
            View functionView = rootView.findViewById(functionIDs[index]);
            functionView.setOnClickListener(this);
            ImageView iconImageView = (ImageView) functionView.findViewById(R.id.function_item_icon);
            TextView functionItemTextView = (TextView) functionView.findViewById(R.id.function_item_text);
            functionItemTextView.setText(titles[index]);
            iconImageView.setImageResource(icons[index]);
        }
        // Without a network the carousel is never requested, so it stays empty and only a toast
        // appears; the service entries still work.
        if (StaticData.isNetworkConnected(getActivity())) {
            requestData("http://www.12333sh.gov.cn/wsbs/wsbg/newapp/02/index.shtml",
                    HandlerFieldType.IS_FIRST.getCode(), false);
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * pageType and isRefresh only decide whether a progress dialog is shown; only a first load
     * that is not a refresh shows it. The network call, GBK decoding and parsing all run on a new
     * thread, and the outcome reaches handler as a message.
     */
    private void requestData(final String url, final int pageType,
                               final boolean isRefresh) {
        if (HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST
                && !isRefresh)
            CustomProgress.show(getActivity(), null);
        new Thread() {
            @Override
            public void run() {
                super.run();

                httpGetService = new HttpGetService();
                // The returned string picks the branch below: success, failed or error.
                String resultType = httpGetService.connectHttp(url);
                searchResultInput = HttpGetService.stream2string(
                        httpGetService.getInput(), "GBK");
                // Starts as an empty list, so a parse exception, which is only logged, leaves it
                // empty and takes the no-data branch.
                dataList = new ArrayList<GeneralNewsModel>();


                Message msg = Message.obtain();
                if (resultType.equals("success")) {
                    try {
                        dataList = GeneralNewsPullService.getData(searchResultInput);
                        Log.e("size", String.valueOf(dataList.size()));
                    } catch (Exception e) {
                        Log.e("message", String.valueOf(e.getMessage()));
                    }
                    // With no items, the dialog is closed directly on the UI thread and the
                    // message gets no SUCCESS code. If the fragment has already left, the thread
                    // returns without sending anything.
                    if (dataList.size() == 0) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                CustomProgress.stop();
                            }
                        });
                    } else {
                        // pageType rides along in arg1. handler reads only what and takes the list
                        // from the dataList field itself.
                        msg.obj = dataList;
                        msg.arg1 = pageType;
                        msg.what = HandlerFieldType.SUCCESS.getCode();
                    }

                } else if (resultType.equals("failed"))
                    msg.what = HandlerFieldType.FIELD.getCode();
                else if (resultType.equals("error"))
                    msg.what = HandlerFieldType.ERROR.getCode();
                handler.sendMessage(msg);
            }
        }.start();

    }
    private void initViewPager() {
        // Clears the old pages, so a repeated SUCCESS replaces the carousel instead of appending
        // to it.
        viewpager.removeAllViews();
        if (views != null)
            views.clear();
        views = new ArrayList<LinearLayout>();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        if (dataList.size() != 0) {
            int length;
            if (dataList.size() == 1) {
                length = dataList.size();
            } else {
                length = dataList.size() + 2;
            }
            // With n ≥ 2 items there are n + 2 pages: page 0 shows item n-1, pages 1..n show items
            // 0..n-1, and page n+1 shows item 0. For n = 3 the length is 5 and the item order is
            // 2, 0, 1, 2, 0.
            for (int i = 0; i < length; i++) {
                int itemIndex = i - 1;
                // With one item the length is 1. At i == 0 itemIndex is first set to -2, but the
                // next check resets it to 0 because that page is also the last.
                if (i == 0) {
                    itemIndex = length - 3;
                }
                if (i == length - 1) {
                    itemIndex = 0;
                }
                pageView = (LinearLayout) mInflater.inflate(
                        R.layout.view_paper_img, null);
                homeviewimg = (SimpleDraweeView) pageView
                        .findViewById(R.id.homeviewimg);
                // One directory in the item's image address is swapped for another before the
                // address is given to SimpleDraweeView, which loads it asynchronously.
                uri = Uri
                        .parse(dataList
                                .get(itemIndex)
                                .getImg()
                                .replace(
                                        "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/01/",
                                        "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/02/"));
                homeviewimg.setImageURI(uri);
                views.add(pageView);
            }
            viewpager.setAdapter(new NewsPagerAdapter());
            // Opens on position 1, the first real item, instead of the leading copy.
            viewpager.setCurrentItem(1);
            viewpager.setOnPageChangeListener(this);
        }

    }
    /**
     * Adds one 16×16 pixel dot per page with a 12 pixel right margin. The first and last dots
     * stand for the wrap copies and stay hidden, and dot 1 starts selected. For n = 3 there are 5
     * dots, of which dots 1 to 3 show; a single item gives one hidden dot.
     */
    private void initDot() {
        paperdot.removeAllViews();
        if (dotList != null)
            dotList.clear();
        dotList = new ArrayList<ImageView>();
        for (int i = 0; i < views.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    16, 16);
            layoutParams.setMargins(0, 0, 12, 0);
            final ImageView dot = new ImageView(getActivity());
            if (i == 0) {
                dot.setVisibility(View.GONE);
            } else if (i == 1) {
                dot.setVisibility(View.VISIBLE);
                dot.setBackgroundResource(R.drawable.viewpointselect);
            } else if (i > 1 && i < views.size() - 1) {
                dot.setVisibility(View.VISIBLE);
                dot.setBackgroundResource(R.drawable.viewpoint);
            } else {
                dot.setVisibility(View.GONE);
            }
            dot.setLayoutParams(layoutParams);
            paperdot.addView(dot);
            dotList.add(dot);
        }
    }
    /**
     * Maps a wrap copy to its real page: position 0 becomes n, position n+1 becomes 1, and other
     * positions stay. For n = 3, landing on 4 jumps to 1. Passing false to setCurrentItem makes
     * the jump without animation, and currentItem keeps the result for the timer.
     */
    @Override
    public void onPageSelected(int position) {
        int pageIndex = position;
        if (position == 0) {
            pageIndex = dataList.size();
        } else if (position == dataList.size() + 1) {
            pageIndex = 1;
        }
        if (position != pageIndex) {
            currentItem = pageIndex;
        } else {
            currentItem = position;
        }
        viewpager.setCurrentItem(currentItem, false);

        // Highlights the dot whose index equals the resolved page. After the mapping above,
        // currentItem lies in 1..n, so the hidden end dots are never selected.
        for (int i = 0; i < dotList.size(); i++) {
            if (i == currentItem) {
                dotList.get(i)
                        .setBackgroundResource(R.drawable.viewpointselect);
            } else {
                dotList.get(i).setBackgroundResource(R.drawable.viewpoint);
            }
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Timer that moves the carousel. Each tick shows currentItem, schedules the next tick 3 s
     * later, then advances currentItem for that next tick. It is bound to the looper of the thread
     * that constructed the fragment.
     */
    class AutoAdvanceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            viewpager.setCurrentItem(currentItem);
            autoAdvanceHandler.sleep(3000);
            // Resets the counter to 1 once it reaches the page count, so the next target never
            // goes past views.size().
            if (currentItem >= views.size()) {
                currentItem = 1;
            } else {
                currentItem++;
            }
        }

        /**
         * Removes any pending tick first, so calling sleep again, as each SUCCESS does, replaces
         * the timer instead of adding a second one.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

    }

    // 适配器
    class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // The count includes the two wrap copies, since it is the size of the list built by
            // initViewPager.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the LinearLayouts themselves, so the object returned by instantiateItem is
            // the view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The view stays in views, so the same instance is added back when its page is
            // instantiated again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position));
            // The click listener is replaced each time the page is added; the captured position
            // selects the data item.
            if (views.get(position) != null) {
                views.get(position).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With one item, the single page always opens item 0. Otherwise
                                // page p opens item p-1, which matches the inner pages 1..n.
                                if (dataList.size() == 1) {
                                    // An id equal to the text "null" means the item has nothing to
                                    // open, so the tap is ignored.
                                    if (!dataList.get(0).getId().equals("null")) {
                                        Intent i = new Intent(getActivity(),
                                                MessageActivity.class);
                                        i.putExtra("title", dataList.get(0)
                                                .getDocument());
                                        // Joins a fixed site directory with the item id after
                                        // every "./" is removed. The address goes to
                                        // MessageActivity as the "img" extra, with the document as
                                        // the title.
                                        String url = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/02/"
                                                + dataList.get(0).getId()
                                                .replace("./", "");
                                        i.putExtra("img", url);
                                        startActivity(i);
                                    }
                                } else {
                                    if (!dataList.get(position - 1).getId()
                                            .equals("null")) {
                                        Intent i = new Intent(getActivity(),
                                                MessageActivity.class);
                                        i.putExtra("title",
                                                dataList.get(position - 1)
                                                        .getDocument());
                                        // Same address and extras as the single-item case, built
                                        // from item position - 1.
                                        String url = "http://www.12333sh.gov.cn/wsbs/wsbg/newapp/02/"
                                                + dataList.get(position - 1)
                                                .getId().replace("./", "");
                                        i.putExtra("img", url);
                                        startActivity(i);
                                    }
                                }
                            }
                        });
            }
            return views.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        setData();
        // Only the account-query entry goes through isLogin; the others open their screen
        // directly, and unknown ids do nothing.
        switch (v.getId()){
            case R.id.position_search://职位搜索
                intent.setClass(getActivity(), SearchPositionActivity.class);
                startActivity(intent);
                break;
            case R.id.pension_search://模拟计算
                intent.setClass(getActivity(), TreatmentEstimateActivity.class);
                startActivity(intent);
                break;
            case R.id.superior_search://账户查询
                isLogin(PersonalPaymentActivity.class);
                break;
            case R.id.integral_search://积分查询
                // Set to true before opening IntegralActivity; AllFragment sets the same flag to
                // false for its own entry.
                StaticData.isPoint=true;
                intent.setClass(getActivity(), IntegralActivity.class);
                startActivity(intent);
                break;
            case R.id.medicinal_search://药品查询
                intent.setClass(getActivity(), MedicinalActivity.class);
                startActivity(intent);
                break;
            case R.id.qualification_search://职业资格
                intent.setClass(getActivity(), ZigeListActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Forwards the uri only while a listener is attached; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Reads only the loginFlag column of the first LOGIN row. On an empty table loginFlag keeps
     * its previous value. The cursor and database are closed on both paths.
     */
    private void setData() {
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("LOGIN", null, null, null, null, null, null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
        }
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * Re-reads the flag, then routes: 0 opens LoginActivity, 1 opens cls, and any other value
     * starts nothing.
     */
    private void isLogin(Class<?> cls){
        Intent intent = new Intent();
        setData();
        if(loginFlag==0){
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else if(loginFlag==1){
            intent.setClass(getActivity(), cls);
            startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Ends auto-advance, which would otherwise go on moving the pager of a gone screen.
        autoAdvanceHandler.removeMessages(0);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
