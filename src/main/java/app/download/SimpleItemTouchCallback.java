package app.download;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SimpleItemTouchCallback extends ItemTouchHelper.Callback {
    
    public final ItemTouchListener listener;
    /**
     * "1" selects the swapped drag and swipe directions in getMovementFlags. Any other value uses the default.
     */
    public String sortMode = "0";
    
    public SimpleItemTouchCallback(ItemTouchListener listener, String sortMode) {
        super();
        this.listener = listener;
        this.sortMode = sortMode;
    }
    
    public interface ItemTouchListener {
        //Called when the item is swiped.
        void onItemDismiss(int position);
        
        //Called when the item is moved.
        boolean onItemMove(int from, int to);
    }
    
    //The item is selected for movement to change the item status.
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewholder,
                                  int actionState) {
        Logger.logInfo("SimpleItemTouch", "onSelectedChanged >>>>>");
        // The idle state does not call onItemSelected. clearView resets the item instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewholder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewholder;
                itemViewHolder.onItemSelected();
            }
        }
        
        super.onSelectedChanged(viewholder, actionState);
    }
    
    //Always enabled
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
    
    //Always enabled
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
    
    //Drag and swipe directions depend on the LayoutManager and the mode
    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewholder) {
        Logger.logInfo("SimpleItemTouch", "getMovementFlags >>>>>");
        //If it is GridLayoutManager, drag in all four directions, no swipe
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 15 = 1 + 2 + 4 + 8, every drag bit, with 0 swipe bits.
            return makeMovementFlags(15, 0);
        } else {
            final int dragFlags;
            final int swipeFlags;
            if ("1".equals(sortMode)) {
                //Left and right drag, up and down swipe
                dragFlags = 12;
                swipeFlags = 3;
            } else {
                //Up and down drag, swipe towards the start side
                dragFlags = 3;
                swipeFlags = ItemTouchHelper.START;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }
    
    //Triggered when the user slides items.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewholder, int direction) {
        Logger.logInfo("SimpleItemTouch", "onSwiped >>>>>");
        //Delete this item.
        listener.onItemDismiss(viewholder.getAdapterPosition());
    }
    
    //Called when an item is dragged over another one.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        Logger.logInfo("SimpleItemTouch", "onMove >>>>>");
        //Don't switch between two different item types
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //Notify adapter of the swap.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    
    //User finished with the Action
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewholder) {
        super.clearView(recyclerView, viewholder);
        Logger.logInfo("SimpleItemTouch", "clearView >>>>>");
        //Cancel appearance changes
        viewholder.itemView.setAlpha(1.0f);
        if (viewholder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewholder;
            itemViewHolder.onItemClear();
        }
    }
    
    //Item is sliding, disappearing transformation Animation
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewholder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        Logger.logInfo("SimpleItemTouch", "onChildDraw >>>>>");
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //Fades the transform while the item is sliding away.
            final float alpha = 1.0f - Math.abs(dX) / (float) viewholder.itemView.getWidth();
            viewholder.itemView.setAlpha(alpha);
            viewholder.itemView.setTranslationX(dX);
        } else {
            //The drag and drop effect retains the default.
            super.onChildDraw(canvas, recyclerView, viewholder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }
    
    //Interface to transition the view when drag is finished
    public interface ItemTouchViewHolder {
        //Items to switch states are selected during dragging and sliding
        void onItemSelected();
        
        //The drag and dump are complete, and the state is restored.
        void onItemClear();
    }
    
    //Marker interface
    public interface ItemMarker<T> {
    
    }
}
