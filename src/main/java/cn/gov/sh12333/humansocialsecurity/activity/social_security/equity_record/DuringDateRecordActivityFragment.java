/*
 * Shows one of three period breakdowns of the equity record, chosen by the "type" extra that
 * EquityRecordActivityFragment sets to the tapped list position. onCreateView reads that type and
 * the "DURING_DATE" record list from the hosting activity's intent. initView labels six rows, and
 * setData fills them from the first record in the list.
 */
package cn.gov.sh12333.humansocialsecurity.activity.social_security.equity_record;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.PersonalBaseInfoModel;

import java.util.ArrayList;

public class DuringDateRecordActivityFragment extends Fragment {

    private View rootView;
    private RelativeLayout relativeLayout;
    private TextView topBarTitleTextView;
    private TextView[] contents;
    private String[] titles;
    private int[] functionIds;
    /**
     * Stays -1 when the intent carries no "type" extra; setData's switch then leaves the title and
     * all rows unset.
     */
    private int type = -1;
    private ArrayList<PersonalBaseInfoModel> contentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_at2012_recurd, container, false);
        contentList = new ArrayList<PersonalBaseInfoModel>();
        Intent intent = getActivity().getIntent();
        type = intent.getIntExtra("type", -1);
        contentList = intent.getParcelableArrayListExtra("DURING_DATE");
        initView();
        setData();
        return rootView;
     }

    private void initView() {
    	relativeLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar);
    	topBarTitleTextView = (TextView) relativeLayout.findViewById(R.id.top_bar_title);
    	// Row order is fixed: months, stored principal-and-interest total, personal principal and
    	// interest, booked amount, personal payment, and interest for the year. setData writes to
    	// contents by these indices.
    	titles = new String[]{"缴费月数", "本息存储总额",
    	 		"个人缴费本息", "记账额",
    	 		"个人缴费额", "当年计算利息", };
    	functionIds = new int[]{R.id.function_months, R.id.function_total_amount,
    	 		R.id.function_payment_principal_interest, R.id.function_charge,
    	 		R.id.function_payment_total_amount, R.id.function_interest};
    	contents = new TextView[titles.length];
    	for (int index=0; index<titles.length; index++) {
    		View view = rootView.findViewById(functionIds[index]);
    		TextView titleTextView = (TextView) view.findViewById(R.id.title);
    		titleTextView.setText(titles[index]);
    		contents[index] = (TextView) view.findViewById(R.id.content);
    	}
     }

    private void setData() {
    	PersonalBaseInfoModel model = contentList.get(0);
    	// Each case uses as the screen title the field the caller's list showed at that position
    	// (jsjs31, jsjs32, jsjs33). For example, tapping the second row gives type 1: the title
    	// comes from jsjs32, months from jsjs11, and rows 1 and 2 show "--". Cases 0 and 2 fill
    	// rows 0 to 2 and put "--" in rows 3 to 5; case 1 does the reverse, apart from row 0.
    	switch (type) {
		case 0:
			topBarTitleTextView.setText(model.getJsjs31());
	    	contents[0].setText(model.getJsjs8() + "个月");
	    	contents[1].setText(model.getJsjs9() + "元");
	    	contents[2].setText(model.getJsjs10() + "元");
	    	contents[3].setText("--");
	    	contents[4].setText("--");
	    	contents[5].setText("--");
			break;
		case 1:
			topBarTitleTextView.setText(model.getJsjs32());
	    	contents[0].setText(model.getJsjs11() + "个月");
	    	contents[1].setText("--");
	    	contents[2].setText("--");
	    	contents[3].setText(model.getJsjs12() + "元");
	    	contents[4].setText(model.getJsjs13() + "元");
	    	contents[5].setText(model.getJsjs14() + "元");
			break;
		case 2:
			topBarTitleTextView.setText(model.getJsjs33());
	    	contents[0].setText(model.getJsjs16() + "个月");
	    	contents[1].setText(model.getJsjs17() + "元");
	    	contents[2].setText(model.getJsjs18() + "元");
	    	contents[3].setText("--");
	    	contents[4].setText("--");
	    	contents[5].setText("--");
			break;
		default:
			break;
		}
    }

}
