/*
 * Builds and sends the app's HTTP requests: each public method writes request fields into a map
 * and hands it, with a typed result callback, to OkHttpClientManager's getAsyn or postAsyn for an
 * endpoint from HttpUrl or a fixed address. The one lazily created instance from getInstance owns
 * a LinkedHashMap that most methods share, clearing it first and then chaining put calls. The
 * rebate, deal and a few other methods fill a local map of their own instead. Common values such
 * as the login flag, id, username, imei, phoneType and appId are read from MyApplication's static
 * fields, and cpsId usually comes from APPUtil.getAgentId. Several methods pick between endpoints
 * from a "1" flag or an int type code.
 */
package com.dorratro.gamebox.network;

import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.AdvImgResult;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.domain.AllSearchResult;
import com.dorratro.gamebox.domain.ChangeGameResult;
import com.dorratro.gamebox.domain.CustomerResult;
import com.dorratro.gamebox.domain.DailyTaskListResult;
import com.dorratro.gamebox.domain.DealBean;
import com.dorratro.gamebox.domain.DealDetail;
import com.dorratro.gamebox.domain.DealsellGame;
import com.dorratro.gamebox.domain.DealsellXiaohao;
import com.dorratro.gamebox.domain.DownloadUrlResult;
import com.dorratro.gamebox.domain.EventBean;
import com.dorratro.gamebox.domain.ExchageRecordResult;
import com.dorratro.gamebox.domain.ExchangeGameResult;
import com.dorratro.gamebox.domain.GameDetail;
import com.dorratro.gamebox.domain.GameDetialGiftBag;
import com.dorratro.gamebox.domain.GameTypeResult;
import com.dorratro.gamebox.domain.GetExchangeDjqResult;
import com.dorratro.gamebox.domain.GetRedPacketResult;
import com.dorratro.gamebox.domain.GetUseDjqResult;
import com.dorratro.gamebox.domain.GoldCoinResult;
import com.dorratro.gamebox.domain.ImgResult;
import com.dorratro.gamebox.domain.InformationBean;
import com.dorratro.gamebox.domain.InvateMessageResult;
import com.dorratro.gamebox.domain.InvateResult;
import com.dorratro.gamebox.domain.InvateShowResult;
import com.dorratro.gamebox.domain.LotteryResult;
import com.dorratro.gamebox.domain.MainEvent;
import com.dorratro.gamebox.domain.MallDetialResult;
import com.dorratro.gamebox.domain.MallExchangeResult;
import com.dorratro.gamebox.domain.MallResult;
import com.dorratro.gamebox.domain.MallTaskResult;
import com.dorratro.gamebox.domain.MarqueeResult;
import com.dorratro.gamebox.domain.MedalTaskListResult;
import com.dorratro.gamebox.domain.MessageNewsResult;
import com.dorratro.gamebox.domain.MessageResult;
import com.dorratro.gamebox.domain.MyGift;
import com.dorratro.gamebox.domain.NewDownloadBean;
import com.dorratro.gamebox.domain.NewMsgResult;
import com.dorratro.gamebox.domain.NewServerResult;
import com.dorratro.gamebox.domain.NoticeResult;
import com.dorratro.gamebox.domain.NoviceResult;
import com.dorratro.gamebox.domain.NoviceTaskListResult;
import com.dorratro.gamebox.domain.OldServerResult;
import com.dorratro.gamebox.domain.QuicklyReadResult;
import com.dorratro.gamebox.domain.RebateBean;
import com.dorratro.gamebox.domain.RebateRecord;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.domain.RedPacketResult;
import com.dorratro.gamebox.domain.ReservationResult;
import com.dorratro.gamebox.domain.SignLogResult;
import com.dorratro.gamebox.domain.SlideResult;
import com.dorratro.gamebox.domain.StockRecordResult;
import com.dorratro.gamebox.domain.SyGameResult;
import com.dorratro.gamebox.domain.UnReadResult;
import com.dorratro.gamebox.domain.UpdateResult;
import com.dorratro.gamebox.domain.UserRankResult;
import com.dorratro.gamebox.domain.UserRankSelfResult;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no request state apart from the shared map, so the fields a method writes last only until
 * the next method that uses the map clears it.
 */
public class NetWork {

    /**
     * The single instance; it stays null until the first getInstance call creates it.
     */
    private static NetWork netWork;

    /**
     * Compared against the isHotGame argument in requestAllGameMessage, where a match picks the H5
     * endpoint. Methods that take their own isH5 parameter shadow this field and compare with the
     * literal "1" instead.
     */
    private String isH5 = "1";
    private String picUrl;

    /**
     * Shared parameter map for most requests. LinkedHashMap keeps keys in insertion order, and a
     * repeated put keeps the key's first position but takes the last value.
     */
    private LinkedHashMap params;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private NetWork() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one params map.
     */
    public static NetWork getInstance() {
        if (null == netWork) {
            netWork = new NetWork();
        }
        return netWork;
    }

    /**
     * Creates the map on first use. Every method reaches the shared map through here, so no caller
     * sees a null map.
     */
    private Map getParams() {
        if (params == null) {
            params = new LinkedHashMap();
        }
        return params;
    }

    /**
     * Returns this so puts can be chained. It writes into the shared map, so each caller clears
     * the map first; otherwise keys from the previous request would go out too. Values are not
     * checked, and a null value is stored as given.
     */
    private NetWork put(String key, String value) {
        getParams().put(key, value);
        return this;
    }

    public void getContentLength(OkHttpClientManager.getContentLength length,String url) {

    }

    /**
     * 获取活动信息
     */

    public void requestEventInfoImage(OkHttpClientManager.ResultCallback<MainEvent> callback) {
        // Posts with no parameter map, so the shared map is neither read nor cleared.
        OkHttpClientManager.postAsyn(HttpUrl.event_message, callback);

    }

    public void requestImg(String phoneType, OkHttpClientManager.ResultCallback<ImgResult> mCallback) {
        // Clearing comes before any put so this request carries only its own type field, which is
        // always "android".
        getParams().clear();
        put("type", "android");
        OkHttpClientManager.postAsyn(HttpUrl.get_img, mCallback, getParams());
    }

    /**
     * Sends by GET. The endpoint depends on isHotGame: "1" equals the isH5 field and picks
     * get_h5type_game, while "0" or any other value picks get_type_game. isHotGame must not be
     * null, because equals is called on it.
     */
    public void requestAllGameMessage(int pagecode, String imei, String gametype, String edition, String isHotGame, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        getParams().clear();
        // Logged-in users send their MyApplication id as uid, and everyone else sends the string
        // "0". The same pattern recurs in the list requests below.
        if (MyApplication.isLogined) {

            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        // The int page number goes out as its decimal string, so page 2 becomes "2".
        put("pagecode", String.valueOf(pagecode));
        put("imei", imei);
        put("type", "android");
        put("gametype", gametype);
        put("edition",edition);
        // cpsId is not a parameter here. It comes from APPUtil.getAgentId with the application
        // context.
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        if(isHotGame.equals(isH5)){
            //H5
            OkHttpClientManager.getAsyn(HttpUrl.get_h5type_game, mCallback, getParams());
        }else{
            OkHttpClientManager.getAsyn(HttpUrl.get_type_game, mCallback, getParams());
        }
    }

    public void requestRebateRecord(OkHttpClientManager.ResultCallback<RebateRecord> callback,String username) {
        // Uses a local map instead of the shared one, so this request neither clears nor is
        // cleared by other calls on the instance.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("username",username);
        OkHttpClientManager.postAsyn(HttpUrl.getRebateRecord, callback,params);
    }

    public void requestDownloadUrl(String uid, String game, String cpsuser, OkHttpClientManager.ResultCallback<DownloadUrlResult> mCallback) {
        // Sends game and cpsuser by GET to a fixed download address, not to an HttpUrl constant.
        getParams().clear();
        put("game", game);
        put("cpsuser", cpsuser);
        OkHttpClientManager.getAsyn("http://download.example/channel/Androidboxgame/down", mCallback, getParams());
    }

    /**
     * 新的获取cps
     *
     * @param gid
     * @param user
     * @param callback
     */
    public void requestDownLoadUriNew(String gid, String user, OkHttpClientManager.ResultCallback<NewDownloadBean> callback) {
        // Goes to the same fixed address as requestDownloadUrl, but by POST and with the game id
        // under the key gid.
        getParams().clear();
        put("gid", gid);
        put("cpsuser", user);
        OkHttpClientManager.postAsyn("http://download.example/channel/Androidboxgame/down", callback, getParams());
    }
    public void requestupload(String url,  OkHttpClientManager.ResultCallback<NewDownloadBean> mCallback) {
        // Posts to whatever URL the caller passes, with no parameters and without touching the
        // shared map.
        OkHttpClientManager.postAsyn(url, mCallback);
    }
    public void requestSlideUrl(OkHttpClientManager.ResultCallback<List<SlideResult>> mCallback) {
        // Sends only cpsId, taken from the agent id, as a GET query for the slide list.
        getParams().clear();
        put("cpsId",APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.getAsyn(HttpUrl.get_slide_url, mCallback, getParams());
    }

    /**
     * Posts to get_recommend_url. Fields go out in put order: uid, type, cpsId, imei, pagecode.
     */
    public void requestRecommendUrl(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>> mCallback) {
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        // cpsId is written twice. The second put replaces the value, so with an argument "a" and
        // an agent id "b" the request carries cpsId "b", still in its first slot after type.
        put("cpsId", cpsId);
        put("imei", imei);
        put("cpsId",APPUtil.getAgentId( MyApplication.getContext()));
        // Concatenating with "" gives the same decimal string as String.valueOf.
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_recommend_url, mCallback, getParams());
    }
    public void requestH5RecommendUrl(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>> mCallback) {
        // Same fields as requestRecommendUrl except that no uid is sent, and it posts to the H5
        // recommend endpoint. cpsId is again overwritten by the agent id.
        getParams().clear();
        put("type", type);
        put("cpsId", cpsId);
        put("imei", imei);
        put("cpsId",APPUtil.getAgentId( MyApplication.getContext()));
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_H5recommend_url, mCallback, getParams());
    }
    public void requestNewGameUrl(String platform,String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        // New-game list: platform is sent under the key edition, and cpsId and imei come from the
        // arguments rather than from MyApplication.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("edition", platform);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_newgame_url, mCallback, getParams());
    }

    public void requestSyNewGameUrl(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<SyGameResult> mCallback) {
        // Like requestNewGameUrl but without an edition field, and it posts to get_synewgame_url
        // with a SyGameResult callback.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_url, mCallback, getParams());
    }

    /**
     * 首页新主题
     * @param type
     * @param cpsId
     * @param imei
     * @param pagecode
     * @param mCallback
     */
    public void requestSyNewGameUrl1(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<SyGameResult> mCallback) {
        // Sends the same fields as requestSyNewGameUrl; only the endpoint, get_synewgame_url1,
        // differs.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_url1, mCallback, getParams());
    }
    /**
     * The isH5 parameter shadows the field of the same name, and it is compared with the literal
     * "1". A null isH5 throws before any request is made.
     */
    public void requestOpenService(String platform,int page, String time, String isH5, OkHttpClientManager.ResultCallback<OldServerResult> callback) {
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        // Unlike most list calls, type and imei come from MyApplication rather than from
        // arguments, and the page number goes out under the key page, not pagecode.
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("type", MyApplication.phoneType);
        put("imei", MyApplication.imei);
        put("page", page + "");
        put("edition", platform);
        put("time", time);
        // "1" posts to get_h5server_url. Any other value posts to get_server_url, the endpoint
        // that requestServerUrl also uses.
        if(isH5.equals("1")){
            OkHttpClientManager.postAsyn(HttpUrl.get_h5server_url, callback, getParams());
        }else{
            OkHttpClientManager.postAsyn(HttpUrl.get_server_url, callback, getParams());
        }

    }

    public void requestTransferGame(String transfer, int pageCode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        // Posts the transfer value with the usual uid, cpsId, type, imei and pagecode fields; type
        // and imei are read from MyApplication.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("type", MyApplication.phoneType);
        put("imei", MyApplication.imei);
        put("pagecode", String.valueOf(pageCode));
        put("transfer", transfer);
        OkHttpClientManager.postAsyn(HttpUrl.get_transfer_url, mCallback, getParams());
    }

    /**
     * The int type chooses the endpoint, and neither request sends parameters.
     */
    public void requestEventInfo(OkHttpClientManager.ResultCallback<EventBean> callback, int type) {
        // type 1 posts to get_rebate_event and type 2 to get_new_service. Any other value sends
        // nothing and the callback is not passed on, so it is never called through this method.
        if (type == 1) {
            OkHttpClientManager.postAsyn(HttpUrl.get_rebate_event, callback);
        }else if(type == 2){
            OkHttpClientManager.postAsyn(HttpUrl.get_new_service, callback);
        }
    }

    /**
     * 充值排行榜
     */
    public void getUserRankData(String request_str, OkHttpClientManager.ResultCallback<UserRankResult> mCallback) {
        // Sends only the ranking type. getMyData posts to this same USER_RANK_DATA endpoint but
        // adds the username and expects a UserRankSelfResult.
        getParams().clear();
        put("type", request_str);
        OkHttpClientManager.postAsyn(HttpUrl.USER_RANK_DATA, mCallback, getParams());
    }

    public void getMyData(String type, OkHttpClientManager.ResultCallback<UserRankSelfResult> mCallback) {
        // Same endpoint as getUserRankData; the extra username field marks a query for the current
        // user's own entry.
        getParams().clear();
        put("type", type);
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.USER_RANK_DATA, mCallback, getParams());
    }

    public void getUserInvate(OkHttpClientManager.ResultCallback<InvateShowResult> mCallback) {
        // Sends only the stored username of the current user.
        getParams().clear();
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.USER_INVATE_SHOW, mCallback, getParams());
    }

    /**
     * Builds a local map, and several arguments are renamed on the way out: phoneTime goes as
     * time, selectServerName as servername, roleId as roleid, roleName as rolename and externCpsid
     * as ext.
     */
    public void submitRebateInfo(String username, String gid, String phoneTime, String selectServerName,
                                 String roleId, String roleName, String externCpsid, OkHttpClientManager.ResultCallback<ABCResult> callback) {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("gid", gid);
        params.put("time",phoneTime);
        params.put("servername", selectServerName);
        params.put("roleid",roleId);
        params.put("rolename",roleName);
        params.put("ext",externCpsid);
        OkHttpClientManager.postAsyn(HttpUrl.submitRebateInfo, callback,params);
    }

    /**
     * 热门列表
     *
     * @param pagecode
     * @param mCallback
     */
    public void requestHotGameUrl(String platform,String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        // Category hot list, posted to get_fenleihotgame_url with uid, type, edition, cpsId, imei
        // and pagecode.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("edition",platform);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_fenleihotgame_url, mCallback, getParams());
    }

    /*首页游戏*/
    public void requestSyHotGameUrl(String platform,String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        // Posts to get_newgame_url, the same endpoint as requestNewGameUrl, with the same fields
        // except uid.
        getParams().clear();
        put("type", type);
        put("edition",platform);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_newgame_url, mCallback, getParams());
    }
    /**
     * 加速列表
     *
     * @param pagecode
     * @param mCallback
     */
    public void requestSpeedupGameUrl(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        // Speed-up list: the usual uid, type, cpsId, imei and pagecode, with no edition field.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("cpsId", cpsId);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_SpeedUpgame_url, mCallback, getParams());
    }

    /**
     * MaxVIP专区
     *
     * @param pagecode
     * @param mCallback
     */
    public void requestMaxVipGameUrl(String type, String cpsId, String imei, int pagecode, OkHttpClientManager.ResultCallback<ReservationResult> mCallback) {
        // Adds the stored username to the usual list fields before posting to get_MaxVipgame_url.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("type", type);
        put("cpsId", cpsId);
        put("imei", imei);
        put("username", MyApplication.username);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_MaxVipgame_url, mCallback, getParams());
    }

    /**
     * 游戏预定
     *
     * @param gid
     * @param mCallback
     */
    public void addreservationGameUrl(String gid, OkHttpClientManager.ResultCallback<ReservationResult> mCallback) {
        // Reservation for one game: gid from the argument, cpsId from the agent id, and the
        // current username.
        getParams().clear();
        put("gid", gid);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.get_addreservation_url, mCallback, getParams());
    }

    public void getDjqExchange(String pagecode, String consume, OkHttpClientManager.ResultCallback<GetExchangeDjqResult> callback) {
        // pagecode arrives already as a string and is passed through, and the consume argument is
        // sent under the key type.
        getParams().clear();
        put("pagecode", pagecode);
        put("type", consume);
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.DJQ_EXCHANGE_RECORD, callback, getParams());
    }

    public void requestAdvGameUrl(OkHttpClientManager.ResultCallback<AdvImgResult> mCallback) {
        // type is fixed to "android" and cpsId is the agent id.
        getParams().clear();
        put("type", "android");
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.postAsyn(HttpUrl.get_adv_url, mCallback, getParams());
    }

    /**
     * 开服时间列表
     *
     * @param mCallback
     */
    public void requestServerUrl(int page, OkHttpClientManager.ResultCallback<OldServerResult> mCallback) {
        // Posts to get_server_url, like the non-H5 branch of requestOpenService, but with no uid
        // or edition and with time always "3".
        getParams().clear();
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        put("type", MyApplication.phoneType);
        put("imei", MyApplication.imei);
        put("page", page + "");
        put("time", "3");
        OkHttpClientManager.postAsyn(HttpUrl.get_server_url, mCallback, getParams());
    }

    public void getRebateData(OkHttpClientManager.ResultCallback<RebateBean> callback,String username) {
        // Local map holding only the username passed in, so the shared map is left alone.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("username",username);
        OkHttpClientManager.postAsyn(HttpUrl.getRebateMessage, callback,params);
    }

    /**
     * 根据对应游戏查询开服状态
     *
     * @param gid
     * @param mCallback
     */
    public void requestGameDetailServerUrl(String gid, OkHttpClientManager.ResultCallback<List<NewServerResult>> mCallback) {
        // Sent by GET, and the channel key is spelled cpsid here, in lower case, unlike the cpsId
        // key used elsewhere.
        getParams().clear();
        put("gid", gid);
        put("cpsid", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        put("type", MyApplication.phoneType);
        put("imei", MyApplication.imei);
        OkHttpClientManager.getAsyn(HttpUrl.get_game_server_url, mCallback, getParams());
    }

    public void requestAllSearchUrl(OkHttpClientManager.ResultCallback<List<AllSearchResult>> mCallback) {
        // Full search list by GET, with uid set by login state and cpsId.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.getAsyn(HttpUrl.get_allsearch_url, mCallback, getParams());
    }
    public void requesth5AllSearchUrl(OkHttpClientManager.ResultCallback<List<AllSearchResult>> mCallback) {
        // The H5 version sends only cpsId, with no uid.
        getParams().clear();

        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.getAsyn(HttpUrl.get_h5allsearch_url, mCallback, getParams());
    }

    public void requestSearchUrl(String val, OkHttpClientManager.ResultCallback<List<AllSearchResult>> mCallback) {
        // The search text goes under the key val, along with uid and cpsId, by GET.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        put("val", val);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.getAsyn(HttpUrl.get_search_url, mCallback, getParams());
    }
    public void requestH5SearchUrl(String val, OkHttpClientManager.ResultCallback<List<AllSearchResult>> mCallback) {
        // H5 search: val and cpsId only.
        getParams().clear();

        put("val", val);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));//qudao//baidu //360
        OkHttpClientManager.getAsyn(HttpUrl.get_h5search_url, mCallback, getParams());
    }

    /**
     * 验证码
     *
     * @param username
     * @param mCallback
     */
    public void requestYzmUrl(String username, String type, OkHttpClientManager.ResultCallback<YzmResult> mCallback) {
        // The username argument is sent as val, together with the caller's type, to yzm_url.
        getParams().clear();
        put("val", username);
        put("type", type);
        OkHttpClientManager.postAsyn(HttpUrl.yzm_url, mCallback, getParams());
    }

    public void requestYzmbindUrl(String username, String type, OkHttpClientManager.ResultCallback<YzmResult> mCallback) {
        // Same endpoint as requestYzmUrl, but it also sends uid from MyApplication.id without
        // checking the login flag.
        getParams().clear();
        put("uid", MyApplication.id);
        put("type", type);
        put("val", username);
        OkHttpClientManager.postAsyn(HttpUrl.yzm_url, mCallback, getParams());
    }

    public void requestHotGiftUrl(String uid, int type, int page, String cpsId, OkHttpClientManager.ResultCallback<NoviceResult> mCallback) {
        // The fields are put before the switch, so they are filled even when no request follows.
        getParams().clear();
        put("uid", uid);
        put("cpsId", cpsId);
        put("pagecode", String.valueOf(page));
        // type 1 posts to gift_hot, 2 to gift_senior and 3 to gift_exclusive. Any other value has
        // no case, so nothing is sent and the callback is not used.
        switch (type) {
            case 1:
                OkHttpClientManager.postAsyn(HttpUrl.gift_hot, mCallback, getParams());
                break;
            case 2:
                OkHttpClientManager.postAsyn(HttpUrl.gift_senior, mCallback, getParams());
                break;
            case 3:
                OkHttpClientManager.postAsyn(HttpUrl.gift_exclusive, mCallback, getParams());
                break;
        }
    }

    public void getNoviceUrl(int pagecode, String uid, String cpsId, OkHttpClientManager.ResultCallback<NoviceResult> callback) {
        // pagecode, uid and cpsId all come from the caller; nothing is read from MyApplication.
        getParams().clear();
        put("pagecode", String.valueOf(pagecode));
        put("uid", uid);
        put("cpsId", cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.getNovice, callback, getParams());
    }

    public void getMygiftUrl(String uid, int pagecode, OkHttpClientManager.ResultCallback<MyGift> callback) {
        // uid and page only; page becomes its decimal string.
        getParams().clear();
        put("uid", uid);
        put("pagecode", String.valueOf(pagecode));
        OkHttpClientManager.postAsyn(HttpUrl.getMygift, callback, getParams());
    }

    /**
     * 游戏详情
     *
     * @param gid
     * @param imei
     * @param type
     * @param uid
     * @param mCallback
     */
    public void getGameDetailsUrl(String gid, String imei, String type, String uid, OkHttpClientManager.ResultCallback<GameDetail> mCallback) {
        // Posts gid, imei, type and uid as given, with no cpsId. The H5 variant below adds the
        // agent id as cpsId.
        getParams().clear();
        put("gid", gid);
        put("imei", imei);
        put("type", type);
        put("uid", uid);
        OkHttpClientManager.postAsyn(HttpUrl.get_gamedetail_url, mCallback, getParams());
    }
    public void getH5GameDetailsUrl(String gid, String imei, String type, String uid, OkHttpClientManager.ResultCallback<GameDetail> mCallback) {
        // Same as getGameDetailsUrl plus cpsId, placed before uid, posted to the H5 detail
        // endpoint.
        getParams().clear();
        put("gid", gid);
        put("imei", imei);
        put("type", type);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("uid", uid);
        OkHttpClientManager.postAsyn(HttpUrl.get_h5gamedetail_url, mCallback, getParams());
    }


    /**
     * 游戏信息攻略
     *
     * @param gid
     * @param imei
     * @param type
     * @param mCallback
     */
    public void getGameDetailsinformationUrl(String gid, String imei, String type, String url, OkHttpClientManager.ResultCallback<InformationBean> mCallback) {
        // The url argument is a flag, not an address: "1" picks the H5 information endpoint, and
        // any other value picks the regular one. It must not be null.
        getParams().clear();
        put("gid", gid);
        put("imei", imei);
        put("type", type);
        if(url.equals("1")){
            OkHttpClientManager.postAsyn(HttpUrl.get_h5gameDetailsInfomationan_url, mCallback, getParams());
        }else {
            OkHttpClientManager.postAsyn(HttpUrl.get_gameDetailsInfomationan_url, mCallback, getParams());
        }
    }

    /**
     * 所有通知
     *
     * @param pagecode
     * @param type
     * @param mCallback
     */
    public void getNotic(int pagecode, int type, OkHttpClientManager.ResultCallback<MessageResult> mCallback) {
        // type 0 posts to getNotice; every other value, including negatives, posts to
        // getNoticecomment.
        getParams().clear();
        put("username", MyApplication.username);
        put("pagecode", pagecode + "");

        if (type == 0) {
            OkHttpClientManager.postAsyn(HttpUrl.getNotice, mCallback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.getNoticecomment, mCallback, getParams());
        }
    }

    /**
     * 设置所有消息为已读
     *
     * @param mCallback
     */
    public void QuickRead(OkHttpClientManager.ResultCallback<QuicklyReadResult> mCallback) {
        // Needs only the stored username; the server is asked to mark all of that user's messages.
        getParams().clear();
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.MESSAGE_QUICKLY, mCallback, getParams());
    }

    /**
     * 设置单条消息为已读
     *
     * @param id
     * @param mCallback
     */
    public void isRead(String id, OkHttpClientManager.ResultCallback<MessageResult> mCallback) {
        // Sends the message id and the current username.
        getParams().clear();
        put("id", id);
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.getisRead, mCallback, getParams());
    }


    /**
     * 检查新增未读消息条数
     *
     * @param callback
     */
    public void checkunRead(OkHttpClientManager.ResultCallback<UnReadResult> callback) {
        // Asks only for the current username's unread state.
        getParams().clear();
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.getunRead, callback, getParams());
    }

    /***
     * 礼包详情
     * @param uid
     * @param gid
     * @param cpsId
     * @param mCallback
     */
    public void getGameDetailsGiftBagUrl(String uid, String gid, String cpsId, String type, OkHttpClientManager.ResultCallback<GameDetialGiftBag> mCallback) {
        // The caller's type is sent under the key phoneType, not type.
        getParams().clear();
        put("uid", uid);
        put("gid", gid);
        put("cpsId", cpsId);
        put("phoneType", type);
        OkHttpClientManager.postAsyn(HttpUrl.getGameDetialGiftBag, mCallback, getParams());
    }

    /**
     * 游戏资讯
     *
     * @param type
     * @param mCallback
     */
    public void getGameMessageUrl(int type, int pagecode, OkHttpClientManager.ResultCallback<MessageNewsResult> mCallback) {
        getParams().clear();
        // pagecode is put before the switch, so it is filled even when type matches no case.
        put("pagecode", pagecode + "");
        // type 1 to 4 each GETs its own getMessage endpoint. Any other value sends nothing and
        // leaves the callback unused.
        switch (type) {

            case 1:
                OkHttpClientManager.getAsyn(HttpUrl.getMessage1, mCallback, getParams());
                break;
            case 2:

                OkHttpClientManager.getAsyn(HttpUrl.getMessage2, mCallback, getParams());
                break;
            case 3:
                OkHttpClientManager.getAsyn(HttpUrl.getMessage3, mCallback, getParams());
                break;
            case 4:
                OkHttpClientManager.getAsyn(HttpUrl.getMessage4, mCallback, getParams());
                break;
        }
    }


    /**
     * 游戏详情 咨讯 攻略
     *
     * @param gid
     * @param cpsId
     */
    public void getGameDetailsMessageUrl(String gid, String cpsId, String type, OkHttpClientManager.ResultCallback<MessageNewsResult> mCallback) {
        // As with the gift-bag call, type is sent under phoneType.
        getParams().clear();
        put("gid", gid);
        put("cpsId", cpsId);
        put("phoneType", type);
        OkHttpClientManager.postAsyn(HttpUrl.get_gameDetailsInfomation_url, mCallback, getParams());
    }

    /**
     * 客服中心
     *
     * @param cpsId
     * @param mCallback
     */
    public void getCustomerUrl(String cpsId, OkHttpClientManager.ResultCallback<CustomerResult> mCallback) {
        // cpsId comes from the caller here, not from the agent id.
        getParams().clear();
        put("cpsId", cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.get_customer_url, mCallback, getParams());
    }

    /**
     * GM游戏列表
     *
     * @param callback
     */
    public void getGmGameUrl(int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        // type is fixed to "android", along with the page number.
        getParams().clear();
        put("pagecode", pagecode + "");
        put("type", "android");
        OkHttpClientManager.postAsyn(HttpUrl.get_gmgame_url, callback, getParams());
    }

    /**
     * 邀请好友返利
     *
     * @param invateCode
     * @param callback
     */
    public void getInvateUrl(String invateCode, OkHttpClientManager.ResultCallback<InvateResult> callback) {
        // The invite code is sent under the key uid, together with the app id.
        getParams().clear();
        put("uid", invateCode);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_invate_url, callback, getParams());
    }

    /**
     * 检查更新
     *
     * @param callback
     */
    public void getUpdateUrl(String cpsId, String type, OkHttpClientManager.ResultCallback<UpdateResult> callback) {
        // type and cpsId both come from the caller.
        getParams().clear();
        put("type", type);
        put("cpsId", cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.get_update_url, callback, getParams());
    }

    /**
     * 代金券使用记录
     *
     * @param pagecode
     * @param callback
     */
    public void getUseDjqRecord(int pagecode, OkHttpClientManager.ResultCallback<GetUseDjqResult> callback) {
        // Page number plus the stored username.
        getParams().clear();
        put("pagecode", pagecode + "");
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.DJQ_USE_RECORD, callback, getParams());
    }

    /**
     * 上报极光推送注册信息
     *
     * @param registration_id
     * @param device_type
     * @param mCallback
     */
    public void getJpushUrl(String registration_id, String device_type, String username, String software_type, OkHttpClientManager.ResultCallback<String> mCallback) {
        // The callback is typed String, so the response is delivered to it in that form rather
        // than as a domain object.
        getParams().clear();
        put("registration_id", registration_id);
        put("device_type", device_type);
        put("username", username);
        put("software_type", software_type);
        OkHttpClientManager.postAsyn(HttpUrl.get_jpush_url, mCallback, getParams());
    }

    /**
     * 获取商城首页新的接口
     *
     * @param mCallback
     */
    public void getMallUrl(OkHttpClientManager.ResultCallback<MallResult> mCallback) {
        // Mall requests from here on all carry MyApplication.appId as appid.
        getParams().clear();
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_index_url, mCallback, getParams());
    }

    /**
     * 商品详情
     *
     * @param gid
     * @param mCallback
     */
    public void getMallDetailUrl(String gid, OkHttpClientManager.ResultCallback<MallDetialResult> mCallback) {
        getParams().clear();
        // Posts the item's gid with the appid.
        put("gid", gid);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_detail_url, mCallback, getParams());
    }

    /**
     * 商品列表
     *
     * @param type
     * @param page
     * @param mCallback
     */
    public void getMallListUrl(String type, int page, OkHttpClientManager.ResultCallback<MallExchangeResult> mCallback) {
        // Item type, page and appid.
        getParams().clear();
        put("type", type);
        put("pagecode", page + "");
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_list_url, mCallback, getParams());
    }

    /**
     * 兑换记录
     *
     * @param uid
     * @param page
     * @param mCallback
     */
    public void getExchageRecordUrl(String uid, int page, OkHttpClientManager.ResultCallback<ExchageRecordResult> mCallback) {
        // uid from the caller, with page and appid.
        getParams().clear();
        put("uid", uid);
        put("pagecode", page + "");
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_exchage_record_url, mCallback, getParams());
    }

    /**
     * 抽奖
     *
     * @param uid
     * @param mCallback
     */
    public void getLotteryUrl(String uid, OkHttpClientManager.ResultCallback<LotteryResult> mCallback) {
        // uid from the caller, plus appid.
        getParams().clear();
        put("uid", uid);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_lottery_url, mCallback, getParams());
    }

    /**
     * 签到领币
     *
     * @param uid
     * @param mCallback
     */
    public void getSignLogUrl(String uid, OkHttpClientManager.ResultCallback<SignLogResult> mCallback) {
        // uid and appid go to signlog_log_url.
        getParams().clear();
        put("uid", uid);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.signlog_log_url, mCallback, getParams());
    }

    /**
     * 可兑换游戏
     *
     * @param callback
     */
    public void getexchangeGameUrl(OkHttpClientManager.ResultCallback<ExchangeGameResult> callback) {
        // uid is read from MyApplication.id rather than passed in.
        getParams().clear();
        put("appid", MyApplication.appId);
        put("uid", MyApplication.id);
        OkHttpClientManager.postAsyn(HttpUrl.exchange_game_url, callback, getParams());
    }

    /**
     * 代金券库存记录
     *
     * @param pagecode
     * @param mCallback
     */
    public void getStockRecordResult(String pagecode, OkHttpClientManager.ResultCallback<StockRecordResult> mCallback) {
        // pagecode is passed through as a string, together with the stored username.
        getParams().clear();
        put("pagecode", pagecode);
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.DJQ_STOCK_RECORD, mCallback, getParams());
    }

    /**
     * 检测最新返利记录
     *
     * @param mCallback
     */
    public void getnewrecord(OkHttpClientManager.ResultCallback<ABCResult> mCallback) {
        // Sends the stored username with the appid.
        getParams().clear();
        put("username", MyApplication.username);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.GET_ANY_NEW_RECORD, mCallback, getParams());
    }

    /**
     * 商城获取金币的任务
     *
     * @param aid
     * @param mCallback
     */
    public void getMallMakeScoreUrl(String aid, OkHttpClientManager.ResultCallback<MallTaskResult> mCallback) {
        // The aid argument goes out under the key uid.
        getParams().clear();
        put("uid", aid);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.get_make_score__url, mCallback, getParams());
    }

    /**
     * 给一个分包
     *
     * @param mCallback
     */
    public void putGameFenbao(String gid, OkHttpClientManager.ResultCallback<GoldCoinResult> mCallback) {
        // The gid argument goes out as id, posted to a fixed address rather than an HttpUrl
        // constant, with appid and the agent cpsId.
        getParams().clear();
        put("id", gid);
        put("appid", MyApplication.appId);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        OkHttpClientManager.postAsyn("http://m.gamesite.example/game/fanbao", mCallback, getParams());
    }


    /**
     * The isH5 parameter is compared with "1" to choose between url_h5game_Type and url_game_Type;
     * platform is sent as edition.
     */
    public void getGameType(String platform,String isH5, OkHttpClientManager.ResultCallback<GameTypeResult> callback) {
        getParams().clear();
        put("type", MyApplication.phoneType);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("edition",platform);
        if (isH5.equals("1")) {
            OkHttpClientManager.postAsyn(HttpUrl.url_h5game_Type, callback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.url_game_Type, callback, getParams());
        }
    }

    public void getInvateMessage(OkHttpClientManager.ResultCallback<InvateMessageResult> mCallback) {
        // Sends only the appid.
        getParams().clear();
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.getInvateMessage, mCallback, getParams());
    }

    /**
     * 游币交易列表
     *
     * @param game
     * @param uid
     * @param order
     * @param sell
     * @param pagecode
     */
    public void requestDealList(String game,String uid,String order,String sell,String pagecode,OkHttpClientManager.ResultCallback<DealBean> callback) {
        // Uses a local map, so it leaves the shared params alone; pagecode is passed through as a
        // string.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // type is always "an". The game name is sent as gamename.
        params.put("type", "an");
        params.put("gamename", game);
        params.put("uid", uid);
        params.put("order", order);
        params.put("sell", sell);
        params.put("pagecode", pagecode);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_LIST, callback,params);
    }

    /**
     * 交易详情
     *
     * @param uid
     * @param transaction
     */
    public void requestDealDetail(String uid, String transaction,OkHttpClientManager.ResultCallback<DealDetail> callback) {
        // Local map with just the two identifiers.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // transaction is sent as transaction_id.
        params.put("uid", uid);
        params.put("transaction_id", transaction);

        OkHttpClientManager.postAsyn(HttpUrl.DEAL_DETAIL, callback,params);
    }

    /**
     * 下架
     *
     * @param transaction_id
     * @param uid
     * @param callback
     */
    public void requestDealsealOff(String transaction_id,String uid,OkHttpClientManager.ResultCallback<ABCResult> callback) {
        // Local map; the transaction id keeps its own key name, transaction_id.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("transaction_id", transaction_id);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_OFF, callback,params);
    }

    /**
     * 通过游戏名称获取游戏ID
     *
     * @param game
     * @param callback
     */
    public void requestGameList(String game,OkHttpClientManager.ResultCallback callback) {
        // The callback is a raw ResultCallback, so its result type is decided where it is created.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("gamename", game);
        OkHttpClientManager.postAsyn(HttpUrl.SEARCHER_GAME, callback,params);
    }

    /**
     * 购买记录
     *
     * @param uid
     * @param model
     * @param position
     * @param callback
     */
    public void requestDealRecord(String uid, String model, String position,OkHttpClientManager.ResultCallback callback) {
        // Local map; the model argument is sent unchanged.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // type is always "an". position goes out as pagecode.
        params.put("type", "an");
        params.put("uid", uid);
        params.put("model", model);
        params.put("pagecode", position);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_RECORD, callback,params);
    }

    /**
     * 在此出售验证用户手机号
     *
     * @param phone
     * @param callback
     */
    public void requestDealsellYZM(String phone,OkHttpClientManager.ResultCallback<ABCResult> callback) {
        // The phone number goes as val, with type fixed to "6", the same pattern requestYzmUrl
        // uses with a caller type.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("val", phone);
        params.put("type", "6");
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_YZM, callback,params);
    }

    /**
     * 添加小号
     *
     * @param uid
     * @param id
     * @param username
     * @param callback
     */
    public void requestDealsellXiaohao(String uid, String id, String username,OkHttpClientManager.ResultCallback<DealsellXiaohao> callback) {
        // Local map; username is the caller's argument, not MyApplication.username.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // id is sent as gid.
        params.put("gid", id);
        params.put("uid", uid);
        params.put("username",username);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_XIAOHAO, callback,params);
    }

    /**
     * 出售游币获取数据
     *
     * @param uid
     * @param callback
     */
    public void requestDealsellGame(String uid,OkHttpClientManager.ResultCallback<DealsellGame> callback) {
        // Local map with only uid.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_GAME, callback,params);
    }

    /**
     * 游戏详情页换游戏接口
     *
     * @param gid
     * @param type
     * @param cpsId
     * @param isH5
     * @param mCallback
     */
    public void getGameDetailsChangeGame(String gid, String type, String cpsId, String isH5, OkHttpClientManager.ResultCallback<List<ChangeGameResult>> mCallback) {
        // uid follows the login state, then gid, type and cpsId as given.
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");

        }
        put("gid", gid);
        put("type", type);
        put("cpsId", cpsId);
        // "1" posts to the H5 change-game endpoint, and any other value to the regular one; isH5
        // must not be null.
        if (isH5.equals("1")) {
            OkHttpClientManager.postAsyn(HttpUrl.get_h5gamedetails_changegame, mCallback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_gamedetails_changegame, mCallback, getParams());

        }
    }

    /**
     * 系统消息
     *
     * @param callback
     */
    public void requestNotice(OkHttpClientManager.ResultCallback<NoticeResult> callback) {
        // Sends only the stored phone type.
        getParams().clear();
        put("type", MyApplication.phoneType);
        OkHttpClientManager.postAsyn(HttpUrl.NOTICE, callback, getParams());
    }

    /**
     * Posts to get_hotgame_url with uid by login state, pktype, and type and cpsId taken from
     * MyApplication and the agent id.
     */
    public void requestRankGameUrl1(String platform, String pktype, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        put("type", MyApplication.phoneType);
        put("edition",platform);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("pktype", pktype);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_hotgame_url, mCallback, getParams());
    }

    /**
     * Same fields as requestRankGameUrl1 but without uid, posted to get_synewgame_url with an
     * AllGameResult callback, where requestSyNewGameUrl uses SyGameResult.
     */
    public void requestRankGameUrl2(String platform, String pktype, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        getParams().clear();
        put("type", MyApplication.phoneType);
        put("edition",platform);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("pktype", pktype);
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_url, mCallback, getParams());
    }

    /**
     * Like requestRankGameUrl1 but without pktype, posted to get_payrank_game.
     */
    public void requestRankGameUrl3(String platform, String pktype, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> mCallback) {
        getParams().clear();
        if (MyApplication.isLogined) {
            put("uid", MyApplication.id);
        } else {
            put("uid", "0");
        }
        put("type", MyApplication.phoneType);
        put("edition",platform);
        put("cpsId", APPUtil.getAgentId( MyApplication.getContext()));
        put("imei", imei);
        put("pagecode", pagecode + "");
        OkHttpClientManager.postAsyn(HttpUrl.get_payrank_game, mCallback, getParams());
    }

    /**
     * 游启动盒子后，调一个新的接口获取游戏广播的信息，加载到广播栏
     *
     * @param mCallback
     */
    public void requestmarqueeUrl(OkHttpClientManager.ResultCallback<MarqueeResult> mCallback) {
        // Posts with no parameters and leaves the shared map untouched.
        OkHttpClientManager.postAsyn(HttpUrl.GET_RADIO_Roadcast_MESSAGE, mCallback);
    }

    public void requestNewMsg(String gid, OkHttpClientManager.ResultCallback<NewMsgResult> mCallback) {
        // Sends only the game id.
        getParams().clear();
        put("gid", gid);
        OkHttpClientManager.postAsyn(HttpUrl.GET_NEW_MSG, mCallback, getParams());
    }

    public void requestDailyTaskList(OkHttpClientManager.ResultCallback<DailyTaskListResult> mCallback) {

        // The daily, novice and medal task lists all send username, phoneType and appid; only the
        // endpoint and result type differ.
        getParams().clear();
        put("username", MyApplication.username);
        put("phoneType", MyApplication.phoneType);
        put("appid", MyApplication.appId);
        OkHttpClientManager.postAsyn(HttpUrl.GET_DAILY_TASK, mCallback, getParams());

    }

    public void requestNoviceTaskList(OkHttpClientManager.ResultCallback<NoviceTaskListResult> mCallback) {
        // Same three fields as the daily list, posted to GET_NOVICE_TASK.
        getParams().clear();
        put("username", MyApplication.username);
        put("phoneType", MyApplication.phoneType);
        put("appid", MyApplication.appId);

        OkHttpClientManager.postAsyn(HttpUrl.GET_NOVICE_TASK, mCallback, getParams());
    }

    public void requestMedalTaskList(OkHttpClientManager.ResultCallback<MedalTaskListResult> mCallback) {
        // Same fields again, in a different put order, posted to GET_MEDAL_TASK.
        getParams().clear();
        put("username", MyApplication.username);
        put("appid", MyApplication.appId);
        put("phoneType", MyApplication.phoneType);
        OkHttpClientManager.postAsyn(HttpUrl.GET_MEDAL_TASK, mCallback, getParams());
    }

    /**
     * 领红包
     */
    public void requestReciveRedPacketUrl(String id, OkHttpClientManager.ResultCallback<GetRedPacketResult> mCallback) {
        // The packet id and the current username.
        getParams().clear();
        put("id", id);
        put("username", MyApplication.username);
        OkHttpClientManager.postAsyn(HttpUrl.RECIVE_REDPACKET, mCallback, getParams());
    }

    public void requestTodayRedPacketUrl(int page, OkHttpClientManager.ResultCallback<RedPacketResult> mCallback) {
        // Lists today's packets by page, with type, agent cpsId and username.
        getParams().clear();
        put("type", MyApplication.phoneType);
        put("cpsId",APPUtil.getAgentId( MyApplication.getContext()));
        put("username", MyApplication.username);
        put("pagecode", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.TODAY_REDPACKET, mCallback, getParams());
    }

}
