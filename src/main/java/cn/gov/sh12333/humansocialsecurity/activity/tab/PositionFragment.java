/*
 * Shows the position tab as a list of five rows bound through PositionAdapter and sends each row
 * tap to its screen. onCreateView inflates the page, and initView fills the list and attaches
 * ListItemClickListener. Each tap first calls setData, which reads loginFlag from the first row of
 * the local LOGIN table, then switches on the row position. Rows 0 and 1 open directly; rows 2 to
 * 4 open their screen when loginFlag is 1 and go straight to LoginActivity when it is 0, with no
 * dialog. isLogin holds a dialog-based form of that check for any target class.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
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
import android.widget.ListView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.apply_record.ApplyRecordActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment.RecruitmentActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.resume.ResumeActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchPositionActivity;
import cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position.SearchResultListActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PositionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PositionFragment extends Fragment {


    /**
     * Bundle keys shared by newInstance and onCreate for the two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String[] titles;
    private int[] icons;
   private String[] contents;
    private int[] functionIDs;
    private ImageView[] imageViews;
    private ListView positionlist;
    private PositionAdapter adapter;

    private View rootView;
    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;
    /**
     * In the checks below 0 means logged out and 1 logged in; the field stays 0 until setData
     * finds a LOGIN row.
     */
    private int loginFlag;

    public PositionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PositionFragment.
     */
    public static PositionFragment newInstance(String param1, String param2) {
        // Arguments are kept in a Bundle because the framework restores only that when it
        // re-creates the fragment with the empty constructor.
        PositionFragment fragment = new PositionFragment();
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
        rootView = inflater.inflate(R.layout.fragment_position, null);
        // initView searches rootView, so it runs only after the inflate has assigned it.
        initView();
        return rootView;
    }

    /**
     * Fills the position list. icons, titles and contents must stay parallel, with equal length,
     * and in the same order as the position cases in ListItemClickListener.
     */
    private void initView() {
        positionlist=(ListView)rootView.findViewById(R.id.positionlist);
        //list数据准备
        icons = new int[]{R.drawable.position1, R.drawable.position2, R.drawable.position3,
                R.drawable.position4, R.drawable.position5};
        titles = new String[]{"职位搜索", "招聘会预告", "我的应聘", "我的简历", "职位收藏"};
        contents = new String[]{ "我们将为您推荐合适的岗位", "最新的招聘、面试咨询",
                "记录应聘去向与历史", "快速查阅我的简历信息","将我有兴趣的职位保留下来"};
        // Type "position" makes the adapter show each content line under its title; "social" would
        // hide them.
        adapter = new PositionAdapter(getActivity(), icons, titles, contents,"position");

        positionlist.setAdapter(adapter);
        // The listener maps positions 0 to 4 to screens, so any reordering of the arrays must be
        // mirrored in its switch.
        positionlist.setOnItemClickListener(new ListItemClickListener());

    }

    /**
     * Reads loginFlag from the first LOGIN row, then closes cursor and database; with no rows the
     * field keeps its previous value.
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

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {
            Intent intent=new Intent();
            // Refreshing before the switch means a login done in LoginActivity counts on the very
            // next tap.
            setData();
            // position is the row index into the arrays from initView; for example, tapping the
            // third row gives 2, the apply-record row.
            switch (position) {
                case 0:
                    intent.setClass(getActivity(),SearchPositionActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent.setClass(getActivity(),RecruitmentActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    // Logged out goes straight to LoginActivity; a loginFlag other than 0 or 1
                    // opens nothing.
                    if (loginFlag == 0) {
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }
                    else if (loginFlag == 1){
                      intent.setClass(getActivity(),ApplyRecordActivity.class);
                        startActivity(intent);
                }
                    break;
                case 3:
                    if (loginFlag == 0) {
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }
                    else if (loginFlag == 1){
                        intent.setClass(getActivity(),ResumeActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 4:
                    if (loginFlag == 0) {
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }
                    else if (loginFlag == 1){
                        intent.setClass(getActivity(),SearchResultListActivity.class);
                        // Same type=COLLECT extra as HumanResourceFragment's collection tile, so
                        // both open SearchResultListActivity the same way.
                        intent.putExtra("type", "COLLECT");
                        startActivity(intent);
                    }

                    break;
                // A five-row list yields only positions 0 to 4, and anything else is ignored here.
                default:
                    break;

            }
        }

    }


    /**
     * Dialog form of the login check: 0 asks the user to confirm before opening LoginActivity, 1
     * opens gotoClass, and other values open nothing.
     */
    private void isLogin(Class<?> gotoClass) {
        Intent intent = new Intent();
        setData();
        if (loginFlag == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("你尚未登录，请登录。");
            dialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The Intent from the enclosing call gets its class only on confirm,
                            // so cancelling or touching outside starts nothing.
                            intent.setClass(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                    });
            // A null listener means cancel just dismisses the dialog.
            dialog.setNegativeButton("取消", null);

            AlertDialog ad = dialog.create();
            ad.setCanceledOnTouchOutside(true);
            ad.show();
        } else if (loginFlag == 1) {
            intent.setClass(getActivity(), gotoClass);
            startActivity(intent);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so onButtonPressed forwards nothing after detach.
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
