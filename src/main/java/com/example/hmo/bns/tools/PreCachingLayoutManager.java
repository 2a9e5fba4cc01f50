/*
 * Lets callers set how many pixels of rows beyond the visible area are laid out, on both ends.
 * While unset, it uses LinearLayoutManager's own amount.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear manager that lays out extra pixels beyond the visible area, so rows are bound before
 * they scroll into view.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {
    /**
     * -1 marks the value as unset; any value up to 0 keeps the default.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        if (this.extraLayoutSpace > 0) {
            // Index 0 is the space before the first visible row and index 1 the space after the
            // last; setExtraLayoutSpace(600) lays out 600 px more on each side.
            extraLayoutSpace[0] = this.extraLayoutSpace;
            extraLayoutSpace[1] = this.extraLayoutSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }
}
