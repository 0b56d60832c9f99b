/*
 * Tests HttpRequest's synchronous execute2 against a local HTTPS server that is started on a free
 * port before each test and stopped after it. The private subclass has an empty onResult because
 * only the RequestResult returned by execute2 is inspected. post sets the URL, the POST method,
 * the body and a form content type before each call.
 */
package app.activesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import mdmserver.MdmServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private MdmServerStandIn server;

    private static final class Request extends HttpRequest {
        Request(Context context) {
            super(context);
        }

        @Override
        public void onResult(RequestResult result) {
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which is why the tests build every address from
        // url().
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RequestResult post(String url, String body) {
        Request request = new Request(RuntimeEnvironment.getApplication());
        request.setUrl(url);
        request.setMethod("POST");
        request.setPostData(body);
        request.setPostDataContentType("application/x-www-form-urlencoded;charset=UTF-16");
        return request.execute2();
    }

    @Test
    public void postOverTlsReachesTheServerAndBringsItsReply() throws Exception {
        server.queueReply(200, "<mdmMessage type=\"commandRequest\"/>");
        RequestResult result = post(server.url(), "<mdmMessage type=\"checkIn\"/>");
        assertEquals(200, result.getStatusCode());
        assertFalse(result.hasError());
        // The reply body comes back with a trailing newline, so the expected text adds one.
        assertEquals("<mdmMessage type=\"commandRequest\"/>\n", result.getRawResult());
        // nextMessage returns the body the server received, which shows the request arrived
        // exactly as sent.
        assertEquals("<mdmMessage type=\"checkIn\"/>", server.nextMessage(5));
    }

    @Test
    public void errorStatusAndPlainHttpComeBackAsErrors() throws Exception {
        server.queueReply(401, "<code>AuthenticationFailed</code>");
        RequestResult rejected = post(server.url(), "<mdmMessage/>");
        assertEquals(401, rejected.getStatusCode());
        assertTrue(rejected.hasError());
        assertEquals("<mdmMessage/>", server.nextMessage(5));

        // The same server is reached over plain http, which the TLS listener cannot answer, so no
        // status arrives (-1) and the server records no message.
        RequestResult plain = post(server.url().replace("https://", "http://"), "<mdmMessage/>");
        assertTrue(plain.hasError());
        assertEquals(-1, plain.getStatusCode());
        assertNull(server.nextMessage(0));
    }
}
