/*
 * Binds stored AgendaSheet rows to a RecyclerView list, one item_session view per row. Each row
 * shows the topic and, when a start time is set, a date and time range. Rows with a form URL are
 * clickable and report their id to ItemViewListener; rows without one ignore taps.
 */
package com.mellavo.eesyscanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavo.eesyscanner.R;
import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.util.TimeUtils;

import io.realm.RealmResults;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private ItemViewListener listener;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so its order is the list
     * order.
     */
    private RealmResults<AgendaSheet> dataList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTopic;
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTopic = (TextView)itemView.findViewById(R.id.tv_topic);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemViewListener {
        void onItemClick(long id);
    }

    public SessionAdapter(Context context, ItemViewListener listener, RealmResults<AgendaSheet> data) {
        this.context = context;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataList = data;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.item_session, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final AgendaSheet item = dataList.get(position);
        // Final so that the anonymous click listener can capture this row's id.
        final long id = item.realmGet$id();

        holder.tvTopic.setText(item.realmGet$agenda());

        // A start of 0 or less hides the time line; otherwise the range from start to end is shown
        // with time, abbreviated month and no year.
        if(item.realmGet$start() > 0){
            holder.tvTime.setText(TimeUtils.formatDate(context, item.realmGet$start(), item.realmGet$end(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
            holder.tvTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(item.realmGet$formUrl())){
            // Clearing is needed because holders are reused: a holder last bound to a clickable
            // row would otherwise keep that row's listener and id.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(id);
                }
            });
        }
    }

    public int getItemCount() {
        return dataList.size();
    }
}
