/*
 * Shows one match card, with both teams, their logos, the league and either the score or the
 * kickoff date, from the Schedule inside a News item. bind loads the three logos through Glide
 * with one shared set of options: no disk cache, fit-centre and circle crop. It fills names,
 * scores and league name each inside its own try. It then uses the schedule status to choose
 * between the scores row and the date. Tapping the card opens DetailsMatch with the whole News
 * item.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.DetailsMatch;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Schedule;
import com.example.hmo.bns.tools.Tools;

public class GameviewHolder extends RecyclerView.ViewHolder {
    /********
     * View
     ******/
    View card;
    ImageView  homeLogo, awayLogo, leagueImage;
    TextView status;
    TextView homeName;
    TextView awayName;
    TextView homeScore;
    TextView awayScore;
    TextView date;
    LinearLayout scores;
    TextView leagueName;



    /**
     * Views are looked up once per holder, so bind only has to set their content on each recycle.
     */
    public GameviewHolder(final View itemView) {
        super(itemView);
        /***View Initilization ***/
        card = itemView.findViewById(R.id.cview);
        homeLogo = (ImageView) itemView.findViewById(R.id.logo_hometeam);
        awayLogo = (ImageView) itemView.findViewById(R.id.logo_awayteam);
        homeName = (TextView) itemView.findViewById(R.id.name_hometeam);
        awayName = (TextView) itemView.findViewById(R.id.name_awayteam);
        homeScore = (TextView) itemView.findViewById(R.id.score_hometeam);
        awayScore = (TextView) itemView.findViewById(R.id.score_awayteam);
        status = (TextView) itemView.findViewById(R.id.status);
        date = (TextView) itemView.findViewById(R.id.datematch);
        scores = (LinearLayout) itemView.findViewById(R.id.scores);
        leagueImage = (ImageView) itemView.findViewById(R.id.leagueImage);
        leagueName = (TextView) itemView.findViewById(R.id.league_name);
    }



    /*************************
     * Fonction Pour Binder la news et les différents vue
     * **********/
    public static void bind(final NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, final News news , int n, int pos){

        final GameviewHolder newsHolder =(GameviewHolder) holder;
        // The logo loads and the status check below have no try block, so bind needs
        // news.getGame() to return a schedule with a home team, away team and league; the text
        // steps tolerate missing parts.
        Schedule schedule = null;  try { schedule = news.getGame();} catch (Exception ex){}
        /** Glide options ***/
        RequestOptions options = new RequestOptions();
        // Each call changes this same options object, and the object is then applied to all three
        // logo requests.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.fitCenter();
        options.circleCrop();

        /**Load data into View **/
        /** LOAD TEAMS LOGOS **/
        Glide.with(newsAdapter.context).load(schedule.getHometeam().getTeam_logo())
                .apply(options)
                .into(newsHolder.homeLogo);
        Glide.with(newsAdapter.context).load(schedule.getAwayteam().getTeam_logo())
                .apply(options)
                .into(newsHolder.awayLogo);

        /**Load League LOGO **/
        Glide.with(newsAdapter.context).load(schedule.getLeague().getLogo())
                .apply(options).into(newsHolder.leagueImage);

        /**LOAD TEXTS**/
        // TEAMS NAME
        try {
            newsHolder.homeName.setText(schedule.getHometeam().getTeam_name());
        } catch (Exception e) {}
        try {
            newsHolder.awayName.setText(schedule.getAwayteam().getTeam_name());
        } catch (Exception e) {}
        // TEAMS Score
        try {
            // String concatenation turns the score into text before it reaches setText.
            newsHolder.homeScore.setText(""+schedule.getHomeScore());
        } catch (Exception e) {}
        try {
            newsHolder.awayScore.setText(""+schedule.getAwayScore());
        } catch (Exception e) {}
        // LEAGUE NAME
        try {
            newsHolder.leagueName.setText((schedule.getLeague().getName()));
        } catch (Exception e) {}

        /*** DATE **/
        //Date match
        newsHolder.date.setText(Tools.getDateMatch(newsAdapter.context, news));
        // Status || Timing
        if(schedule.getStatus() == 0){
            // For status 0 the timing text is shown with the date and the scores row is hidden.
            newsHolder.status.setText(Tools.getTimingMatch(news));
            newsHolder.scores.setVisibility(View.GONE);
            newsHolder.date.setVisibility(View.VISIBLE);
        }else {
                // Any other status shows the game status and the scores row and hides the date, so
                // only one of the two is ever visible.
                newsHolder.status.setText(Tools.getGameStatus(news,newsAdapter.context));
                newsHolder.scores.setVisibility(View.VISIBLE);
                newsHolder.date.setVisibility(View.GONE);
        }


        /*** ONCLICK LISTENERS ***/
            final View.OnClickListener openMatchFragment = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The whole News item is passed as the "news" extra; if the context is not
                        // an Activity, the cast for the slide animation throws after the activity
                        // has already started, and the exception is ignored.
                        Intent i = new Intent(newsAdapter.context, DetailsMatch.class);
                        i.putExtra("news", news);
                        newsAdapter.context.startActivity(i);
                        ((Activity) newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                    } catch (Exception ex) {
                    }
                }
            };

            /*** SET ONCLICK ***/
            newsHolder.card.setOnClickListener(openMatchFragment);

    }
}
