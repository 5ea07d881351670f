/*
 * Binds a list of CatModel entries to raw_category rows, each showing the name, an image loaded by
 * Picasso and a check mark that is visible when the entry's flag is true. Tapping the image flips
 * that flag and moves M1Application.Count by one in the same direction, so the adapter and the
 * global counter change together. The caller gets the same list back through getList and reads the
 * flags to find the current selection.
 */
package com.example.zestbrains.m1.adepter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zestbrains.m1.R;
import com.example.zestbrains.m1.application.M1Application;
import com.example.zestbrains.m1.model.CatModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdepter extends RecyclerView.Adapter<CategoryAdepter.ViewHolder> {
    List<CatModel> arraylist;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView cat_name;
        ImageView cat_image, cat_check;

        public ViewHolder(View view) {
            super(view);
            cat_name = view.findViewById(R.id.cat_name);
            cat_image = view.findViewById(R.id.cat_image);
            cat_check = view.findViewById(R.id.cat_check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_category, parent, false);
        return new ViewHolder(view);
    }

    public CategoryAdepter(Context context, List<CatModel> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The anonymous click listener below captures this final copy, because the position
        // parameter is not final.
        final int postion=position;
        // The name must be non-null, because toString is called on it directly.
        viewHolder.cat_name.setText(arraylist.get(position).name.toString());

        // Visibility is set in both branches because a recycled holder keeps the check state of
        // the row it last showed.
        if (!arraylist.get(position).flag) {
            viewHolder.cat_check.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.cat_check.setVisibility(View.VISIBLE);
        }
        // Tapping the image toggles the selection and updates the global selected count
        viewHolder.cat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, if Count is 2 and a selected entry is tapped, its flag becomes
                // false and Count drops to 1.
                if (arraylist.get(postion).flag) {
                    M1Application.Count--;
                    arraylist.get(postion).flag = false;
                    viewHolder.cat_check.setVisibility(View.INVISIBLE);
                    // The direct visibility change gives instant feedback, and
                    // notifyDataSetChanged then rebinds every row from the flags.
                    notifyDataSetChanged();
                } else
                {
                    M1Application.Count++;
                    arraylist.get(postion).flag = true;
                    viewHolder.cat_check.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }

            }
        });

        // The logo is used as both placeholder and error image, so a row whose image fails to load
        // still shows the logo.
        Picasso
                .get()
                .load(arraylist.get(position).image)
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(viewHolder.cat_image);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }
    /**
     * This returns the adapter's own list rather than a copy, so the caller sees the flags that
     * taps have changed.
     */
    public List<CatModel> getList() {
        return arraylist;
    }
}
