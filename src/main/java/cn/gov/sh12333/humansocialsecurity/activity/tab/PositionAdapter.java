/*
 * Binds three parallel arrays to list rows, each showing an icon, a title and a content line.
 * getCount follows titles alone, so icons and contents must be at least as long. Rows are recycled
 * through a ViewHolder kept in the view tag, and the type string decides whether the content line
 * is shown.
 */
package cn.gov.sh12333.humansocialsecurity.activity.tab;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.sh12333.humansocialsecurity.R;

public class PositionAdapter extends BaseAdapter {

    /**
     * Holder of the row being bound; it is overwritten on every getView call, so it is valid only
     * within that call.
     */
    private ViewHolder viewHolder;
    private Context context;
    private int[] icons;
    private String[] titles;
    private String[] contents;
    private String type;

    public PositionAdapter(Context context, int[] icons, String[] titles, String[] contents,String type) {
        this.icons = icons;
        this.titles = titles;
        this.contents = contents;
        this.context = context;
        this.type=type;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle: inflate one and cache its three
        // child views in the tag so later binds skip findViewById.
        if (convertView == null) {
            Log.d("MyBaseAdapter", "新convertView,position=" + position);
            convertView = LayoutInflater.from(context).inflate(R.layout.positionmain_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.position_icon = (ImageView) convertView.findViewById(R.id.position_icon);
            viewHolder.position_title = (TextView) convertView.findViewById(R.id.position_title);
            viewHolder.position_content = (TextView) convertView.findViewById(R.id.position_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            Log.d("MyBaseAdapter", "convertView,position=" + position);
        }

        viewHolder.position_icon.setImageResource(icons[position]);
        viewHolder.position_title.setText(titles[position]);
        // type must be non-null. "social" hides the content line; any other value, such as the
        // "position" that both fragments pass, sets the text and makes it visible.
        if(type.equals("social")) {
            viewHolder.position_content.setVisibility(View.GONE);
        } else {
            viewHolder.position_content.setText(contents[position]);
            viewHolder.position_content.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView position_icon;
        TextView position_title;
        TextView position_content;
    }
}
