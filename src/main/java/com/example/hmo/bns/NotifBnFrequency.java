/*
 * Inflates one row per NotifBnFreq option into a plain container; the stored breaking state is the
 * option id minus 1, so ids 1 to 3 map to states 0 to 2, and a row's radio button is checked when
 * the stored state matches.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.hmo.bns.models.NotifBnFreq;
import com.example.hmo.bns.tools.Tools;

/**
 * Breaking-news frequency: choice 1 (all) keeps regular pushes, 2 (urgent only) and 3 (rarely)
 * store a breaking state that turns them off.
 */
public class NotifBnFrequency extends MyAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_bn_frequency);
        setTitle(R.string.bnnotifFrequency);
        ViewGroup list = findViewById(R.id.bnfreq_list);
        for (final NotifBnFreq freq : NotifBnFreq.getNotifBn(this)) {
            // attachToRoot is false so the row gets the container's layout params but is added
            // only by the addView below.
            View row = getLayoutInflater().inflate(R.layout.row_notif_bn_frequency, list, false);
            row.setBackgroundResource(freq.getBackground());
            ((ImageView) row.findViewById(R.id.bnfreq_icon)).setImageResource(freq.getIcon());
            ((TextView) row.findViewById(R.id.bnfreq_title)).setText(freq.getTitle());
            ((TextView) row.findViewById(R.id.bnfreq_description)).setText(freq.getDescription());
            ((RadioButton) row.findViewById(R.id.bnfreq_check)).setChecked(Tools.getBreakingState(this) == freq.getId() - 1);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.putBreakingState(NotifBnFrequency.this, freq.getId() - 1);
                    // When this screen is alone in its task, DashboardActivity is started first,
                    // so finishing lands on the dashboard rather than leaving the task empty.
                    if (isTaskRoot()) startActivity(new Intent(NotifBnFrequency.this, DashboardActivity.class));
                    finish();
                }
            });
            list.addView(row);
        }
    }
}
