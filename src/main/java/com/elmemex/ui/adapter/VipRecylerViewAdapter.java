/*
 * Binds a list of PayBean pay options into rows that show a time label, a formatted amount and a
 * select icon. Tapping a row clears the select flag on every bean in the list, sets it on the
 * tapped bean and refreshes all rows, so after any tap exactly one option is marked. The selection
 * lives in the beans themselves, in the same list the caller passed to the constructor.
 */
package com.elmemex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.base.util.OtherUtils;
import com.elmemex.bean.PayBean;
import com.elmemex.measure.R;

import java.util.Iterator;
import java.util.List;

public class VipRecylerViewAdapter extends RecyclerView.Adapter<VipRecylerViewAdapter.ViewHolder> {

    private List<PayBean> paylist;
    private Context context;

    public VipRecylerViewAdapter(List<PayBean> paylist) {
        this.paylist = paylist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row view to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTimeType.setText(paylist.get(position).getTime());
        holder.tvMoney.setText(OtherUtils.moneyFormat(paylist.get(position).getMoney()));
        // Both branches set an icon, so a recycled holder never keeps the previous row's selection
        // state.
        if (paylist.get(position).getSelect()) {
            holder.checkBox.setImageResource(R.drawable.icon_vip_select);
        }else {
            holder.checkBox.setImageResource(R.drawable.icon_vip_noselect);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PayBean payBean : paylist){
                    payBean.setSelect(false);
                }
                paylist.get(position).setSelect(true);
                // A full refresh is needed because the previously selected row, wherever it is,
                // must rebind to the unselected icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paylist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimeType;
        TextView tvMoney;
        ImageView checkBox;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvTimeType = view.findViewById(R.id.pay_vip_time_type);
            tvMoney = view.findViewById(R.id.pay_vip_money);
            checkBox = view.findViewById(R.id.checkbox_select);
        }

    }
}
