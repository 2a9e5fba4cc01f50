/*
 * Applies the app font to each tab's title at the moment the tab is added to the layout.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tab titles use the app's font (Tools.getFont).
 */
public class CustomFontTabLayout extends TabLayout {

    public CustomFontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // The tab must be added first, so that its view's children are in place to be restyled.
        super.addTab(tab, position, setSelected);
        ViewGroup tabView = tab.view;
        // Only direct TextView children change, so an icon or custom view in the tab keeps its own
        // look.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            if (tabView.getChildAt(i) instanceof TextView) {
                ((TextView) tabView.getChildAt(i)).setTypeface(Tools.getFont(getContext()));
            }
        }
    }
}
