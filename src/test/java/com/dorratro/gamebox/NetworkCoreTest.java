/*
 * Tests the network layer beneath the screens. They check that NetWork's splash-picture request
 * fills an ImgResult, that OkHttpClientManager.postAsyn reports an unknown path and JSON of the
 * wrong shape through onError, and that the Retrofit upload gives up on a server that does not
 * answer. Callbacks append to the answers and errors lists, and each wait ends once the two sizes
 * add up to the number of calls made.
 */
package com.dorratro.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorratro.gamebox.domain.ImgResult;
import com.dorratro.gamebox.network.API;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkCoreTest extends AppTestBase {

    /**
     * JUnit 4 builds a new instance for every test method, so both lists start empty in each test.
     */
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
        // The cast and get(0) work only if the single callback was onResponse; after an error,
        // answers is empty and get(0) throws.
        ImgResult img = (ImgResult) answers.get(0);
        assertEquals("1", img.getA());
        assertEquals("http://img.gamebox.example/slide/1.png", img.getB());
        assertEquals("1", img.getC());
    }

    @Test
    public void unknownAddressAndBadJsonEndInOnError() {
        // An address under the HttpUrl.getMode() prefix that the server does not know must end in
        // onError, not in a null response.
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
        // Both calls failed, so there are two errors and no answers, and the first error is a real
        // exception object.
        assertEquals(2, errors.size());
        assertNotNull(errors.get(0));
    }

    @Test
    public void anUploadToAStalledServerFailsWithinSeconds() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server().on("/GoldBox/Fileupload/uploadfiles", c -> {
            // The handler blocks for up to 60 seconds, twice the 30-second limit checked below, so
            // only a client-side timeout can end the call in time.
            release.await(60, TimeUnit.SECONDS); // answers nothing (404) unless the client gave up first
            return null;
        });
        long start = System.currentTimeMillis();
        try {
            API.Retrofit().uploadFile(MultipartBody.Part.createFormData("file", "a.png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{1}))).execute();
            fail("the stalled upload answered");
        } catch (IOException timedOut) {
            // The IOException must arrive within 30000 ms of the start.
            assertTrue(System.currentTimeMillis() - start < 30000);
        } finally {
            // Releasing the latch frees the blocked server thread; the route for the upload path
            // is then set back to null.
            release.countDown();
            server().on("/GoldBox/Fileupload/uploadfiles", null);
        }
    }
}
