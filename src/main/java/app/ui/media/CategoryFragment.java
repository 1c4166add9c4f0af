/*
 * Shows the categories from CategoryData.getCategories() as a grid of tiles, each with an image
 * and a name, and opens a song list for the tapped one. The list is built once in onViewCreated
 * and is never reloaded, so the layout's swipe-to-refresh is switched off. Each tile's click
 * listener captures its own Category, so the name passed on is always that tile's.
 */
package app.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppUtils;
import app.media.playlist.CategoryData;
import app.model.Category;
import app.ui.widget.GridSpacingDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.welvabex.musicplayer.videoplayer.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Two-column grid of categories from CategoryData.getCategories(). Tapping one opens SongListFragment
 * for that category's name.
 */
public class CategoryFragment extends SupportFragment {

    /**
     * Holds the grid once onViewCreated has run; it is null before the view exists.
     */
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout wraps the grid in a refresh container; disabling it stops a pull
        // gesture from starting a spinner that nothing here would clear.
        view.findViewById(R.id.swipe_refresh).setEnabled(false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // 4dp of list padding plus the 4dp decoration spacing below sets the gap around the outer
        // tiles.
        recyclerView.setPadding(AppUtils.dpToPx(4.0F), AppUtils.dpToPx(4.0F), AppUtils.dpToPx(4.0F), AppUtils.dpToPx(4.0F));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The category list is passed once to the adapter and never changed here, so the item
        // count stays fixed.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(4.0F)));
        recyclerView.setAdapter(new CommonAdapter<Category>(_mActivity, R.layout.item_category, CategoryData.getCategories()) {
            @Override
            public void convert(final ViewHolder holder, final Category item, int position) {
                TextView txtName = (TextView) holder.getView(R.id.name);
                ImageView imageView = (ImageView) holder.getView(R.id.image_view);
                // The launcher background drawable is the placeholder passed for the tile image.
                AppUtils.loadImageWithPlaceholder(item.image, imageView, R.drawable.ic_launcher_background);
                txtName.setText(item.name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The song list is started through the activity's top fragment rather than
                        // through this fragment.
                        CategoryFragment.this._mActivity.getTopFragment().extraTransaction().start(SongListFragment.newInstance(item.name));
                    }
                });
            }
        });
    }

}
