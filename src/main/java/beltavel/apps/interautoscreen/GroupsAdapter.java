/*
 * Shows each group name beside a checkbox by reading two parallel arrays at the same position. The
 * row count comes from groupValues, so groupssts must be at least as long. The checkbox is ticked
 * only when the status equals 1.
 */
package beltavel.apps.interautoscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class GroupsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Elements are unboxed for the comparison in getView, so a null entry throws
     * NullPointerException when its row is drawn.
     */
    private final Integer[] groupssts;
    private final String[] groupValues;

    public GroupsAdapter(Context context, String[] groupValues, Integer[] groupssts) {
        this.context = context;
        this.groupValues = groupValues;
        this.groupssts = groupssts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        if (convertView == null) {
            gridView = inflater.inflate(R.layout.auxgroups, null);
        } else {
            gridView = convertView;
        }
        // bind the row every time, recycled views included
        CheckBox checkBox1 = (CheckBox) gridView.findViewById(R.id.checkBox1);
        if (groupssts[position]==1)
        	checkBox1.setChecked(true); else
        		checkBox1.setChecked(false);
        TextView textView1 = (TextView) gridView.findViewById(R.id.textView1);
        textView1.setText(groupValues[position]);

        return gridView;
    }

    @Override
    public int getCount() {
        return groupValues.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every position, so callers
        // can get row data only from the arrays held here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
