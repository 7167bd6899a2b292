/*
 * Runs the app's main screen: a bottom bar of five tabs, each backed by one fragment in a shared
 * container, plus a sliding side menu that shows the login state and a short navigation list.
 * onCreate builds the side menu through initView, adds all five fragments at once with only the
 * first visible, and may then raise an update prompt. Tab switches come from the bar through
 * onTabClicked or from code through setNowFragment. Each switch hides the fragment at
 * currentTabIndex, shows the chosen one and swaps icon, title and label colour, so currentTabIndex
 * must keep matching the visible fragment. setData reads the user row in the side menu from the
 * LOGIN and CONTACT tables; it is refreshed after logout and on every restart.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.AboutApplicationActivity;
import cn.gov.sh12333.humansocialsecurity.activity.GuideActivity;
import cn.gov.sh12333.humansocialsecurity.activity.user.LoginActivity;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;
import cn.gov.sh12333.humansocialsecurity.dao.DBHelper;

import com.jerry.slidingmenu.view.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own listener for side-menu rows and for clicks on the menu button and the
 * login row.
 */
public class TabBarActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
    // 侧边栏menu
    private SlidingMenu mLeftMenu;
    /**
     * Labels under the five tabs, in the same order as fragments: home, recruit, social, message,
     * all.
     */
    private TextView[] textView;
    private ImageView tab_img_recruit;
    private ImageView tab_img_home;
    private ImageView tab_img_social;
    private ImageView tab_img_message;
    private ImageView tab_img_all;
    private TextView area_interview;
    private ColorStateList tab_text_normal;
    private ColorStateList tab_text_pressed;
    private HomeFragment homeFragment;
    private PositionFragment positionFragment;
    private SocialFragment socialFragment;
    private MessageFragment messageFragment;
    private AllFragment allFragment;
    /**
     * Index into fragments and textView of the tab on screen; it starts at 0 to match the home
     * fragment and label that onCreate shows and colours.
     */
    private int currentTabIndex;
    /**
     * The array order fixes the indices 0 to 4 used by onTabClicked and setNowFragment.
     */
    private Fragment[] fragments;
    //登录状态标记
    private int loginFlag;
    //判断是否再按一次退出程序的时间差
    private long lastBackPressTime;
    private RelativeLayout resideMenuRelativeLayout;
    //用户名界面
    private TextView userNameTextView;
    //头像界面
    private ImageView headPortraitImageView;
    //登录界面
    private RelativeLayout loginRelativeLayout;
    private Button menuButton;
    //侧边栏list
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are not restored from a saved state: the five added below are the only
        // ones, so the fields and fragments[] refer to what is on screen after a recreation too.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab_bar);
        initView();
        //获得word字体的颜色值
        tab_text_normal=getResources().getColorStateList(R.color.tab_text_normal);
        tab_text_pressed=getResources().getColorStateList(R.color.tab_text_pressed);
        //实例的fragment对象
        homeFragment=new HomeFragment();
        positionFragment=new PositionFragment();
        socialFragment=new SocialFragment();
        messageFragment=new MessageFragment();
        allFragment=new AllFragment();
        fragments=new Fragment[]{homeFragment,positionFragment,socialFragment,messageFragment,allFragment};
        // Hands allFragment a reference to this activity through its public field, before the
        // fragment is added below.
        allFragment.currentActivity=TabBarActivity.this;
        //图片对象
        tab_img_home=(ImageView)findViewById(R.id.tab_img_home);
        tab_img_recruit=(ImageView)findViewById(R.id.tab_img_recruit);
        tab_img_social=(ImageView)findViewById(R.id.tab_img_social);
        tab_img_message=(ImageView)findViewById(R.id.tab_img_message);
        tab_img_all=(ImageView)findViewById(R.id.tab_img_all);
        // The pressed home icon matches the initial tab, index 0.
        tab_img_home.setImageResource(R.drawable.home_press);
        //获得当前导航的名称视图对象
        area_interview=(TextView)findViewById(R.id.area_interview);
        area_interview.setText("上海人社");
        textView=new TextView[5];
        textView[0]=(TextView)findViewById(R.id.tab_tv_home);
        textView[1]=(TextView)findViewById(R.id.tab_tv_recruit);
        textView[2]=(TextView)findViewById(R.id.tab_tv_social);
        textView[3]=(TextView)findViewById(R.id.tab_tv_message);
        textView[4]=(TextView)findViewById(R.id.tab_tv_all);
        //将首页文字设为选中颜色
        textView[0].setTextColor(tab_text_pressed);
        // All five fragments are added in one transaction and four are hidden, so later switches
        // only toggle visibility and the isAdded checks find them already present.
        getFragmentManager().beginTransaction().add(R.id.fragment_container,homeFragment)
                .add(R.id.fragment_container,positionFragment)
                .add(R.id.fragment_container,socialFragment)
                .add(R.id.fragment_container,messageFragment)
                .add(R.id.fragment_container,allFragment)
                .hide(positionFragment)
                .hide(socialFragment)
                .hide(messageFragment)
                .hide(allFragment)
                .show(homeFragment).commit();
        //判断是否有新的版本
        foundNewVersion();
    }
    /**
     * 判断是有有新版本
     */
    private void foundNewVersion(){
        // The shared flag is cleared before the dialog is built, so each time it is set the prompt
        // appears at most once, even if onCreate runs again.
        if(StaticData.isFoundNewVersion){
            StaticData.isFoundNewVersion=false;
            AlertDialog.Builder ab=new AlertDialog.Builder(this);
            //标题
            ab.setTitle("更新提示");
            //提示框是否可以取消
            ab.setCancelable(false);
            //显示内容
            ab.setMessage("有新的版本是否更新");
            //确定按钮
            ab.setPositiveButton("确定更新",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The page to open is taken from StaticData.newVersionUrl when the button is
                    // pressed, not when the dialog is built.
                    Uri uri=Uri.parse(StaticData.newVersionUrl);
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    // The intent names one browser component explicitly; on devices without that
                    // activity, the component is dropped so that another browser opens the page.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent.setComponent(null);
                        startActivity(intent);
                    }

                }
            });
            //取消
            ab.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                // Does nothing beyond the dismissal AlertDialog performs for any button.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            //创建和显示对话框
            ab.create().show();
        }
    }

    /**
     * Wires the menu button, builds the side-menu rows, looks up the side-menu views and fills in
     * the user row through setData. It runs from onCreate and again from onRestart, so the adapter
     * and listeners are rebuilt on each restart.
     */
    private void initView() {
        menuButton=(Button)findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        //初始化侧边栏数据
        int[] icon = { R.drawable.main,  R.drawable.common_function, R.drawable.about,R.drawable.operation_guide };
        String[] title = {"首页", "关于我们", "操作指南"};
        // Each row is a one-entry map from drawable id to title. The loop is bounded by
        // title.length, so three rows are built, and row i pairs icon[i] with title[i].
        List<Map<Integer, String>> dataList = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            Map<Integer, String> map = new TreeMap<>();
            map.put(icon[i], title[i]);
            dataList.add(map);
        }
        mLeftMenu = (SlidingMenu) findViewById(R.id.id_Menu);
        mLeftMenu.clearFocus();
        resideMenuRelativeLayout = (RelativeLayout) findViewById(R.id.reside_menu);
        loginRelativeLayout = (RelativeLayout) resideMenuRelativeLayout.findViewById(R.id.relativeLayout);
        headPortraitImageView=(ImageView) resideMenuRelativeLayout.findViewById(R.id.head_portrait);
        loginRelativeLayout.setOnClickListener(this);
        userNameTextView=(TextView) resideMenuRelativeLayout.findViewById(R.id.user_name);

        list=(ListView) resideMenuRelativeLayout.findViewById(R.id.item);
        // Row order here is the position order that onItemClick switches on.
        list.setAdapter(new ResideMenuAdapter(dataList));
        //点击调转相应的界面
        list.setOnItemClickListener(this);
        //设置用户名
    	setData();
    }
    
    /**
     * Reads the first LOGIN row into loginFlag and sets the side-menu name and portrait from it.
     * For flag 1, the name comes from the first CONTACT row. If LOGIN has no rows, or the flag is
     * neither 0 nor 1, loginFlag and the labels keep their earlier values.
     */
    private void setData(){
    	//1、如果本地数据库是空则表示，没有登录过并且注册过，如果本地数据库有数据则表示注册和登录过
        DBHelper dbHelper=new DBHelper(TabBarActivity.this);
        //打开数据库
        SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
        //从登录界面区查询数据
        Cursor cursor=sqLiteDatabase.query("LOGIN",null,null,null,null,null,null);
        if(cursor.getCount()>0){
        	Log.e("tag", "+++++++++");
            // Only the first LOGIN row is used, whatever the row count.
            cursor.moveToFirst();
            loginFlag = cursor.getInt(cursor.getColumnIndex("loginFlag"));
            //loginFalg为0表示没有登录 为1表示登录了
            if(loginFlag==0){
            	userNameTextView.setText("未登录");
            	headPortraitImageView.setImageResource(R.drawable.head_portrait_no_login);
            }else if(loginFlag==1){
                //从联系人数据库中查询
                Cursor contactCursor=sqLiteDatabase.query("CONTACT",null,null,null,null,null,null);
                // The name is read from the first CONTACT row after moving there.
                contactCursor.moveToFirst();
                //得到第一行的用户名
                String userName=contactCursor.getString(contactCursor.getColumnIndex("name"));
                Log.e("name", "length " + userName.length());
            	userNameTextView.setText(userName);
            	headPortraitImageView.setImageResource(R.drawable.head_portrait_login);
                contactCursor.close();
            }
        }
        // Both cursors are closed before the database, which is reopened on every call.
        cursor.close();
        sqLiteDatabase.close();
    }

    @Override
    public void onClick(View v) {
        // The login row and the menu button share this handler and are told apart by view id.
        switch (v.getId()) {
            //登录状态判断
            case R.id.relativeLayout:
                // A flag of 0 opens LoginActivity. Coming back triggers onRestart, then initView
                // and setData, which re-read the flag from the database.
                if (loginFlag == 0) {
                    Intent intent = new Intent(TabBarActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (loginFlag == 1) {
                    showDialog();
                }
                break;
            case R.id.menu:
                // Opens the side menu if it is closed and closes it if it is open.
                mLeftMenu.toggle();
                mLeftMenu.clearFocus();
                break;

        }
    }

    /**
     * 显示提示框
     */
    private void showDialog() {
        // Asks before logging out. The confirming action sits on the negative button and the
        // dismissing one on the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(TabBarActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您确定要退出登录吗？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                //更新loginFlag
                ContentValues values=new ContentValues();
                // With a null where clause, the update below writes loginFlag 0 to every LOGIN
                // row; CONTACT is left as it is.
                values.put("loginFlag", 0);
                DBHelper dbHelper=new DBHelper(TabBarActivity.this);
                SQLiteDatabase sqLiteDatabase=dbHelper.getReadableDatabase();
                // setData runs after this write, so the side menu shows the logged-out text and
                // portrait at once.
                sqLiteDatabase.update("LOGIN", values, null, null);
                sqLiteDatabase.close();
                //设置登录界面名称
                setData();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Tapping outside only closes the dialog and leaves the login state unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Switches tabs from a tapped tab view. Example: with currentTabIndex 0, tapping tab_re_social
     * gives index 2. The home fragment is hidden and the social fragment shown, textView[0] goes
     * back to normal, textView[2] turns pressed, and currentTabIndex becomes 2.
     */
    public void onTabClicked(View view) {
        // Any view id not matched below leaves index 0, so it selects the home tab.
        int index=0;
        // All icons are reset first so that only the one set in the switch ends up pressed.
        clearImg();
        switch (view.getId()) {
            case R.id.tab_re_home:
                index=0;
                tab_img_home.setImageResource(R.drawable.home_press);
                area_interview.setText("上海人社");
                break;
            case R.id.tab_re_recruit:
                index=1;
                tab_img_recruit.setImageResource(R.drawable.recruit_press);
                area_interview.setText("招聘");
                break;
            case R.id.tab_re_social:
                index=2;
                tab_img_social.setImageResource(R.drawable.social_press);
                area_interview.setText("社保");
                break;
            case R.id.tab_re_message:
                index=3;
                tab_img_message.setImageResource(R.drawable.message_press);
                area_interview.setText("消息");
                break;
            case R.id.tab_re_all:
                index=4;
                tab_img_all.setImageResource(R.drawable.all_press);
                area_interview.setText("全部");
                break;
        }
        // 如果 要显示的和当前的不一样
        if (currentTabIndex != index) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            // 设置 当前隐藏
            trx.hide(fragments[currentTabIndex]);
            // 获取 要显示的fragment，判断是否已经添加在了容器中
            if (!fragments[index].isAdded()) {
                // 如果没有 添加 到 fragment容器中
                trx.add(R.id.fragment_container, fragments[index]);
            }
            // 过渡界面
            trx.show(fragments[index]).commit();
        }
        // 设置 字体的颜色
        textView[currentTabIndex].setTextColor(tab_text_normal);
        // 设置当前选中的tab
        textView[index].setTextColor(tab_text_pressed);
        // Updated last, because the hide and label reset above need the previous index.
        currentTabIndex = index;
    }
    /**
     * 设置当前fragment
     * @param currentindex
     */
    public void setNowFragment(int currentindex){
        // Same steps as onTabClicked but driven by an index. Values outside 0 to 4 fall through to
        // index 0, the home tab.
        int index=0;
        clearImg();
        switch (currentindex){
            case 0:
                index=0;
                tab_img_home.setImageResource(R.drawable.home_press);
                area_interview.setText("上海人社");
                break;
            case 1:
                index=1;
                tab_img_recruit.setImageResource(R.drawable.recruit_press);
                area_interview.setText("招聘");
                break;
            case 2:
                index=2;
                tab_img_social.setImageResource(R.drawable.social_press);
                area_interview.setText("社保");
                break;
            case 3:
                index=3;
                tab_img_message.setImageResource(R.drawable.message_press);
                area_interview.setText("消息");
                break;
            case 4:
                index=4;
                tab_img_all.setImageResource(R.drawable.all_press);
                area_interview.setText("全部");
                break;
        }
        // 如果 要显示的和当前的不一样
        if (currentTabIndex != index) {
            FragmentTransaction trx = getFragmentManager().beginTransaction();
            // 设置 当前隐藏
            trx.hide(fragments[currentTabIndex]);
            // 获取 要显示的fragment，判断是否已经添加在了容器中
            if (!fragments[index].isAdded()) {
                // 如果没有 添加 到 fragment容器中
                trx.add(R.id.fragment_container, fragments[index]);
            }
            // 过渡界面
            trx.show(fragments[index]).commit();
        }
        // 设置 字体的颜色
        textView[currentTabIndex].setTextColor(tab_text_normal);
        // 设置当前选中的tab
        textView[index].setTextColor(tab_text_pressed);
        currentTabIndex = index;
    }
    /**
     * 将五个fragment的图标都变成没有状态的时候
     */
    private void clearImg(){
        // Puts all five tab icons in their unselected state.
        tab_img_home.setImageResource(R.drawable.home_normal);
        tab_img_recruit.setImageResource(R.drawable.recruit_normal);
        tab_img_social.setImageResource(R.drawable.social_normal);
        tab_img_message.setImageResource(R.drawable.message_normal);
        tab_img_all.setImageResource(R.drawable.all_normal);
    }
    /**
     * Binds the one-entry icon and title maps to side-menu rows.
     */
    private class ResideMenuAdapter extends ArrayAdapter {
        private List<Map<Integer, String>> arrayList;

        public ResideMenuAdapter(List<Map<Integer, String>> arrayList) {
            // Resource id 0 is never inflated by the base class because getView is overridden
            // below.
            super(TabBarActivity.this, 0, arrayList);
            this.arrayList = arrayList;
        }
        @Override
        public int getCount() {
            // A null list yields zero rows.
            return arrayList != null ? arrayList.size() : 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; both the icon and the title are reset on every call, so a
            // reused row never shows stale data.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.reside_menu_list_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            Map<Integer, String> map = arrayList.get(position);
            // Each map holds one entry, so this loop runs once per row.
            for (int iconType : map.keySet()) {
                icon.setImageResource(iconType);
                title.setText(map.get(iconType));
            }
            return convertView;
        }
    }

    /* 侧栏的点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    	Intent intent=new Intent();
        // Positions follow the row order from initView. Position 0 closes the menu, 1 opens
        // AboutApplicationActivity, and 2 opens GuideActivity with "type" set to "MAIN".
        switch (position) {
            // 首页
            case 0:
                mLeftMenu.closeMenu();
                mLeftMenu.clearFocus();
                break;
            // 关于我们
            case 1:
            	intent.setClass(this, AboutApplicationActivity.class);
            	startActivity(intent);
                break;
            // 操作指南
            case 2:
            	intent.setClass(this, GuideActivity.class);
            	intent.putExtra("type", "MAIN");
            	startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 侧边栏界面返回时进行的操作
     */
    @Override
	protected void onRestart() {
		// Calls initView again so the side menu shows the current login state after returning from
		// another activity such as LoginActivity.
		super.onRestart();
		Log.e("flag", "--------");
		initView();
	}

	/**
     * 按两次退出来行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press counts as the second one only within 2000 ms of the first; the first press,
            // or one after a longer gap, only restarts the window and shows the hint. With
            // lastBackPressTime starting at 0, the very first press always lands in the first
            // branch.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出上海人社", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                // finish is followed by ending the whole process, not just this activity.
                System.exit(0);
            }
            // super is not called for the back key, so the default back handling never runs; the
            // first press only shows the hint.
            return false;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }


}
