/*
 * Holder for an ad row; it only looks up the frame the adapters fill and binds no data itself.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;

/**
 * Ad row: the adapters put a native ad view or a banner into fl_adplaceholder.
 */
public class adsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public so adapters can add or replace the ad view inside it directly.
     */
    public FrameLayout fl_adplaceholder;

    public adsViewHolder(View v) {
        super(v);
        fl_adplaceholder = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
    }
}
