/*
 * Single-method callback; the implementer receives the holder whose drag should begin.
 */
package com.example.hmo.bns.adapters.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by a list row's drag handle to start dragging that row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
