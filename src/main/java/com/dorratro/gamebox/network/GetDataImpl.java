package com.dorratro.gamebox.network;

import android.content.Context;

import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.CheckBindResult;
import com.dorratro.gamebox.domain.CommentsResult;
import com.dorratro.gamebox.domain.DaliyRecordResult;
import com.dorratro.gamebox.domain.GiftCode;
import com.dorratro.gamebox.domain.GoldCoinResult;
import com.dorratro.gamebox.domain.PayRecordsResult;
import com.dorratro.gamebox.domain.RealLoginResult;
import com.dorratro.gamebox.domain.RegisterResult;
import com.dorratro.gamebox.domain.TaskFinishResult;
import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.domain.VIPResult;
import com.dorratro.gamebox.domain.WriteCommentResult;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Blocking server calls for AsyncTask.doInBackground: each posts its form to an HttpUrl address
 * on OkHttpClientManager's client and returns the answer parsed into its bean, or null when the
 * call fails, the answer is not 2xx or cannot be parsed. Only uploadPortrait runs asynchronously.
 */
public class GetDataImpl {

    private static GetDataImpl getDataImpl;

    private final Context context;
    private final Gson gson = new Gson();

    /** Outcome of uploadPortrait, given on the main thread. */
    public interface headPortraitLoadCallback {
        void success(String url);

        void failure(String message);
    }

    private GetDataImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GetDataImpl getInstance(Context context) {
        if (getDataImpl == null) {
            getDataImpl = new GetDataImpl(context);
        }
        return getDataImpl;
    }

    private static Map<String, String> form(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private String post(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = OkHttpClientManager.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        }
    }

    private <T> T post(String url, Map<String, String> params, Class<T> type) {
        try {
            return gson.fromJson(post(url, OkHttpClientManager.formBody(params)), type);
        } catch (Exception e) {
            LogUtils.e(url + ": " + e);
            return null;
        }
    }

    // ---- user

    public RealLoginResult requestLoginUrl(String username, String password, String cpsId) {
        return post(HttpUrl.login_url, form("username", username, "password", password, "cpsId", cpsId),
                RealLoginResult.class);
    }

    public RegisterResult requestNormalRegisterUrl(String username, String password, String cpsId) {
        return post(HttpUrl.normal_register_url, form("username", username, "password", password, "cpsId", cpsId),
                RegisterResult.class);
    }

    public YzmResult requestPhoneResgisterUrl(String username, String yzm, String password, String cpsId) {
        return post(HttpUrl.phone_register_url,
                form("username", username, "yzm", yzm, "password", password, "cpsId", cpsId), YzmResult.class);
    }

    public YzmResult getChangeNameUrl(String uid, String name) {
        return post(HttpUrl.get_changename_url, form("uid", uid, "name", name), YzmResult.class);
    }

    public VIPResult getCheckIsVip(String uid, String username) {
        return post(HttpUrl.get_checkIsVip_url, form("uid", uid, "username", username), VIPResult.class);
    }

    /** Whether the logged-in user has bound a phone. */
    public CheckBindResult getcheckBindingUrl() {
        return post(HttpUrl.getcheckBinding, form("uid", MyApplication.id), CheckBindResult.class);
    }

    /** The logged-in user's red packets, score, gold and money. */
    public UserinfoResult getuserinfo() {
        return post(HttpUrl.get_jb_hb_jf_ptb, form("username", MyApplication.username), UserinfoResult.class);
    }

    /**
     * The platform-coin balance; json goes out as the request body and the answer comes back as
     * the server wrote it.
     */
    public String getTTB(String json) {
        try {
            return post(HttpUrl.search_ptb_url,
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        } catch (Exception e) {
            LogUtils.e(HttpUrl.search_ptb_url + ": " + e);
            return null;
        }
    }

    /** Platform-coin top-up records. */
    public PayRecordsResult searchPtbOrder(String uid, String username, int pagecode) {
        return post(HttpUrl.ptb_record_url, form("uid", uid, "username", username, "pagecode", String.valueOf(pagecode)),
                PayRecordsResult.class);
    }

    /** Payments made in games. */
    public PayRecordsResult getGamePayRecords(String uid, String username, int pagecode) {
        return post(HttpUrl.ptb_gameRecord_url, form("uid", uid, "username", username, "pagecode", String.valueOf(pagecode)),
                PayRecordsResult.class);
    }

    /**
     * Uploads the avatar picture with the logged-in uid (API.uploadImage3). An answer with a "1"
     * gives c, the picture's address, to success; anything else gives b or the error to failure.
     */
    public void uploadPortrait(File portrait, final headPortraitLoadCallback callback) {
        RequestBody uid = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), MyApplication.id);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", portrait.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), portrait));
        API.Retrofit().uploadImage3(uid, file).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONObject answer = new JSONObject(response.body());
                    if ("1".equals(answer.optString("a"))) {
                        callback.success(answer.optString("c"));
                    } else {
                        callback.failure(answer.optString("b"));
                    }
                } catch (Exception e) {
                    callback.failure(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failure(String.valueOf(t.getMessage()));
            }
        });
    }

    // ---- tasks, sign-in, points mall

    public TaskFinishResult getFinishTask(String tid) {
        return post(HttpUrl.FINISH_TASK, form("username", MyApplication.username, "tid", tid, "appid", MyApplication.appId),
                TaskFinishResult.class);
    }

    public ABCResult getSignUrl(String uid) {
        return post(HttpUrl.get_mall_sign__url, form("uid", uid, "appid", MyApplication.appId), ABCResult.class);
    }

    /** The logged-in user's sign-in record of the last days. */
    public DaliyRecordResult getdaliyresult() {
        return post(HttpUrl.GET_QIAN_DAO_RECORD, form("uid", MyApplication.id, "appid", MyApplication.appId),
                DaliyRecordResult.class);
    }

    /** The logged-in user's gold coins. */
    public GoldCoinResult getCoinUrl() {
        return post(HttpUrl.get_mall_coin_url, form("uid", MyApplication.id, "appid", MyApplication.appId),
                GoldCoinResult.class);
    }

    /** The user's points; c holds the score. */
    public ABCResult getScoreUrl(String uid) {
        return post(HttpUrl.get_mall_score_url, form("uid", uid, "appid", MyApplication.appId), ABCResult.class);
    }

    /** Exchanges points for the mall item gid. */
    public ABCResult getExchageGiftUrl(String gid, String uid) {
        return post(HttpUrl.get_mall_dogift_url, form("gid", gid, "uid", uid, "appid", MyApplication.appId),
                ABCResult.class);
    }

    /** Claims a code of the gift id. */
    public GiftCode getCodeUrl(String id, String uid) {
        return post(HttpUrl.getCode, form("id", id, "uid", uid, "cpsId", APPUtil.getAgentId(context)), GiftCode.class);
    }

    // ---- comments

    public CommentsResult getCommentUrl(String gid, int pagecode) {
        return post(HttpUrl.get_gamedetailcomments_url, form("gid", gid, "pagecode", String.valueOf(pagecode)),
                CommentsResult.class);
    }

    /** The replies to comment pid. */
    public CommentsResult getSecondCommentUrl(String gid, String pid, int pagecode) {
        return post(HttpUrl.get_Segamedetailcomments_url,
                form("gid", gid, "pid", pid, "pagecode", String.valueOf(pagecode)), CommentsResult.class);
    }

    /** Posts content by the logged-in user as a comment on the game (pid "0") or a reply to comment pid. */
    public WriteCommentResult sendCommentUrl(String gid, String pid, String content) {
        return post(HttpUrl.send_gamedetailcomments_url,
                form("uid", MyApplication.id, "gid", gid, "pid", pid, "content", content), WriteCommentResult.class);
    }

    /** The logged-in user likes comment id. */
    public WriteCommentResult likeCommentUrl(String gid, String id) {
        return post(HttpUrl.get_likegamedetailcomments_url, form("uid", MyApplication.id, "gid", gid, "id", id),
                WriteCommentResult.class);
    }
}
