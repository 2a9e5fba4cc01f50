/*
 * Feeds a ViewPager2 of YouTube posts, with one page per News item that embeds a new player for
 * the item's video along with like, comment, share and WhatsApp buttons. Binding the
 * second-to-last page starts a background load of the next batch after the last shown id. The task
 * appends its items to videoItems on the main thread and posts a range insert. isLoadingMore,
 * newItems and the pager's inner RecyclerView are shared between binding, the task and pauseVideo.
 * Likes are stored locally and sent through DAO, and the comment button opens VideoActivity for
 * the item.
 */
package com.LanroDor.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.LanroDor.R;
import com.LanroDor.VideoActivity;
import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.tools.Tools;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * The list the pager shows; this class only appends to it.
     */
    private ArrayList<News> videoItems;
    private ViewPager2 viewPager;
    private Context context;
    private RecyclerView recyclerView;
    private static final int LOAD_THRESHOLD = 3;
    /**
     * Size of videoItems after the last append, used to work out where the inserted range starts.
     */
    private int totalItems = 0;
    private boolean isLoadingMore = false;

    public VideoAdapter(ArrayList<News> videoItems, ViewPager2 viewPager,Context context) {
        this.videoItems = videoItems;
        this.viewPager = viewPager;
        this.context = context;
        // ViewPager2 keeps its pages in a RecyclerView that is its first child. This reference
        // lets pauseVideo look up a holder by position and lets the load task post its insert.
        this.recyclerView = (RecyclerView) viewPager.getChildAt(0);

    }

    /**
     * This buffer is passed to getNewsList and keeps every item loaded here. Each load appends
     * only its own items to the visible list.
     */
    ArrayList<News> newItems =new ArrayList<>();

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bind(videoItems.get(position));
        // Example: with 10 items, binding position 8 starts a load, so the next batch is fetched
        // one page before the end. With a single item the target is -1, so no load starts.
        if (position == getItemCount() - 2 && !isLoadingMore) {
            isLoadingMore = true;
            loadMore();
        }
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    public void pauseVideo(int position) {
        if (position >= 0 && position < getItemCount()) {
            // This returns null for a position that is not laid out now, so only a visible or
            // cached page is paused.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.pauseVideo();
            }
        }
    }
    public void playVideo(int position) {
    }

    /**
     * Sends the text only to the WhatsApp package. If that app is absent, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    private void wpShare(String myshare) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, myshare);
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "ليس لديك واتساب في هاتفك ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The flag is cleared when the task finishes, not when it is queued. A rebind of the same
     * position therefore does not start another load while one is still running.
     */
    private void loadMore(){
        new loadingMoreTask().execute();
    }


    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        boolean adAds = false;
        /**
         * Holds only this run's items, so onPostExecute can insert exactly that range.
         */
        private ArrayList<News> loaded = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            adAds =false;
        }
        @Override
        protected String doInBackground(String... arg0) {

            try {
                // lastId() is read on the worker thread and gives the id of the last shown item,
                // or 0 for an empty list. Any exception leaves loaded empty, and the insert that
                // follows then covers zero items.
                loaded.addAll(News.getNewsList(context, 2, lastId(), "",0,newItems));
                newItems.addAll(loaded);
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, so videoItems only grows here and never from the
            // worker.
            videoItems.addAll(loaded);
            totalItems = videoItems.size();
            final int added = loaded.size();
            // The flag is cleared whatever the outcome, so a failed or empty load can be retried
            // when the second-to-last page binds again.
            isLoadingMore = false;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: 10 items plus 5 loaded gives totalItems 15, so positions 10 to 14
                    // are announced. Posting the call runs it on a later main-thread pass, outside
                    // the bind that may have started the load.
                    notifyItemRangeInserted(totalItems - added, added);
                }
            });
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The player this holder owns now; each bind replaces it.
         */
        private YouTubePlayerView youTubePlayerView;

        private final FrameLayout vRootPostYoutubeVideo;
        private ImageView vlike,vcomment,vshare,vwp;

        private TextView txt_like,txt_comment,txt_share;
        private ProgressBar progress;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            vRootPostYoutubeVideo=(FrameLayout) itemView.findViewById(R.id.vRootPostYoutubeVideo);
            vlike =itemView.findViewById(R.id.vlike);
            vcomment =itemView.findViewById(R.id.vcomment);
            vshare =itemView.findViewById(R.id.vshare);

            txt_like=(TextView) itemView.findViewById(R.id.txt_like);
            txt_comment=(TextView) itemView.findViewById(R.id.txt_comment);
            txt_share=(TextView) itemView.findViewById(R.id.txt_share);
            progress=(ProgressBar) itemView.findViewById(R.id.progress);
           vwp=(ImageView) itemView.findViewById(R.id.vwp);


        }

        public void bind(News videoItem) {


            txt_comment.setText(""+videoItem.getTcomment());
            txt_like.setText(""+videoItem.getLikes());
            txt_share.setText(""+videoItem.getTshare());
            if (videoItem.DbIsNewsLiked(context)) {
                vlike.setImageResource(R.drawable.ic_red_like);
            } else {
                vlike.setImageResource(R.drawable.ic_like_video);
            }

            String videoid = getVideoIdFromYoutubeUrl(videoItem.getUrl());
            // A recycled holder still owns the player from its previous item, so that player is
            // detached and released before a new one is made.
            if (youTubePlayerView != null) {
                vRootPostYoutubeVideo.removeView(youTubePlayerView);
                youTubePlayerView.release();
            }

            final YouTubePlayerView playerView = new YouTubePlayerView(context);
            youTubePlayerView = playerView;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // Width of the view
                    FrameLayout.LayoutParams.MATCH_PARENT); // Height of the view
            youTubePlayerView.setLayoutParams(params);
            // Automatic initialization has to be off for the manual initialize call with custom
            // options below.
            youTubePlayerView.setEnableAutomaticInitialization(false);

            AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // If the holder was rebound before this player became ready, youTubePlayerView
                    // now points at a newer player. This stale callback stops here and never adds
                    // its view.
                    if (playerView != youTubePlayerView) {
                        return;
                    }

                    progress.setVisibility(View.GONE);
                    // The player view joins the layout only once it is ready, so the progress bar
                    // shows until then.
                    vRootPostYoutubeVideo.addView(youTubePlayerView);
                    DefaultPlayerUiController playerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                    playerUiController.showVideoTitle(false);
                    playerUiController.showFullscreenButton(false);
                    playerUiController.showSeekBar(true);
                    playerUiController.showMenuButton(false);

                    youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                    // Playback starts at 0 seconds. videoid is empty when the URL matched none of
                    // the known forms.
                    youTubePlayer.loadVideo(videoid, 0);
                }

                @Override
                public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                    super.onStateChange(youTubePlayer, state);

                    String vstate = state.toString();
                    if (vstate == "ENDED") {
                        youTubePlayer.loadVideo(videoid, 0);
                    }
                }
            };
            // controls(0) hides the iframe's own controls, and the DefaultPlayerUiController set
            // up in onReady supplies the seek bar instead.
            IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                    .controls(0)
                    .build();
            youTubePlayerView.initialize(youTubePlayerListener, options);

            vcomment.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommentVideo(videoItem);
                        }
                    });
            vlike.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The icon turns red on every tap, while likeNews counts only the
                            // first like.
                            vlike.setImageResource(R.drawable.ic_red_like);
                            likeNews(videoItem, txt_like);
                        }
                    }
            );
            vshare.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shared text is the title, a space, then the link built by
                            // Tools.urlsharenews from the item id.
                            String url = Tools.urlsharenews(context, videoItem.getId());
                            String myshare = videoItem.getTitle() + " " + url;
                            SZShare(view, myshare);
                        }
                    }
            );
            vwp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = Tools.urlsharenews(context, videoItem.getId());
                            String myshare = videoItem.getTitle() + " " + url;
                            wpShare(myshare);
                        }
                    }
            );

        }


        public void pauseVideo() {
        }

    }

    public static String getVideoIdFromYoutubeUrl(String url) {

        String videoId = "";

        String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        CharSequence input = url;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            videoId = matcher.group();
        }

        return videoId;
    }
    public int lastId() {
        try {
            // On an empty list, index -1 throws, the exception is caught, and the method returns
            // 0.
            return videoItems.get(videoItems.size() - 1).getId();
        } catch (Exception e) {
        }
        return 0;
    }
    private void likeNews( News n,TextView txt_like) {
        // The local liked flag guards the call, so a second tap on the same item neither stores
        // nor sends the like again.
        if (!n.DbIsNewsLiked(context)) {
            n.DbLikeNews(context);
            DAO.likeNews(n.getId(), context);
            // The count shown is the model's count plus one, while the News object's own count
            // stays as it was. Example: 7 likes shows 8.
            int like = n.getLikes() + 1;
            txt_like.setText(""+like);

        }
    }
    public void SZShare(View view,String myshare) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, myshare);
        // The chooser offers every app that handles text/plain and is titled with R.string.share.
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share)));
    }

    public void CommentVideo(News videoItem ) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("id", "" + videoItem.getId());
        intent.putExtra("titre", videoItem.getTitle() );
        intent.putExtra("photo", videoItem.getImage());
        intent.putExtra("link", videoItem.getUrl());
        // putExtra with a News compiles only because News is Serializable or Parcelable. The
        // activity also receives the id as a string and separate title, image and link extras.
        intent.putExtra("news", videoItem);

        context.startActivity(intent);
    }



}
