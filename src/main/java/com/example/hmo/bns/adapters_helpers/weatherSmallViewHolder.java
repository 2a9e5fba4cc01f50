/*
 * Binds one forecast day from the item's local weather. It reuses weatherViewHolder.degree for the
 * rounded highest and lowest temperatures. It loads the icon with Glide and formats the day
 * through NewsAdapter.getDate.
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

/**
 * One day of the forecast (feed type 14, weather pop type 21): day name, icon, highest and lowest
 * temperature.
 */
public class weatherSmallViewHolder extends RecyclerView.ViewHolder {
    TextView day, max, min;
    ImageView icon;

    public weatherSmallViewHolder(View v) {
        super(v);
        day = (TextView) v.findViewById(R.id.weather_day);
        max = (TextView) v.findViewById(R.id.temperature_max);
        min = (TextView) v.findViewById(R.id.temperature_min);
        icon = (ImageView) v.findViewById(R.id.weather_icon);
    }

    public static void binder(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        weatherSmallViewHolder h = (weatherSmallViewHolder) holder;
        // The steps run in order: max, min, icon, day. A failure at any step leaves the later
        // views with their old content.
        try {
            Weather weather = news.getLocal().getWeather();
            // A highest temperature of "18.4" shows as "18°".
            h.max.setText(weatherViewHolder.degree(weather.getTemperatureMax()));
            h.min.setText(weatherViewHolder.degree(weather.getTemperatureMin()));
            Glide.with(newsAdapter.context).load(weather.getIcon()).into(h.icon);
            // The weather time must be numeric text for Long.parseLong. Otherwise the day keeps
            // its previous text.
            h.day.setText(newsAdapter.getDate(Long.parseLong(weather.getTime())));
        } catch (Exception e) {
        }
    }
}
