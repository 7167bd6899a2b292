/*
 * Shows a grid of five service entries, each a view found by id in the fragment layout and
 * labelled with a fixed icon and title. A tap first refreshes the login flag from the local LOGIN
 * table. It then either asks the host TabBarActivity to switch to another tab or starts the
 * activity for that service. The icons, titles and functionIDs arrays built in initView line up by
 * index. The host must assign currentActivity before either tab-switching entry is tapped.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.medicinal_query.MedicinalActivity;
import cn.gov.sh12333.humansocialsecurity.activity.talent_points.IntegralActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.activity.zige.ZigeListActivity;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

public class AllFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;

    // 存放图片
    private int[] icons;

    // 存放文字
    private String[] titles;

    /**
     * Layout ids of the entry views, in the same order as icons and titles, so index i of all
     * three arrays describes one entry.
     */
    private int[] functionIDs;
    private ImageView[] imageViews;

    private OnFragmentInteractionListener mListener;
    /**
     * Nothing in this class assigns this field, so the code that creates the fragment sets it; the
     * public-position and social-insurance entries call through it.
     */
    public TabBarActivity currentActivity;

    /**
     * Last value read from the LOGIN table by setData; it stays 0 until a row has been found.
     */
    private int loginFlag;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllFragment.
     */
    public static AllFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments bundle, which the framework keeps when it
        // recreates the fragment, and onCreate reads them back from there.
        AllFragment fragment = new AllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AllFragment() {
        // Required empty public constructor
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
        rootView = inflater.inflate(R.layout.fragment_all, null);
        initView();
        return rootView;
    }

    private void initView() {
        // 图片
        icons = new int[] { R.drawable.publicposition,
                R.drawable.socialinsurance, R.drawable.drugsinquiries, R.drawable.personpoint,
                R.drawable.vocationalqualification };
        // 题目
        titles = new String[] { "公共招聘", "社会保险", "药品查询", "人才积分", "职业资格" };

        functionIDs = new int[] { R.id.public_position, R.id.social_insurance,
                R.id.drugs_inquiries, R.id.person_point, R.id.vocational_qualification };

        imageViews = new ImageView[titles.length];

        // The loop runs to titles.length, so icons and functionIDs need at least as many entries.
        // Each entry view must contain function_item_icon and function_item_text children.
        // Registering this fragment as the listener sends every entry tap to onClick.
        for (int index = 0; index < titles.length; index++) {
            View functionView = rootView.findViewById(functionIDs[index]);
            functionView.setOnClickListener(this);
            ImageView iconImageView = (ImageView) functionView.findViewById(R.id.function_item_icon);
            TextView functionItemTextView = (TextView) functionView.findViewById(R.id.function_item_text);
            functionItemTextView.setText(titles[index]);
            iconImageView.setImageResource(icons[index]);
        }

    }
    /**
     * Reads only the loginFlag column of the first row. On an empty table loginFlag keeps its
     * previous value. The cursor and database are closed on both paths.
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

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        setData();
        // Ids not listed fall through with no action. The first two entries change the host's tab,
        // passing 1 and 2 as the tab numbers, instead of starting an activity.
        switch (v.getId()){
            case R.id.public_position://公共招聘
                currentActivity.setNowFragment(1);
                break;
            case R.id.social_insurance://社会保险
                currentActivity.setNowFragment(2);
                break;
            case R.id.drugs_inquiries://药品查询
                intent.setClass(getActivity(), MedicinalActivity.class);
                startActivity(intent);
                break;
            case R.id.person_point://人才积分
                // This entry sets the shared flag to false, while HomeFragment's points entry sets
                // it to true before opening the same IntegralActivity.
                StaticData.isPoint=false;
                intent.setClass(getActivity(), IntegralActivity.class);
                startActivity(intent);
                break;
            case R.id.vocational_qualification://职业资格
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
