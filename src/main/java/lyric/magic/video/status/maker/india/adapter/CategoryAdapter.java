/*
 * Binds each Category of the given list to a row_category row that shows its title, and reports a
 * tap to the listener with the row's position, the category's autoId and its title. The adapter
 * keeps a reference to the caller's list rather than a copy, so later changes to that list show
 * only after the caller notifies the adapter.
 */
package lyric.magic.video.status.maker.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lyric.magic.video.status.maker.india.R;
import lyric.magic.video.status.maker.india.model.Category;

/**
 * The strip of categories above the video grid.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public interface OnCategoryClickListener {
        /**
         * autoId is boxed, so it is null when the category came without an id.
         */
        void onCategoryClick(int position, Integer autoId, String title);
    }

    private final Context context;
    private final ArrayList<Category> categories;
    private final OnCategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<Category> categories, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.titleText.setText(category.getTitle());
        // The click lambda captures position and category at bind time, so a tap reports the
        // values of the last bind even if the list has changed since.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(position, category.getAutoId(), category.getTitle()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_category);
        }
    }
}
