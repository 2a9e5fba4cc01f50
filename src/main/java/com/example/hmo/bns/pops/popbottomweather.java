/*
 * Shows a bottom-anchored dialog with the weather taken from the news field's local data and up to
 * six news items fetched for that weather's city. onCreateDialog binds the views and attaches an
 * adapter to the empty displayedNews list. It then fills the icon, city line and temperature from
 * weather and starts loadingWeatherTask. The task fetches into newslist on a worker thread, then
 * on the main thread copies at most six entries into displayedNews and tells the adapter to
 * redraw. The caller sets news before the dialog is created.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Weather;

import java.util.ArrayList;

public class popbottomweather extends DialogFragment {
    private TextView weather_degree;
    private TextView city;
    private ImageView weather_icon;
    private RecyclerView newsListRecyclerView;
    private ProgressBar loading;
    public NewsAdapter newsAdapter;
    private ArrayList<News> newslist = new ArrayList<>();
    /**
     * The list the adapter was built with; only the first six fetched items are copied in, while
     * newslist keeps the full fetch.
     */
    ArrayList<News> displayedNews = new ArrayList<>();
    /**
     * Starts as an empty Weather so the fill steps below have an object to read when news yields
     * no weather.
     */
    private Weather weather = new Weather();
    public News news;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_bottom_weather);

        // Full width but only as tall as its content, and anchored to the bottom of the screen by
        // the gravity set below.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        weather_degree = (TextView) dialog.findViewById(R.id.weather_degree);
        city = (TextView) dialog.findViewById(R.id.city);
        weather_icon = (ImageView) dialog.findViewById(R.id.weather_icon);
        newsListRecyclerView = dialog.findViewById(R.id.newsListRecyclerView);
        loading = (ProgressBar) dialog.findViewById(R.id.loading);

        try {
            // Six columns in a vertical staggered grid, matching the at most six items
            // onPostExecute adds.
            StaggeredGridLayoutManager mStaggeredLayoutManager1 = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
            newsListRecyclerView.setLayoutManager(mStaggeredLayoutManager1);
            newsAdapter = new NewsAdapter(getActivity(), displayedNews, Boolean.FALSE, 0, 0, null, null);
            newsListRecyclerView.setAdapter(newsAdapter);
        } catch (Exception e) {
        }

        // weather fill
        try {
            // Any failure along this chain, such as news not being set, is dropped and weather
            // keeps its earlier value.
            weather = news.getLocal().getWeather();
        } catch (Exception e) {
        }

        try {
            Glide.with(getActivity())
                    .load(weather.getIcon())
                    .into(weather_icon);
        } catch (Exception e) {
        }

        try {
            // Shows the city name and state joined by a dash; if either lookup throws, the text is
            // left as the layout defines it.
            city.setText(String.format("%s - %s", weather.getCity().getName(), weather.getCity().getState()));
        } catch (Exception e) {
        }

        try {
            // Rounds a numeric temperature: "21.6" parses to 21.6f, Math.round gives 22, and the
            // text becomes 22°. Text that does not parse lands in the catch and is shown as is
            // with the degree sign.
            weather_degree.setText(String.format("%s°", Math.round(Float.parseFloat(weather.getTemperature()))));
        } catch (Exception e) {
            weather_degree.setText(String.format("%s°", weather.getTemperature()));
        }

        new loadingWeatherTask().execute();

        if (!getActivity().isFinishing())
            dialog.show();

        return dialog;
    }

    private class loadingWeatherTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // The fetch uses the city read from weather in onCreateDialog, which is why the
                // task is started only after the fill steps above.
                newslist.addAll(DAOG2.getWeatherCity(getActivity(), weather.getCity(), Boolean.TRUE));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Copies the first six items. get throws past the end of newslist and the break ends
            // the loop, so a fetch of four items shows four.
            for (int i = 0; i < 6; i++) {
                try {
                    displayedNews.add(newslist.get(i));
                } catch (Exception e) {
                    break;
                }
            }

            try {
                // The adapter was built with displayedNews, so after the additions above it is
                // asked to redraw from that list.
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }
    }
}
