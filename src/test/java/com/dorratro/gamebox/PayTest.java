/*
 * Covers charging: VIP purchases and platform-coin top-ups made through JZWebPayActivity, the
 * VipApi orders they leave on the server, the two charge-record pages, and the checks that refuse
 * a charge before any order exists. To get paid orders, a test swaps PayTask's static answer field
 * by reflection and restores it in finally. The helpers log in a fresh user, read row texts from a
 * laid-out RecyclerView, tap buttons in order and open the pay screen the last tap starts, and
 * fetch the user's newest order. RebateTest reuses login and rows.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorratro.gamebox.ui.JZWebPayActivity;
import com.dorratro.gamebox.ui.PaymentsRecordActivity;
import com.dorratro.gamebox.ui.PtbActivity;
import com.dorratro.gamebox.ui.VIPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import standin.Users;
import standin.VipApi;

/** Issue 13: VIP, platform coins and charge records; the payment service answers unpaid unless a test says paid. */
public class PayTest extends AppTestBase {

    /** A new user, logged in. */
    static Users.User login() {
        // System.nanoTime makes every user name new, so the user starts with no orders under that
        // name and a balance of 0.
        return server().users.byUid(loginAs("pay" + System.nanoTime()));
    }

    /** The texts of view id in the rows a RecyclerView shows. */
    static List<String> rows(RecyclerView rv, int id) {
        // A 1080 by 4000 exact layout gives a short list room to create a child for every row, so
        // getChildCount covers them all; rows below 4000 px are not read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(id);
            if (text != null) { // not the empty view
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the ids on screen a and opens the pay page it starts; returns it when its order is made. */
    private static JZWebPayActivity charge(Activity a, int... ids) {
        // Taps happen in the order given, so choices such as amount and method must come before
        // the charge button that starts the pay screen.
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        // If no tap started an activity, this intent is null and building the pay screen fails.
        Intent pay = shadowOf(a).getNextStartedActivity();
        JZWebPayActivity p = Robolectric.buildActivity(JZWebPayActivity.class, pay).setup().get();
        // The wait ends when the screen closes (refused, or answered at once) or when the order
        // label shows its fixed literal prefix, meaning the order was made.
        waitFor("the order", () -> p.isFinishing() || text(p, R.id.pay_tv_order).startsWith("订单号"));
        return p;
    }

    private static VipApi.Order lastOrder(Users.User u) {
        List<VipApi.Order> orders = server().area(VipApi.class).orders;
        // Orders are appended, so the last one is the newest; the assertion checks it belongs to u
        // and not to an earlier test's user.
        VipApi.Order o = orders.get(orders.size() - 1);
        assertEquals(u.username, o.username);
        return o;
    }

    @Test
    public void vipChargeEndsUnpaidAndChangesNothing() {
        Users.User u = login();
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // A fresh user's balance must read 0 once the VIP screen has loaded it.
        waitFor("the coin balance", () -> "0".equals(text(vip, R.id.tv_ptb_content)));

        JZWebPayActivity p = charge(vip, R.id.ptb_btn_300, R.id.btn_zfb, R.id.ptb_btn_charge);
        waitFor("Alipay's answer", p::isFinishing);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        VipApi.Order o = lastOrder(u);
        // The zfb charge for the ptb_btn_300 choice stores money 49 and paid false.
        assertEquals(49, o.money);
        assertFalse(o.paid);

        // WeChat (the default) opens the order's web pay page; the order stays unpaid too
        p = charge(vip, R.id.btn_weixin, R.id.ptb_btn_charge);
        // The web pay page's address must end with orderid= and the id of the order just made.
        assertTrue(shadowOf((WebView) p.findViewById(R.id.pay_webview)).getLastLoadedUrl().endsWith("orderid=" + lastOrder(u).orderid));
        assertFalse(lastOrder(u).paid);
        // Neither charge changed the user: supermember is still "0" and money 0.
        assertEquals("0", u.supermember);
        assertEquals(0, u.money);
    }

    @Test
    public void paidChargeRaisesBalanceAndVipAndShowsTheRecord() throws Exception {
        Users.User u = login();
        // The field is static, so the new value reaches every PayTask until it is reset; the old
        // value is saved first and put back in finally, even when an assertion fails.
        Field answer = PayTask.class.getDeclaredField("answer");
        answer.setAccessible(true);
        Object unpaid = answer.get(null);
        answer.set(null, "resultStatus={9000};memo={};result={}");
        try {
            PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class).setup().get();
            ((EditText) ptb.findViewById(R.id.ptb_et_money)).setText("30");
            JZWebPayActivity p = charge(ptb, R.id.ptb_rb_zfb, R.id.ptb_btn_charge);
            waitFor("Alipay's answer", p::isFinishing);
            assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
            VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            // A second paid charge, for VIP, uses the same swapped answer; without it the later
            // expiry wait could not succeed.
            p = charge(vip, R.id.btn_zfb, R.id.ptb_btn_charge);
            waitFor("Alipay's answer", p::isFinishing);
        } finally {
            answer.set(null, unpaid);
        }
        // the payment service tells the server that the orders are paid
        VipApi orders = server().area(VipApi.class);
        // Iterates over a copy, so any change to orders.orders during the loop does not disturb
        // it.
        for (VipApi.Order o : new ArrayList<>(orders.orders)) {
            if (o.username.equals(u.username)) {
                assertTrue(orders.paid(o.orderid));
            }
        }
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The expiry text, ending in a fixed suffix, appears only once the user is a member.
        waitFor("the VIP expiry", () -> text(vip, R.id.time).endsWith("到期"));
        PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class).setup().get();
        waitFor("the new balance", () -> "30".equals(text(ptb, R.id.ptb_tv_balance)));

        // Adds a paid game charge of 68 for u, which page 1 of the records must list.
        orders.gamePay(u.username, "1", 68, "2026-02-01");
        Activity records = Robolectric.buildActivity(PaymentsRecordActivity.class).setup().get();
        // Page 0 lists coin charges and page 1 game charges, each as an amount with a suffix: here
        // 30 on page 0 and 68 on page 1.
        waitFor("the coin and game records", () -> page(records, 0).equals(Arrays.asList("30元"))
                && page(records, 1).equals(Arrays.asList("68元")));
    }

    @Test
    public void coinRecordsOfManyPagesShowTheFirst() {
        Users.User u = login();
        // Eleven paid orders of 1 to 11, one more than a page, with ids uid-1 to uid-11 so each is
        // distinct.
        for (int i = 1; i <= 11; i++) {
            VipApi.Order o = new VipApi.Order();
            o.orderid = u.uid + "-" + i;
            o.username = u.username;
            o.money = i;
            o.paid = true;
            server().area(VipApi.class).orders.add(o);
        }
        Activity records = Robolectric.buildActivity(PaymentsRecordActivity.class).setup().get();
        // Ten rows with 11 first shows the list runs newest-first and the first page stops at ten.
        waitFor("the newest ten", () -> page(records, 0).size() == 10 && page(records, 0).get(0).equals("11元"));
    }

    @Test
    public void gameRecordsThatFailToLoadLeaveTheirPageEmpty() {
        login();
        String path = "/GoldBox/Pay/gameRecord";
        AtomicBoolean asked = new AtomicBoolean();
        // Every call to the game-records path throws, after setting asked; the route on returned
        // is kept so finally can restore it.
        StandInServer.Route records = server().on(path, call -> {
            asked.set(true);
            throw new IOException("records down");
        });
        try {
            Activity a = Robolectric.buildActivity(PaymentsRecordActivity.class).setup().get();
            // asked alone would match as soon as the request arrives; combining it with
            // server().quietFor(300) waits past the failing request.
            waitFor("the failed game records", () -> asked.get() && server().quietFor(300));
            assertEquals(new ArrayList<>(), page(a, 1));
        } finally {
            server().on(path, records);
        }
    }

    private static List<String> page(Activity records, int i) {
        ViewPager pager = records.findViewById(R.id.record_viewpager);
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        // getView is null until the pager has built that page, and that case is reported as an
        // empty list of rows.
        return v == null ? new ArrayList<>() : rows((RecyclerView) v.findViewById(R.id.charge_record_rv), R.id.record_tv_money);
    }

    @Test
    public void chargesRefusedBeforePaying() {
        login();
        PtbActivity ptb = Robolectric.buildActivity(PtbActivity.class).setup().get();
        ptb.findViewById(R.id.ptb_btn_charge).performClick();
        // The method is checked before the amount: with both missing, the first tap gets the
        // method toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((EditText) ptb.findViewById(R.id.ptb_et_money)).setText("0");
        ptb.findViewById(R.id.ptb_rb_wx).performClick();
        ptb.findViewById(R.id.ptb_btn_charge).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started the pay screen.
        assertNull(shadowOf(ptb).getNextStartedActivity());

        // a VIP price that is not its tier's is refused by the server: no order
        int before = server().area(VipApi.class).orders.size();
        // Built by hand: isVip with price 1.0 for producetName "3", which the server must reject.
        Intent bad = new Intent().putExtra("payid", "zfb").putExtra("price", 1.0).putExtra("isVip", true).putExtra("producetName", "3");
        JZWebPayActivity p = Robolectric.buildActivity(JZWebPayActivity.class, bad).setup().get();
        waitFor("the refusal", p::isFinishing);
        assertEquals("金额不正确", ShadowToast.getTextOfLatestToast());
        // The order count is unchanged, so the server refused before storing any order.
        assertEquals(before, server().area(VipApi.class).orders.size());
    }
}
