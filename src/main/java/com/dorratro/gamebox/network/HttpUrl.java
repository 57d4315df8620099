/*
 * Holds the server addresses the app calls, as static strings. A debug flag picks, through
 * getMode(), the base that most endpoint fields are built on. H5 fields join URL_H5, SDK login and
 * push fields join URL_WWW, and a few fields are fixed absolute addresses. Every derived field is
 * computed once during class initialization, in declaration order, so the flag and base fields
 * must stay declared above the fields that use them.
 */
package com.dorratro.gamebox.network;

/**
 * Every member is static, so values are read straight from the class.
 */
public class HttpUrl {

    /**
     * Not final, so any code may change it, but the derived endpoint strings are built from its
     * value at class initialization and do not follow later changes. With true, getMode() returns
     * URL_DEBU.
     */
    public static boolean isDebug=true;

    /**
     * Must stay declared above every getMode()-based field. It is not a compile-time constant, so
     * if it were moved below them, getMode() would read null at that point, and get_img, for
     * example, would become the text null followed by gamevc/getloading.
     */
    public static String URL_DEBU="http://hz.gamebox.example/GoldBox/";
    /**
     * Chosen by getMode() only when isDebug is false, so with the flag set to true no field is
     * built from it.
     */
    public static String URL_RELEASE="http://hz.gamebox.example/GoldBox/";
    /**
     * Base for the H5 fields, which are joined to it directly and so ignore isDebug. Several of
     * them pair a gamevc/ path on the getMode() base with a game/ path here, e.g.
     * gamevc/allTypeGame and game/allTypeGame.
     */
    public static String URL_H5="http://h5.gamebox.example/Gamebox/";
    /**
     * Root above the app path. The SDK login fields and get_jpush_url join to it directly,
     * bypassing getMode().
     */
    public static String URL_WWW="http://hz.gamebox.example/";

    /**
     * 实现返回一个boolean值
     * @return 返回一个布尔值
     */
    public static boolean getLog() {
        // Returns the same flag that getMode() uses to pick the base.
        return isDebug;
    }
    /**
     * Runs inside the static field initializers below while the class is still initializing. It
     * sees real values only because isDebug and both base fields are declared earlier.
     */
    public static String getMode() {
        if(isDebug){
            return URL_DEBU;
        }else{
            return URL_RELEASE;
        }
    }
    /**
     * Fixed absolute address, unaffected by isDebug or the base fields.
     */
    public static final String  DOWN_LOAD_NEW="http://hz.gamebox.example/channel/Androidboxgame/down";
    /**
     * These three point at external login-provider hosts and carry uppercase tokens in their query
     * strings. Unlike the final fields beside them, they can be reassigned.
     */
    public static String GET_CODE_REQUEST ="https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    public static String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";
    public static String GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    /**
     * Final and absolute, so no choice of base changes it.
     */
    public static final String url_game_fenbao = "http://m.channel.example/game/fanbao";//渠道分包
    // 加载图片
    public static final String get_img = getMode()+"gamevc/getloading";
    /**
     * Not final, unlike get_img above, so it can be reassigned after initialization, and every
     * later reader sees the new value.
     */
    public static String get_all_game = getMode() + "game/allGame";
    // 返利
    public static final String getRebateMessage = getMode() + "gm/checkFanli";
    /**
     * Shares the gm/ prefix with getRebateMessage and getRebateRecord; all three resolve against
     * the getMode() base.
     */
    public static final String submitRebateInfo = getMode() + "gm/applyFanli";
    public static final String getRebateRecord = getMode() + "gm/listFanli";
    //最新网游
    public static String get_type_game = getMode() + "gamevc/allTypeGame";
    /**
     * Built on URL_H5 rather than getMode(), so it stays on the H5 base whatever isDebug holds.
     */
    public static String get_h5type_game = URL_H5 + "game/allTypeGame";
    //首页下载游戏
    public static String get_download_url = getMode() + "one/game";
    //首页幻灯片
    public static String get_slide_url = getMode() + "gamevc/gameSlide";
    //首页最新游戏
    public static String get_newgame_url = getMode() + "gamevc/newgame";
    // 上游最新游戏
    public static String get_synewgame_url = getMode() + "gamevc/hotgame";
    /**
     * Differs from get_newgame_url only by the trailing 1 in its path, so the two name separate
     * routes.
     */
    public static String get_synewgame_url1 = getMode() + "gamevc/newgame1";
    //精品推荐
    public static String get_hotgame_url = getMode() + "gamevc/index_games";
    // 分类最新转热门
    public static String get_fenleihotgame_url = getMode() + "gamevc/flhotgame";
    //最新榜单
    public static String get_payrank_game = getMode() + "gamevc/paygames";
    //游戏加速
    public static String get_SpeedUpgame_url = getMode() + "gamevc/speedup";
    //最新Vip
    public static String get_MaxVipgame_url = getMode() + "Reservation/index";
    //预约Vip
    public static String get_addreservation_url = getMode() + "Reservation/addreservation";
    //幻灯片视频
    public static String get_adv_url = getMode() + "gamevc/mvSlide";
    //首页
    public static String get_recommend_url = getMode() + "gamevc/index";
    /**
     * H5 counterpart of get_recommend_url: the same index route name under game/ on URL_H5.
     */
    public static String get_H5recommend_url = URL_H5 + "game/index";
    //开服信息
    public static String get_server_url = getMode() + "gamevc/getserver";
    /**
     * Same pairing for getserver: gamevc/ on the getMode() base, game/ on URL_H5.
     */
    public static String get_h5server_url = URL_H5 +"game/getserver";

    //赠送金币
    public static String get_transfer_url = getMode() + "gamevc/transfer";
    //搜索
    public static String get_allsearch_url = getMode() + "gamevc/search";
    /**
     * The search routes come in two app/H5 pairs, search and toSearch, each split between gamevc/
     * and game/.
     */
    public static String get_h5allsearch_url = URL_H5 + "game/search";
    public static String get_search_url = getMode() + "gamevc/toSearch";
    public static String get_h5search_url = URL_H5 + "game/toSearch";
    //游戏详情
    public static String get_gamedetail_url = getMode() + "gamevc/gameDetails";
    /**
     * H5 counterpart of get_gamedetail_url, with game/ in place of gamevc/.
     */
    public static String get_h5gamedetail_url = URL_H5 + "game/gameDetails";
    //游戏详情评论
    public static String get_gamedetailcomments_url = getMode() + "Comments/get";
    /**
     * A second comments route under Comments/, beside Comments/get above.
     */
    public static String get_Segamedetailcomments_url = getMode() + "Comments/listscomments";
    //游戏点赞
    public static String get_likegamedetailcomments_url = getMode() + "Comments/good";
    //游戏详情发送评论
    public static String send_gamedetailcomments_url = getMode() + "Comments/commit";
    //争霸赛
    public static String event_message = getMode() + "gm/tjSlide";
    //普通注册
    public static String normal_register_url = getMode() + "user/GeneralReg";
    //获取验证码
    public static String yzm_url = getMode() + "user/yzm";
    //忘记密码
    public static String forgetpwd_url = getMode() + "user/forgetPassword";
    //手机注册
    public static String phone_register_url = getMode() + "user/register";
    //登录
    public static String login_url = getMode() + "user/login";
    //---礼包
    //热门礼包
    public static String gift_hot = getMode() + "gift/hotgift";
    //高级礼包
    public static String gift_senior = getMode() + "gift/senior";
    //独占礼包
    public static String gift_exclusive = getMode() + "gift/exclusive";
    //---info
    //获取返利信息
    public static String get_rebate_event = getMode() + "Information/fanlihuodong";
    //获取新服预告
    public static String get_new_service = getMode() + "Information/xinfuyugao";

    //---用户
    //获取用户认证信息
    public static String getAuthentication = getMode() + "user/is_check";
    //用户进行实名认证
    public static String setAuthentication = getMode() + "user/idcheck";
    //领取礼包
    public static String getCode = getMode() + "gift/getCode";
    //领取礼包h5

    public static String geth5Code = URL_H5 + "gift/getCode";
    //新手礼包
    public static String getNovice = getMode() + "gift/novice";
    //用户我的礼包
    public static String getMygift = getMode() + "user/mygift";
    //用户绑定手机
    public static String getBinding = getMode() + "user/phoneBinding";
    //查询是否绑定
    public static String getcheckBinding = getMode() + "user/phoneBangState";
    //用户解绑  换绑
    public static String getchangeBinding = getMode() + "user/jieBinding";
    //游戏详情礼包
    public static String getGameDetialGiftBag = getMode() + "game/gameGift";


    //--消息
    //获取消息
    public static String getNotice = getMode() + "Message/index";
    //获取互动消息
    public static String getNoticecomment = getMode() + "Message/hudongios";
    //是否读取
    public static String getisRead = getMode() + "Message/log";
    //未读消息
    public static String getunRead = getMode() + "Message/unread";
    /**
     * getMessage1 to getMessage4 are four Information/ routes that differ only in the last path
     * segment, as their trailing notes mark.
     */
    public static String getMessage1 = getMode() + "Information/news";//新闻
    public static String getMessage2 = getMode() + "Information/activitys";//活动
    public static String getMessage3 = getMode() + "Information/raiders";//攻略
    public static String getMessage4 = getMode() + "Information/evaluating";//评测
    //开服列表
    public static String get_game_server_url = getMode() + "game/detailserver";
    //游戏资讯
    public static String get_gameDetailsInfomation_url = getMode() + "game/getInfomation";
    //游戏攻略
    public static String get_gameDetailsInfomationan_url = getMode() + "gamevc/getInfomationan";
    /**
     * Not an exact mirror of the field above: its path ends in getInfomation, not getInfomationan,
     * which matches get_gameDetailsInfomation_url's route name.
     */
    public static String get_h5gameDetailsInfomationan_url =URL_H5 + "game/getInfomation";

    //修改账户昵称
    public static String get_changename_url = getMode() + "user/setName";
    //验证是否vip过期
    public static String get_checkIsVip_url = getMode() + "Supermember/getSupermember";
    //修改密码
    public static String set_pass_url = getMode() + "user/setPass";
    //客服
    public static String get_customer_url = getMode() + "user/about";
    //回收游戏
    public static String get_gmgame_url = getMode() + "gamevc/gmgame";
    //协议
    public static String agreement_url = getMode() + "user/information";
    //支付
    public static String wxpay_url = getMode() + "Wxpay/wxpay";
    /**
     * wxvippay_url and aliViPpay_url are the membership versions of wxpay_url and alipay_url; each
     * adds BuySupermember to its controller name.
     */
    public static String wxvippay_url = getMode() + "WxpayBuySupermember/wxpay";
    public static String alipay_url = getMode() + "Alipay/alipay";
    public static String aliViPpay_url = getMode() + "AlipayBuySupermember/alipay";
    //游戏币充值
    public static String search_ptb_url = getMode() + "Pay/index";
    /**
     * Shares the Pay/ controller with search_ptb_url and ptb_gameRecord_url.
     */
    public static String ptb_record_url = getMode() + "Pay/ptbRecord";
    //游戏币游戏记录
    public static String ptb_gameRecord_url = getMode() + "Pay/gameRecord";
    //邀请
    public static String get_invate_url = getMode() + "Invitednew/getlist";
    //检查更新
    public static String get_update_url = getMode() + "Updatevc/versionCode";
    //极光推送
    public static String get_jpush_url = URL_WWW + "Apicloud/Getjpush/start";
    //积分商城
    //首页
    public static String get_mall_index_url = getMode() + "Shop/index";
    //兑换
    public static String get_mall_detail_url = getMode() + "Shop/gift";
    //更多
    public static String get_mall_list_url = getMode() + "Shop/listgift";
    //积分流水
    public static String get_exchage_record_url = getMode() + "Shop/score";
    //积分兑换
    public static String get_mall_dogift_url = getMode() + "Shop/dogift";
    //检测积分
    public static String get_mall_score_url = getMode() + "Shop/checkjf";
    //抽奖
    public static String get_lottery_url = getMode() + "Shop/lottery";
    //获取金币
    public static String get_mall_coin_url = getMode() + "GoldCoin/getcoin";
    //兑换游戏券
    public static String get_exchange_coin_url = getMode() + "GoldCoin/exchangedjq";
    //寄送地址
    public static String put_address__url = getMode() + "Shop/addaddress";
    //赚取积分
    public static String get_make_score__url = getMode() + "Shop/task";
    //签到
    public static String get_mall_sign__url = getMode() + "Shop/signin";
    //参与游戏
    public static String mall_gettask_url = getMode() + "Shop/gettask";
    /**
     * Sign-in log route, separate from get_mall_sign__url's Shop/signin and GET_QIAN_DAO_RECORD's
     * Shop/signinlist.
     */
    public static String signlog_log_url = getMode() + "Shop/signin_log";
    //兑换游戏
    public static String exchange_game_url = getMode() + "GoldCoinvc/gamelist";
    //猪支付宝
    public static String JZpay_url = getMode() + "Jzpaynew/pay";
    /**
     * Membership counterpart of JZpay_url, on its own Jzsvip controller.
     */
    public static String JZVippay_url = getMode() + "Jzsvip/pay";

    //==========       接口     ===============
    // 游客登陆
    public static final String URL_USER_TOURIST = URL_WWW+"Sdkapi/visitors/visitors";
    //  微信登陆
    public static final String URL_WEICHAT_LOGIN = URL_WWW + "Sdkapi/Login/bang_handle";

    // 全部网游
    public static final String url_game_Type = getMode() + "gamevc/gamestypes";
    /**
     * H5 counterpart of url_game_Type. Like every derived field, it is built at initialization, so
     * later edits to URL_H5 do not reach it.
     */
    public static final String url_h5game_Type = URL_H5 + "game/gamestypes";
   //-----------邀请
   public static final String getInvateMessage = getMode() + "welcomenew/about";
    //------------------交易类API
    // 支付类API
    //租号端支付
    public static final String PTB_PAY = getMode()+"Buyxiaohaoalipay/buy";
    /**
     * Follows the same Buyxiaohao naming as PTB_PAY, but its controller ends in wx instead of
     * alipay.
     */
    public static final String WECHAT_PAY = getMode()+"Buyxiaohaowx/buy";

    // 交易列表
    public static final String DEAL_LIST = getMode()+"transaction/transactionlists";
    // 交易记录
    public static final String DEAL_RECORD = getMode()+"transaction/trades";
    // 交易详情
    public static final String DEAL_DETAIL = getMode()+"transaction/details";
    //交易平台搜索游戏的下拉数据
    public static final String SEARCHER_GAME = getMode() + "transaction/searchxiaohaogamelists";
    // 交易上架账号的游戏列表
    public static final String DEALSELL_GAME = getMode() +"transaction/gamelists";
    /**
     * DEALSELL_XIAOHAO and DEALSELL_OFF use the transaction/ controller alongside the trade list,
     * record and detail fields; the multipart transaction/submit route lives in API instead.
     */
    public static final String DEALSELL_XIAOHAO = getMode()+"transaction/xiaohaolists";
    public static final String DEALSELL_OFF = getMode()+"transaction/off";
    /**
     * Uses user/yzm2, a route separate from yzm_url's user/yzm.
     */
    public static final String DEALSELL_YZM = getMode()+"user/yzm2";
    /**
     * Trade payment on the Pigpay controller, separate from the two Buyxiaohao purchase routes
     * above.
     */
    public static final String DEAL_JZPAY = getMode()+"Pigpay/buy";



    /**
     * The gamechange pair: the app route sits under gamevc/ on the getMode() base, and the H5
     * route sits under game/ on URL_H5.
     */
    public static final String get_gamedetails_changegame = getMode() + "gamevc/gamechange";
    public static final String get_h5gamedetails_changegame = URL_H5 + "game/gamechange";
   //----------------------

    public static String get_jb_hb_jf_ptb = getMode() + "gameinfo/userinfo";
    //公告
    public static final String NOTICE = getMode() + "Gameinfo/box_start";
    //最新消息
    public static final String GET_NEW_MSG = getMode()+"Gameinfo/new_msg";
    // 获取新手任务
    public static final String GET_NOVICE_TASK = getMode() + "Task/Junior";
    //获取徽章任务
    public static final String GET_MEDAL_TASK = getMode() + "Task/medal";
    //获取每日任务
    public static final String GET_DAILY_TASK = getMode() + "Task/daily";
    //完成任务
    public static final String FINISH_TASK = getMode() + "task/achieve";
    //今日红包
    public static final String TODAY_REDPACKET = getMode() + "Hongbao/getlist";
    //领取红包
    public static final String RECIVE_REDPACKET = getMode() + "Hongbao/gethb";
    //红包记录
    public static final String RECORD_REDPACKET = getMode() + "Hongbao/hblog";
    //排名
    public static final String USER_RANK_DATA = getMode() + "user/rankinglist";
    //邀请排名
    public static final String USER_INVATE_SHOW = getMode() + "invitednew/userlist";
    //积分兑换代金券
    public static final String Integral_DuiHuan_DJQ = getMode() + "GoldCoin/jfexchangedjq";
    //兑换红包接口
    public static final String GET_EXCHANGE_RED_DJQ = getMode() + "hongbao/dui_huan";
    //快速消息
    public static final String MESSAGE_QUICKLY = getMode() + "Message/alllog";
    //代金券使用记录接口
    public static final String DJQ_USE_RECORD = getMode() + "Task/djqpaylist";
    //代金券兑换记录接口
    public static final String DJQ_EXCHANGE_RECORD = getMode() + "Task/exchangelist";
    //代金券库存接口
    public static final String DJQ_STOCK_RECORD = getMode() + "Task/djq_remain";
    //轮播广播消息 fanlilist
    public static final String GET_RADIO_Roadcast_MESSAGE = getMode() + "Task/fanlilist";
    //签到记录 signinlist
    public static final String GET_QIAN_DAO_RECORD = getMode() + "Shop/signinlist";
    //任务新提醒
    public static final String GET_ANY_NEW_RECORD = getMode() + "task/check";

    //------------------------------------------
}
