/*
 * Shows user leaderboards as six tabs, each mapped to a board type 1 to 6 held in the shared field
 * type. For the current type, getdata loads the ranking list into rankdotas, which the adapter
 * displays, and fills the header with the leader's avatar and name. getmydata loads the user's own
 * total, label, avatar and rank. Switching tabs and tapping refresh both send the two requests
 * with the current type, and each response is shown against whatever type is current when it
 * arrives. A failed request changes nothing on screen.
 */
package com.dorratro.gamebox.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.WindCloudRankAdapter;
import com.dorratro.gamebox.domain.UserRankResult;
import com.dorratro.gamebox.domain.UserRankSelfResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//用户排行榜页面
public class UserRankActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private WindCloudRankAdapter adapter;
    private TabLayout tabLayout;
    private List<String>rankname;
    private ImageView wind_could_back;
    //刷新
    private TextView text_Refresh;
    //排行榜列表数据
    private List<UserRankResult.CBean> rankdotas;
    private LinearLayoutManager layoutManager;
    private ImageView rankhead;
    /**
     * Board type sent to the server as a string. It is the tab position plus one, so the tabs give
     * 1 to 6, and the summary's label switch reads it when a response arrives.
     */
    private int type=1;
    private TextView headname,user_again;
    private SimpleDraweeView my_rank_head,rankhead1;
    private RelativeLayout re_head;
    private TextView user_one,user_level,user_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank);
        APPUtil.settoolbar(getWindow(),this);
        initview();
    }

    public void initview(){
        user_again=(TextView)findViewById(R.id.user_again);
        wind_could_back=(ImageView)findViewById(R.id.wind_could_back);
        wind_could_back.setOnClickListener(this);
        rankhead=(ImageView)findViewById(R.id.rankhead);
        my_rank_head=(SimpleDraweeView)findViewById(R.id.my_rank_head);
        headname=(TextView)findViewById(R.id.head_name);
        user_level=(TextView)findViewById(R.id.user_level);
//      上排名文字
        user_one=(TextView)findViewById(R.id.user_one);
        user_number=(TextView)findViewById(R.id.user_number) ;
        text_Refresh=(TextView)findViewById(R.id.text_Refresh);
        text_Refresh.setOnClickListener(this);
        re_head=(RelativeLayout)findViewById(R.id.re_head);
        recyclerView =(RecyclerView)findViewById(R.id.recycler_rank);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        rankdotas=new ArrayList<>();
        rankhead1=(SimpleDraweeView)findViewById(R.id.rank_head1);
        // The adapter is given rankdotas itself, so getdata changes that list in place and then
        // notifies the adapter instead of building a new one.
        adapter = new WindCloudRankAdapter(R.layout.item_wind_cloud_rank,rankdotas);
        recyclerView.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.wind_recycler_tab);
        rankname=new ArrayList<String>();
        rankname.add("土豪榜(总)");
        rankname.add("土豪榜(周)");
        rankname.add("积分榜");
        rankname.add("点评榜");
        rankname.add("回复榜");
        rankname.add("签到榜");
        // Loads the user summary for type 1 before the tabs exist; the first tab's board is loaded
        // by the getdata call at the end of this method.
        getmydata();
        //添加排行榜标签
        for(int i=0;i<rankname.size();i++){
            // Tabs are added before the selection listener is set, so the first tab becoming
            // selected here starts no extra requests.
            tabLayout.addTab(tabLayout.newTab().setText(rankname.get(i)));
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, the third tab, position 2, gives type 3, the points board; the
                // adapter gets the new type before both requests go out.
                type=tab.getPosition()+1;
                adapter.settype(type);
                getmydata();
                getdata();
                // Each position from 0 to 5 picks its own header background.
                switch (tab.getPosition()){
                    case 0:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background1);
                        break;
                    case 1:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background2);
                        break;
                    case 2:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background3);
                        break;
                    case 3:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background4);
                        break;
                    case 4:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background5);
                        break;
                    case 5:
                        re_head.setBackgroundResource(R.mipmap.rank_head_background6);
                        break;
                }
                // Redraws the list at once; getdata has already cleared it, so the old board
                // disappears until the new response fills it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Scrollable mode lets all six tabs be reached by scrolling instead of squeezing them into
        // the width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        //设置未选中和选中时的字体颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.black_overlay), getResources().getColor(R.color.colorBlack));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.full_transparent));
        getdata();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wind_could_back:
                finish();
                break;
            case R.id.text_Refresh:
                getdata();
                getmydata();
                // The toast appears as soon as both requests are sent, before either response
                // arrives or fails.
                Toast.makeText(this,"刷新成功",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible, type goes back to 1 and the header goes back to
        // the first background, and the first tab is selected again (which reloads its board).
        type=1;
        re_head.setBackgroundResource(R.mipmap.rank_head_background1);
        adapter.settype(type);
        // Selecting tab 0 brings the tab strip back in line with the type 1 set above.
        tabLayout.getTabAt(0).select();
    }

    //获取用户的 积分 金额 等信息，
    public void getmydata() {
        // type is turned into a string for the request, but onResponse reads it again. If the tab
        // changed in the meantime, the label follows the new tab while the number comes from the
        // old request.
        NetWork.getInstance().getMyData(type+"", new OkHttpClientManager.ResultCallback<UserRankSelfResult>()

        {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final UserRankSelfResult result) {
                // Total money is shown as the number for every board; only the label beside it
                // changes with type.
                user_number.setText(result.getC().getTotal_money() + "");
                switch (type) {
                    case  1:
                        user_one.setText("金额  ");
                        break;
                    case 2:
                        user_one.setText("金额  ");
                        break;
                    case 3:
                        user_one.setText("总积分");
                        break;
                    case 4:
                        user_one.setText("总评论");
                        break;
                    case 5:
                        user_one.setText("总回复");
                        break;
                    case 6:
                        user_one.setText("总签到");
                        break;
                    case 7:
                        user_one.setText("金币  ");
                        break;
                }
                if (!result.getC().getAvatar().equals("")){
                    my_rank_head.setImageURI(result.getC().getAvatar());
                }else{
                    Uri uri = Uri.parse("res://com.dorratro.gamebox/" + R.mipmap.user_logo);
                    my_rank_head.setImageURI(uri);
                }
                user_level.setText(result.getC().getRank());
                // The string 未上榜 means not on the board; only then is user_again shown, otherwise
                // it is hidden.
                if(result.getC().getRank().equals("未上榜")){
                    user_again.setVisibility(View.VISIBLE);
                }else{
                user_again.setVisibility(View.GONE);
                }
            }
        });
    }
    //获取排行榜信息
    public void getdata(){
        // Clearing before the request leaves the list empty if the request fails or returns any
        // other A value.
        rankdotas.clear();
        NetWork.getInstance().getUserRankData(type+"", new OkHttpClientManager.ResultCallback<UserRankResult>()
        {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(final UserRankResult result) {
                // Only an A value of "1" fills the list; any other value leaves it empty. The list
                // is emptied again here, so two requests under way do not both add their rows.
                if (result.getA().equals("1"))
                {
                    rankdotas.clear();
                    rankdotas.addAll(result.getC());
                    adapter.notifyDataSetChanged();
                    // With an empty board the list is cleared, but the header keeps the previous
                    // leader's avatar and name.
                    if (result.getC().isEmpty()) {
                        return;
                    }
                    //榜首头像作为半透明背景
                    Glide.with(UserRankActivity.this).load(result.getC().get(0).getAvatar())
                            .placeholder(R.mipmap.user_logo)
                            .fitCenter().into(rankhead);
                    // rankhead draws the leader's avatar at half opacity behind the header.
                    // rankhead1 shows the same avatar fully opaque, or user_logo when the string
                    // is empty.
                    rankhead.setAlpha(0.5f);
                    if (!result.getC().get(0).getAvatar().equals("")) {
                        rankhead1.setImageURI(result.getC().get(0).getAvatar());
                    }else{
                        Uri uri = Uri.parse("res://com.dorratro.gamebox/" + R.mipmap.user_logo);
                        rankhead1.setImageURI(uri);
                    }
                    // The header names the leader by user_login, reading as player X holds first
                    // place.
                    headname.setText("玩家" + result.getC().get(0).getUser_login() + "占据了榜首");

                }
            }
        });
    }
}
