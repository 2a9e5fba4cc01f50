/*
 * Lets the user reorder tabs in a RecyclerView by long-press dragging, while rows whose tab id is
 * -1 stay fixed. Each drag step is forwarded to the adapter's onItemMove. When a drag ends,
 * clearView writes every tab's position in the list given to the constructor back through DBS. The
 * saved order therefore reflects the adapter's moves only if the adapter applies them to that same
 * list. Swipe flags are declared, but swiping is turned off.
 */
package com.example.hmo.bns.adapters.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.adapters.TabNavAdapter;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;

public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();

    private final TabNavAdapter mAdapter;

    public EditItemTouchHelperCallback(TabNavAdapter adapter,ArrayList<TabsNavigation> list) {
        mAdapter = adapter;
        dbtabslist = list;
    }



    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        // A tab with id -1 gets no movement flags at all, so ItemTouchHelper never starts a drag
        // on it.
        if(dbtabslist.get(viewHolder.getAdapterPosition()).getId() == -1)
            return 0;

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Only the dragged tab is checked here; the tab being passed over is not.
        if(dbtabslist.get(source.getAdapterPosition()).getId() == -1)
            return false;
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.getAdapterPosition();
        // Persist the new tab order, numbered from 1
        int i = 0;
        // Runs after every drag or release, even when nothing moved, so all tabs are rewritten
        // each time; with three tabs the list order becomes 1, 2, 3.
        for(TabsNavigation tn : dbtabslist){
            DBS.updateordertab(tn,++i);
        }
    }



}
