package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorratro.gamebox.domain.ImgResult;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NetworkCoreTest extends AppTestBase {

    private final List<Object> answers = new ArrayList<>();
    private final List<Exception> errors = new ArrayList<>();

    @Test
    public void networkCallComesBackAsFilledBean() {
        NetWork.getInstance().requestImg("android", new OkHttpClientManager.ResultCallback<ImgResult>() {
            @Override
            public void onError(Request request, Exception e) {
                errors.add(e);
            }

            @Override
            public void onResponse(ImgResult response) {
                answers.add(response);
            }
        });
        waitFor("splash picture", () -> answers.size() + errors.size() == 1);
        ImgResult img = (ImgResult) answers.get(0);
        assertEquals("1", img.getA());
        assertEquals("http://img.gamebox.example/slide/1.png", img.getB());
        assertEquals("1", img.getC());
    }

    @Test
    public void unknownAddressAndBadJsonEndInOnError() {
        OkHttpClientManager.postAsyn(HttpUrl.getMode() + "no/such/address", new OkHttpClientManager.ResultCallback<ImgResult>() {
            @Override
            public void onError(Request request, Exception e) {
                errors.add(e);
            }

            @Override
            public void onResponse(ImgResult response) {
                answers.add(response);
            }
        });
        // the splash answer is an object: read as a list it is bad JSON for this callback
        OkHttpClientManager.postAsyn(HttpUrl.get_img, new OkHttpClientManager.ResultCallback<List<ImgResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                errors.add(e);
            }

            @Override
            public void onResponse(List<ImgResult> response) {
                answers.add(response);
            }
        });
        waitFor("both calls", () -> answers.size() + errors.size() == 2);
        assertEquals(2, errors.size());
        assertNotNull(errors.get(0));
    }
}
