/*
 * Lists a person's pension payment records from two parcelable lists placed in the host activity's
 * intent under FACT_PAYMENT and JFDW. initView inflates one row per entry straight into a
 * LinearLayout: all payment rows first, then all payer rows, each group in list order. Rows are
 * built once in onCreateView and nothing refreshes them later.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.city_personal_payment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.JFDWInfoModel;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 实缴记录
 */
public class FactPaymentActivityFragment extends Fragment{
    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    /**
     * Filled from the intent extra in onCreateView; each element supplies date, month and amount
     * through getJsjs1 to getJsjs3.
     */
    private List<PersonalBaseInfoModel> contentList;
    /**
     * Payer entries, each rendered as a payment-time line and a payer-unit line.
     */
    private List<JFDWInfoModel> jfdwList;
    private FactPaymentAdapter listAdapter;
    private LinearLayout contentListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fact_payment, container, false);

        contentList = new ArrayList<>();

        Intent intent = getActivity().getIntent();
        // getParcelableArrayListExtra returns null when the extra is absent, and initView iterates
        // both lists, so the launching intent must carry both keys.
        contentList = intent.getParcelableArrayListExtra("FACT_PAYMENT");
        jfdwList = intent.getParcelableArrayListExtra("JFDW");
        initView();
        return rootView;
    }

    private void initView(){
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
        topBarTitleTextView.setText("养保实缴记录");
        contentListView= (LinearLayout) rootView.findViewById(R.id.content_list);

        // Adding views to a LinearLayout builds every row at once with no recycling, so memory
        // grows with the list size.
        for (int i=0;i<contentList.size();i++){
            View v=getActivity().getLayoutInflater().inflate(R.layout.fragment_fact_list_item,null);
            TextView dateTextView=(TextView)v.findViewById(R.id.date);
            TextView factMonthTextView=(TextView)v.findViewById(R.id.fact_month);
            TextView personalPaymentTextView=(TextView)v.findViewById(R.id.personal_payment);

            PersonalBaseInfoModel infoModel=contentList.get(i);
            dateTextView.setText(infoModel.getJsjs1());
            factMonthTextView.setText(infoModel.getJsjs2());
            personalPaymentTextView.setText(infoModel.getJsjs3());

            contentListView.addView(v);
        }

        for (int i=0;i<jfdwList.size();i++){
            View v=getActivity().getLayoutInflater().inflate(R.layout.fragment_fact_jfdw_list_item,null);
            TextView dateTextView=(TextView)v.findViewById(R.id.jfsj);
            TextView dwTextView=(TextView)v.findViewById(R.id.jfdw);

            JFDWInfoModel infoModel=jfdwList.get(i);
            // Each label prefix is joined in front of the raw value, e.g. a payer "X" shows as
            // "缴费单位：X".
            dateTextView.setText("缴费时间："+infoModel.getJfsj());
            dwTextView.setText("缴费单位："+infoModel.getJfdw());

            contentListView.addView(v);
        }
    }

    /**
     * ArrayAdapter over the payment models, binding each row through a ViewHolder kept in that
     * row's tag.
     */
    private class FactPaymentAdapter extends ArrayAdapter {
        private List<PersonalBaseInfoModel> arrayList;
        private class ViewHolder{
            private TextView dateTextView;
            private TextView factMonthTextView;
            private TextView personalPaymentTextView;
            private TextView totalTextView;
        }
        public FactPaymentAdapter( List<PersonalBaseInfoModel> arrayList) {
            super(getActivity(), 0, arrayList);
            this.arrayList=arrayList;
        }

        @Override
        public int getCount() {
            // Reports zero rows when the list is null.
            return arrayList!=null?arrayList.size():0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder =null;
            // A fresh row is inflated and its views looked up once; a recycled row reuses the
            // holder stored in its tag, so findViewById is not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_fact_list_item, null);

                holder.dateTextView=(TextView)convertView.findViewById(R.id.date);
                holder.factMonthTextView=(TextView)convertView.findViewById(R.id.fact_month);
                holder.personalPaymentTextView=(TextView)convertView.findViewById(R.id.personal_payment);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position indexes arrayList directly, matching the count returned by getCount.
            PersonalBaseInfoModel infoModel=arrayList.get(position);
            holder.dateTextView.setText(infoModel.getJsjs1());
            holder.factMonthTextView.setText(infoModel.getJsjs2());
            holder.personalPaymentTextView.setText(infoModel.getJsjs3());
            holder.totalTextView.setText(infoModel.getJsjs4());


            return convertView;
        }
    }
}
