/*
 * Shows a list of plain strings, one per row, in a single TextView. The adapter keeps the caller's
 * list reference, so the list must be non-null for getItemCount and binding.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;

import java.util.List;

public class QkInformationAdapter extends RecyclerView.Adapter<QkInformationAdapter.QkInformationViewHolder> {

    private List<String> data;

    public QkInformationAdapter(List<String> data) {
        this.data = data;
    }

    @Override
    public QkInformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_tiem_qkinformation, null);
        return new QkInformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QkInformationViewHolder holder, int position) {
        holder.textView.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the default type, so every row shares one view type and one holder layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class QkInformationViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public QkInformationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);

        }
    }

}
