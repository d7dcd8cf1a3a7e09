/*
 * ListView adapter with one row per day. Each day row lists that day's OxygenRecord entries as
 * swipeable rows filled by LogAdapter.bindRow. Deleting a reading removes it through OxygenDao and
 * from the map's list, then redraws.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.view.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dao.OxygenDao;
import app.dao.OxygenDao.OxygenRecord;

/**
 * The log tab's readings grouped by day. It reads the map it is given at each draw, so rows merged
 * into it by a load-more show after notifyDataSetChanged.
 */
public class DayLogAdapter extends BaseAdapter {
    private final Context context;
    private final HashMap<String, List<OxygenRecord>> days;
    private final OxygenDao dao;

    public DayLogAdapter(Context context, HashMap<String, List<OxygenRecord>> days, OxygenDao dao) {
        this.context = context;
        this.days = days;
        this.dao = dao;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        // The keys are copied on every call, so the order follows HashMap iteration, not date. A
        // day keeps its position only while the map is unchanged.
        return new ArrayList<>(days.keySet()).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is never reused: each call inflates a fresh group and rebuilds all of its
        // child rows.
        View group = inflater.inflate(R.layout.item_day_log, parent, false);
        String day = (String) getItem(position);
        ((TextView) group.findViewById(R.id.txt_day_date)).setText(day);
        LinearLayout rows = group.findViewById(R.id.linear_day_logs);
        // This is the list stored in the map, not a copy, so the delete below edits the map's own
        // data.
        final List<OxygenRecord> records = days.get(day);
        for (final OxygenRecord record : records) {
            View row = LogAdapter.bindRow(inflater.inflate(R.layout.item_log, rows, false),
                    record.time, record.oxygen, record.pulse, record.pi);
            row.setOnTouchListener(new View.OnTouchListener() {
                // Every touch goes to SlideView and is consumed, so the row itself swipes. The
                // cast requires the root of item_log to be a SlideView.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((SlideView) v).handleTouchEvent(event);
                    return true;
                }
            });
            row.findViewById(R.id.log_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reading is deleted from storage first, then from the in-memory list. A
                    // day whose list becomes empty stays as a header with no rows.
                    dao.deleteByUid(record.uid);
                    records.remove(record);
                    notifyDataSetChanged();
                }
            });
            rows.addView(row);
        }
        return group;
    }
}
