/*
 * Shows a feed of posts in a RecyclerView backed by myDataset, a list that the adapter and both
 * background tasks share. onCreate wires the toolbar, the navigation buttons and the user's photo,
 * binds the adapter, preloads ads and then starts loadingTask. loadingTask empties the list,
 * fetches posts through DAO.LoadPosts, shows them, adds an ad row at position 1 and attaches an
 * endless-scroll listener. Each later scroll to the end runs loadingMoreTask, which appends
 * another batch headed by one ad row. The adapter must exist before either task runs, because both
 * tasks notify it.
 */
package com.LanroDor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.models.User;
import com.LanroDor.pops.showRating;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.LanroDor.tools.adsManager;
import com.LanroDor.tools.myStaggeredGridLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PostsActivity extends CustomAppCompact {

    /**
     * Rows with view type 1 carry an ad and the other rows are posts. The adapter holds this same
     * list, so changes show once notifyDataSetChanged is called.
     */
    private ArrayList<com.LanroDor.models.News> myDataset = new ArrayList<>();
    private myStaggeredGridLayoutManager mLayoutManager;
    private RecyclerView list_posts;
    private NewsAdapter mAdapter;
    private ProgressBar loading;

    private TextView text_home;
    private View block_video;
    private ImageButton btnlive;

    private TextView textlive;
    private TextView textsettings;
    private ImageButton ic_contact;
    private TextView textsearch;
    private User me;
    private ImageView applogo;

    private FloatingActionButton myFab;



    /**
     * A single instance preloads ads in onCreate and supplies every ad row that the two tasks
     * build.
     */
    adsManager adManager = new adsManager();



    private ReviewInfo reviewInfo;
    private ReviewManager manager;
    /**
     * Seconds since the epoch, taken once in onCreate by integer division of the millisecond
     * clock, e.g. 1700000000123 ms becomes 1700000000.
     */
    private Long now;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(myToolbar);


        list_posts = (RecyclerView) findViewById(R.id.list_posts);
        applogo = (ImageView) findViewById(R.id.applogo);
        textlive = (TextView) findViewById(R.id.textlive);
        textsearch = (TextView) findViewById(R.id.textsearch);
        ic_contact = (ImageButton) findViewById(R.id.ic_contact);
        text_home = (TextView) findViewById(R.id.text_home);
        block_video = (View) findViewById(R.id.block_video);
        textsettings = (TextView) findViewById(R.id.textsettings);
        btnlive = (ImageButton) findViewById(R.id.btnlive);
        myFab = (FloatingActionButton) findViewById(R.id.fab);
        loading = (ProgressBar) findViewById(R.id.loading);


        // Marks the live tab as the current one. Styling failures are swallowed so the screen
        // still opens.
        try {
            btnlive.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
            textlive.setTextColor(getResources().getColor(R.color.colorPrimary));
            textlive.setTypeface(textlive.getTypeface(), Typeface.BOLD);

        } catch (Exception ignored) {}


        // me stays null when no user comes back or the lookup throws. Null skips the avatar load
        // and sends the FAB to the comment popup instead of NewPost.
        try {
            me = User.getUser(getactivity());
        } catch (Exception ignored) {
        }

        if (me != null) {
            try {
                Picasso.get().load(me.getPhoto()).into(applogo);
            } catch (Exception e) {
            }
        }


        textsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), SearchACtivity.class);
                startActivity(i);
            }
        });

        manager = ReviewManagerFactory.create(PostsActivity.this);
        now = System.currentTimeMillis() / 1000;



        //show list
        try {
            // The adapter gets the live myDataset reference rather than a copy, which is why the
            // tasks can fill the list and then only notify. The try block leaves mAdapter null if
            // construction fails, and the later notify calls guard against that with their own
            // catches.
            mLayoutManager = new myStaggeredGridLayoutManager(1, 1);
            list_posts.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset, PostsActivity.this, 0, false);
            list_posts.setAdapter(mAdapter);

        } catch (Exception ignored) {
        }








        // Signed-in users open NewPost. Everyone else gets the comment popup tagged with "posts".
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (me != null) {
                    Intent i = new Intent(getactivity(), NewPost.class);
                    startActivity(i);
                } else {
                    showpopcomment();
                }

            }
        });


        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), SettingActivity.class);
                startActivity(i);
            }
        });

        ic_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), AboutusActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.cats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), MainActivity.class);
                startActivity(i);
            }
        });

        text_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), MainActivity.class);
                startActivity(i);
            }
        });


        // Starting PostsActivity from itself pushes a new instance, which reloads the feed from
        // scratch.
        findViewById(R.id.iclive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), PostsActivity.class);
                startActivity(i);
            }
        });



        findViewById(R.id.btnsetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), SettingActivity.class);
                startActivity(i);
            }
        });
        textsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), SettingActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.btncats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), MainActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.btnlive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getactivity(), PostsActivity.class);
                startActivity(i);
            }
        });


        // On API level 32 and up, asks for the notification-posting permission when the checked
        // permission is not granted. The grant result is ignored.
        if (Build.VERSION.SDK_INT >= 32) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY)
                    != PackageManager.PERMISSION_GRANTED) {
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                }).launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }


        // Runs before the first load and uses the same config value that later getNextAds calls
        // pass, so both draw on one ad setting.
        adManager.loadTheNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getactivity()), getactivity()), null, getactivity(), mAdapter);

        // Starts the first load. Paging is only hooked up once this task finishes.
        new PostsActivity.loadingTask().execute();


    }








    /**
     * Shows the rating dialog fragment with an empty tag.
     */
    private void showCustomDialog() {


        showRating dialogFragment = new showRating();
        dialogFragment.show(getFragmentManager(), "");
    }



    /**
     * Takes a View so it can serve as a layout onClick handler. The "target" extra is set to
     * "main" for LoginActivity.
     */
    public void gotologin(View v) {

        Intent i = new Intent(getactivity(), LoginActivity.class);
        i.putExtra("target", "main");
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Gives anonymous listeners and the inner task classes the activity, since inside them this
     * names the inner object.
     */
    private Activity getactivity() {
        return PostsActivity.this;
    }




    /**
     * Failures while showing the dialog are swallowed, so a tap may simply do nothing.
     */
    private void showpopcomment() {
        try {
            showpopcomment dialogFragment = new showpopcomment();
            dialogFragment.from = "posts";
            dialogFragment.show(getFragmentManager(), "");
        } catch (Exception ignored) {
        }
    }



    /**
     * error is set to true when the fetch throws.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            try {

                // The list and the view pool are cleared and the adapter is notified before the
                // list is hidden, so no recycled view stays bound to a row that has been removed.
                loading.setVisibility(View.VISIBLE);
                myDataset.clear();
                list_posts.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                list_posts.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // myDataset was just cleared in onPreExecute, so the DAO receives an empty list on
                // this first load. The returned posts are appended one by one.
                List<News> posts = DAO.LoadPosts(getactivity(), myDataset);
                for (News post : posts) {
                    myDataset.add(post);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = true;

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the list can be shown and redrawn here whether or not the
            // fetch failed.
            loading.setVisibility(View.GONE);
            list_posts.setVisibility(View.VISIBLE);




            try {
                list_posts.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }



            // Attached only after the first batch is in place, so loading more cannot start before
            // the initial load ends. Every onLoadMore call starts a new loadingMoreTask.
            list_posts.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new PostsActivity.loadingMoreTask().execute();
                }
            });



            // The ad goes in at index 1, right after the first post. With an empty list, add(1, …)
            // throws IndexOutOfBoundsException, which is swallowed, so no ad appears.
            try {
                News ad = new News();
                ad.setViewType(1);
                ad.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getactivity()), getactivity()), ad, getactivity(), mAdapter));
                myDataset.add(1, ad);
            } catch (Exception ignored) {
            }


        }
    }



    /**
     * Builds its batch in its own rows list off the UI thread. The batch only joins myDataset in
     * onPostExecute.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        boolean adAds = false;
        private final List<News> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Resetting the flag keeps this to one ad row per batch.
            adAds = false;
        }

        @Override
        protected String doInBackground(String... params) {

            try {


                // The DAO receives the current list, including earlier batches and ad rows.
                List<News> posts = DAO.LoadPosts(getactivity(), myDataset);


                for (News post : posts) {

                    // The ad is added just before the first post of the batch. Three posts give
                    // rows = ad, p1, p2, p3, and an empty batch adds no ad at all.
                    if (!adAds) {
                        adAds = true;
                        News ad = new News();
                        ad.setViewType(1);
                        ad.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getactivity()), getactivity()), ad, getactivity(), mAdapter));
                        rows.add(ad);
                    }

                    rows.add(post);
                }


            } catch (Exception e) {
                // A failure leaves rows with whatever was built so far, and that partial batch is
                // still appended.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Appending here on the UI thread keeps the shared list from changing while the
            // adapter reads it during layout.
            myDataset.addAll(rows);
            try {
                list_posts.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }

        }
    }



}
