/*
 * Builds a fixed table of 30 rank tiers, each with a level label, a name and an amount, and shows
 * it as a list with one icon per tier. onCreate fills datas in a loop where the index i picks the
 * name and the amount through two parallel switches, then attaches the adapter. The adapter reads
 * datas by position and asks choose for the icon using that same position. Rows, text and icons
 * stay matched only while datas keeps the rows in loop order. The back icon closes the screen.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.JueWeiShow;
import com.dorratro.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

public class JueWeiShowActivity extends AppCompatActivity {


    private ListView listView;

    /**
     * Created before datas exists but attached only after the list is filled, because it reads the
     * outer datas field directly rather than holding its own copy.
     */
    private JueweiAdapter adapter;
    /**
     * Rows in loop order, so position n holds tier n+1. It is shared with JueweiAdapter, which
     * reads it on every getCount, getItem and getView call.
     */
    private List<JueWeiShow>datas;
    /**
     * Scratch field reassigned to a new object on each loop pass, so every list entry is a
     * distinct instance even though one field holds them in turn.
     */
    private JueWeiShow jueWeiShow;
    private ImageView tv_back;
    private TextView navigation_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jue_wei_show);

        APPUtil.settoolbar(this.getWindow(), this);

        listView= (ListView) findViewById(R.id.juewei_list);


        navigation_title= (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText("爵位信息展示");
        // Only constructed here. Calling setAdapter at this point would fail, because ListView
        // asks for getCount on attach and datas is still null until the list is created below.
        adapter=new JueweiAdapter();

        tv_back= (ImageView) findViewById(R.id.tv_back);
        // Finishing the activity returns to whichever screen launched it; no result is set.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A new list is made on every onCreate, so a recreated activity rebuilds the same 30 rows
        // instead of appending to old ones.
        datas=new ArrayList<JueWeiShow>();
        // The bound of 30 must match the 30 cases in each switch below and in choose. A larger
        // bound would add rows whose name and amount these switches never set.
        for(int i=0;i<30;i++) {
            jueWeiShow = new JueWeiShow();
            // The label is 1-based while i is 0-based: i = 0 gives the prefix followed by 1, and i
            // = 29 gives the prefix followed by 30.
            jueWeiShow.setLevel("等级" + (i + 1));

            // The name is chosen by index alone. There is no default branch, so an index outside 0
            // to 29 leaves the name untouched.
            switch (i) {
                case 0:

                    jueWeiShow.setName("平民");
                    break;
                case 1:
                    jueWeiShow.setName("富商");
                    break;

                case 2:
                    jueWeiShow.setName("地主");
                    break;
                case 3:
                    jueWeiShow.setName("关外侯");
                    break;
                case 4:
                    jueWeiShow.setName("关内侯");
                    break;
                case 5:

                    jueWeiShow.setName("亭侯");
                    break;
                case 6:
                    jueWeiShow.setName("乡侯");
                    break;
                case 7:
                    jueWeiShow.setName("县侯");
                    break;
                case 8:
                    jueWeiShow.setName("勋爵");
                    break;
                case 9:
                    jueWeiShow.setName("男爵");
                    break;
                case 10:
                    jueWeiShow.setName("子爵");
                    break;
                case 11:
                    jueWeiShow.setName("伯爵");
                    break;
                case 12:
                    jueWeiShow.setName("候爵");
                    break;
                case 13:
                    jueWeiShow.setName("公爵");
                    break;
                case 14:
                    jueWeiShow.setName("郡公");
                    break;
                case 15:
                    jueWeiShow.setName("国公");
                    break;
                case 16:

                    jueWeiShow.setName("郡王");
                    break;
                case 17:
                    jueWeiShow.setName("亲王");
                    break;
                case 18:
                    jueWeiShow.setName("摄政王");
                    break;
                case 19:
                    jueWeiShow.setName("国王");
                    break;
                case 20:
                    jueWeiShow.setName("上神");
                    break;
                case 21:
                    jueWeiShow.setName("真神");
                    break;
                case 22:
                    jueWeiShow.setName("天神");
                    break;
                case 23:
                    jueWeiShow.setName("玄神");
                    break;
                case 24:
                    jueWeiShow.setName("古神");
                    break;
                case 25:
                    jueWeiShow.setName("神王");
                    break;
                case 26:
                    jueWeiShow.setName("神君");
                    break;
                case 27:
                    jueWeiShow.setName("神帝");
                    break;
                case 28:
                    jueWeiShow.setName("神皇");
                    break;
                case 29:
                    jueWeiShow.setName("神尊");
                    break;

            }

            // Amounts rise strictly with the tier, from 0 at i = 0 through 4500 at i = 9 to
            // 1000000 at i = 29. The steps are uneven, for example 10000 to 20000 between i = 12
            // and i = 13.
            switch (i) {
                case 0:
                    jueWeiShow.setMoney(0);
                    break;
                case 1:
                    jueWeiShow.setMoney(6);
                    break;

                case 2:
                    jueWeiShow.setMoney(30);
                    break;
                case 3:
                    jueWeiShow.setMoney(100);
                    break;
                case 4:
                    jueWeiShow.setMoney(200);
                    break;
                case 5:
                    jueWeiShow.setMoney(500);
                    break;
                case 6:
                    jueWeiShow.setMoney(1000);
                    break;
                case 7:
                    jueWeiShow.setMoney(2000);
                    break;
                case 8:
                    jueWeiShow.setMoney(3000);
                    break;
                case 9:
                    jueWeiShow.setMoney(4500);
                    break;
                case 10:
                    jueWeiShow.setMoney(6000);
                    break;
                case 11:
                    jueWeiShow.setMoney(8000);
                    break;
                case 12:
                    jueWeiShow.setMoney(10000);
                    break;
                case 13:
                    jueWeiShow.setMoney(20000);
                    break;
                case 14:
                    jueWeiShow.setMoney(30000);
                    break;
                case 15:
                    jueWeiShow.setMoney(40000);
                    break;
                case 16:
                    jueWeiShow.setMoney(50000);
                    break;
                case 17:
                    jueWeiShow.setMoney(60000);
                    break;
                case 18:
                    jueWeiShow.setMoney(70000);
                    break;
                case 19:
                    jueWeiShow.setMoney(80000);
                    break;
                case 20:
                    jueWeiShow.setMoney(100000);
                    break;
                case 21:
                    jueWeiShow.setMoney(200000);
                    break;
                case 22:
                    jueWeiShow.setMoney(300000);
                    break;
                case 23:
                    jueWeiShow.setMoney(400000);
                    break;
                case 24:
                    jueWeiShow.setMoney(500000);
                    break;
                case 25:
                    jueWeiShow.setMoney(600000);
                    break;
                case 26:
                    jueWeiShow.setMoney(700000);
                    break;
                case 27:
                    jueWeiShow.setMoney(800000);
                    break;
                case 28:
                    jueWeiShow.setMoney(900000);
                    break;
                case 29:
                    jueWeiShow.setMoney(1000000);
                    break;

            }

            // Added only after both switches have run, so every row carries its name and amount
            // before the adapter can read it.
            datas.add(jueWeiShow);
            
        }
        // Attached last, so the list's first getCount call already sees all 30 rows. Later edits
        // to datas would not show without notifyDataSetChanged.
        listView.setAdapter(adapter);


    }
    /**
     * Maps a 0-based list position to an icon resource: 0 gives rank_juewei1 and 29 gives
     * rank_juewei30. Any other value falls through with no default and returns the initial 0,
     * which names no resource. It is independent of datas and relies only on the position matching
     * the loop index that built the row.
     */
    public int choose(int  i){
        int imgid=0;
        switch (i){
            case 0:
                imgid=R.mipmap.rank_juewei1;
                break;
            case 1:
                imgid=R.mipmap.rank_juewei2;
                break;
            case 2:
                imgid=R.mipmap.rank_juewei3;
                break;
            case 3:
                imgid=R.mipmap.rank_juewei4;
                break;
            case 4:
                imgid=R.mipmap.rank_juewei5;
                break;
            case 5:
                imgid=R.mipmap.rank_juewei6;
                break;
            case 6:
                imgid=R.mipmap.rank_juewei7;
                break;
            case 7:
                imgid=R.mipmap.rank_juewei8;
                break;
            case 8:
                imgid=R.mipmap.rank_juewei9;
                break;
            case 9:
                imgid=R.mipmap.rank_juewei10;
                break;
            case 10:
                imgid=R.mipmap.rank_juewei11;
                break;
            case 11:
                imgid=R.mipmap.rank_juewei12;
                break;
            case 12:
                imgid=R.mipmap.rank_juewei13;
                break;
            case 13:
                imgid=R.mipmap.rank_juewei14;
                break;
            case 14:
                imgid=R.mipmap.rank_juewei15;
                break;
            case 15:
                imgid=R.mipmap.rank_juewei16;
                break;

            case 16:
                imgid=R.mipmap.rank_juewei17;
                break;
            case 17:
                imgid=R.mipmap.rank_juewei18;
                break;
            case 18:
                imgid=R.mipmap.rank_juewei19;
                break;
            case 19:
                imgid=R.mipmap.rank_juewei20;
                break;
            case 20:
                imgid=R.mipmap.rank_juewei21;
                break;

            case 21:
                imgid=R.mipmap.rank_juewei22;
                break;
            case 22:
                imgid=R.mipmap.rank_juewei23;
                break;
            case 23:
                imgid=R.mipmap.rank_juewei24;
                break;
            case 24:
                imgid=R.mipmap.rank_juewei25;
                break;
            case 25:
                imgid=R.mipmap.rank_juewei26;
                break;
            case 26:
                imgid=R.mipmap.rank_juewei27;
                break;
            case 27:
                imgid=R.mipmap.rank_juewei28;
                break;
            case 28:
                imgid=R.mipmap.rank_juewei29;
                break;
            case 29:
                imgid=R.mipmap.rank_juewei30;
                break;
        }
        return imgid;
    }
    /**
     * Inner class so it can read the activity's datas field and call choose without holding
     * references of its own.
     */
    class JueweiAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows datas directly, which is 30 after onCreate.
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position; rows have no identifier of their own.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and overwrites the recycled view argument, so no
            // view state carries over between positions while scrolling.
            view=View.inflate(JueWeiShowActivity.this, R.layout.item_jue_wei_show,null);
            TextView level= (TextView) view.findViewById(R.id.item_jueweishow_level);
            TextView name= (TextView) view.findViewById(R.id.item_jueweishow_name);
            TextView money= (TextView) view.findViewById(R.id.item_jueweishow_money);
            ImageView imageView= (ImageView) view.findViewById(R.id.item_jueweishow_img);
            // Each field is read from datas by the same position that getCount bounds, so position
            // is always within 0 to 29 here.
            level.setText(datas.get(position).getLevel());
            name.setText(datas.get(position).getName());
            // Turned into text by string concatenation. A numeric value passed straight to
            // setText(int) would be taken as a string resource id instead of being shown as a
            // number.
            money.setText(datas.get(position).getMoney()+"");
            // The icon comes from the position, not from the row's data, so reordering or
            // filtering datas would pair rows with the wrong images.
            imageView.setImageResource(choose(position));
            return view;
        }
    }
}
