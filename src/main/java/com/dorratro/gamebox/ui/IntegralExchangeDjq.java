package com.dorratro.gamebox.ui;

import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.util.MyApplication;

/**
 * Points to vouchers (积分兑换代金券), opened from the "me" page and the task screens.
 */
public class IntegralExchangeDjq extends ExchangeDjqActivity {

    public IntegralExchangeDjq() {
        super("积分兑换", "100积分兑换1元代金券，所有游戏通用", HttpUrl.Integral_DuiHuan_DJQ);
    }

    @Override
    protected String balance() {
        ABCResult result = GetDataImpl.getInstance(this).getScoreUrl(MyApplication.id);
        return result == null ? null : result.getC();
    }
}
