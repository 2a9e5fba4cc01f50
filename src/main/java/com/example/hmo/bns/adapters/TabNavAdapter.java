/*
 * Binding sets each row's title and check state from DBS and writes check changes back through
 * DBS.updateDisplaytab. A touch-down on the handle passes the holder to OnStartDragListener, which
 * starts the drag. onItemMove and onItemDismiss are called from outside the adapter. They change
 * the same list the caller passed in and send matching notify calls so the RecyclerView animates.
 */
package com.example.hmo.bns.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.helper.OnStartDragListener;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Tab preference rows: a check box shows or hides the tab on the dashboard, and the handle starts
 * a drag that EditItemTouchHelperCallback turns into moves on this same list.
 */
public class TabNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TabsNavigation> mDataset;
    /**
     * Receives the holder when a row's handle is pressed.
     */
    private OnStartDragListener mDragStartListener;

    public TabNavAdapter(ArrayList<TabsNavigation> mDataset, Context context, OnStartDragListener dragStartListener) {
        this.mDataset = mDataset;
        this.mDragStartListener = dragStartListener;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox display;
        ImageView handle;

        public myViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tab_title);
            display = (CheckBox) v.findViewById(R.id.tab_display);
            handle = (ImageView) v.findViewById(R.id.tab_handle);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tab_nav, parent, false);
        return new myViewHolder(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TabsNavigation tab = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.title.setText(tab.getTitle());
        // The old listener is removed before setChecked. Otherwise setting the state of a recycled
        // box would fire the previous tab's listener and write its display flag to DBS.
        h.display.setOnCheckedChangeListener(null);
        // Checked means the tab is shown, so DBS's hidden flag is inverted.
        h.display.setChecked(!DBS.istabhide(tab));
        h.display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tab.setIshide(!isChecked);
                // The in-memory flag and the stored value are both updated: a checked box is
                // stored as 0 and an unchecked one as 1.
                DBS.updateDisplaytab(tab, isChecked ? 0 : 1);
            }
        });
        h.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch-down starts a drag; move and up events pass straight
                // through.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's normal touch
                // handling still runs.
                return false;
            }
        });
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // Exchanges the two entries in the shared list; for example A, B, C with a move from 0 to
        // 1 becomes B, A, C.
        Collections.swap(mDataset, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onItemDismiss(int position) {
        // Later entries shift down by one position, and notifyItemRemoved tells the view the same.
        mDataset.remove(position);
        notifyItemRemoved(position);
    }
}
