/*
 * Shows city pension payment records in two side-by-side lists. onCreateView inflates the layout
 * and binds the title and both ListViews, then calls requestData. requestData fetches the page on
 * a background thread, decodes it as gb18030, and posts it to the UI thread. There, the text after
 * the first "</xml>" is parsed by CommonPullService into PersonalBaseInfoModel objects. setData
 * splits each model into a content row and a date row, binds them with SimpleAdapter, and
 * setListViewHeight stretches each list to fit all its rows.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.aged_provide;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.pullService.CommonPullService;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HttpGetService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CityAgedProvideActivityFragment extends Fragment{
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private String type;
    private HttpGetService httpGetService;
    private ListView contentListView;
    private ListView dateListView;
    /**
     * Holds the models from the last parse. It is assigned on the background thread, replaced on
     * the UI thread, and read by setData.
     */
    private List<PersonalBaseInfoModel> contentList;
    /**
     * contentDataList and dateList are filled in the same loop, so row i in each comes from model
     * i and the two lists line up row by row.
     */
    private List<Map<String,Object>> contentDataList;
    private List<Map<String,Object>> dateList;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aged, container, false);
        // initView must run before requestData, because the UI-thread callback fills the ListViews
        // that initView looks up.
        initView();
        requestData("https://www.12333sh.gov.cn/sbsjb/sjb/cbylff.jsp?userid=USER_ID_PLACEHOLDER&userpw=PASSWORD_PLACEHOLDER");
        return rootView;
    }
    private void initView(){
        relativeLayout=(RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView=(TextView)relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("城保养老发放");
        contentListView = (ListView) rootView.findViewById(R.id.content);
        dateListView = (ListView) rootView.findViewById(R.id.date);
    }

    /**
     * Sums the measured height of every adapter row and adds one divider between each pair of
     * rows, so the list is tall enough to show all rows without scrolling itself. For example, 3
     * rows of 40px with a 1px divider give 40*3 + 1*2 = 122. When the adapter is null, the layout
     * is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i <len; i++) { // listAdapter.getCount()返回数据项的数目
                // Passing null as convertView inflates a fresh row each time. measure(0, 0) passes
                // UNSPECIFIED specs, so each row reports its natural height.
                View listViewItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listViewItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listViewItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            params.height = totalHeight+listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * The network call and stream decoding run off the main thread. Toasts and list binding happen
     * inside runOnUiThread.
     */
    private void requestData(final String url) {
        CustomProgress.show(getActivity(), null);
        new Thread(){
            @Override
            public void run() {
                super.run();
                httpGetService = new HttpGetService();
                // connectHttp1 returns a status string. "success" leads to parsing, and "failed"
                // or "error" shows a session-expired toast. Any other value only dismisses the
                // progress dialog.
                final String type = httpGetService.connectHttp1(url);
                final String cityAgedProvideInput = HttpGetService.stream2string(httpGetService.getInput(), "gb18030");
                contentList = new ArrayList<PersonalBaseInfoModel>();

                final Activity activity = getActivity();
                // If the fragment is detached before the response arrives, getActivity returns
                // null and the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgress.stop();
                        if(type.equals("success")){
                            // The payload is the second piece of the split. For
                            // "<xml>a</xml><xml>b</xml>" the pieces are "<xml>a" and "<xml>b", so
                            // data[1] is "<xml>b". Without any "</xml>", data[1] throws an
                            // exception that the catch below logs.
                            String[] data = cityAgedProvideInput.split("</xml>");
                            //xml pull解析器
                            try {
                                contentList =CommonPullService.getData(data[1]);
                                if(contentList.size()==0){
                                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                                } else{
                                    setData();
                                }
                            } catch (Exception e) {
                                // A parse failure is only logged, and the lists stay unbound.
                                Log.e("message", e.getMessage());
                            }
                        } else if (type.equals("failed") || type.equals("error")) {
                            Toast.makeText(activity, "您的身份验证已失效，请重新登录！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }.start();

    }
    /**
     * Turns each model into two row maps for the adapters. The empty check repeats the caller's
     * check, so setData can also be called on its own.
     */
    private void setData(){
        if(contentList.size()==0){
            Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
        }
        else{
            contentDataList = new ArrayList<Map<String, Object>>();
            dateList = new ArrayList<Map<String, Object>>();
            for(int i=0;i<contentList.size();i++){
                PersonalBaseInfoModel model=contentList.get(i);
                Map<String, Object> map1 = new TreeMap<String, Object>();
                Map<String, Object> map2 = new TreeMap<String, Object>();
                map1.put("monthTotal", model.getJsjs2());
                map1.put("monthPension", model.getJsjs3());
                map1.put("supplyAgain",model.getJsjs4());
                map1.put("rest", model.getJsjs5());
                map1.put("provideType", model.getJsjs6());
                // The day field gets the suffix "日", so "15" is shown as "15日".
                map1.put("provideDate", model.getJsjs7() + "日");
                map2.put("date",model.getJsjs1());
                dateList.add(map2);
                contentDataList.add(map1);
            }
            // The key array and the view-id array pair up by position, for example "monthTotal"
            // goes to R.id.month_total and "provideDate" goes to R.id.provide_date.
            SimpleAdapter adapter1 = new SimpleAdapter(
                    getActivity(), contentDataList,
                    R.layout.fragment_city_aged_provide_content_list_item,
                    new String[]{"monthTotal","monthPension","supplyAgain","rest","provideType","provideDate"},
                    new int[]{R.id.month_total,R.id.month_pension,R.id.supply_again,R.id.rest,R.id.provide_type,R.id.provide_date}
            );
            contentListView.setAdapter(adapter1);
            // Sizing must come after setAdapter, because setListViewHeight measures rows through
            // the list's adapter.
            setListViewHeight(contentListView);

            SimpleAdapter adapter2 = new SimpleAdapter(
                    getActivity(), dateList,
                    R.layout.fragment_city_aged_provide_date_list_item,
                    new String[]{"date"},
                    new int[]{R.id.date}
            );
            dateListView.setAdapter(adapter2);
            setListViewHeight(dateListView);
        }
    }
}
