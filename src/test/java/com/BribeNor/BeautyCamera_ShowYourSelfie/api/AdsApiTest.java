/*
 * Serves two canned JSON bodies from a local mock server, queued in the order the API calls will
 * be made, and builds AdsApi with Retrofit on a base URL ending in "/ads/". The list endpoint's
 * elements come back through Gson as untyped maps, and the check endpoint comes back as a map
 * holding a boolean. The server's recorded requests then confirm the method and the paths, which
 * are resolved relative to the base URL.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.api;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** AdsApi's two GET endpoints through Retrofit against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdsApiTest {

    @Test
    public void homeAdsAndAdCheckAreFetchedAndParsed() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("[{\"name\":\"Ad one\",\"link\":\"https://example.com/a\"},{\"name\":\"Ad two\"}]"));
            // Responses are handed out first in, first out, so this body answers the second call,
            // getAdCheck.
            server.enqueue(new MockResponse().setBody("{\"ads\":true}"));
            // Port 0 lets the server pick any free port on the loopback address; server.url then
            // reports the real one.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            AdsApi api = new Retrofit.Builder()
                    .baseUrl(server.url("/ads/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdsApi.class);

            // The second element has only a name, so the list also shows that missing fields do
            // not break parsing.
            List<Object> ads = api.getHomeAds().execute().body();
            assertEquals(2, ads.size());
            assertEquals("Ad one", ((Map<?, ?>) ads.get(0)).get("name"));
            // Gson maps JSON true to a Boolean, which equals the autoboxed true passed as the
            // expected value.
            assertEquals(true, ((Map<?, ?>) api.getAdCheck().execute().body()).get("ads"));

            // Requests are recorded in arrival order, so the first one taken is getHomeAds and the
            // second is getAdCheck.
            RecordedRequest first = server.takeRequest();
            assertEquals("GET", first.getMethod());
            assertEquals("/ads/api.php", first.getPath());
            assertEquals("/ads/adCheck.php", server.takeRequest().getPath());
        }
    }
}
