/*
 * Shows a paged, sortable list of drugs that match a manufacturer name and a product name taken
 * from the hosting activity's intent. Each request posts to a fixed endpoint, with the page index,
 * the sort key and both search terms in the query string. The callback decrypts a total count and
 * a JSON list, parses the list into models and passes it to a main-thread Handler. The Handler
 * either replaces the shown list (first page) or appends to it (later pages), and the adapter
 * draws each model. Tapping a sort tab or pulling down reloads page 0, and pulling up loads the
 * next page until the last page worked out from the count.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.MedicinalModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.CustomProgress;
import cn.gov.sh12333.humansocialsecurity.activity.util.HTTPUtil;
import cn.gov.sh12333.humansocialsecurity.activity.util.HandlerFieldType;
import cn.gov.sh12333.humansocialsecurity.activity.util.MedicinalQueryFieldType;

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

public class MedicinalQueryResultActivityFragment extends Fragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    private View rootView;
    private SwipyRefreshLayout swipeList;
    private ListView contentListView;
    private List<MedicinalModel> contentList;
    private List<MedicinalModel> dataList;
    private MedicinalAdapter adapter;
    private RelativeLayout topBarRelativeLayout;
    private TextView topBarTitle;
    private TextView priceTextView;
    private TextView purchaseQuantityTextView;
    private TextView frameWorkTextView;
    private String produceName;
    private String productName;
    /**
     * Set only by onClick and read only by switchUI to pick the sort key and the highlighted tab.
     */
    private TaxisType type;
    /**
     * Sort key sent with every request; initView starts it at the key that goes with the price
     * tab, so the first load matches the highlighted tab.
     */
    private String orderByStr;
    private Map<String, Object> paramMap;
    private final String url = "http://biz.smpaa.cn:7007/yycgws/yycgYb_getYpxxMain.action";
    /**
     * Number of 10-item pages from the last successful response; it stays 0 until one arrives, and
     * onRefresh treats 0 as "no more pages".
     */
    private int totalPage;
    /**
     * Zero-based index of the page most recently asked for; sort changes and pull-down reset it to
     * 0.
     */
    private int currentPage = 0;
    private ColorStateList tab_text_normal;
    private ColorStateList tab_text_select;
    private DesUtilsClient desUtilsClient;

    public MedicinalQueryResultActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The colour lists must be loaded before initView, which applies them, and the adapter can
        // only be attached after initView has found the ListView.
        rootView = inflater.inflate(R.layout.fragment_medicinal_query_result, container, false);
        Intent intent = getActivity().getIntent();
        produceName = intent.getStringExtra("produceName");
        productName = intent.getStringExtra("productName");
        Log.e("productName",productName);
        tab_text_normal=getResources().getColorStateList(R.color.fragment_medicinal_top_text_normal);
        tab_text_select=getResources().getColorStateList(R.color.fragment_medicinal_top_text_select);
        initView();
        contentList = new ArrayList<MedicinalModel>();
        adapter = new MedicinalAdapter(contentList);
        contentListView.setAdapter(adapter);
        // First load with isRefreshing false and IS_FIRST, so getData shows the progress dialog
        // and the Handler later replaces the empty list.
        getData(url, false, HandlerFieldType.IS_FIRST.getCode(), 0);
        return rootView;
    }

    /**
     * Finds the views, highlights the price tab and wires the three tabs, the list and the swipe
     * layout back to this fragment's listeners.
     */
    private void initView() {
        topBarRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitle = (TextView) topBarRelativeLayout.findViewById(R.id.top_bar_title);
        topBarTitle.setText("药品查询");
        priceTextView = (TextView) rootView.findViewById(R.id.price);
        purchaseQuantityTextView = (TextView) rootView.findViewById(R.id.purchase_quantity);
        frameWorkTextView = (TextView) rootView.findViewById(R.id.framework_count);
        priceTextView.setTextColor(tab_text_select);
        purchaseQuantityTextView.setTextColor(tab_text_normal);
        frameWorkTextView.setTextColor(tab_text_normal);
        orderByStr = "CGJG";
        priceTextView.setOnClickListener(this);
        purchaseQuantityTextView.setOnClickListener(this);
        frameWorkTextView.setOnClickListener(this);

        swipeList = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_list);
        contentListView = (ListView) rootView.findViewById(R.id.content_list);
        contentListView.setOnItemClickListener(this);
        swipeList.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light, android.R.color.holo_blue_light);
        swipeList.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price:
                type = TaxisType.PRICE;
                switchUI();
                break;
            case R.id.purchase_quantity:
                type = TaxisType.PURCHASE_QUANTITY;
                switchUI();
                break;
            case R.id.framework_count:
                type = TaxisType.FRAMEWORK_COUNT;
                switchUI();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contentList, which the Handler keeps in step with the adapter's list by
        // adding the same items to both.
        String isBasicDrug = contentList.get(position).getIsBasicDrug();
        String compiledCode = contentList.get(position).getCompiledCode();
        // Only the basic-drug marker opens the detail screen and the non-basic marker shows a
        // toast; any other value does nothing.
        if (isBasicDrug.equals("基药")) {
            Intent intent = new Intent(getActivity(), MedicinalQueryDetailActivity.class);
            intent.putExtra("productName", contentList.get(position).getProductName());
            intent.putExtra("type", MedicinalQueryFieldType.LIST.getCode());
            intent.putExtra("medicalInstitutions", "");
            intent.putExtra("medicalAddress", "");
            intent.putExtra("compiledCode",compiledCode);
            // Putting the same key again replaces the value set a few lines above, so the detail
            // activity receives "MEDICINE_INQUIRY" as its type.
            intent.putExtra("type", "MEDICINE_INQUIRY");
            startActivity(intent);
        } else if (isBasicDrug.equals("非基药")) {
            Toast.makeText(getActivity(), "本药品不是国家规定的基本药品！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Pull-down passes isRefreshing true, so the swipe layout's own spinner stands in for the
        // progress dialog, and IS_FIRST makes the result replace the list.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            currentPage = 0;
            getData(url, true, HandlerFieldType.IS_FIRST.getCode(), currentPage);
        } else if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            // With 25 results totalPage is 3, so pages 0, 1 and 2 exist and a pull-up at
            // currentPage 2 only shows the toast and stops the spinner.
            if (currentPage == totalPage - 1 || totalPage == 0) {
                Toast.makeText(getActivity(), "已经是最后一页了！！", Toast.LENGTH_SHORT).show();
                swipeList.setRefreshing(false);
            } else {
                // The page index is raised before the request so the query asks for the next page,
                // and IS_NOT_FIRST makes the Handler append the result.
                ++currentPage;
                getData(url, false, HandlerFieldType.IS_NOT_FIRST.getCode(), currentPage);
            }
        }
    }

    //切换到其他UI界面时改变 priceTextView 、purchase_quantity、framework_count颜色
    private void switchUI() {
        // Any sort change starts paging again from page 0, because the old page positions no
        // longer apply under the new order.
        currentPage = 0;
        if (type == TaxisType.PRICE) {
            orderByStr = "CGJG";
            priceTextView.setTextColor(tab_text_select);
            purchaseQuantityTextView.setTextColor(tab_text_normal);
            frameWorkTextView.setTextColor(tab_text_normal);
        } else if (type == TaxisType.PURCHASE_QUANTITY) {
            orderByStr = "CGL";
            priceTextView.setTextColor(tab_text_normal);
            purchaseQuantityTextView.setTextColor(tab_text_select);
            frameWorkTextView.setTextColor(tab_text_normal);
        } else if (type == TaxisType.FRAMEWORK_COUNT) {
            orderByStr = "JGS";
            priceTextView.setTextColor(tab_text_normal);
            purchaseQuantityTextView.setTextColor(tab_text_normal);
            frameWorkTextView.setTextColor(tab_text_select);
        }
        // IS_FIRST with isRefreshing false shows the progress dialog and makes the result replace
        // the current list.
        getData(url, false, HandlerFieldType.IS_FIRST.getCode(), 0);
    }

    /**
     * The currentPage parameter hides the field of the same name, so the page sent is always the
     * argument; page size is fixed at 10, the same divisor used for totalPage.
     */
    private void getData(String url, boolean isRefreshing, final int pageType, int currentPage) {
        // The dialog is shown only for a non-swipe first-page load; every path that ends such a
        // load calls CustomProgress.stop, while appends neither show nor stop it.
        if (!isRefreshing && HandlerFieldType.fromInt(pageType) == HandlerFieldType.IS_FIRST) {
            CustomProgress.show(getActivity(), null);
        }
        paramMap = new TreeMap<String, Object>();
        paramMap.put("11", "22");
        // The page size, page index, sort key and both search terms travel in the query string,
        // with paramMap posted as the body.
        HTTPUtil.post(url + "?pageLimit=" + 10 + "&fromPage=" + currentPage
                + "&orderByStr=" + orderByStr + "&sccs=" + produceName + "&ypcx=" + productName, paramMap, new HTTPUtil.MapCallback(getActivity()) {
            @Override
            public void onFilteredResponse(Response response, Map<String, Object> responseData) {
                Log.e("111", "22222222");
                dataList=new ArrayList<MedicinalModel>();
                // A null response map is handled as "nothing found": dialog and spinner stop and a
                // toast is shown on the UI thread.
                if (responseData == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomProgress.stop();
                            swipeList.setRefreshing(false);
                            Toast.makeText(getActivity(), "没有找到符合条件的药品！！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The count and the data are both decrypted with the key sent in the same
                    // response.
                    String encryptKey = (String) responseData.get("encryptKey");
                    desUtilsClient = new DesUtilsClient();
                    try {
                        final String totalCount = desUtilsClient.decryptToGetSource(encryptKey, (String) responseData.get("dataCount"));
                        Log.e("totalcount", totalCount);
                        // Ceiling division by the page size: a count of 25 gives 25/10 = 2 plus 1
                        // for the remainder 5, so 3 pages; a count of 20 gives exactly 2.
                        totalPage = Integer.parseInt(totalCount) / 10 + ((Integer.parseInt(totalCount) % 10 > 0) ? 1 : 0);
                        String data = desUtilsClient.decryptToGetSource(encryptKey, (String) responseData.get("data"));
                        Log.e("data",data);
                        Gson gson=new Gson();
                        // Builds the runtime type ArrayList<MedicinalModel>, because a plain class
                        // literal cannot carry the element type that Gson needs to build
                        // MedicinalModel objects.
                        Type listType=$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,MedicinalModel.class);
                        dataList=gson.fromJson(data,listType);
                       // An empty page is reported the same way as a null response and leaves the
                       // shown list unchanged.
                       if (dataList.size()==0){
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   CustomProgress.stop();
                                   swipeList.setRefreshing(false);
                                   Toast.makeText(getActivity(), "没有找到符合条件的药品！！", Toast.LENGTH_SHORT).show();
                               }
                           });
                       } else{
                           // pageType travels as msg.what so the Handler can tell a replace from
                           // an append.
                           Message msg = Message.obtain();
                           msg.obj = dataList;
                           msg.what = pageType;
                           handler.sendMessage(msg);
                       }


                    } catch (Exception e) {
                        e.printStackTrace();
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
            }
        });
    }

    /**
     * Created while the fragment is constructed, so handleMessage runs on the main thread and can
     * touch the adapter whatever thread the HTTP callback runs on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.IS_FIRST) {
                // A fresh copy for contentList, while the adapter's own list object is cleared and
                // refilled so the adapter keeps the list it was built with.
                contentList = new ArrayList<MedicinalModel>((List<MedicinalModel>) msg.obj);
                adapter.getArrayList().clear();
                adapter.getArrayList().addAll(contentList);
                adapter.notifyDataSetChanged();
                CustomProgress.stop();
            } else if (HandlerFieldType.fromInt(msg.what) == HandlerFieldType.IS_NOT_FIRST) {
                // Later pages go to the end of both lists, keeping the positions onItemClick reads
                // the same as the rows shown.
                contentList.addAll((List<MedicinalModel>) msg.obj);
                adapter.getArrayList().addAll((List<MedicinalModel>) msg.obj);
                adapter.notifyDataSetChanged();

            }
            // Stops the swipe spinner for either kind of message, ending a pull-down or pull-up
            // refresh.
            swipeList.setRefreshing(false);
        }
    };

    /**
     * Draws each MedicinalModel into a list row, keeping its own reference to the list it was
     * built with; the Handler edits that list in place and then calls notifyDataSetChanged.
     */
    private class MedicinalAdapter extends ArrayAdapter {
        private List<MedicinalModel> arrayList;

        public MedicinalAdapter(List<MedicinalModel> arrayList) {
            super(getActivity(), 0, arrayList);
            this.arrayList = arrayList;
        }

        public List<MedicinalModel> getArrayList() {
            return arrayList;
        }

        public void setArrayList(List<MedicinalModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // Counts from the adapter's own list reference and gives 0 when that reference is
            // null.
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_medicinal_list_item, null);
                holder = new ViewHolder();
                holder.productNameTextView = (TextView) convertView.findViewById(R.id.product_name);
                holder.productTypeTextView = (TextView) convertView.findViewById(R.id.product_type);
                holder.productStandardTextView = (TextView) convertView.findViewById(R.id.product_standard);
                holder.productFormTextView = (TextView) convertView.findViewById(R.id.product_form);
                holder.produceNameTextView = (TextView) convertView.findViewById(R.id.produce_name);
                holder.purchasePriceTextView = (TextView) convertView.findViewById(R.id.purchase_price);
                holder.retailPriceTextView = (TextView) convertView.findViewById(R.id.retail_price);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MedicinalModel model = arrayList.get(position);
            // A commercial name of "-" means there is none to show, so only the product name
            // appears; otherwise it is added in brackets.
            if (model.getCommercialName().equals("-")) {
                holder.productNameTextView.setText(model.getProductName());
            } else {
                holder.productNameTextView.setText(model.getProductName() + "(" + model.getCommercialName() + ")");
            }
            holder.productTypeTextView.setText(model.getProductType());
            holder.productStandardTextView.setText("规格：" + model.getProductStandard());
            // A missing form shows the "none" text instead of the word "null".
            if (model.getProductForm() == null) {
                holder.productFormTextView.setText("类型：无");
            } else {
                holder.productFormTextView.setText("类型：" + model.getProductForm());
            }
            holder.produceNameTextView.setText("生产厂家：" + model.getProduceName());
            //保留两位小数，格式化输出
            String purchasePriceResult = String.format("%.2f", Double.valueOf(model.getPurchasePrice()));
            holder.purchasePriceTextView.setText("参考采购价：" + purchasePriceResult);
            String retailPriceResult = String.format("%.2f", Double.valueOf(model.getRetailPrice()));
            holder.retailPriceTextView.setText("参考零售价：" + retailPriceResult);
            // The marker image is hidden only for the non-basic marker and shown for any other
            // value.
            if (model.getIsBasicDrug().equals("非基药")) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView produceNameTextView;
            private TextView productNameTextView;
            private TextView productTypeTextView;
            private TextView productStandardTextView;
            private TextView productFormTextView;
            private TextView purchasePriceTextView;
            private TextView retailPriceTextView;
            private ImageView image;
        }
    }

    /**
     * The three sort tabs; switchUI maps each one to its sort key and tab colours.
     */
    enum TaxisType {
        PRICE, PURCHASE_QUANTITY, FRAMEWORK_COUNT
    }
}
