package com.dorratro.gamebox.ui;

import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.HttpUrl;

/**
 * Red packet money to vouchers (红包兑换代金券), one yuan for one, opened from the "me" page.
 */
public class RedExchangeDjq extends ExchangeDjqActivity {

    public RedExchangeDjq() {
        super("红包兑换", "1元红包兑换1元代金券，所有游戏通用", HttpUrl.GET_EXCHANGE_RED_DJQ);
    }

    @Override
    protected String balance() {
        UserinfoResult result = GetDataImpl.getInstance(this).getuserinfo();
        return result == null || result.getC() == null ? null : result.getC().getGift();
    }
}
