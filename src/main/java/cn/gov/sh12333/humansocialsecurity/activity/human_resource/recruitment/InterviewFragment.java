/*
 * Lists district names from R.array.areas. Tapping one opens InterviewListActivity with that
 * district's name as "title" and its code as "code". onCreateView loads two parallel resource
 * arrays, and onItemClick looks both up by the same position.
 */
package cn.gov.sh12333.humansocialsecurity.activity.human_resource.recruitment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.gov.sh12333.humansocialsecurity.R;

/**
 * 面试会 tab of RecruitmentActivityFragment: the districts from R.array.areas; a district opens
 * its interview list.
 */
public class InterviewFragment extends Fragment implements AdapterView.OnItemClickListener {
    private String[] contents;
    /**
     * Must be in the same order as contents and at least as long. Position 2 sends contents[2]
     * with codes[2], and a shorter array throws ArrayIndexOutOfBoundsException on the rows it
     * lacks.
     */
    private String[] codes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interview, container, false);
        contents = getResources().getStringArray(R.array.areas);
        codes = getResources().getStringArray(R.array.area_code);
        ListView contentListView = (ListView) rootView.findViewById(R.id.content_list);
        // Each name goes into the R.id.title view of the recruitment_fair_list_item row layout.
        contentListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.recruitment_fair_list_item,
                R.id.title, contents));
        contentListView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InterviewListActivity.class);
        intent.putExtra("title", contents[position]);
        // The list position doubles as the array index, because the adapter shows contents in
        // array order.
        intent.putExtra("code", codes[position]);
        startActivity(intent);
    }
}
