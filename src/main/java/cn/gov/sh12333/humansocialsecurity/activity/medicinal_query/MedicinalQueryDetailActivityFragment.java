/*
 * Shows a paged, sortable list of reference purchase and retail prices by medical institution for
 * one product, using values from the launching activity's intent extras. onCreateView reads those
 * extras, builds the views and adapter, then loads page 0. The three sort headers and
 * pull-to-refresh call getData again with a sort code and a page index. getData posts the query,
 * decrypts the record count and the JSON list from the response, and passes the list to the
 * handler with a code that tells it to replace or append rows. currentPage, totalPage and
 * orderByStr are shared by the click, refresh and load paths, and each new sort restarts from page
 * 0.
 */
package cn.gov.sh12333.humansocialsecurity.activity.medicinal_query;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.MedicinalDetailModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HTTPUtil;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.okhttp.Response;
import com.belvalin.yycg.common.DesUtilsClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MedicinalQueryDetailActivityFragment extends Fragment implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener{

    private View rootView;
    private List<MedicinalDetailModel> contentList;
    private ListView contentListView;
    /**
     * Zero-based index of the last page requested; it is sent as fromPage and compared with
     * totalPage - 1 to stop paging.
     */
    private int currentPage = 0;
    /**
     * Number of 10-row pages, recomputed from the decrypted dataCount on every successful
     * response; it stays 0 until the first load succeeds.
     */
    private int totalPage;
    private MedicinalDetailAdapter adapter;
    private ImageView queryImageView;
    private ColorStateList tab_text_select;
    private ColorStateList tab_text_normal;
    private TextView purchasePriceTextView;
    private TextView retailPriceTextView;
    private TextView purchaseCountTextView;
    private TaxisType type;
    private Map<String, Object> paramMap;
    private DesUtilsClient desUtilsClient;
    private List<MedicinalDetailModel> dataList;
    private String productName;
    private String medicalInstitutions;
    private String medicalAddress;
    private String compiledCode;
    private String intentType;
    /**
     * Sort code sent as orderByStr. initView sets it to the purchase-price code and switchUI
     * changes it.
     */
    private String orderByStr;
    private RelativeLayout topBarRelativeLayout;
    private TextView topBarTitleTextView;
    private final String url = "http://service.example:7007/yycgws/yycgYb_getYpxxDetail.action";

    private SwipyRefreshLayout swipeList;

    public MedicinalQueryDetailActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initView uses productName and both color lists, so the extras
        // and colors must be read before it runs. The adapter needs contentListView, which
        // initView looks up.
        rootView = inflater.inflate(R.layout.fragment_medicinal_query_detail, container, false);
        Intent intent = getActivity().getIntent();
        productName = intent.getStringExtra("productName");
        medicalInstitutions = intent.getStringExtra("medicalInstitutions");
        medicalAddress = intent.getStringExtra("medicalAddress");
        compiledCode = intent.getStringExtra("compiledCode");
        intentType = intent.getStringExtra("type");
        tab_text_normal = getResources().getColorStateList(R.color.fragment_medicinal_top_text_normal);
        tab_text_select =  getResources().getColorStateList(R.color.fragment_medicinal_top_text_select);
        initView();
        contentList = new ArrayList<>();
        adapter = new MedicinalDetailAdapter(contentList);
        contentListView.setAdapter(adapter);
        // First load: not a pull-refresh and IS_FIRST, so getData shows the progress dialog and
        // the handler replaces the list.
        getData(url,false, HandlerFieldType.IS_FIRST.getCode(), 0);
        return rootView;
    }

    private void initView()
    {
        topBarRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) topBarRelativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText(productName);
        queryImageView = (ImageView) topBarRelativeLayout.findViewById(R.id.query);
        queryImageView.setVisibility(View.VISIBLE);
        queryImageView.setOnClickListener(this);
        purchasePriceTextView = (TextView) rootView.findViewById(R.id.purchase_price);
        retailPriceTextView = (TextView) rootView.findViewById(R.id.retail_price);
        purchaseCountTextView = (TextView) rootView.findViewById(R.id.purchase_count);
        purchasePriceTextView.setTextColor(tab_text_select);
        retailPriceTextView.setTextColor(tab_text_normal);
        purchaseCountTextView.setTextColor(tab_text_normal);
        orderByStr = "CKCGJ";
        purchasePriceTextView.setOnClickListener(this);
        retailPriceTextView.setOnClickListener(this);
        purchaseCountTextView.setOnClickListener(this);
        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        swipeList.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_blue_light,
                android.R.color.holo_blue_light, android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);
        // Only these two type values change the query icon; any other value leaves it visible from
        // the line above.
        if(intentType.equals("MEDICINE_INQUIRY"))
        {
            queryImageView.setVisibility(View.VISIBLE);
        }
        else if(intentType.equals("FRAMEWORK_INQUIRY"))
        {
            queryImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three header clicks only set type and let switchUI do the work, so colors, sort code
        // and reload stay together in one place.
        switch (v.getId())
        {
            case R.id.query:
                // Passes the product name and compiled code on to FrameworkQueryActivity.
                Intent intent = new Intent(getActivity(), FrameworkQueryActivity.class);
                intent.putExtra("productName",productName);
                intent.putExtra("compiledCode",compiledCode);
                startActivity(intent);
                break;
            case R.id.purchase_price:
                type = TaxisType.PURCHASE_PRICE;
                switchUI();
                break;
            case R.id.retail_price:
                type = TaxisType.RETAIL_PRICE;
                switchUI();
                break;
            case R.id.purchase_count:
                type = TaxisType.PURCHASE_COUNT;
                switchUI();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Pulling from the top reloads page 0 without the progress dialog, since the swipe spinner
        // already shows progress.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
            currentPage = 0;
            getData(url,true, HandlerFieldType.IS_FIRST.getCode(), 0);
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM){
            // Loads the next page only while pages remain. For example, with totalPage 3 the pages
            // are 0, 1 and 2, so at currentPage 2 the last-page toast appears instead. totalPage 0
            // means nothing has loaded yet.
            if (currentPage != totalPage - 1 && totalPage != 0) {
                getData(url,false, HandlerFieldType.IS_NOT_FIRST.getCode(), ++currentPage);
            }
            else
            {
                Toast.makeText(getActivity(), "已经是最后一页了！！",Toast.LENGTH_SHORT).show();
                // No request is made on this branch, so the spinner must be stopped here or it
                // would keep spinning.
                swipeList.setRefreshing(false);
            }
        }
    }

    private void switchUI()
    {
        // A new sort order starts again from the first page, so the paging position is reset
        // before reloading.
        currentPage = 0;
        if(type == TaxisType.PURCHASE_PRICE)
        {
            orderByStr = "CKCGJ";
            purchasePriceTextView.setTextColor(tab_text_select);
            retailPriceTextView.setTextColor(tab_text_normal);
            purchaseCountTextView.setTextColor(tab_text_normal);
        } else if(type == TaxisType.RETAIL_PRICE)
        {
            orderByStr = "CKLSJ";
            purchasePriceTextView.setTextColor(tab_text_normal);
            retailPriceTextView.setTextColor(tab_text_select);
            purchaseCountTextView.setTextColor(tab_text_normal);
        } else if(type == TaxisType.PURCHASE_COUNT)
        {
            orderByStr = "SYCGL";
            purchasePriceTextView.setTextColor(tab_text_normal);
            retailPriceTextView.setTextColor(tab_text_normal);
            purchaseCountTextView.setTextColor(tab_text_select);
        }
        // Reloads page 0 with the new orderByStr and IS_FIRST, so the handler replaces the rows
        // instead of appending.
        getData(url,false, HandlerFieldType.IS_FIRST.getCode(), 0);
    }


    private void getData(String url,boolean isRefreshing,int pageType,int currentPage) {
        // The blocking progress dialog appears only for a first-page load that is not a
        // pull-refresh. Appended pages and swipe reloads rely on the swipe spinner.
        if(!isRefreshing && HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST) {
            CustomProgress.show(getActivity(), null);
        }
        paramMap = new TreeMap<String, Object>();
        paramMap.put("11", "22");
        // The page size of 10 in pageLimit matches the divisor used for totalPage below. The
        // currentPage used here is the parameter, not the field.
        HTTPUtil.post(url+ "?pageLimit=10&fromPage="+currentPage+"&yptbdm="+compiledCode+"&orderByStr="+orderByStr+"&yljg="+medicalInstitutions+"&jgdz="+medicalAddress, paramMap, new HTTPUtil.MapCallback(getActivity()) {
            @Override
            public void onFilteredResponse(Response response, Map<String, Object> responseMap) {
                Log.e("111", "22222222");
                // Resets the result so an empty or failed decode does not reuse the previous
                // page's list.
                dataList = new ArrayList<MedicinalDetailModel>();
                String encryptKey = (String) responseMap.get("encryptKey");
                desUtilsClient = new DesUtilsClient();
                try {
                    // The count and the data are each passed with the response's own encryptKey to
                    // decryptToGetSource. Any failure here, in parseInt or in Gson lands in the
                    // catch below.
                    String totalCount = desUtilsClient.decryptToGetSource(encryptKey, (String) responseMap.get("dataCount"));
                    Log.e("totalcount",totalCount);
                    // Rounds up to whole pages: a count of 25 gives 25 / 10 = 2 plus 1 for the
                    // remainder 5, so 3 pages. A count of 30 gives exactly 3.
                    totalPage = Integer.parseInt(totalCount) / 10 + (Integer.parseInt(totalCount) % 10 > 0 ? 1 : 0);
                    Log.e("page",String.valueOf(totalPage));
                    String data = desUtilsClient.decryptToGetSource(encryptKey, (String) responseMap.get("data"));
                    Log.e("data", data);
                    Gson gson = new Gson();
                    // Builds the runtime type ArrayList<MedicinalDetailModel> so Gson creates
                    // model objects instead of generic maps.
                    Type listType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, MedicinalDetailModel.class);
                    dataList = gson.fromJson(data, listType);
                    // On an empty page the rows already shown stay as they are. The dialog and
                    // spinner are stopped and a no-data toast appears.
                    if(dataList.size() == 0)
                    {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomProgress.stop();
                                swipeList.setRefreshing(false);
                                Toast.makeText(getActivity(), "暂无数据！！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else {
                        // msg.what carries pageType, which tells the handler whether to replace or
                        // append.
                        Message msg = Message.obtain();
                        msg.obj = dataList;
                        msg.what = pageType;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception gets the same cleanup as the empty case, plus a request-failed
                    // toast, so the dialog and spinner never stay up.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgress.stop();
                            swipeList.setRefreshing(false);
                            Toast.makeText(getActivity(), "请求失败，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment. All adapter changes from responses go through it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.IS_FIRST)
            {
                // contentList becomes a fresh copy. The rows the ListView shows live in the
                // adapter's own list, which is cleared and refilled so the adapter keeps the same
                // list object.
                contentList = new ArrayList<MedicinalDetailModel>((List<MedicinalDetailModel>) msg.obj);
                adapter.getArrayList().clear();
                adapter.getArrayList().addAll(contentList);
                adapter.notifyDataSetChanged();
                // Only first-page loads show the dialog, so only this branch stops it.
                CustomProgress.stop();
            }
            else if(HandlerFieldType.fromInt(msg.what) == HandlerFieldType.IS_NOT_FIRST)
            {
                // Appends the new page both to contentList and to the adapter's list, keeping the
                // two in step after a replace.
                contentList.addAll((List<MedicinalDetailModel>) msg.obj);
                adapter.getArrayList().addAll((List<MedicinalDetailModel>) msg.obj);
                adapter.notifyDataSetChanged();
            }
            // Stops the spinner for every message, whether it came from a swipe or from a header
            // click.
            swipeList.setRefreshing(false);
        }
    };

    /**
     * Resource id 0 is never inflated because getView is overridden. getCount and getView both
     * read arrayList, which starts as the list passed to the constructor.
     */
    private class MedicinalDetailAdapter extends ArrayAdapter
    {
        private List<MedicinalDetailModel> arrayList;
        public MedicinalDetailAdapter(List<MedicinalDetailModel> medicinalDetailModels) {
            super(getActivity(), 0, medicinalDetailModels);
            arrayList = medicinalDetailModels;
        }

        public List<MedicinalDetailModel> getArrayList() {
            return arrayList;
        }

        /**
         * Replaces only the list that getCount and getView read.
         */
        public void setArrayList(List<MedicinalDetailModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList!=null?arrayList.size():0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up the four TextViews only for a new row. Recycled rows reuse the
            // holder stored in the view's tag.
            if(convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_medicinal_detail_list_item,null);
                holder = new ViewHolder();
                holder.medicalInstitutions = (TextView) convertView.findViewById(R.id.medical_institutions);
                holder.purchasePrice = (TextView) convertView.findViewById(R.id.purchase_price);
                holder.retailPrice = (TextView) convertView.findViewById(R.id.retail_price);
                holder.medicalAddress = (TextView) convertView.findViewById(R.id.medical_address);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            MedicinalDetailModel model = arrayList.get(position);
            holder.medicalInstitutions.setText(model.getMedicalInstitutions());
            // A missing price shows a label with the no-value text. Otherwise the string is parsed
            // and shown with two decimals, so "12.5" becomes 12.50.
            if(model.getPurchasePrice() == null)
            {
                holder.purchasePrice.setText("参考采购价：无");
            }
            else {
                String purchasePriceResult = String.format("%.2f",Double.parseDouble(model.getPurchasePrice()));
                holder.purchasePrice.setText("参考采购价：" + purchasePriceResult);
            }
            if(model.getRetailPrice() == null)
            {
                holder.retailPrice.setText("参考零售价：无");
            }
            else {
                String retailPriceResult = String.format("%.2f",Double.parseDouble(model.getRetailPrice()));
                holder.retailPrice.setText("参考零售价：" + retailPriceResult);

            }
            holder.medicalAddress.setText(model.getMedicalAddress());
            return convertView;
        }

        /**
         * Holds a row's TextViews so recycled rows skip findViewById.
         */
        class ViewHolder
        {
            private TextView medicalInstitutions;
            private TextView purchasePrice;
            private TextView retailPrice;
            private TextView medicalAddress;
        }
    }

    /**
     * The sort column chosen from the headers. switchUI maps each value to its color state and its
     * orderByStr code.
     */
    enum TaxisType
    {
        PURCHASE_PRICE,
        RETAIL_PRICE,
        PURCHASE_COUNT;
    }
}
