/*
 * Adapts a list of ResultItem objects to a RecyclerView: each row inflates result_item and shows
 * the item's detail text in its single TextView. The count and each bind read the same list that
 * the caller passed in.
 */
package app.search.result.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.search.result.list.ResultItem;

import com.welveza.admin.splashscreendemo.R;

import java.util.List;

/**
 * Shows each free search result as one row of text.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    public Context context;
    public List<ResultItem> resultItems;
    public Intent intent;

    public ResultAdapter(Context context, List<ResultItem> resultItems, Intent intent) {
        this.context = context;
        this.resultItems = resultItems;
        this.intent = intent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount(), which reads this same list.
        // So get stays in range as long as the list does not shrink between the count and the
        // bind.
        holder.itemText.setText(resultItems.get(position).getItemDetail());
    }

    @Override
    public int getItemCount() {
        return resultItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id tvItem. Otherwise itemText is null
            // and the first bind throws.
            itemText = (TextView) itemView.findViewById(R.id.tvItem);
        }
    }
}
