/*
 * RecyclerView adapter that shows each RealTimeSpo2 as one text row with its start and end time.
 * The list starts empty and is replaced whole by setRecords. Clicks and long clicks are passed by
 * position to an optional RecordListener.
 */
package app.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's real-time sessions, one row each with its start and end time.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
    /**
     * Starts empty so the count works before setRecords. The list given later is kept by
     * reference, not copied.
     */
    private List<RealTimeSpo2> records = new ArrayList<>();
    private RecordListener listener;

    public interface RecordListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<RealTimeSpo2> records) {
        // Replaces the reference, then refreshes every row.
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RealTimeSpo2 record = records.get(position);
        holder.text.setText(record.getMeasureStartDateTime() + " - " + record.getMeasureEndDateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so it stays correct after moves. It can be NO_POSITION (-1) while the row is
                // being removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(holder.getAdapterPosition());
                // Returning true consumes the long click, so no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // The root of item_record must itself be a TextView, or this cast throws.
            text = (TextView) itemView;
        }
    }
}
