/*
 * Fills a certificate detail screen by turning the "certModel" JSON extra of the hosting
 * activity's intent into a CertModel with Gson and writing eight of its fields into eight repeated
 * row views.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.CertModel;

import com.google.gson.Gson;

public class ZigeXiangqingActivityFragment extends Fragment {
    private View rootView;
    public ZigeXiangqingActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zige_xiangqing, container, false);
        // Gson returns null when this extra is missing, so the getter calls below require the
        // intent to carry it.
        String certModelJson = getActivity().getIntent().getStringExtra("certModel");
        Gson gson = new Gson();
        CertModel certModel = gson.fromJson(certModelJson, CertModel.class);
        TextView textView = (TextView) rootView.findViewById(R.id.top_bar_title);
        textView.setText("");
        // ids, titles and contents are parallel arrays matched by index; the loop runs to
        // ids.length, so the other two need at least as many entries.
        int[] ids = new int[]{R.id.function_1, R.id.function_2, R.id.function_3, R.id.function_4,
                R.id.function_5, R.id.function_6, R.id.function_7, R.id.function_8};
        String[] titles = new String[]{"", "", "",
                "", "", "", "",
                ""
        };
        String[] contents = new String[]{certModel.getFzrq(), certModel.getZydjmc(), certModel.getZscj1(),
                certModel.getCzcj1(), certModel.getZhcj1(), certModel.getNlcj1(), certModel.getPdcj1(), certModel.getSzshm()};
        for (int i = 0; i < ids.length; i++) {
            // Each row is an included layout, so searching inside it for R.id.title and
            // R.id.content keeps the rows' same-named children apart.
            View view = rootView.findViewById(ids[i]);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titles[i]);
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(contents[i]);
        }

        return rootView;
    }
}
