/*
 * Holds the views of a weather card in the news feed and fills them from the local weather
 * attached to a News item. bind sets the city, icon, temperature and date, each in its own try
 * block, so a missing or broken weather only skips the steps that need it. Which views react to
 * taps depends on whether a city name is known. With a city, the temperature and icon open a
 * bottom weather sheet and the city and date open CityActivity. Without one, the city and date
 * open LocationActivity instead; the more button and the long press on the card are wired either
 * way.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.LocationActivity;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.pops.popOptionMoreWeather;
import com.example.hmo.bns.pops.popbottomweather;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class ForyouwatherViewHolder extends RecyclerView.ViewHolder {
    public View cview;
    public TextView date, city , weather_degree;
    public ImageView weather_icon;
    public ImageButton ic_more;

    public ForyouwatherViewHolder(View itemView) {
        super(itemView);
        weather_icon = (ImageView) itemView.findViewById(R.id.weather_icon);
        city = (TextView) itemView.findViewById(R.id.city);
        date = (TextView) itemView.findViewById(R.id.date);
        weather_degree = (TextView) itemView.findViewById(R.id.weather_degree);
        cview = (View) itemView.findViewById(R.id.cview);
        ic_more = (ImageButton) itemView.findViewById(R.id.ic_more);
    }

    /***Binders***/
    public static void bind(final NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, final News news , int n, int pos, final ArrayList<News> mDataset){

        // The cast requires that the adapter created this holder as a ForyouwatherViewHolder for
        // this row.
        final ForyouwatherViewHolder weatherholder =(ForyouwatherViewHolder) holder;

        // weather stays null when the news has no local data or the lookup throws; every later
        // step that reads it then fails inside its own try and is skipped.
        Weather weather = null;  try { weather = news.getLocal().getWeather(); } catch (Exception ex){}

        /***TITLE */
        try {
            // The city prompt is set first at 14sp; the block below replaces it at 22sp only when
            // the weather has a city name, because a null weather or city throws before setText.
            weatherholder.city.setText(newsAdapter.context.getResources().getString(R.string.choose_your_city));
            weatherholder.city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }catch (Exception e){e.printStackTrace();}

        /***ICON***/
        try {if(weather != null && !weather.getIcon().equals("null"))Glide.with(newsAdapter.context).load(weather.getIcon()).into(weatherholder.weather_icon); }catch (Exception e){}

        /***Title*/
        try {
            weatherholder.city.setText(weather.getCity().getName());
            weatherholder.city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }catch (Exception e){}

        /***TEMP**/
        try {
            // The temperature string is parsed and rounded, so "21.6" becomes 22 and shows as
            // "22°"; a non-numeric or null value throws and the view keeps whatever text it
            // already had.
            int degreetemp = (int) Math.round(Float.parseFloat(weather.getTemperature()));
            weatherholder.weather_degree.setText(String.format("%s°",degreetemp));
        }catch (Exception e){}

        /***DATE**/
        try {
            weatherholder.date.setText(Tools.getCurrentTimeDate(newsAdapter.context));
        } catch (Exception e) {}


        /**OnClickListeners**/
        //OCl degree and icon
        final View.OnClickListener displayBottomListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displaybottompop(news, newsAdapter);
            }
        };
        // A final copy is needed so the anonymous click listener below can capture the weather.
        final Weather finalWeather = weather;
        final View.OnClickListener displayCityListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(newsAdapter.context, CityActivity.class);
                    // The weather is attached to the city before the city is put in the intent, so
                    // CityActivity receives both through the one "city" extra.
                    finalWeather.getCity().setWeather(finalWeather);
                    intent.putExtra("city", finalWeather.getCity());
                    newsAdapter.context.startActivity(intent);
                } catch (Exception ex){}
            }
        };
        final View.OnClickListener selectLocalListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(newsAdapter.context, LocationActivity.class);
                newsAdapter.context.startActivity(intent);
            }
        };
        // The long press is set whether or not a city is known, so it always opens the bottom
        // sheet.
        weatherholder.cview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                displaybottompop(news, newsAdapter);
                return true;
            }
        });
        final View.OnClickListener displaypopoptionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popOptionMoreWeather popWeatherOption = new popOptionMoreWeather();
                    popWeatherOption.adaper= newsAdapter;
                    popWeatherOption.news=news;
                    popWeatherOption.mDataset=mDataset;
                    // The options dialog is not shown while the activity is finishing; a context
                    // that is not an Activity throws and is ignored.
                    if(!((Activity) newsAdapter.context).isFinishing()) {
                        popWeatherOption.show(((Activity) newsAdapter.context).getFragmentManager(), "");
                    }
                }catch (Exception e){ }
            }
        };


        /**SetOnClickListeners**/
        String city = "";try{city = weather.getCity().getName();}catch (Exception ex){}
        try {
            // city is empty whenever the weather, its city or the name is missing, which selects
            // the location picker branch.
            if(!city.isEmpty()) {
                weatherholder.weather_degree.setOnClickListener(displayBottomListener);
                weatherholder.weather_icon.setOnClickListener(displayBottomListener);
                weatherholder.city.setOnClickListener(displayCityListener);
                weatherholder.date.setOnClickListener(displayCityListener);
            }else {
                weatherholder.city.setOnClickListener(selectLocalListener);
                weatherholder.date.setOnClickListener(selectLocalListener);
            }
        }catch (Exception ex){}
        weatherholder.ic_more.setOnClickListener(displaypopoptionListener);

    }

    /**
     * Shared by the temperature and icon taps and by the long press; it needs the adapter's
     * context to be an Activity.
     */
    private static void displaybottompop(News news, NewsAdapter newsAdapter) {
        popbottomweather popBottomWeather = new popbottomweather();
        popBottomWeather.news=news;
        popBottomWeather.show(((Activity)newsAdapter.context).getFragmentManager(), "");
    }

}
