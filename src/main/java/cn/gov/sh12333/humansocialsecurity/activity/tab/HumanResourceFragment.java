/*
 * Shows the human-resource tab as five tappable tiles and sends each tap to its screen.
 * onCreateView inflates the page, then initView labels each tile by index from three parallel
 * arrays and registers this fragment as the click listener for every tile. On each tap onClick
 * first calls setData, which reads loginFlag from the first row of the local LOGIN table, and only
 * then picks a target by view id. The search and recruitment-fair tiles open directly; the
 * apply-record, resume and collection tiles open only when loginFlag is 1, and when it is 0 a
 * confirm dialog offers LoginActivity instead.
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
import android.widget.ImageView;
import android.widget.TextView;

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
 * Use the {@link HumanResourceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HumanResourceFragment extends Fragment implements View.OnClickListener {


    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * titles, icons and functionIDs are parallel: index i gives the text, drawable and tile id of
     * one tile, so all three must keep the same length and order.
     */
    private String[] titles;
    private int[] icons;
    private int[] functionIDs;
    private ImageView[] imageViews;
    private View rootView;
    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;
    /**
     * Login state filled by setData; the branches in onClick treat 0 as logged out and 1 as logged
     * in, and it stays 0 until a LOGIN row has been read.
     */
    private int loginFlag;

    public HumanResourceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HumanResourceFragment.
     */
    public static HumanResourceFragment newInstance(String param1, String param2) {
        // The strings go through setArguments rather than fields because the framework re-creates
        // fragments with the empty constructor and restores only the arguments Bundle.
        HumanResourceFragment fragment = new HumanResourceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_human_resource, null);
        // initView looks up the tiles inside rootView, so it must run after the inflate has
        // assigned it.
        initView();
        return rootView;
    }

    private void initView() {

        //list数据准备
        icons = new int[]{R.drawable.search_position, R.drawable.recruitment, R.drawable.apply_record,
                R.drawable.resume, R.drawable.position_collect};
        titles = new String[]{"职位搜索", "招聘会预告", "我的应聘", "我的简历", "职位收藏"};
        functionIDs = new int[]{R.id.position_search, R.id.recruitment_fair, R.id.apply_record
                , R.id.user_resume, R.id.position_collect};
        imageViews = new ImageView[titles.length];
        // The bound is titles.length, and functionIDs and icons are indexed with the same i, so a
        // shorter array would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < titles.length; i++) {
            //获得各控件引用
            View functionView = rootView.findViewById(functionIDs[i]);
            // All five tiles share this fragment's onClick, which tells them apart only by view
            // id.
            functionView.setOnClickListener(this);
            // Each tile layout holds its own function_item_icon and function_item_text children.
            // The lookup is scoped to functionView so that each tile finds its own children rather
            // than the first match in the whole page.
            ImageView iconImageView = (ImageView)  functionView.findViewById(R.id.function_item_icon);
            TextView functionItemTextView = (TextView)functionView.findViewById(R.id.function_item_text);
            //设置对应icon和text
            functionItemTextView.setText(titles[i]);
            iconImageView.setImageResource(icons[i]);
        }

    }

    /**
     * Reads loginFlag from the first row of LOGIN. If the table has no rows the field keeps its
     * previous value, which is 0 on a fresh fragment. Cursor and database are closed before
     * returning.
     */
    private void setData() {
        DBHelper helper = new DBHelper(getActivity());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("LOGIN", null, null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            // The column is found by name, so the LOGIN row must have a loginFlag column for this
            // read to succeed.
            loginFlag = c.getInt(c.getColumnIndex("loginFlag"));
        }
        c.close();
        db.close();

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Login state is re-read on every tap, so after logging in through LoginActivity the next
        // tap on a gated tile sees 1 and opens its screen directly.
        setData();
        switch (view.getId()) {
            case R.id.position_search: {
                //职位搜索
                intent.setClass(getActivity(), SearchPositionActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.recruitment_fair: {
                //招聘会预告
                intent.setClass(getActivity(), RecruitmentActivity.class);
                startActivity(intent);
                break;
            }
            // Gated tile: loginFlag 0 shows the login prompt, 1 opens ApplyRecordActivity, and any
            // other value opens nothing.
            case R.id.apply_record: {
                //我的应聘
                if (loginFlag == 0) {
                    //未登录
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage("你尚未登录，请登录。");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Reuses the Intent created at the top of onClick; its class
                                    // is set only when the user confirms, so dismissing the dialog
                                    // starts nothing.
                                    intent.setClass(getActivity(),
                                            LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                    // A null listener means the cancel button only dismisses the dialog.
                    dialog.setNegativeButton("取消", null);

                    AlertDialog ad = dialog.create();
                    // A touch outside the dialog also dismisses it without opening LoginActivity.
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                } else if (loginFlag == 1) {
                    //已登陆
                    intent.setClass(getActivity(), ApplyRecordActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Same prompt-or-open pattern as the apply-record tile, with ResumeActivity as the
            // logged-in target.
            case R.id.user_resume: {
                //我的简历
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
                                    intent.setClass(getActivity(),
                                            LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                    dialog.setNegativeButton("取消", null);

                    AlertDialog ad = dialog.create();
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                } else if (loginFlag == 1) {
                    intent.setClass(getActivity(), ResumeActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Same pattern again; when logged in it opens SearchResultListActivity rather than a
            // screen of its own.
            case R.id.position_collect: {
                //职位收藏
                if (loginFlag == 0) {
                    //未登录
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage("你尚未登录，请登录。");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    intent.setClass(getActivity(),
                                            LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                    dialog.setNegativeButton("取消", null);

                    AlertDialog ad = dialog.create();
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                } else if (loginFlag == 1) {
                    intent.setClass(getActivity(), SearchResultListActivity.class);
                    // The extra type=COLLECT is what sets this launch of SearchResultListActivity
                    // apart; PositionFragment's collection row sends the same value.
                    intent.putExtra("type", "COLLECT");
                    startActivity(intent);
                }
                break;
            }

        }
    }

    /**
     * Forwards the uri to mListener and does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding a reference to the
        // activity it has left.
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
