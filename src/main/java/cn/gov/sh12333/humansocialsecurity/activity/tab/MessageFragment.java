package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.vocational_counselling.VocationalCounsellingActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.GeneralMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.InterviewMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.RecruitMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.message.SocialMessageActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends Fragment implements View.OnClickListener{
    /**
     * A public field that any holder can set directly. Nothing in this class assigns it.
     */
    public TabBarActivity currentActivity;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String[] titles;
    private int[] icons;
    private String[] contents;
    private int[] functionIDs;
    private ImageView[] imageViews;
    private LinearLayout linearLayout;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private TextView topBarTitle;
    private ImageView deleteImageView;

    private int deletePosition;
    private RelativeLayout relativeLayout;
    private SwipyRefreshLayout swipeList;


    /**
     * Paging and search-filter state. None of it is read or written by the code in this class.
     */
    private int currentPage=0;
private ListView messagelist;
    private PositionAdapter adapter;
    private String type;

    private int loginFlag;

    private HttpGetService httpGetService;
    private String keyword;
    private String education;
    private String jobNature;
    private String payLow;
    private String payHeight;
    private String age;
    private String jobArea;
    private String searchResultInput;

    private View rootView;

    public MessageFragment() {


        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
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


    /**
     * The view is inflated without a parent, so layout params from the container are not applied
     * to the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initView();
        return rootView;
    }

    /**
     * Builds the five message categories. icons, titles and contents are parallel arrays read by
     * index in PositionAdapter, so all three must stay the same length. The order must match the
     * position cases in ListItemClickListener.
     */
    private void initView() {
        messagelist=(ListView)rootView.findViewById(R.id.messagelist);
        //list数据准备
        icons = new int[]{R.drawable.message1, R.drawable.message2, R.drawable.message3,
                R.drawable.message4, R.drawable.message5};
        titles = new String[]{"综合消息", "社保消息", "招聘会", "面试会", "就业资讯"};
        contents = new String[]{ "新闻、时事资讯", "最新社保资讯，第一时间发布",
                "最新招聘咨询", "网络各区面试会场", "就业政策与资讯"};
        // The "position" type keeps the subtitle line visible. Only "social" hides it in the
        // adapter.
        adapter = new PositionAdapter(getActivity(), icons, titles, contents,"position");

        messagelist.setAdapter(adapter);
        messagelist.setOnItemClickListener(new ListItemClickListener());

    }
    /**
     * Same login lookup as the other tabs: the first row of LOGIN supplies loginFlag, and an empty
     * table leaves the previous value in place.
     */
    private void setData() {
        DBHelper helper = new DBHelper(getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("LOGIN", null, null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            loginFlag = c.getInt(c.getColumnIndex("loginFlag"));
        }
        c.close();
        db.close();

    }

    /**
     * No views are registered with this listener here, so every id falls to the default case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:break;
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Maps a list row to its message screen by adapter position. The cases 0 to 4 follow the order
     * of titles in initView.
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            Intent intent=new Intent();
            // The login state is refreshed here even though none of these five destinations checks
            // it.
            setData();
            switch (position) {
                case 0:
                    intent.setClass(getActivity(),GeneralMessageActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent.setClass(getActivity(),SocialMessageActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(getActivity(),RecruitMessageActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent.setClass(getActivity(),InterviewMessageActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent.setClass(getActivity(),VocationalCounsellingActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        }

    }
    /**
     * Opens gotoClass only when loginFlag is 1. With 0 it goes straight to the login screen
     * without a prompt, and any other value does nothing.
     */
    private void isLogin(Class<?> gotoClass) {
        Intent intent = new Intent();
        setData();
        if (loginFlag == 0) {
            // 未登录
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (loginFlag == 1) {
            // 已登录
            intent.setClass(getActivity(), gotoClass);

            startActivity(intent);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
