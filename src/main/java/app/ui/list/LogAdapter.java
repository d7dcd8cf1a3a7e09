/*
 * ListView adapter over a list of MessageItem, each drawn as a SlideView row through bindRow,
 * which DayLogAdapter also uses. getView stores the row in the item's slideView field. A delete
 * removes the reading through OxygenDao, then from the list, then redraws.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.view.MessageItem;
import com.belsavex.ichoicespo2.view.SlideView;

import java.text.DecimalFormat;
import java.util.List;

import app.dao.OxygenDao;

/**
 * A day's readings on Home: each row is a SlideView whose delete holder removes the reading.
 */
public class LogAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageItem> items;
    private final OxygenDao dao;

    public LogAdapter(Context context, List<MessageItem> items, OxygenDao dao) {
        this.context = context;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem item = items.get(position);
        // A new row is inflated on every call and convertView is ignored. The cast requires the
        // root of item_log to be a SlideView.
        SlideView row = (SlideView) bindRow(LayoutInflater.from(context).inflate(R.layout.item_log, parent, false),
                item.time, item.spo2, item.pulse, item.pi);
        // Overwritten on each draw, so slideView points to the item's most recent row.
        item.slideView = row;
        row.findViewById(R.id.log_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dao.deleteByUid(item.uid);
                items.remove(item);
                notifyDataSetChanged();
            }
        });
        return row;
    }

    /**
     * Fills the four text fields of an item_log row and returns the same view. A pi of 0 or less
     * shows "--"; otherwise pi is shown with one decimal, so 2.46 gives "2.5".
     */
    static View bindRow(View row, String time, int spo2, int pulse, double pi) {
        ((TextView) row.findViewById(R.id.txt_log_time)).setText(time);
        ((TextView) row.findViewById(R.id.txt_log_spo2)).setText(spo2 + "%");
        ((TextView) row.findViewById(R.id.txt_log_pulse)).setText(pulse + "");
        ((TextView) row.findViewById(R.id.txt_log_pi)).setText(pi > 0 ? new DecimalFormat("0.0").format(pi) : "--");
        return row;
    }
}
