/*
 * Binds a list of User records to rows of row_user: onCreateViewHolder inflates a row and keeps
 * its three text views in a ViewHolder, and onBindViewHolder copies one record's fields into them.
 */
package com.fenvonor.astrothirumana;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each auspicious day of a month as one row.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference, so the rows follow whatever the caller puts into this list.
     */
    ArrayList<User> list;

    public RecycleViewAdapter(Context context, ArrayList<User> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the row its layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        User user = list.get(position);
        // Date and weekday share one view, joined by two spaces, e.g. "06-04-2022  புதன்".
        holder.date.setText(user.date + "  " + user.day);
        holder.star.setText(user.star);
        holder.time.setText(user.time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, star, time;

        ViewHolder(View row) {
            super(row);
            date = row.findViewById(R.id.date);
            star = row.findViewById(R.id.star);
            time = row.findViewById(R.id.time);
        }
    }
}
