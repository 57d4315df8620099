package com.dorratro.gamebox.ui;

import com.dorratro.gamebox.domain.AllSearchResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.List;

/**
 * The search of the H5 games (from GMGameActivity): the same screen over the H5 search calls; a
 * tap opens the H5 game's details.
 */
public class H5SearchActivity extends SearchActivity {

    @Override
    protected void requestAll(OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        NetWork.getInstance().requesth5AllSearchUrl(callback);
    }

    @Override
    protected void requestSearch(String val, OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        NetWork.getInstance().requestH5SearchUrl(val, callback);
    }

    @Override
    protected void openDetails(String gid) {
        GameDetailsActivity.startSelf(context, gid);
    }
}
