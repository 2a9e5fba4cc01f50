/*
 * Lets the reader pick the article text size from 12 to 32 sp. The slider position is the size
 * minus 12. Every move previews the new size on the title and stores it. When the host is
 * NewsVideoActivity, every move also resizes its detailsText straight away.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

/**
 * Slider for the article text size (12 to 32 sp, stored by Tools.updateTextsSize), previewed on
 * the news title and applied to the article text of the screen behind.
 */
public class pop_font_size extends DialogFragment {

    public News news;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_font_size_sheet);

        final TextView preview = dialog.findViewById(R.id.previewText);
        SeekBar seek = dialog.findViewById(R.id.fontSeek);
        // The stored size, with 21 passed in; it sets both the preview and the starting thumb
        // position.
        int size = Tools.getTextsSize(21, getActivity());
        try {
            preview.setText(news.getTitle());
        } catch (Exception e) {
        }
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        seek.setMax(20);
        // Offset by 12 so progress 0..20 covers 12..32 sp; a stored size of 21 puts the thumb at
        // 9, and dragging to 20 gives 32 sp.
        seek.setProgress(size - 12);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int newSize = progress + 12;
                preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
                Tools.updateTextsSize(newSize, getActivity());
                // Any other host fails the cast and is skipped, so the slider still previews and
                // stores the size from any activity.
                try {
                    ((NewsVideoActivity) getActivity()).detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return dialog;
    }
}
