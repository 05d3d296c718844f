package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpFacadeTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void getHandsBackTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"city\":\"x\"}"));

        HttpResponse response = new HttpFacade().get(server.url("/config").toString());

        assertEquals(200, response.getStatusCode());
        assertEquals("{\"city\":\"x\"}", response.getBodyString());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/config", request.getPath());
    }

    @Test
    public void requestStringPostsTheTextAndHandsBackTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));

        HttpResponse response = new HttpFacade().requestString(server.url("/stats").toString(), "{\"a\":1}");

        assertEquals("done", response.getBodyString());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
    }

    @Test
    public void enqueueAnswersOnTheCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201).setBody("later"));

        HttpResponse response = enqueue(server.url("/ip").toString());

        assertEquals(201, response.getStatusCode());
        assertEquals("later", response.getBodyString());
    }

    @Test
    public void enqueueReportsAFailedConnection() throws Exception {
        String url = server.url("/ip").toString();
        server.shutdown();

        HttpResponse response = enqueue(url);

        assertEquals(HttpClientManager.errorCode, response.getStatusCode());
        assertTrue(response.getMessage() != null && !response.getMessage().isEmpty());
    }

    private static HttpResponse enqueue(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<HttpResponse> answer = new AtomicReference<HttpResponse>();
        HttpClientManager.getInstance().enqueue(url, null, new HttpFacade.Callback() {
            @Override
            public void onResponse(HttpResponse result) {
                answer.set(result);
                done.countDown();
            }
        }, "test");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }
}
