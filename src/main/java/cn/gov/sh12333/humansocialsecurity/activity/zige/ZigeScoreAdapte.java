/*
 * Binds a list of CertScoreModel records to rows of the zigescore_list_item layout, one row per
 * record, showing six text fields and a clickable text. Rows are recycled through the ViewHolder
 * kept in each row view's tag. Tapping a row's clickable text stores that row's record in
 * StaticData.scroedata and then starts ZigeScoreDetailActivity. That screen reads the record back
 * from the same shared field.
 */
package cn.gov.sh12333.humansocialsecurity.activity.zige;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.model.CertScoreModel;
import cn.gov.sh12333.humansocialsecurity.activity.util.StaticData;

import java.util.List;

public class ZigeScoreAdapte extends BaseAdapter {
	private List<CertScoreModel> arrayList;
	private Context context;
	private ViewHolder viewHolder;

	public ZigeScoreAdapte(Context context, List<CertScoreModel> list) {
		this.arrayList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows instead of throwing.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its seven views are looked up once. A recycled row reuses the
		// holder saved in its tag, so the setTag and getTag calls must stay paired.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			Log.d("MyBaseAdapter", "新convertView,position=" + position);
			convertView = mInflater.inflate(R.layout.zigescore_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.scorenameTxt = (TextView) convertView
					.findViewById(R.id.scorenameTxt);
			viewHolder.scorelevelTxt = (TextView) convertView
					.findViewById(R.id.scorelevelTxt);
			viewHolder.scoretypeTxt = (TextView) convertView
					.findViewById(R.id.scoretypeTxt);
			viewHolder.scoretimeTxt = (TextView) convertView
					.findViewById(R.id.scoretimeTxt);
			viewHolder.scorecompanyTxt = (TextView) convertView
					.findViewById(R.id.scorecompanyTxt);
			viewHolder.scorestateTxt = (TextView) convertView
					.findViewById(R.id.scorestateTxt);
			viewHolder.scorelookBtn = (TextView) convertView
					.findViewById(R.id.scorelookBtn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Log.d("MyBaseAdapter", "convertView,position=" + position);
		}
		// Each field is rewritten on every bind, because a recycled row would otherwise still show
		// the text of the record it last displayed.
		viewHolder.scorenameTxt.setText(arrayList.get(position).getSbzymc());
		viewHolder.scorelevelTxt.setText(arrayList.get(position).getSbzydjmc());
		viewHolder.scoretypeTxt.setText(arrayList.get(position).getSblx());
		viewHolder.scoretimeTxt.setText(arrayList.get(position).getSbrq());
		viewHolder.scorecompanyTxt.setText(arrayList.get(position).getDwmc());
		viewHolder.scorestateTxt.setText(arrayList.get(position).getStatus());

		// A new listener is set on every bind because a recycled row's view would otherwise keep
		// the listener, and the captured position, of its earlier row.
		viewHolder.scorelookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected record travels through the static field rather than the Intent, so
				// it has to be set before startActivity.
				StaticData.scroedata = arrayList.get(position);
				Intent i = new Intent(context, ZigeScoreDetailActivity.class);
				context.startActivity(i);

			}

		});
		return convertView;
	}

	public class ViewHolder {
		TextView scorenameTxt;
		TextView scorelevelTxt;
		TextView scoretypeTxt;
		TextView scoretimeTxt;
		TextView scorecompanyTxt;
		TextView scorestateTxt;
		TextView scorelookBtn;
	}
}
