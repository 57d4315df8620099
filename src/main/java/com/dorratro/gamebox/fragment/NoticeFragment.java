/*
 * Shows a paged list of messages of one type and opens each message's detail screen, treating a
 * page of fewer than ten entries as the last. initView wires the list and loads page 1 through
 * getData; the adapter's load-more callback waits two seconds, then either ends paging or requests
 * the next page. Tapping a row reports it read to the server and marks it read locally. For type 1
 * it hands the comment data to CommentDetailActivity through a sticky EventBus event; other types
 * open MessageDetailsActivity with the message URL. A separate button asks the server to mark all
 * messages read.
 */
package com.dorratro.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.NoticeAdapter;
import com.dorratro.gamebox.domain.MessageResult;
import com.dorratro.gamebox.domain.QuicklyReadResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.CommentDetailActivity;
import com.dorratro.gamebox.ui.MessageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class NoticeFragment extends BaseFragment {

    /**
     * Selects which messages getNotic returns and which screen a tap opens; 1 leads to the comment
     * detail screen.
     */
    private int type;

    private RecyclerView recyclerView ;
    private NoticeAdapter adapter ;

    private TextView  quickly ;
    private List<MessageResult.ListsBean> mDatas = new ArrayList<>() ;
    private int pagecode = 1 ;
    private boolean isDataOver = false ;

    /**
     * The type goes in through a setter, not the fragment arguments, so it is set only on
     * instances built here.
     */
    public static NoticeFragment getInstance(int type){
        NoticeFragment fragment = new NoticeFragment() ;
        fragment.setType(type);
        return fragment ;
    }

    public void setType(int type){
        this.type = type ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_notic,container,false) ;
        initView() ;
        context = getActivity() ;
        return fragment_view;
    }

    private void initView() {
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.notice_recyclerView);
        quickly = (TextView) fragment_view.findViewById(R.id.message_quickly);
        quickly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isquickread();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NoticeAdapter(R.layout.item_message_interaction,mDatas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the read on the server, ignoring the outcome, and sets status '1'
                // locally so the row redraws as read at once.
                isRead(mDatas.get(position).getId());
                mDatas.get(position).setStatus("1");
                adapter.notifyItemChanged(position);
                if(type==1){
                    // Posted sticky so the comment info is still delivered after
                    // CommentDetailActivity starts and subscribes; the post id travels as the
                    // 'gid' extra.
                    EventBus.getDefault().postSticky(mDatas.get(position).getBecommentsinfo());
                    Intent intent = new Intent(context,CommentDetailActivity.class) ;
                    intent.putExtra("gid",mDatas.get(position).getBecommentsinfo().getPost_id()) ;
                    startActivity(intent);
                }else{
                    MessageDetailsActivity.startSelf(context, mDatas.get(position).getUrl());
                }

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Defers the next page request by 2000 ms.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isDataOver){
                            adapter.loadMoreEnd();
                        }else{
                            pagecode = pagecode+1 ;
                            getData();
                            // loadMoreComplete runs right after the request is sent, not when its
                            // response arrives; the response later appends rows through
                            // notifyDataSetChanged.
                            adapter.loadMoreComplete();
                        }
                    }
                },2000);
            }
        });
        getData();
    }

    /**
     * Clears the list for page 1 before the request, so it stays empty until the response arrives;
     * later pages append.
     */
    public void getData() {
        if(pagecode==1){
            mDatas.clear();
        }
        NetWork.getInstance().getNotic(pagecode, type, new OkHttpClientManager.ResultCallback<MessageResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(MessageResult result) {
                if(result!=null){
                    // Fewer than ten entries ends paging, e.g. 7 items; exactly ten leaves paging
                    // on, and an empty next page then ends it.
                    if(result.getLists().size()<10) {
                        isDataOver = true;
                    }
                    mDatas.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Both callbacks are empty, so a failed request leaves the local read mark in place.
     */
    public void isRead(String Id) {
        NetWork.getInstance().isRead(Id, new OkHttpClientManager.ResultCallback<MessageResult>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MessageResult result) {

            }
        });

    }

    public void isquickread() {
        NetWork.getInstance().QuickRead(new OkHttpClientManager.ResultCallback<QuicklyReadResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(QuicklyReadResult result) {
                // Code '1' counts as success and any other code shows the failure toast; a network
                // error shows nothing.
                if(result.getCode().equals("1")){
                    Toast.makeText(getActivity(),"读取完毕",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(),"读取失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
