/*
 * Shows the recent payable amounts passed in by the host activity under RECENT_PAYABLE.
 * onCreateView reads that list, and initView finds the ListView. A PayableAdapter over the list
 * then feeds the ListView one recycled row per entry. The list is read once at creation, so the
 * screen reflects only what the launching intent carried.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;

import java.util.ArrayList;

/**
 * 近期应缴情况
 */
public class PayableActivityFragment extends Fragment{
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    /**
     * Taken from the intent; each element supplies a date, a base and three amounts through
     * getJsjs1, 3, 4, 6 and 8.
     */
    private ArrayList<PersonalBaseInfoModel> contentList;
    private ListView contentListView;
    private PayableAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payable, container, false);
        contentList = new ArrayList<>();

        // getParcelableArrayListExtra returns null when the extra is absent, and the size is read
        // on the next line, so the launching intent must carry this key.
        contentList = getActivity().getIntent().getParcelableArrayListExtra("RECENT_PAYABLE");
        Log.e("size", String.valueOf(contentList.size()));

        // initView must run first so that contentListView exists when the adapter is set on it.
        initView();

        listAdapter = new PayableAdapter(contentList);
        contentListView.setAdapter(listAdapter);

        return rootView;
    }
    private void initView(){
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("近期应缴情况");
        contentListView=(ListView) rootView.findViewById(R.id.content_list);
    }
    /**
     * Binds each model to a payable row; the ViewHolder caches the five text views of one row.
     */
    private class PayableAdapter extends ArrayAdapter {
        private ArrayList<PersonalBaseInfoModel> arrayList;
        private class ViewHolder{
            private TextView dateTextView;
            private TextView paymentBaseNumber;
            private TextView insuranceTextView;
            private TextView healthCareTextView;
            private TextView disappearanceTextView;
        }
        /**
         * Passes 0 as the resource id because getView inflates its own layout rather than relying
         * on ArrayAdapter's default row.
         */
        public PayableAdapter(ArrayList<PersonalBaseInfoModel> arrayList) {
            super(getActivity(), 0, arrayList);
            this.arrayList=arrayList;
        }

        @Override
        public int getCount() {
            Log.e("message",String.valueOf(arrayList.size()));
            return arrayList!=null?arrayList.size():0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder =null;
            // The first use of a row inflates it and caches its views in the tag; later calls with
            // a recycled row read the holder back.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_payable_list_item, null);
                holder=new ViewHolder();
                holder.dateTextView=(TextView)convertView.findViewById(R.id.date);
                holder.paymentBaseNumber=(TextView)convertView.findViewById(R.id.payment_base_number);
                holder.insuranceTextView=(TextView)convertView.findViewById(R.id.personal_insurance);
                holder.healthCareTextView=(TextView) convertView.findViewById(R.id.personal_health_care);
                holder.disappearanceTextView=(TextView)convertView.findViewById(R.id.personal_disappearance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fields 2, 5 and 7 are not shown; the five used fields map in order to the date, the
            // payment base and the three personal columns.
            PersonalBaseInfoModel infoModel=arrayList.get(position);
            holder.dateTextView.setText(infoModel.getJsjs1());
            holder.paymentBaseNumber.setText(infoModel.getJsjs3());
            holder.insuranceTextView.setText(infoModel.getJsjs4());
            holder.healthCareTextView.setText(infoModel.getJsjs6());
            holder.disappearanceTextView.setText(infoModel.getJsjs8());

            return convertView;
        }
    }
}
