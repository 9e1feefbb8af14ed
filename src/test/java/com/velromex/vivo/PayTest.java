/*
 * Runs the pay flow against a local OrderServer. Before each test the server is started and the
 * vivo.order.url property is pointed at it. doPay on MainActivity fetches an order, and the union
 * SDK stub answers paid or unpaid from its static paid field. The outcome is read from the last
 * toast, and the server's lastOrder shows the form that was sent.
 */
package com.velromex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.vivo.server.OrderServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private OrderServer server;

    @Before
    public void startServer() throws Exception {
        server = new OrderServer();
        // The server binds to port 0, so the system picks a free port and the URL differs from
        // test to test.
        System.setProperty("vivo.order.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String pay() throws Exception {
        // Counting first makes settle wait for a toast from this call, not one left by an earlier
        // step. If none comes within 5 s, the latest older text is returned.
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(MainActivity.class).setup().get().doPay();
        Start.settle(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signedOrderEndsUnpaid() throws Exception {
        assertEquals("支付失败", pay());
        Map<String, String> order = server.lastOrder;
        assertEquals("cp0000000001", order.get("storeId"));
        assertEquals("MD5", order.get("signMethod"));
        // The signature is recomputed over the form the server received. This works because
        // getVivoSign skips the signature and signMethod entries themselves.
        assertEquals(VivoSignUtils.getVivoSign(order, "appkey00000000000000000000000001"), order.get("signature"));
        assertFalse(Start.logged("Unity", "PayCallBack"));
    }

    @Test
    public void paidTellsUnity() throws Exception {
        // paid is private and static in the stub, so it is switched by reflection and reset in
        // finally so that later tests see unpaid again.
        Field paid = VivoUnionSDK.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            assertEquals("支付成功", pay());
        } finally {
            paid.set(null, false);
        }
        assertTrue(Start.logged("Unity", "sdkManager.PayCallBack()"));
    }

    @Test
    public void refusedOrderAndUnreachableServerGiveErrorToasts() throws Exception {
        // An empty CP id leaves storeId empty, which the server answers with respCode 400. The
        // second pay then targets loopback port 1 and must end in the other error toast.
        Constans.sdkJson.put("VIVO_CPID", "");
        assertEquals("获取订单错误", pay());
        System.setProperty("vivo.order.url", "http://127.0.0.1:1/");
        assertEquals("获取参数错误", pay());
        // Counts live Volley NetworkDispatcher threads across the JVM; the test waits up to 5 s
        // for the count to reach 4 and fails otherwise.
        Start.settle(() -> dispatchers() == 4);
        assertEquals(4, dispatchers());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void signingAndParsingRules() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("signature", "x");
        params.put("c", "");
        params.put("a", "1");
        params.put("signMethod", "MD5");
        // Trace: signature and signMethod are dropped and c is empty, which leaves a=1&b=2& after
        // sorting; md5("key") is added to that before the final hash.
        assertEquals("885334e2c7832f5641612d28f75a0fba", VivoSignUtils.getVivoSign(params, "key"));
        // Both a null object and a missing key give an empty string, never null.
        assertEquals("", JsonParser.getString(null, "respCode"));
        assertEquals("", JsonParser.getString(new JSONObject(), "respCode"));
    }
}
