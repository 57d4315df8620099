/*
 * Shows one game comment with its author's badges, a paged list of replies below it, a reply box
 * and a like button. The comment arrives as a sticky EventBus event of one of two types. Views are
 * bound only when such an event arrives: each handler fills mDatas, calls initView to look up
 * views and start the first reply fetch, then calls initData to show the comment. Replies are
 * fetched page by page on an AsyncTask into mSeDatas, which backs the adapter; pageCode and isEnd
 * are shared by the load-more listener and the fetch to pick the next page and to stop. Sending a
 * reply and liking both call the server on AsyncTasks and report its message with a toast.
 */
package com.dorratro.gamebox.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GameDetailsCommentsAdapter;
import com.dorratro.gamebox.domain.CommentsResult;
import com.dorratro.gamebox.domain.MessageResult;
import com.dorratro.gamebox.domain.WriteCommentResult;
import com.dorratro.gamebox.fragment.UserFragment;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.Util;
import com.dorratro.gamebox.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Comment shown at the top. It starts as an empty bean so onEvent can copy fields into it,
     * while onEventComments replaces it outright. Its id is what the reply-list, reply and like
     * requests name.
     */
    private CommentsResult.CBean.ListsBean mDatas = new CommentsResult.CBean.ListsBean();
    /**
     * Replies backing the adapter; cleared when page 1 comes back and appended to for later pages.
     */
    private List<CommentsResult.CBean.ListsBean> mSeDatas = new ArrayList<>();
    private ImageView jueweiimg;


    //用户名,评论内容,评论数量,点赞数量,时间,打赏数量,官方标识
    private TextView tvUsername, tvContent, tvComments, tvLike, tvTime, tvCoin, tvReward ,tv_kf;
    private CircleImageView imgUserIcon;
    private ImageView imgHao, imgPing, imgQian, imgZhu, imgVip, imgLike;

    private RecyclerView rvComments;
    private GameDetailsCommentsAdapter adapter;
    /**
     * Set once a page returns fewer than 5 replies; the load-more listener then ends paging
     * instead of fetching again.
     */
    private boolean isEnd = false;

    private Button btnSend;
    private EditText etContent;
    /**
     * Value of field a in a reply-list response that marks success.
     */
    private String SUCCED = "1";
    /**
     * 1-based page of replies to fetch; the load-more listener raises it before each further
     * fetch.
     */
    private int pageCode = 1;

    /**
     * gid is read from the launching intent inside getSecondaryComments and is also sent with
     * replies and likes.
     */
    private String gid, ganmename;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetail);
        // Registering delivers any cached sticky comment event at once, and the handlers look up
        // views, so this has to follow setContentView.
        EventBus.getDefault().register(this);
        initTitle(R.id.navigation_title, R.id.tv_back, "评论");
    }

    /**
     * Runs again on every comment event, which repeats the view lookups and listener setup, starts
     * a new fetch and replaces the adapter.
     */
    private void initView() {
        //爵位图标
        jueweiimg = (ImageView) findViewById(R.id.comment_juewei);
        //用户名,用户评论,评论数量,点赞数
        tvUsername = (TextView) findViewById(R.id.rv_comments_tv_username);
        tvContent = (TextView) findViewById(R.id.rv_comments_tv_comments);
        tvComments = (TextView) findViewById(R.id.rv_comments_tv_comments_count);
        tvLike = (TextView) findViewById(R.id.rv_comments_tv_praise);
        tvTime = (TextView) findViewById(R.id.rv_comments_tv_time);
        tvCoin = (TextView) findViewById(R.id.rv_comments_tv_coin);
        tvReward = (TextView) findViewById(R.id.rv_comments_tv_reward);
        //用户头像,好平签助等级图标
        imgUserIcon = (CircleImageView) findViewById(R.id.rv_comments_iv_usericon);
        imgHao = (ImageView) findViewById(R.id.rv_comments_iv_hao);
        imgPing = (ImageView) findViewById(R.id.rv_comments_iv_ping);
        imgQian = (ImageView) findViewById(R.id.rv_comments_iv_qian);
        imgZhu = (ImageView) findViewById(R.id.rv_comments_iv_zhu);
        imgVip = (ImageView) findViewById(R.id.rv_comments_iv_vip);

        imgLike = (ImageView) findViewById(R.id.rv_comments_iv_like);
        imgLike.setOnClickListener(this);

        //官方显示
        tv_kf = (TextView) findViewById(R.id.comment_iskf);

        //二级消息页面控件
        rvComments = (RecyclerView) findViewById(R.id.comment_detail_rv);
        btnSend = (Button) findViewById(R.id.comment_detail_send);
        etContent = (EditText) findViewById(R.id.comment_detail_et);
        btnSend.setOnClickListener(this);
        // Called before the adapter is built because it sets gid, which the adapter receives. Its
        // onPostExecute uses adapter, but it runs later on the main thread, after this method has
        // assigned it.
        getSecondaryComments();
        adapter = new GameDetailsCommentsAdapter(R.layout.rv_secondary_comments_item, mSeDatas, gid);
        rvComments.setHasFixedSize(true);
        // No item animator, so notifyDataSetChanged redraws rows without change animations.
        rvComments.setItemAnimator(null);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 1 returns 5 replies, so isEnd stays false and a scroll asks for
                // page 2; if page 2 returns 3, isEnd becomes true and the next request only calls
                // loadMoreEnd.
                if (isEnd) {
                    adapter.loadMoreEnd();
                } else {
                    pageCode++;
                    getSecondaryComments();
                    // Reported complete as soon as the fetch starts, not when it finishes; the new
                    // rows appear later through notifyDataSetChanged.
                    adapter.loadMoreComplete();
                }
            }
        }, rvComments);
    }


    /**
     * Copies the fields of mDatas into the header views; initView must have run first so the views
     * exist.
     */
    private void initData() {

        tvUsername.setText(mDatas.getFull_name());
        tvContent.setText(mDatas.getContent());
        tvLike.setText(mDatas.getGood());
        tvComments.setText(mDatas.getNumber_reply());
        tvTime.setText(mDatas.getCreatetime());
        //官方跟用户名颜色显示
        if (mDatas.getIs_kefu().equals("1")){
            tv_kf.setVisibility(View.VISIBLE);
            tvUsername.setTextColor(Color.parseColor("#FF00FF"));
        }else {
            tv_kf.setVisibility(View.GONE);
            tvUsername.setTextColor(Color.parseColor("#000000"));
        }

        //图片加载
        Glide.with(this).load(mDatas.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imgUserIcon.setImageBitmap(resource);
            }
        });

        //判断图片显示进行任务完成显示
        if (mDatas.getDataflag().getTh() == 1) {
            imgHao.setImageResource(R.mipmap.hao_1);
        }

        if (mDatas.getDataflag().getPl() == 1) {
            imgPing.setImageResource(R.mipmap.ping_1);
        }

        if (mDatas.getDataflag().getQd() == 1) {
            imgQian.setImageResource(R.mipmap.qian_1);
        }

        if (mDatas.getDataflag().getFz() == 1) {
            imgZhu.setImageResource(R.mipmap.zhu_1);
        }

        // The rank title is a numeric string; the result of UserFragment.choose is used as a
        // drawable id.
        if (mDatas.getJuewei() != null) {
            jueweiimg.setImageResource(new UserFragment().choose(Integer.parseInt(mDatas.getJuewei())));
        }

        // Level 0 gets the plain icon and 1 to 5 the matching rank icon; any other value leaves
        // the view as it was. The next three switches follow the same pattern.
        switch (mDatas.getHao()) {
            case "0":
                imgHao.setImageResource(R.mipmap.wancms_hao);
                break;
            case "1":
                imgHao.setImageResource(R.mipmap.rank_h1);
                break;
            case "2":
                imgHao.setImageResource(R.mipmap.rank_h2);
                break;
            case "3":
                imgHao.setImageResource(R.mipmap.rank_h3);
                break;
            case "4":
                imgHao.setImageResource(R.mipmap.rank_h4);
                break;
            case "5":
                imgHao.setImageResource(R.mipmap.rank_h5);
                break;
        }

        switch (mDatas.getPing()) {
            case "0":
                imgPing.setImageResource(R.mipmap.wancms_ping);
                break;
            case "1":
                imgPing.setImageResource(R.mipmap.rank_p1);
                break;
            case "2":
                imgPing.setImageResource(R.mipmap.rank_p2);
                break;
            case "3":
                imgPing.setImageResource(R.mipmap.rank_p3);
                break;
            case "4":
                imgPing.setImageResource(R.mipmap.rank_p4);
                break;
            case "5":
                imgPing.setImageResource(R.mipmap.rank_p5);
                break;
        }

        switch (mDatas.getQian()) {
            case "0":
                imgQian.setImageResource(R.mipmap.wancms_qian);
                break;
            case "1":
                imgQian.setImageResource(R.mipmap.rank_q1);
                break;
            case "2":
                imgQian.setImageResource(R.mipmap.rank_q2);
                break;
            case "3":
                imgQian.setImageResource(R.mipmap.rank_q3);
                break;
            case "4":
                imgQian.setImageResource(R.mipmap.rank_q4);
                break;
            case "5":
                imgQian.setImageResource(R.mipmap.rank_q5);
                break;
        }

        switch (mDatas.getZhu()) {
            case "0":
                imgZhu.setImageResource(R.mipmap.wancms_zhu);
                break;
            case "1":
                imgZhu.setImageResource(R.mipmap.rank_z1);
                break;
            case "2":
                imgZhu.setImageResource(R.mipmap.rank_z2);
                break;
            case "3":
                imgZhu.setImageResource(R.mipmap.rank_z3);
                break;
            case "4":
                imgZhu.setImageResource(R.mipmap.rank_z4);
                break;
            case "5":
                imgZhu.setImageResource(R.mipmap.rank_zhu5);
                break;
        }

        //是否显示vip
        if (mDatas.getSuperX() == 1) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.INVISIBLE);
        }

        //金币赋值显示
        if (!"0".equals(mDatas.getCoin())) {
            tvCoin.setText(mDatas.getCoin());
            tvReward.setVisibility(View.VISIBLE);
            tvCoin.setVisibility(View.VISIBLE);
        } else {
            tvCoin.setVisibility(View.GONE);
            tvReward.setVisibility(View.GONE);
        }


    }

    /**
     * Sticky events posted before this activity registered are still delivered, during register on
     * the onCreate thread. POSTING runs the handler on the thread that posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventComments(CommentsResult.CBean.ListsBean tb) {

        // Replaces the whole bean, then rebuilds the views and fills them.
        mDatas = tb;
        initView();
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(MessageResult.ListsBean.BecommentsinfoBean tb) {
        // This event type carries the same fields under a different class, so each one is copied
        // into the existing mDatas.
        mDatas.setAvatar(tb.getAvatar());
        mDatas.setContent(tb.getContent());
        mDatas.setCreatetime(tb.getCreatetime());
        mDatas.setGood(tb.getGood());
        mDatas.setId(tb.getId());
        mDatas.setFull_name(tb.getFull_name());
        mDatas.setNumber_reply(tb.getNumber_reply());
        mDatas.setCoin(tb.getCoin());
        mDatas.setSuperX(tb.getSuperX());
        mDatas.setIs_kefu(tb.getIs_kefu());
        mDatas.setHao(tb.getHao());
        mDatas.setPing(tb.getPing());
        mDatas.setQian(tb.getQian());
        mDatas.setZhu(tb.getZhu());
        mDatas.setJuewei(tb.getJuewei());
        // The flag bean types differ too, so a new DataflagBean is built from the four flags.
        CommentsResult.CBean.ListsBean.DataflagBean b = new CommentsResult.CBean.ListsBean.DataflagBean();
        b.setFz(tb.getDataflag().getFz());
        b.setPl(tb.getDataflag().getPl());
        b.setQd(tb.getDataflag().getQd());
        b.setTh(tb.getDataflag().getTh());

        mDatas.setDataflag(b);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so the bus stops holding this activity once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests page pageCode of replies to comment mDatas for game gid in the background, then
     * merges them into mSeDatas on the main thread.
     */
    public void getSecondaryComments() {
        gid = getIntent().getStringExtra("gid");
        new AsyncTask<Void, Void, CommentsResult>() {
            @Override
            protected CommentsResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getSecondCommentUrl(gid, mDatas.getId(), pageCode);
            }

            @Override
            protected void onPostExecute(CommentsResult result) {
                super.onPostExecute(result);
                // Page 1 clears the old replies whether or not the request succeeded.
                if (pageCode == 1)
                    mSeDatas.clear();
                // Only a non-null response whose a equals "1" adds rows; otherwise the list stays
                // as it is.
                if (result != null && result.getA().equals(SUCCED)) {
                    // A page shorter than 5 is taken as the last. A last page of exactly 5 leaves
                    // isEnd false, so one more request is made, and the empty page it returns then
                    // ends paging.
                    if (result.getC().getLists().size() < 5)
                        isEnd = true;
                    mSeDatas.addAll(result.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_detail_send:
                sendComments();
                break;
            case R.id.rv_comments_iv_like:
                // Only the server message is shown; the like count in tvLike is left as it was.
                new AsyncTask<Void, Void, WriteCommentResult>() {
                    @Override
                    protected WriteCommentResult doInBackground(Void... params) {
                        return GetDataImpl.getInstance(context).likeCommentUrl(
                                gid,  //游戏id
                                mDatas.getId() //评论id
                        );
                    }

                    @Override
                    protected void onPostExecute(WriteCommentResult result) {
                        super.onPostExecute(result);
                        // The server message in field b is shown both for success and for failure;
                        // no answer (a network error) leaves result null.
                        Util.toast(context, result == null ? "网络错误，请稍后再试" : result.getB());
                    }
                }.execute();
                break;
        }
    }

    /**
     * Sends the trimmed input as a reply to the header comment; blank or whitespace-only input is
     * refused before any request.
     */
    private void sendComments() {
        // Final so the background task sends the text as it was when the button was pressed, even
        // if the input changes meanwhile.
        final String text = etContent.getText().toString().trim();
        if ("".equals(text)) {
            Util.toast(CommentDetailActivity.this, "文章内容不能为空");
            return;
        }
        new AsyncTask<Void, Void, WriteCommentResult>() {

            @Override
            protected WriteCommentResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).sendCommentUrl(gid, mDatas.getId(), text);
            }

            @Override
            protected void onPostExecute(WriteCommentResult result) {
                super.onPostExecute(result);
                // No answer (a network error) keeps the input, so the reply can be sent again.
                if (result == null) {
                    Util.toast(CommentDetailActivity.this, "网络错误，请稍后再试");
                    return;
                }
                // Any server answer, success or not, clears the input and drops focus; the message
                // in b tells the user which.
                Util.toast(CommentDetailActivity.this, result.getB());
                etContent.setText("");
                etContent.clearFocus();
            }
        }.execute();
    }

}
