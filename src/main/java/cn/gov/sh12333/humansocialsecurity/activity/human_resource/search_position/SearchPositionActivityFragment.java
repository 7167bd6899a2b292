/*
 * Builds a job search form with a keyword box and five criteria rows: pay, education, age, job
 * nature and job area. Tapping pay, education, job nature or job area opens SelectActivity for a
 * result, using a request code from SearchPositionFieldType. onActivityResult then writes the
 * chosen label into that row and keeps its code in a field. Age is picked in place from a
 * two-digit popup instead. The search button reads every row back, sends each row still showing
 * its default text as an empty string, and starts SearchResultListActivity with the criteria in a
 * nested bundle.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.util.SearchPositionFieldType;

import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.Map;

public class SearchPositionActivityFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    private TextView topBarTitleTextView;

    private EditText keywordEditText;

    private TextView[] titleTextViews;
    private TextView[] contentTextViews;
    private String titles[];
    /**
     * Layout ids of the five rows; index i here matches titles[i] and the view arrays built from
     * them.
     */
    private int[]  functionIds;

    private RelativeLayout ageRelativeLayout;
    private OptionsPopupWindow agePopupWindow;

    private Button searchButton;

    private String payLow;
    private String payHeight;
    /**
     * Holds the code that SelectActivity returned for the shown education label; it is sent only
     * while the row's text differs from its default.
     */
    private String educationCode;
    private String jobNatureCode;
    private String jobAreaCode;

    private RelativeLayout relativeLayout;

    /**
     * Inner map from the latest SelectActivity result; each result replaces it.
     */
    private Map<String,Object> contentMap;
    private String[] content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initView, because initView looks up all its views under
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_search_position, container, false);
        initView();
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView(){
        relativeLayout = (RelativeLayout)rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("职位搜索");
        keywordEditText = (EditText) rootView.findViewById(R.id.keyword);


        ageRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.age);

        searchButton = (Button) rootView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);

        // The order of titles and functionIds must stay aligned. Indices 0–4 are also hard-coded in
        // onClick, intentSearchResult and onActivityResult: pay, education, age, job nature, job
        // area.
        titles = new String[] { "月收入", "文化程度",  "年龄", "工作性质",  "工作地区" };
        functionIds = new int[] {R.id.pay,R.id.education,R.id.age,R.id.job_nature,R.id.job_area};
        titleTextViews = new TextView[titles.length];
        contentTextViews = new TextView[titles.length];

        // Each row reuses one included layout, so its title and content views are found by the
        // shared ids R.id.title and R.id.content inside that row.
        for (int i = 0; i < titles.length; i++) {
            View view = rootView.findViewById(functionIds[i]);
            view.setOnClickListener(this);
            titleTextViews[i] = (TextView) view.findViewById(R.id.title);
            titleTextViews[i].setText(titles[i]);
            contentTextViews[i] = (TextView) view.findViewById(R.id.content);

            // 这里是为了不同的subView显示颜色不一样
            if (i == 0) {
                //预设带入数值
                contentTextViews[i].setText("不限");
                contentTextViews[i].setTextColor(getResources().getColor(R.color.fragment_search_position_text_orange));
            }else if(i == 2) {
                // The age default is "0", which intentSearchResult treats as no age filter.
                contentTextViews[i].setText("0");
                contentTextViews[i].setTextColor(getResources().getColor(R.color.fragment_search_position_text_orange));
            }else if(i == 4) {
                // "全市" is the job area default; intentSearchResult sends it as an empty area code.
                contentTextViews[i].setText("全市");
                contentTextViews[i].setTextColor(getResources().getColor(R.color.fragment_search_position_text_black));
            }else {
                contentTextViews[i].setText("不限");
                contentTextViews[i].setTextColor(getResources().getColor(R.color.fragment_search_position_text_black));
            }
        }
    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View v) {
        // The intent is built before the switch, but only the pay, education, job nature and job
        // area branches use it.
        Intent intent = new Intent(getActivity(),SelectActivity.class);
        String title;
        switch (v.getId()){
            case R.id.pay:
                title = titleTextViews[0].getText().toString();
                intent.putExtra("title",title);
                startActivityForResult(intent, SearchPositionFieldType.SEARCH_POSITION_PAY.getCode());
                break;
            case R.id.education:
                title = titleTextViews[1].getText().toString();
                intent.putExtra("title",title);
                startActivityForResult(intent, SearchPositionFieldType.SEARCH_POSITION_EDUCATION.getCode());
                break;
            case R.id.age:
                final ArrayList<String> option1Item = new ArrayList<String>();
                final ArrayList<ArrayList<String>> option2Item = new ArrayList<ArrayList<String>>();
                // Fills two pickers with the digits 0 to 9, one for tens and one for units, which
                // allows ages 0 to 99.
                for (int i = 0; i < 10; i++) {
                    option1Item.add(String.valueOf(i));
                    ArrayList<String> number = new ArrayList<String>();
                    for (int j = 0; j < 10; j++) {
                        number.add(String.valueOf(j));
                    }
                    option2Item.add(number);
                }
                // A new popup is created on every tap on the age row.
                agePopupWindow = new OptionsPopupWindow(getActivity());
                agePopupWindow.showAtLocation(ageRelativeLayout,Gravity.BOTTOM,0,0);
                agePopupWindow.setPicker(option1Item, option2Item,false);
                agePopupWindow.setSelectOptions(0, 0);
                agePopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // A leading "0" tens digit is dropped. For example, picks (0,7) show "7"
                        // and picks (2,5) show "25". Picks (0,0) show "0", which means no age
                        // filter. The third picker index is ignored.
                        if(option1Item.get(options1).equals("0"))
                            contentTextViews[2].setText(option2Item.get(options1).get(option2));
                        else
                            contentTextViews[2].setText(option1Item.get(options1)+option2Item.get(options1).get(option2));
                    }
                });
                break;
            case R.id.job_nature:
                title = titleTextViews[3].getText().toString();
                intent.putExtra("title",title);
                startActivityForResult(intent, SearchPositionFieldType.SEARCH_POSITION_JOB_NATURE.getCode());
                break;
            case R.id.job_area:
                title = titleTextViews[4].getText().toString();
                intent.putExtra("title",title);
                startActivityForResult(intent, SearchPositionFieldType.SEARCH_POSITION_JOB_AREA.getCode());
                break;
            case R.id.search:
                // intent to search position result activity
                intentSearchResult();
                break;
        }
    }

    /**
     * 执行搜索
     */
    private void intentSearchResult(){
        Intent intent = new Intent(getActivity(), SearchResultListActivity.class);
        // intent send param
        Bundle bundle = new Bundle();
        String keyword = keywordEditText.getText().toString();
        // An empty keyword is sent as an empty string under the same key.
        if (keyword.isEmpty()){
            bundle.putString("keyword","");
        }else{
            bundle.putString("keyword",keyword);
        }
        String pay = contentTextViews[0].getText().toString();
        if(pay.equals("不限")){
            bundle.putString("payHeight","");
            bundle.putString("payLow","");
        }else{
            // The pay text must contain "-" so that index 1 exists. For example, "3000-5000" gives
            // payLow "3000" and payHeight "5000".
            payLow = pay.split("-")[0];
            payHeight = pay.split("-")[1];
            bundle.putString("payHeight",payHeight);
            bundle.putString("payLow",payLow);
        }

        String education = contentTextViews[1].getText().toString();
        if (education.equals("不限")){
            bundle.putString("education","");
        }else{
            // The row's label is only checked against its default; the value sent is the stored
            // code from onActivityResult.
            bundle.putString("education",educationCode);
        }
        String age = contentTextViews[2].getText().toString();
        // Age is sent as the displayed digits themselves, not a code.
        if(age.equals("0")){
            bundle.putString("age","");
        }else{
            bundle.putString("age",age);
        }
        String jobNature = contentTextViews[3].getText().toString();
        if (jobNature.equals("不限")){
            bundle.putString("jobNature","");
        }else{
            bundle.putString("jobNature",jobNatureCode);
        }
        String jobArea = contentTextViews[4].getText().toString();
        // The area row's default differs from the other rows, so the check compares against "全市"
        // rather than "不限".
        if (jobArea.equals("全市")){
            bundle.putString("jobArea","");
        }else{
            bundle.putString("jobArea",jobAreaCode);
        }

        // All criteria travel inside one bundle under "SEARCH_RESULT", next to a "type" extra set
        // to "SEARCH".
        intent.putExtra("SEARCH_RESULT", bundle);
        intent.putExtra("type","SEARCH");

        startActivity(intent);
    }

    /**
     * 接收返回的参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled selection leaves the row text and its stored code unchanged.
        if (resultCode == Activity.RESULT_OK){

            // The outer serializable map wraps an inner map stored under the same key,
            // "SEARCH_POSITION_SELECT".
            Map<String,Object> extra = (Map<String,Object>)data.getSerializableExtra("SEARCH_POSITION_SELECT");
            if (extra != null){
                contentMap = (Map<String,Object>)extra.get("SEARCH_POSITION_SELECT");

                // The request code is mapped back through the same SearchPositionFieldType values
                // that onClick passed to startActivityForResult, which picks the row to update.
                SearchPositionFieldType type = SearchPositionFieldType.fromInt(requestCode);
                if(type == SearchPositionFieldType.SEARCH_POSITION_PAY){
                    // Pay comes back as display text only, under "pay"; intentSearchResult later
                    // splits it into low and high.
                    String pay = (String)contentMap.get("pay");
                    contentTextViews[0].setText(pay);
                }
                else if(type == SearchPositionFieldType.SEARCH_POSITION_EDUCATION){
                    // Each entry maps a display label to its code. If the map holds several
                    // entries, the one iterated last is kept in both the row and the code field.
                    for(String key : contentMap.keySet()) {
                        contentTextViews[1].setText(key);
                        educationCode = (String)contentMap.get(key);
                    }
                }
                else if(type == SearchPositionFieldType.SEARCH_POSITION_JOB_NATURE){
                    for(String key : contentMap.keySet()) {
                        // The same pattern as education applies: the key becomes the label and its
                        // value becomes the code that intentSearchResult sends.
                        contentTextViews[3].setText(key);
                        jobNatureCode = (String)contentMap.get(key);
                    }
                }else if(type == SearchPositionFieldType.SEARCH_POSITION_JOB_AREA){
                    for(String key : contentMap.keySet()) {
                        // The area label and code are stored together, so the "全市" check in
                        // intentSearchResult still sees the selected label.
                        contentTextViews[4].setText(key);
                        jobAreaCode = (String)contentMap.get(key);
                    }
                }
            }
        }
    }
}
