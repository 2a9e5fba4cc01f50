/*
 * Full-screen vertical video feed with a bottom navigation bar. onCreate darkens the system bars,
 * wires each navigation control to open the main, video or settings screen, and starts
 * loadingTask. That task fetches the list into videoItems in the background. Then, on the UI
 * thread, it builds a VideoAdapter over the list and sets up the ViewPager2 so that neighbouring
 * pages are not bound ahead of time.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.LanroDor.adapters.VideoAdapter;
import com.LanroDor.models.News;

import java.util.ArrayList;

public class VideosActivity extends CustomAppCompact{

    private ViewPager2 viewPager;
    private ArrayList<News> videoItems = new ArrayList<>();
    private VideoAdapter videoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The light-status-bar flag exists from API 23, so the whole block is limited to M and up.
        // Clearing the flag keeps the status bar icons light against the black bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(VideosActivity.this, R.color.black));
            getWindow().setNavigationBarColor(ContextCompat.getColor(VideosActivity.this, R.color.black));
            View view = getWindow().getDecorView();
            int flags = view.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }

        setContentView(R.layout.activity_videos);

        viewPager = findViewById(R.id.view_pager);

        // None of these handlers finishes this activity, so every tap pushes a new screen on the
        // back stack. The video buttons even open another VideosActivity on top of this one, and
        // it loads its own list.
        findViewById(R.id.iccats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        MainActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.text_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        MainActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.iclive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        VideosActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.btnsetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        SettingActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.textsettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        SettingActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.btncats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        MainActivity.class);

                startActivity(homeIntent);
            }
        });
        findViewById(R.id.btnlive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getactivity(),
                        VideosActivity.class);

                startActivity(homeIntent);
            }
        });
        new loadingTask().execute();
    }

    private Activity getactivity(){ return this; }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;
        protected void onPreExecute() {
        }

        protected String doInBackground(String... strings) {
            try {
                // Filling videoItems off the UI thread works here because no adapter exists yet;
                // the list is handed to VideoAdapter only in onPostExecute. If the fetch throws,
                // videoItems stays as it was and the pager is still set up.
                videoItems.addAll(News.getNewsList(getactivity(), 2,0,"",0,videoItems));
            } catch (Exception e) {
                e.printStackTrace();
                this.error = true;
            }
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            try{
                // An exception at any step here silently skips the remaining setup steps.
                videoAdapter = new VideoAdapter(
                        videoItems,
                        viewPager, getactivity()
                );

                viewPager.setAdapter(videoAdapter);

                viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

                // ViewPager2 hosts its pages in an internal RecyclerView as child 0. Turning off
                // prefetch stops the next page from being created and bound before it is scrolled
                // to.
                final RecyclerView.LayoutManager layoutManager =
                        ((RecyclerView)viewPager.getChildAt(0)).getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.setItemPrefetchEnabled(false);
                }


                RecyclerView recyclerView = ((RecyclerView)viewPager.getChildAt(0));
                if (recyclerView != null) {
                    // With a cache size of 0, a page that leaves the screen goes straight to the
                    // recycled pool instead of staying bound in the view cache.
                    recyclerView.setItemViewCacheSize(0);
                }
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                });
            }catch (Exception e){}
        }
    }
}
