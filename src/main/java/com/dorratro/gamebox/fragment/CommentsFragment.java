/*
 * Shows a game's comments page by page for the gid read from the fragment arguments. Each time the
 * view is created, the list and page counter are reset, page 1 is requested and the adapter is
 * built over that list. Load-more then asks for later pages until a response reports its page as
 * the last. Requests run in AsyncTasks and append rows on the main thread. Tapping a comment hands
 * it to CommentDetailActivity as a sticky EventBus event, with the gid in the intent.
 */
package com.dorratro.gamebox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GameDetailsCommentsAdapter;
import com.dorratro.gamebox.domain.CommentsResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.ui.CommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentsFragment extends BaseFragment {

   private RecyclerView rvComments;
   private int pagecode = 1;
   private String gid;
   private GameDetailsCommentsAdapter adapter;
   private List<CommentsResult.CBean.ListsBean> mCommentsDatas;
   private ImageView imageView;
   /**
    * Set once a response reports now_page equal to total_page, after which load-more ends instead
    * of asking again.
    */
   private boolean isEnd = false;


    /**
     * Each fragment keeps the gid it was made with in its arguments and reads it from there.
     */
    public static Fragment getInstance(String gid) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle b = new Bundle();
        b.putString("gid", gid);
        commentsFragment.setArguments(b);
        return commentsFragment;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_comments, container, false);
        context = getActivity();
        // Instances made by getInstance always have arguments holding gid.
        gid = getArguments().getString("gid");
        initView();
        initData();
        return fragment_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagecode=1;
    }

    private void initData() {
        // A new view starts a new list, so paging starts again from the first page.
        mCommentsDatas = new ArrayList<>();
        pagecode = 1;
        isEnd = false;
        // The request can start before the adapter exists because onPostExecute runs later on the
        // main thread, after this method has returned with the adapter set.
        getCommentsData(pagecode);
        adapter = new GameDetailsCommentsAdapter(R.layout.rv_comments_item, mCommentsDatas, gid);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvComments.setHasFixedSize(true);
        rvComments.setItemAnimator(null);
        rvComments.setLayoutManager(manager);
        rvComments.setNestedScrollingEnabled(false);
        rvComments.setAdapter(adapter);


        // A sticky event is kept by EventBus and delivered to a subscriber that registers later,
        // so the detail screen started here can receive the clicked comment.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情评论
                EventBus.getDefault().postSticky(mCommentsDatas.get(position));
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
        /*
         * 加载更多
         */
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                    if (isEnd){
                        adapter.loadMoreEnd();
                    }else {
                        // The footer is released before the next page is requested, and the rows
                        // arrive with the response.
                        adapter.loadMoreComplete();
                        pagecode++;
                        getCommentsData(pagecode);
                    }
            }
        }, rvComments);
    }

    private void initView() {
        rvComments = (RecyclerView) fragment_view.findViewById(R.id.fragment_comments);
        imageView = (ImageView) fragment_view.findViewById(R.id.comment_noresuorce);
    }


    //获取该游戏的评论数据
    private void getCommentsData(final int pagecode) {
        new AsyncTask<Void, Void, CommentsResult>() {
            @Override
            protected CommentsResult doInBackground(Void... params) {
                // pagecode here is the parameter captured by the task, not the field.
                CommentsResult commentsResults = GetDataImpl.getInstance(context).getCommentUrl(gid, pagecode);
                return commentsResults;
            }

            @Override
            protected void onPostExecute(CommentsResult commentsResult) {
                super.onPostExecute(commentsResult);
                // A failed request (null), a missing status and any status other than SUCCED skip
                // the response.
                if(commentsResult==null||commentsResult.getA()==null){
                    return;
                }
                // Only a successful status updates the end flag, the placeholder and the list.
                if (commentsResult.getA().equals(SUCCED)) {
                    if (commentsResult.getC().getNow_page() == commentsResult.getC().getTotal_page()) {
                     isEnd=true;
                    }
                    // The placeholder image shows only for an empty page that is not the last one.
                    // Any other successful response hides it.
                    if (commentsResult.getC().getLists().size()==0&&!isEnd){
                        imageView.setVisibility(View.VISIBLE);
                    }else {
                        imageView.setVisibility(View.GONE);
                    }
                    // Rows are always appended here, and only initData empties the list when a new
                    // view is built.
                    mCommentsDatas.addAll(commentsResult.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

}
