/*
 * Lists a game's gifts with name, contents and remaining count, and wires each row's button so
 * that a tap either starts a code request or opens the login screen. The request runs in an
 * AsyncTask through GetDataImpl with the gift id and the user id held in MyApplication. On the
 * main thread the answer either shows its message as a toast, or marks the button claimed and
 * opens a WancmsDialog holding the code, whose confirm action copies that code to the clipboard.
 */
package com.dorratro.gamebox.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.GameDetail;
import com.dorratro.gamebox.domain.GiftCode;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.view.WancmsDialog;

import java.util.List;

/**
 * 游戏详情 礼包: the game's gifts. 领取 claims a code for the logged-in user and shows it to copy;
 * without a login the login screen opens.
 */
public class DetailsGiftAdapter extends BaseQuickAdapter<GameDetail.CBean.GiftBean, BaseViewHolder> {

    /**
     * type ("1" for an H5 game) and gid come with the game, as JianjieFragment hands them; a code
     * is claimed by the gift's own id.
     */
    public DetailsGiftAdapter(int layoutResId, @Nullable List<GameDetail.CBean.GiftBean> data, String type, String gid) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GameDetail.CBean.GiftBean item) {
        helper.setText(R.id.gift_name, item.getName());
        helper.setText(R.id.gift_content, item.getContent());
        // Only the count comes from the server; for example, remain "12" shows as 剩余12.
        helper.setText(R.id.gift_remain, "剩余" + item.getRemain());
        final Button button = helper.getView(R.id.btn_download);
        // The listener is set again on every bind, so a recycled row's button claims the gift of
        // the item bound now, not an earlier one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read when the button is tapped, so a user who logs in and comes
                // back can claim without the list being rebound.
                if (MyApplication.isLogined) {
                    getCode(item.getId(), button);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    private void getCode(final String id, final Button button) {
        new AsyncTask<Void, Void, GiftCode>() {
            @Override
            protected GiftCode doInBackground(Void... params) {
                return GetDataImpl.getInstance(mContext).getCodeUrl(id, MyApplication.id);
            }

            @Override
            protected void onPostExecute(final GiftCode response) {
                // Any status other than 1 stops here and shows the server's message b as a toast.
                // The button keeps its text and its listener, so it can be tapped again.
                if (response.getA() != 1) {
                    Toast.makeText(mContext, response.getB(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the text of this button view changes. convert never sets the button's text,
                // so the bean itself records nothing.
                button.setText("已领取");
                final WancmsDialog dialog = new WancmsDialog(mContext, response.getC().getCode(), 1);
                dialog.show();
                dialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doBind(String code) {
                        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // "gift code" is only the clip's label; the copied text is the code the
                        // dialog hands back.
                        clip.setPrimaryClip(ClipData.newPlainText("gift code", code));
                        Toast.makeText(mContext, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
            }
        }.execute();
    }
}
