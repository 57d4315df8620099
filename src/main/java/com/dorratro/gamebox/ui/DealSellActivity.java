/*
 * Builds and submits a sale offer for one sub-account. onCreate wires three lists (games, the
 * chosen game's sub-accounts, photos) and loads the games. In change mode getOffer fills the form
 * and calls selectGame, which loads that game's sub-accounts and marks the offer's one. The photos
 * list is shared by the grid, onActivityResult and submit, and showPhotos must run after each
 * change so that an add slot (flag 1) stays last while there are fewer than MAX_PHOTO photos. gid,
 * xiaohaoId and the text fields are read only when submit builds the dealSell or dealSellModify
 * request.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.DealsellGameAdapter;
import com.dorratro.gamebox.adapter.DealsellPhotoAdapter;
import com.dorratro.gamebox.adapter.DealsellXiaohaoAdapter;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.DealDetail;
import com.dorratro.gamebox.domain.DealsellGame;
import com.dorratro.gamebox.domain.DealsellPhotoBean;
import com.dorratro.gamebox.domain.DealsellXiaohao;
import com.dorratro.gamebox.network.API;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts a sub-account on sale (startSelfNew) or changes an offer (startSelfModify): the game, one
 * of the user's sub-accounts in it, the price, texts, photos and the code sent to the phone,
 * submitted with API.dealSell / dealSellModify.
 */
public class DealSellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Cap on photos: once six are in the list, showPhotos leaves no add slot.
     */
    private static final int MAX_PHOTO = 6;

    /** The offer changed, "" for a new one. */
    private String id = "";
    /**
     * Game the offer is for, set only by selectGame; it stays empty until a game is tapped or the
     * offer loads.
     */
    private String gid = "";
    /**
     * Sub-account sent with the offer. selectGame resets it when the game changes, and a tap in
     * the sub-account list sets it.
     */
    private String xiaohaoId = "";
    private TextView tv_game;
    private EditText et_title, et_price, et_server, et_describe, et_secondary_code, et_gathering, et_phone, et_yzm;
    /**
     * These lists back the adapters directly, so every change to them is followed by a notify call
     * on the matching adapter.
     */
    private final List<DealsellGame.ListsBean> games = new ArrayList<>();
    private final List<DealsellXiaohao.ListsBean> xiaohaos = new ArrayList<>();
    private final List<DealsellPhotoBean> photos = new ArrayList<>();
    private DealsellGameAdapter gameAdapter;
    private DealsellXiaohaoAdapter xiaohaoAdapter;
    private DealsellPhotoAdapter photoAdapter;

    public static void startSelfNew(Context context) {
        context.startActivity(new Intent(context, DealSellActivity.class));
    }

    public static void startSelfModify(Context context, String id) {
        context.startActivity(new Intent(context, DealSellActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_sell);
        // Only startSelfModify puts "id". Without it id stays empty, and that empty id puts the
        // screen in new-offer mode for the title below and for the call chosen in submit.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        initTitle(R.id.navigation_title, R.id.tv_back, id.isEmpty() ? "出售账号" : "修改出售信息");
        tv_game = (TextView) findViewById(R.id.tv_game);
        et_title = (EditText) findViewById(R.id.et_title);
        et_price = (EditText) findViewById(R.id.et_price);
        et_server = (EditText) findViewById(R.id.et_server);
        et_describe = (EditText) findViewById(R.id.et_describe);
        et_secondary_code = (EditText) findViewById(R.id.et_secondary_code);
        et_gathering = (EditText) findViewById(R.id.et_gathering);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        findViewById(R.id.tv_yzm).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        RecyclerView rvGame = (RecyclerView) findViewById(R.id.rv_game);
        rvGame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameAdapter = new DealsellGameAdapter(R.layout.item_dealsell_game, games);
        // A game tap passes an empty sub-account, so a sub-account picked under the previous game
        // is dropped.
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectGame(games.get(position).getId(), games.get(position).getGamename(), "");
            }
        });
        rvGame.setAdapter(gameAdapter);

        RecyclerView rvXiaohao = (RecyclerView) findViewById(R.id.rv_xiaohao);
        rvXiaohao.setLayoutManager(new LinearLayoutManager(this));
        xiaohaoAdapter = new DealsellXiaohaoAdapter(R.layout.item_dealsell_xiaohao, xiaohaos);
        xiaohaoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is kept for submit and handed to the adapter to mark the row;
                // notifyDataSetChanged redraws every row so the old mark disappears.
                xiaohaoId = xiaohaos.get(position).getXiaohao_id();
                xiaohaoAdapter.setCheckXiaohao(xiaohaoId);
                xiaohaoAdapter.notifyDataSetChanged();
            }
        });
        rvXiaohao.setAdapter(xiaohaoAdapter);

        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new DealsellPhotoAdapter(R.layout.item_dealsell_photo, photos);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the picture view opens the gallery, and a tap on any other child view
                // removes the photo at that position. Example: with six photos and no slot,
                // removing one leaves five, and showPhotos adds the slot back.
                if (view.getId() == R.id.image_photo) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
                } else {
                    photos.remove(position);
                    showPhotos();
                }
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        // Runs on an empty list, so the grid starts out holding just the add slot.
        showPhotos();

        NetWork.getInstance().requestDealsellGame(MyApplication.id, new OkHttpClientManager.ResultCallback<DealsellGame>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DealsellGame response) {
                // Appended without clearing, which is fine because this request is made only once,
                // in onCreate.
                games.addAll(response.getLists());
                gameAdapter.notifyDataSetChanged();
            }
        });
        if (!id.isEmpty()) {
            // Runs alongside the games request; the two answers fill different views, so their
            // order doesn't matter.
            getOffer();
        }
    }

    /** The offer being changed fills the form; the secondary code, payee and code are asked again. */
    private void getOffer() {
        NetWork.getInstance().requestDealDetail(MyApplication.id, id, new OkHttpClientManager.ResultCallback<DealDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DealDetail response) {
                // Any answer whose a is not "1" leaves the form empty, with no message.
                if (!"1".equals(response.getA())) {
                    return;
                }
                DealDetail.CBean c = response.getC();
                et_title.setText(c.getTitle());
                et_price.setText(c.getPrices());
                et_server.setText(c.getServer());
                et_describe.setText(c.getDescribe());
                // Each picture is inserted before the last element, which is the add slot when
                // fewer than six photos are in the list, so the slot stays last. showPhotos then
                // drops the slot if six photos are reached.
                for (String pic : c.getPics()) {
                    DealsellPhotoBean photo = new DealsellPhotoBean();
                    photo.setPath(pic);
                    photos.add(photos.size() - 1, photo);
                }
                showPhotos();
                selectGame(c.getGid(), c.getGamename(), c.getXiaohao_id());
            }
        });
    }

    /** Shows the sub-accounts of the game chosen; xiaohao is the one to check, "" for none. */
    private void selectGame(String id, String gamename, final String xiaohao) {
        // gid and xiaohaoId change at once, before the answer arrives, so a submit made in between
        // sends the new game with the given sub-account.
        gid = id;
        xiaohaoId = xiaohao;
        tv_game.setText(gamename);
        NetWork.getInstance().requestDealsellXiaohao(MyApplication.id, gid, MyApplication.username, new OkHttpClientManager.ResultCallback<DealsellXiaohao>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DealsellXiaohao response) {
                // The list is cleared first so it holds only the latest game's sub-accounts. The
                // mark uses the captured xiaohao, which is empty after a game tap.
                xiaohaos.clear();
                xiaohaos.addAll(response.getLists());
                xiaohaoAdapter.setCheckXiaohao(xiaohao);
                xiaohaoAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Keeps the add-photo slot last while fewer than MAX_PHOTO photos are chosen. */
    private void showPhotos() {
        // An existing slot is dropped first so it is never doubled, then one is added back only
        // under the cap. Example: five photos plus the slot, then one picked; inserting at index 5
        // gives six photos plus the slot, the slot is removed, and since six is not under six none
        // is added.
        if (!photos.isEmpty() && photos.get(photos.size() - 1).getFlag() == 1) {
            photos.remove(photos.size() - 1);
        }
        if (photos.size() < MAX_PHOTO) {
            DealsellPhotoBean add = new DealsellPhotoBean();
            add.setFlag(1);
            photos.add(add);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a uri leave the photos
        // unchanged.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is copied to a file of its own, which is what the upload sends.
        File file = new File(getCacheDir(), "deal_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop, and each write copies
            // only the n bytes just read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On failure the photo list is left as it was; try-with-resources has already closed
            // both streams.
            Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        DealsellPhotoBean photo = new DealsellPhotoBean();
        photo.setPath(file.getAbsolutePath());
        photos.add(photos.size() - 1, photo);
        showPhotos();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yzm) {
            // The code goes to whatever number is in et_phone at the moment of the tap. The
            // server's b text is shown whatever the outcome.
            NetWork.getInstance().requestDealsellYZM(et_phone.getText().toString(), new OkHttpClientManager.ResultCallback<ABCResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(ABCResult response) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Only photos chosen here are sent (pic1, pic2, ...); a change without new photos keeps the old ones.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (DealsellPhotoBean photo : photos) {
            File file = photo.getPath() == null ? null : new File(photo.getPath());
            // Flag 1 marks the add slot, which is skipped. isFile() keeps out the web addresses
            // loaded by getOffer, since they name no local file. Names come from parts.size() + 1,
            // so they have no gaps: for [address, local photo, slot], the local photo is sent as
            // pic1.
            if (photo.getFlag() != 1 && file.isFile()) {
                parts.add(MultipartBody.Part.createFormData("pic" + (parts.size() + 1), file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file)));
            }
        }
        MultipartBody.Part[] files = parts.toArray(new MultipartBody.Part[0]);
        String prices = et_price.getText().toString();
        String title = et_title.getText().toString();
        String describe = et_describe.getText().toString();
        String code = et_secondary_code.getText().toString();
        String server = et_server.getText().toString();
        String gathering = et_gathering.getText().toString();
        String yzm = et_yzm.getText().toString();
        // An empty id sends a new offer through dealSell; otherwise dealSellModify gets the same
        // fields plus id. The fields are sent exactly as typed, with no checks here.
        Call<String> call = id.isEmpty()
                ? API.Retrofit().dealSell(gid, xiaohaoId, MyApplication.id, MyApplication.phoneType, prices, gathering,
                title, describe, code, server, "an", yzm, files)
                : API.Retrofit().dealSellModify(gid, xiaohaoId, MyApplication.id, MyApplication.phoneType, prices, gathering,
                title, describe, code, server, "an", yzm, id, files);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A body that isn't a JSON object falls into the catch and the generic failure
                    // toast. b is shown for any parsed answer, and only an a of "1" closes the
                    // screen.
                    JSONObject answer = new JSONObject(response.body());
                    Toast.makeText(context, answer.optString("b"), Toast.LENGTH_SHORT).show();
                    if ("1".equals(answer.optString("a"))) {
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
