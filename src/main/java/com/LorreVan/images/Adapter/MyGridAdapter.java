/*
 * Binds a caller-owned list of NewaModel to item_grid cells, giving each cell the pixel size
 * stored in its model so a staggered grid shows cells of different heights. The type field chooses
 * between an image cell and a text cell. Taps are reported by adapter position, and the list is
 * held by reference, so the caller must notify after filling it.
 */
package com.LorreVan.images.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorreVan.images.Model.NewaModel;
import com.LorreVan.images.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One cell per quote, sized nm.width by nm.height: the image of an "Image" quote, the text of a
 * "Text" one.
 */
public class MyGridAdapter extends RecyclerView.Adapter<MyGridAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<NewaModel> list;

    public MyGridAdapter(Context context, OnItemClickListener listener, ArrayList<NewaModel> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NewaModel nm = list.get(position);
        // The cell was inflated against parent, so its layout params exist here. Width and height
        // are overwritten on every bind so a recycled cell never keeps the previous quote's size.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = nm.width;
        lp.height = nm.height;
        // The comparison runs on the literal, so a null type is fine. Any value other than exactly
        // "Image" takes the text branch.
        if ("Image".equals(nm.type)) {
            // Both views' visibility is set on every bind because a holder recycled from a text
            // cell would otherwise keep its image hidden.
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            Picasso.with(context).load(nm.image).into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            // Title and description are separated by one blank line.
            holder.txt.setText(nm.title + "\n\n" + nm.long_description);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after inserts or removals.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txt;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt = (TextView) itemView.findViewById(R.id.txt);
        }
    }
}
