/*
 * Shows the detail page for the movie currently selected in a CinemaData object passed in through
 * the intent. It builds a title, a scrolling block with the poster, director, actors, tags,
 * country and synopsis, and a bottom strip with the menu bar. The buy button shows a waiting
 * dialog and starts a network request for today's showings of this movie. The request's callback
 * posts message 1 to the handler, which picks a cinema and either opens SelectCinemaActivity or
 * shows a tip. init must run before the views are built, because every view-building method reads
 * movie and line.
 */
package com.zenrodor.app.cinema.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.async.AsyncImageHttpLoader;
import com.zenrodor.app.cinema.async.ImageCallback;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.Movie;
import com.zenrodor.app.cinema.services.CinemaMovieDateNetworkService;
import com.zenrodor.app.cinema.view.BottomMenuBar;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;

import java.util.ArrayList;

/**
 * Detail screen for one movie, reached from either the movie line or the cinema line of the app.
 */
public class MovieIntroActivity extends BaseActivity {

    /**
     * Waiting dialog shown while the showings request runs; cancelling it aborts that request.
     */
    private Dialog dialog;

    /**
     * One loader per activity, used only by getPoster.
     */
    private AsyncImageHttpLoader asyncImgLoader = new AsyncImageHttpLoader();

    private Movie movie;
    private long movieId;

    /**
     * Shared cinema state, read from the intent and passed on unchanged to SelectCinemaActivity.
     */
    CinemaData cd;

    /**
     * Which line the user came from; it decides the focused menu item and whether the buy button
     * is shown.
     */
    private int line;

    /**
     * Reads the extras and resolves the movie. cd must be read first because both movieId and
     * movie come from it.
     */
    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        cd = (CinemaData) bundle.getSerializable("cinemaData");
        line = bundle.getInt("line");

        dialog = createWaitingDialog();
        movieId = cd.getCurrentMovieId();
        movie = cd.getMovie(movieId);

        // Appends this page's code to the shared trace buffer, giving ",BU03P02" at the end.
        BasicActivity.tracert.append(",").append("BU03P02"); // 电影详情
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        root.setBackgroundResource(R.drawable.zenrodor_v3_background);
        root.setOrientation(LinearLayout.VERTICAL);

        addViewWithMargin(root, createTitle(), 0, 0, 0, 0);
        addViewWithMargin(root, createBody(), 0, 0, 0, 0);

        return root;
    }

    /**
     * Inflates the shared title layout and puts the movie name in it.
     */
    private View createTitle() {
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.cinema_title_0, null);
        title.setText(movie.name);
        title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        return title;
    }

    /**
     * RelativeLayout lets the bottom strip sit on top of the scroll view, aligned to the bottom
     * edge, instead of below it.
     */
    private View createBody() {
        RelativeLayout body = new RelativeLayout(this);
        body.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        body.setGravity(Gravity.CENTER_HORIZONTAL);

        addViewWithMargin(body, createMovieIntro(), 0, 0, 0, 0);

        LinearLayout lineBottom = new LinearLayout(this);
        lineBottom.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        body.addView(lineBottom, lineBottomLp);

        ImageView page = new ImageView(this);
        page.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        page.setBackgroundResource(R.drawable.cinema_page_decoration);
        addViewWithMargin(lineBottom, page, 0, 0, 0, 0);

        addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);

        return body;
    }

    /**
     * Builds the five-item bottom menu, with home at index 0, the two cinema items at indexes 1
     * and 2, then account and more.
     */
    private View createMenuBar() {
        BottomMenuBar menuBar = new BottomMenuBar(this);
        menuBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        menuBar.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);

        ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
        itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
        // The movie line focuses item 1 and the cinema line focuses item 2, so the highlight
        // follows where the user came from. The drawables at those two indexes also differ by
        // line.
        if (line == AppConf.LINE_MOVIE) {
            itemsSrc.add(R.drawable.cinema_menu_1);
            itemsSrc.add(R.drawable.cinema_menu_2_u);
            menuBar.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
        } else {
            itemsSrc.add(R.drawable.cinema_menu_1_u);
            itemsSrc.add(R.drawable.cinema_menu_2);
            menuBar.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
        }
        itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
        itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
        menuBar.setItemsSrc(itemsSrc);

        return menuBar;
    }

    /**
     * Lays out the scrolling detail: a top row with the poster on the left and the info column and
     * buy button on the right, then a separator, the synopsis and a bottom spacer.
     */
    private ScrollView createMovieIntro() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addViewWithMargin(scrollView, linearLayout, 0, 0, 0, 0);

        LinearLayout lineTop = new LinearLayout(this);
        lineTop.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        lineTop.setPadding(7, 0, 7, 5);
        addViewWithMargin(linearLayout, lineTop, 0, 0, 0, 0);

        Drawable postersItemBackground = getResources().getDrawable(R.drawable.cinema_movie_poster_big_bg);
        // 电影海报
        ImageView poster = new ImageView(this);
        // The poster is sized to the frame drawable's intrinsic size, and the 7 px padding keeps
        // the picture inside that frame.
        poster.setLayoutParams(new LinearLayout.LayoutParams(postersItemBackground.getIntrinsicWidth(), postersItemBackground.getIntrinsicHeight()));
        poster.setBackgroundDrawable(postersItemBackground);
        poster.setPadding(7, 7, 7, 7);
        poster.setScaleType(ImageView.ScaleType.FIT_XY);
        // May set a cached or default image right away, and may replace it later when the download
        // finishes.
        getPoster(movie.images, poster);
        addViewWithMargin(lineTop, poster, 0, 0, 0, 0);

        // A RelativeLayout is used here so the buy button can be pinned to the bottom of the info
        // column while the entries stay at the top.
        RelativeLayout right = new RelativeLayout(this);
        right.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        right.setPadding(4, 7, 0, 7);
        addViewWithMargin(lineTop, right, 0, 0, 0, 0);

        LinearLayout entrys = new LinearLayout(this);
        entrys.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        entrys.setOrientation(LinearLayout.VERTICAL);
        addViewWithMargin(right, entrys, 0, 0, 0, 0);

        // 导演
        LinearLayout lineDirector = new LinearLayout(this);
        lineDirector.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addViewWithMargin(entrys, lineDirector, 0, 0, 0, 0);

        TextView directorTitle = new TextView(this);
        directorTitle.setSingleLine();
        directorTitle.setText("导演：");
        directorTitle.setTextColor(getResources().getColor(R.color.gray));
        directorTitle.setTextSize(13);
        addViewWithMargin(lineDirector, directorTitle, 0, 0, 0, 0);

        TextView director = new TextView(this);
        director.setSingleLine();
        director.setTextColor(getResources().getColor(R.color.gray_bold));
        director.setTextSize(13);
        director.setText(movie.director);
        addViewWithMargin(lineDirector, director, 0, 0, 0, 0);

        // 演员
        LinearLayout lineActor = new LinearLayout(this);
        lineActor.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addViewWithMargin(entrys, lineActor, 0, 0, 0, 0);

        TextView actorTitle = new TextView(this);
        actorTitle.setSingleLine();
        actorTitle.setText("主演：");
        actorTitle.setTextColor(getResources().getColor(R.color.gray));
        actorTitle.setTextSize(13);
        addViewWithMargin(lineActor, actorTitle, 0, 0, 0, 0);

        TextView actor = new TextView(this);
        // Actors may wrap to three lines, while director and country are kept to one.
        actor.setMaxLines(3);
        actor.setTextColor(getResources().getColor(R.color.gray_bold));
        actor.setTextSize(13);
        actor.setText(movie.actor);
        addViewWithMargin(lineActor, actor, 0, 0, 0, 0);

        // 类型
        LinearLayout lineTags = new LinearLayout(this);
        lineTags.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addViewWithMargin(entrys, lineTags, 0, 0, 0, 0);

        TextView tagsTitle = new TextView(this);
        tagsTitle.setSingleLine();
        tagsTitle.setText("类型：");
        tagsTitle.setTextColor(getResources().getColor(R.color.gray));
        tagsTitle.setTextSize(13);
        addViewWithMargin(lineTags, tagsTitle, 0, 0, 0, 0);

        TextView tags = new TextView(this);
        tags.setMaxLines(2);
        tags.setTextColor(getResources().getColor(R.color.gray_bold));
        tags.setTextSize(13);
        // Each tag is followed by a space, so ["Action", "Drama"] gives "Action Drama ". An empty
        // list leaves the field blank.
        StringBuffer tagsStr = new StringBuffer();
        for (String tag : movie.tags) {
            tagsStr.append(tag).append(" ");
        }
        tags.setText(tagsStr);
        addViewWithMargin(lineTags, tags, 0, 0, 0, 0);

        // 国家
        LinearLayout lineCountry = new LinearLayout(this);
        lineCountry.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        addViewWithMargin(entrys, lineCountry, 0, 0, 0, 0);

        TextView countryTitle = new TextView(this);
        countryTitle.setSingleLine();
        countryTitle.setText("国家：");
        countryTitle.setTextColor(getResources().getColor(R.color.gray));
        countryTitle.setTextSize(13);
        addViewWithMargin(lineCountry, countryTitle, 0, 0, 0, 0);

        TextView country = new TextView(this);
        country.setSingleLine();
        country.setTextColor(getResources().getColor(R.color.gray_bold));
        country.setTextSize(13);
        country.setText(movie.country);
        addViewWithMargin(lineCountry, country, 0, 0, 0, 0);

        // 购票
        TextView buyBtn = new TextView(this);
        RelativeLayout.LayoutParams buyLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buyLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buyBtn.setLayoutParams(buyLp);
        buyBtn.setBackgroundResource(R.drawable.cinema_moive_intro_buy);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the click code to the same trace buffer as init.
                BasicActivity.tracert.append(",").append("BU03P02-01"); // 点击购票

                dialog.show();

                Caller caller = new Caller();
                caller.setCallback(new com.zenrodor.app.io.net.Callback() {
                    @Override
                    public void callback(Object object) {
                        // Hands the result to the handler, which does the screen work whatever
                        // thread the callback runs on. The object goes in msg.obj, which the
                        // handler does not read.
                        handler.obtainMessage(1, object).sendToTarget();
                    }
                });
                // Asks for today's showings in the current city for this movie. The date string at
                // index 3 of cd's date array and cd itself are passed along.
                final NetworkConnection nc = new CinemaMovieDateNetworkService().cinemaMovieDateService(cd.getCurrentCity(),
                        movie.id, cd.getDateString()[3],
                        caller, AppConf.TODAY, cd, MovieIntroActivity.this);
                // The listener is set on every click, and each new one replaces the previous one,
                // so cancelling aborts only the latest request.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        nc.abort(-1);
                    }
                });

            }
        });
        addViewWithMargin(right, buyBtn, 0, 0, 0, 0);
        // Coming from the cinema line, the buy button is hidden and the page is information only.
        if (line == AppConf.LINE_CINEMA) {
            buyBtn.setVisibility(View.GONE);
        }

        LinearLayout separator = new LinearLayout(this);
        separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        separator.setBackgroundResource(R.drawable.zenrodor_v3_line_302x1);
        addViewWithMargin(linearLayout, separator, 0, 0, 0, 0);

        TextView detail = new TextView(this);
        detail.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // With at least ten lines, a short synopsis still fills part of the screen.
        detail.setMinLines(10);
        detail.setText(movie.detail);
        detail.setTextColor(getResources().getColor(R.color.gray_bold));
        detail.setTextSize(13);
        addViewWithMargin(linearLayout, detail, 8, 5, 8, 0);

        // A 60 px spacer at the end of the scroll content lets the synopsis scroll up past the
        // bottom strip that is drawn over the scroll view.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 60));
        addViewWithMargin(linearLayout, textView, 0, 0, 0, 0);

        return scrollView;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and handleMessage runs there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 处理信息
            Log.e("you_x", "[CinemaEntryOfMovie]" + "Handling message: " + msg.what);

            switch (msg.what) {
            // Result of the showings request: the waiting dialog is closed, then a cinema is
            // chosen.
            case 1:
                dialog.dismiss();
                // Takes the cinema of today's first showing, but only if one exists and cd knows
                // that cinema. Otherwise -1 is stored as the "no cinema" marker.
                if (cd.getMovieDateWithToday(movieId).movieDates.size() > 0 && cd.containsKeyOfCinema(cd.getMovieDateWithToday(movieId).movieDates.get(0).cinemaId)) {
                    cd.setCurrentCinemaId(cd.getMovieDateWithToday(movieId).movieDates.get(0).cinemaId);
                } else {
                    cd.setCurrentCinemaId(-1L);
                }

                // -1 means no usable cinema was found, so the user gets a tip and stays on this
                // page. Otherwise the updated cd is passed to the cinema selection screen.
                if (cd.getCurrentCinemaId() == -1L) {
                    Utils.showTipDialog(getContext(), "", "您选择的电影暂没有影院信息，请返回重新选择。");
                } else {
                    Intent intent = new Intent(MovieIntroActivity.this, SelectCinemaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cinemaData", cd);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Fills the poster view. A null or empty url leaves it with only its frame background.
     */
    private void getPoster(String url, final ImageView view) {
        final Drawable defaultDrawable = getResources().getDrawable(R.drawable.cinema_movie_poster_big_d);
        if ("".equals(url) || url == null) {
        } else {
            Log.e("you_x", url);

            // The loader returns a drawable at once, or null, and may call back later with the
            // loaded image. The callback skips null results, so a failed load leaves the image
            // that was set below.
            Drawable cacheDrawable = asyncImgLoader.loadDrawable(this, url, new ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        view.setImageDrawable(imageDrawable);
                    }
                }
            }, defaultDrawable);

            // Shows the cached image right away if one was returned, and the default poster
            // otherwise, until the callback replaces it.
            if (cacheDrawable != null) {
                view.setImageDrawable(cacheDrawable);
            } else {
                view.setImageDrawable(defaultDrawable);
            }
        }
    }

}
