/*
 * Shows a match's venue, weather and list of match events for the News handed to init. init has to
 * run before the view is created, since onCreateView and the loader both read news.getGame().
 * onCreateView binds the venue and weather text, then starts loadEventsGame. That task fetches
 * events off the main thread and appends them to eventsListData, the list the adapter was built
 * on. Failures in the view binding and the fetch are caught, leaving the affected part of the view
 * as inflated.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.EventsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class DetailsMatchFragment extends Fragment {

    public News news;
    private TextView text_staduim, text_weather;

    private RecyclerView eventslistrecyclerview;
    private View stade, weather, error_block;
    private StaggeredGridLayoutManager mLayoutManager;
    private EventsMatchAdapter eventAdapter;
    /**
     * Shared with eventAdapter by reference, so filling this list and calling notifyDataSetChanged
     * is how new rows reach the screen.
     */
    private ArrayList<EventGame> eventsListData = new ArrayList<EventGame>();


    public void init(News news) {
        this.news = news;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_match, container, false);
        text_staduim = (TextView) view.findViewById(R.id.text_staduim);
        text_weather = (TextView) view.findViewById(R.id.text_weather);
        eventslistrecyclerview = (RecyclerView) view.findViewById(R.id.eventslistrecyclerview);
        error_block = view.findViewById(R.id.error_block);
        stade = view.findViewById(R.id.stade);
        weather = view.findViewById(R.id.weather);
        try {
            // One span, vertical: the staggered grid acts as a plain single-column list.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            eventslistrecyclerview.setLayoutManager(mLayoutManager);
            eventAdapter = new EventsMatchAdapter(eventsListData, getActivity());
            eventslistrecyclerview.setAdapter(eventAdapter);
        } catch (Exception e) {
        }
        try {
            // A non-empty location fills the venue text, and an empty one hides the whole stade
            // block; a null location throws inside the try, so neither happens.
            if (!news.getGame().getLocation().isEmpty()) {
                text_staduim.setText(news.getGame().getLocation());
            } else {
                stade.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


        try {
            if (!news.getGame().getWeather().isEmpty()) {
                // Weather and temperature are joined with a hyphen, e.g. weather "Rain" and
                // temperature 12 give "Rain-12".
                text_weather.setText(news.getGame().getWeather() + "-" + news.getGame().getTemperature());
            } else {
                weather.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        new loadEventsGame().execute("");


        return view;
    }

    private class loadEventsGame extends AsyncTask<String, Integer, String> {
        private final ArrayList<EventGame> loadedEvents = new ArrayList<EventGame>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the fetch; clearing here stops a second onCreateView
            // on the same fragment from appending the events again.
            eventsListData.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Runs on a worker thread and fills a local list; the adapter's list is only
                // updated in onPostExecute.
                loadedEvents.addAll(DAOG2.getEventsMatch(getActivity(), news.getGame()));


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            // Appends rather than replaces; the list was emptied in onPreExecute, so it now holds
            // only this fetch's events, and none when the fetch threw.
            eventsListData.addAll(loadedEvents);

            // The error block is toggled both ways, so it reflects only the latest load.
            if (eventsListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);

            } else {
                error_block.setVisibility(View.GONE);

            }

            try {
                eventAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }


        }

    }
}
