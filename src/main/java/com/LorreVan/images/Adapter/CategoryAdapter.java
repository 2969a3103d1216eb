/*
 * Binds a caller-owned list of Category to item_category cells, loading each image with Picasso
 * and setting the name. Taps are reported as adapter positions, so the caller looks the item up in
 * the same list it passed in. The list is held by reference, so after changing it the caller must
 * call a notify method for the grid to follow.
 */
package com.LorreVan.images.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorreVan.images.Model.Category;
import com.LorreVan.images.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One cell per category, with its image and its name.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<Category> list;

    public CategoryAdapter(Context context, OnItemClickListener listener, ArrayList<Category> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is valid only for this bind, which is why the click handler asks the holder
        // again at tap time.
        Category ct = list.get(position);
        Picasso.with(context).load(ct.image).into(holder.img);
        holder.name.setText(ct.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reflects the holder's current place even after items move.
                // RecyclerView returns NO_POSITION (-1) for a holder already removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the two view lookups once per inflated cell, so recycling a cell does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
