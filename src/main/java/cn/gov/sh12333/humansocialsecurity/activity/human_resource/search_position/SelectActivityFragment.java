/*
 * Shows one of four option lists picked by the "title" intent extra, marks the tapped row with a
 * check image and hands the choice to the host activity. onAttach keeps the host as a TransferData
 * before the view is built. onCreateView reads the title, and fillAdapter picks the matching
 * array. onItemClick moves the selectedPosition that the adapter's getView reads, then sends a
 * one-entry map under "SEARCH_POSITION_SELECT". Each label array lines up by index with a code
 * array of the same length (6, 6 and 19), except pay, which has none.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.search_position;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;

import java.util.Map;
import java.util.TreeMap;

public class SelectActivityFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private View rootView ;
    private TextView topBarTitleTextView ;
    private TextView selectTitleTextView  ;
    private ListView selectItemListView ;
    private String title ;
    private SelectAdapter listAdapter ;



    /**
     * Shared by onItemClick and getView. It starts at 0, so the first row ("不限" or "全市") shows as
     * checked before any tap.
     */
    private int selectedPosition = 0 ;
    private TransferData transferData ;

    private final String pay[] = {"不限","1000-2000","2001-3000","3001-4000","4001-5000","5001-6000","6001-7000","7001-8000","8001-10000","10001-12000","12001-15000","15001-20000","20001-30000","30001-40000"} ;

    private final String education[] = {"不限","硕士研究生及以上","大学本科","大学专科/高职","高中/中专/技校","初中或以下"} ;

    private final String job_nature[] = {"不限","全日制劳动合同","事业单位聘用合同","保险代理人","青年职业见习计划","非正规就业劳动组织用工"} ;

    private final String job_area[] = {"全市","黄浦","徐汇","长宁","静安","普陀","闸北","虹口","杨浦","闵行","宝山","嘉定","浦东","金山","松江","青浦","奉贤","崇明","外省市"} ;

    /**
     * Parallel to the label arrays: index i of a code array belongs to index i of its label array.
     */
    private final String educationCode[] = {"0","14","21","31","61","71"} ;
    private final String jobNatureCode[] = {"0","005","010","015","020","025"} ;
    private final String jobAreaCode[] = {"0","001","004","005","006","007","008","009","010","012","013","014","015","016","017","018","026","030","999"} ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_select, container, false) ;

        initView() ;

        // The same title labels the screen and chooses the list in both fillAdapter and
        // onItemClick, so it must match one of the four literal strings.
        title = getActivity().getIntent().getStringExtra("title") ;

        Log.e("title" , title) ;

        // 设置标题内容
        selectTitleTextView.setText(title) ;
        // 设置顶部标题
        topBarTitleTextView.setText(title) ;


        fillAdapter() ;

        return rootView;
    }

    private void initView()
    {
        topBarTitleTextView = (TextView)rootView.findViewById(R.id.top_bar).findViewById(R.id.top_bar_title) ;
        selectTitleTextView = (TextView)rootView.findViewById(R.id.select_title)  ;
        selectItemListView = (ListView)rootView.findViewById(R.id.select_item) ;
        selectItemListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // notifyDataSetChanged redraws the visible rows so getView moves the check image. It is
        // skipped when the already-checked row is tapped again.
        if(position != selectedPosition)
        {
            selectedPosition = position;
            listAdapter.notifyDataSetChanged();
        }
        selectedPosition = position;

        // For 月收入 the key is the fixed word "pay" and the value is the label, e.g. position 2
        // gives "pay"→"2001-3000". For the other lists the label is the key and its code is the
        // value, e.g. 文化程度 at position 2 gives "大学本科"→"21". The map stays empty if the title
        // matches no list.
        Map<String, Object> dataMap = new TreeMap<String, Object>();
        if (title.equals("月收入"))
        {
            Log.e("pay", pay[position]) ;

            dataMap.put("pay", pay[position]);

        }
        else if (title.equals("文化程度"))
        {
            dataMap.put(education[position], educationCode[position]);

        }
        else if (title.equals("工作性质"))
        {
            dataMap.put(job_nature[position], jobNatureCode[position]);

        }
        else if (title.equals("工作地区"))
        {
            dataMap.put(job_area[position], jobAreaCode[position]);

        }

        // Sent on every tap, including a repeat tap on the checked row.
        transferData.setData("SEARCH_POSITION_SELECT", dataMap);

    }

    private void fillAdapter()
    {

        if (title.equals("月收入"))
        {
            listAdapter = new SelectAdapter(pay) ;

        }
        else if (title.equals("文化程度"))
        {
            listAdapter = new SelectAdapter(education) ;

        }
        else if (title.equals("工作性质"))
        {
            listAdapter = new SelectAdapter(job_nature) ;

        }
        else if (title.equals("工作地区"))
        {
            listAdapter = new SelectAdapter(job_area) ;

        }



        selectItemListView.setAdapter(listAdapter) ;

        Log.e("count" , String.valueOf(selectItemListView.getCount()));

    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the base
     * class's resource.
     */
    private class SelectAdapter extends ArrayAdapter
    {
        private String[] items ;

        public SelectAdapter(String[] items)
        {
            super(getActivity(), 0, items) ;
            this.items = items ;
        }

        @Override
        public int getCount()
        {
            return items != null?items.length:0 ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused; only a missing row is inflated.
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.select_list_item, null) ;
            }

            TextView titleTextView = (TextView)convertView.findViewById(R.id.type_text) ;
            ImageView selectImageView = (ImageView)convertView.findViewById(R.id.select) ;




            titleTextView.setText(items[position]) ;

            // Setting GONE in the else branch matters because a recycled row may still show the
            // check from the row it held before.
            if(selectedPosition == position)
            {
                Log.e("ssssssssssss" ,"=======");
                selectImageView.setVisibility(View.VISIBLE);
            }
            else
            {

                selectImageView.setVisibility(View.GONE);
            }

            return convertView ;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // onAttach runs before onCreateView, so transferData is set before any click. A host that
        // does not implement TransferData fails here with ClassCastException.
        transferData = (TransferData)activity ;
    }
}
