/*
 * Binds the current-weather card from the item's local entry: city, rounded temperature,
 * feels-like, long summary and icon. It also makes the card open the weather link from Tools. The
 * static degree helper is shared with weatherSmallViewHolder for all temperature text.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.tools.Tools;

/**
 * Current weather of the item's city: name, icon, temperature, feels-like and summary. A tap
 * opens the flavour's weather site.
 */
public class weatherViewHolder extends RecyclerView.ViewHolder {
    /**
     * cview is the card container that takes the tap.
     */
    View cview;
    TextView city, degree, degreeLike, summary;
    ImageView icon;

    public weatherViewHolder(View v) {
        super(v);
        cview = v.findViewById(R.id.cview);
        city = (TextView) v.findViewById(R.id.city);
        degree = (TextView) v.findViewById(R.id.weather_degree);
        degreeLike = (TextView) v.findViewById(R.id.weather_degree_like);
        summary = (TextView) v.findViewById(R.id.weather_summary);
        icon = (ImageView) v.findViewById(R.id.weather_icon);
    }

    /**
     * "21.6" shows as "22°"; text that is not a number shows as it is.
     */
    static String degree(String temperature) {
        try {
            // Math.round on a float rounds halves upward, so "21.5" shows "22°" and "-2.5" shows
            // "-2°". A null input throws and is returned as null.
            return Math.round(Float.parseFloat(temperature)) + "°";
        } catch (Exception e) {
            return temperature;
        }
    }

    public static void bind(final NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        weatherViewHolder h = (weatherViewHolder) holder;
        try {
            Weather weather = news.getLocal().getWeather();
            h.city.setText(news.getLocal().getName());
            h.degree.setText(degree(weather.getTemperature()));
            h.degreeLike.setText(degree(weather.getTemperatureLike()));
            h.summary.setText(weather.getLongSummary());
            Glide.with(newsAdapter.context).load(weather.getIcon()).into(h.icon);
        } catch (Exception e) {
        }
        // The listener is set outside the try, so the tap works even when the weather data failed
        // to bind.
        h.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openLink(newsAdapter.context, Tools.getlinkweather(newsAdapter.context), 0);
            }
        });
    }
}
