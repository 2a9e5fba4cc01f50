/*
 * A StaggeredGridLayoutManager built from a span count and an orientation only, with no behaviour
 * of its own.
 */
package com.example.hmo.bns.tools;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
