/*
 * Shows a list of scarce, urgently needed specialties taken from three parallel string-array
 * resources: codes, names and types. onCreateView builds one map per row with a 1-based sequence
 * number, then initView binds those maps to the ListView through a SimpleAdapter.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PinchSpecialtyActivityFragment extends Fragment {
    private ListView contentListView;
    private View rootView;

    /**
     * 紧缺急需专业目录
     */
    private String[] specialtyCodes,specialtyNames,specialtyType;
    private List<Map<String,Object>> dataList;

    public PinchSpecialtyActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pinch_specialty, container, false);

        specialtyCodes = getActivity().getResources().getStringArray(R.array.specialty_code);
        specialtyNames = getActivity().getResources().getStringArray(R.array.specialty_name);
        specialtyType = getActivity().getResources().getStringArray(R.array.specialty_type);

        dataList = new ArrayList<>();

        // i runs from 1 to the length so sequenceNumber starts at 1, while i-1 indexes the arrays.
        // Names and types are read at the same position, so those arrays must be at least as long
        // as the codes array.
        for (int i = 1; i <= specialtyCodes.length; i++) {
            // SimpleAdapter looks values up by key, so the TreeMap's key ordering has no effect on
            // the display.
            Map<String,Object> item = new TreeMap<>();
            item.put("sequenceNumber",i);
            item.put("code",specialtyCodes[i-1]);
            item.put("name",specialtyNames[i-1]);
            item.put("type",specialtyType[i-1]);
            dataList.add(item);
        }

        // Must run after dataList is filled, because the adapter is built from it.
        initView();

        return rootView;
    }

    private void initView(){
        TextView title = (TextView)rootView.findViewById(R.id.top_bar).findViewById(R.id.top_bar_title);
        title.setText("紧缺急需专业目录");

        contentListView = (ListView)rootView.findViewById(R.id.content_list);

        // Keys and view ids pair up by position: sequenceNumber goes to sequence_number, code to
        // code, name to name and type to type.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),dataList,R.layout.fragment_pinch_specialty_list_item,
                new String[]{"sequenceNumber","code","name","type"},
                new int[]{R.id.sequence_number,R.id.code,R.id.name,R.id.type});
        contentListView.setAdapter(simpleAdapter);
    }
}
