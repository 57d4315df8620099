/*
 * Lists the user's gift packs page by page and copies a pack's code to the clipboard after a
 * confirm dialog. A scroll listener tracks the last visible row. When scrolling stops with the
 * last row shown, it raises pagecode and fetches that page while hasData is true. getData appends
 * each page to datas, which the adapter shares, and on the last page clears hasData and sets the
 * adapter's flag. The row button reads the code from the row text, shows a WancmsDialog, and on
 * confirm pasteGift copies the code.
 */
package com.dorratro.gamebox.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.MyGiftAdapter;
import com.dorratro.gamebox.domain.MyGift;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.view.WancmsDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyGiftActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView tv_title;
    private ImageView tv_back;
    private LinearLayoutManager mLayoutManager;
    private MyGiftAdapter adapter;
    private Context context;
    private int pagecode = 1;
    /**
     * Updated on every scroll from the layout manager, so the idle check compares against the row
     * that was last on screen.
     */
    private int lastVisibleItem = 0;
    private List<MyGift.CBean.ListsBean> datas;
    /**
     * Stays true until a reply's now_page equals its total_page; after that, scrolling to the end
     * sends no more requests.
     */
    private boolean hasData=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        context = this;
        datas=new ArrayList<>();
        initView();
        APPUtil.settoolbar(getWindow(), this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.navigation_title);
        tv_title.setText("我的礼包");
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.mygift_rv);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with 10 rows loaded and row index 9 visible when scrolling stops, 9
                // + 1 == 10 triggers a fetch. pagecode still rises when hasData is false, but then
                // no request is sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {

                    pagecode++;
                    if (hasData){
                        getData(pagecode);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();// 获取最后一个可见view的位置
            }
        });
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyGiftAdapter(datas,context);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemLitener(new MyGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {

            }

            @Override
            public void onButtonClick(int position, View itemView) {
                // Drops the first four characters of the row's shown text to get the code; a text
                // of exactly four characters leaves an empty code, which goes to the toast branch.
                final String code = ((TextView) itemView.findViewById(R.id.game_tv_size)).getText().toString().substring(4);
                if (!code.equals("")){
                    final WancmsDialog loginDialog = new WancmsDialog(context, code,1);
                    // The dialog can be closed only through its own buttons.
                    loginDialog.setCanceledOnTouchOutside(false);
                    loginDialog.show();
                    loginDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {

                        @Override
                        public void doCancel() {
                            loginDialog.dismiss();
                        }

                        @Override
                        public void doBind(String input) {
                            // The dialog's input is ignored; the code read from the row is what
                            // gets copied.
                            pasteGift(code);
                            loginDialog.dismiss();
                        }
                    });
                }else {
                    Toast.makeText(context, "礼包码不存在", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Loads page 1, which matches pagecode's starting value.
        getData(1);

    }

    /**
     * Fetches one page of gifts for MyApplication.id. A null reply is ignored. If field a is not
     * "1", the user sees the message in b. Otherwise the page's lists are appended and the adapter
     * is refreshed.
     */
    private void getData(int page) {

        NetWork.getInstance().getMygiftUrl(MyApplication.id, page, new OkHttpClientManager.ResultCallback<MyGift>() {
            @Override
            public void onResponse(MyGift result) {
                if (result == null) {
                    return;
                }
                if (!result.getA().equals("1")) {
                    Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, a reply with now_page 2 and total_page 2 stops further paging
                    // and sets adapter.flag to true.
                    if (result.getC().getNow_page() == result.getC().getTotal_page()) {
                        hasData=false;
                        adapter.flag=true;
                    }
                    for (int i = 0; i < result.getC().getLists().size(); i++) {
                        datas.add(result.getC().getLists().get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again on the next stop at the end of the list.
                pagecode = page - 1;
            }
        });
    }

    /**
     * Above API 11 it stores the code as a plain-text ClipData in the content ClipboardManager;
     * otherwise it uses the older text ClipboardManager's setText. Both branches show the same
     * toast.
     */
    public void pasteGift(String code) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("simple text", code));
            Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(code);
            Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }
    }

}
