/*
 * Covers two paths of the HTTP base layer. The run helper gives executeHttp a block that returns a
 * canned ApiResponse or throws, waits for the result through OtaTestSupport.await, and checks
 * which response type comes out. The sent helper builds an OkHttp client with
 * RequestEncryptInterceptor first and a second interceptor that captures the rewritten body and
 * answers 200 itself. The tests then parse the JSON that would go to the platform.
 */
package com.norletor.libs.common.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galladex.net.ota.OtaTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletor.libs.common.http.util.HttpRequestParamsUtils;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * How executeHttp sorts an answer: success (200 or 0) with/without body, failure code, thrown call;
 * and how a POST to the platform host is signed on its way out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteHttpMappingTest {
    private final BaseRepository repository = new BaseRepository();

    private ApiResponse<String> run(ApiResponse<String> answer, RuntimeException thrown) throws Exception {
        // The second lambda argument is passed straight to executeHttp as its last parameter; the
        // request block ignores its own argument and either throws the given exception or returns
        // the canned answer.
        return OtaTestSupport.await((scope, c) -> repository.executeHttp(k -> {
            if (thrown != null) throw thrown;
            return answer;
        }, c));
    }

    private static ApiResponse<String> answer(String body, int code, String message) {
        // Only body, code and message matter here; the other four constructor arguments stay null.
        return new ApiResponse<>(body, code, message, null, null, null, null);
    }

    @Test
    public void successCodeWithBodyIsSuccessAndWithoutBodyIsEmpty() throws Exception {
        // Code 200 with a body maps to a success holding that body, and code 0 with a null body
        // maps to the empty response; the comparison relies on the response types' own equals.
        assertEquals(new ApiSuccessResponse<>("v"), run(answer("v", 200, null), null));
        assertTrue(run(answer(null, 0, null), null) instanceof ApiEmptyResponse);
    }

    @Test
    public void otherCodeIsFailureAndThrownCallIsError() throws Exception {
        // Any other code becomes a failure keeping code and message, and a thrown exception is
        // carried as-is in an error response, checked by identity.
        assertEquals(new ApiFailedResponse<String>(500, "busy"), run(answer("v", 500, "busy"), null));
        RuntimeException offline = new IllegalStateException("offline");
        ApiResponse<String> error = run(null, offline);
        assertSame(offline, ((ApiErrorResponse<String>) error).getThrowable());
    }

    /**
     * The base URL shares its host with the request built in sent; the appId and appSecret are the
     * values the signed body and the log check look for.
     */
    private static final BaseNetConfig CONFIG = new BaseNetConfig() {
        public String getUrl() { return "https://api.platform.example/"; }
        public String getUrlMqtt() { return ""; }
        public String getAppId() { return "app-1"; }
        public String getAppSecret() { return "s3cret"; }
        public String getUserAgent() { return null; }
    };

    /** The body that leaves the interceptor for a JSON POST of body to the platform host. */
    private static JsonObject sent(String body) throws Exception {
        // A one-slot array lets the lambda store the captured body, since a lambda may only
        // capture effectively final locals.
        Buffer[] out = new Buffer[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestEncryptInterceptor(CONFIG))
                .addInterceptor(chain -> {
                    out[0] = new Buffer();
                    chain.request().body().writeTo(out[0]);
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create("", null)).build();
                }).build();
        RequestBody requestBody = RequestBody.create(body, MediaType.get("application/json; charset=utf-8"));
        client.newCall(new Request.Builder().url("https://api.platform.example/v1/list").post(requestBody).build())
                .execute().close();
        return JsonParser.parseString(out[0].readUtf8()).getAsJsonObject();
    }

    @Test
    public void platformPostIsSignedKeepingItsNumbers() throws Exception {
        // The id has 17 digits, more than a double holds exactly (2^53 is about 9.0e15), so the
        // signed data must keep it digit for digit; keys come back alphabetical, so page moves
        // after id.
        JsonObject signed = sent("{\"page\":1,\"id\":12345678901234567}");
        assertEquals("app-1", signed.get("appId").getAsString());
        assertTrue(signed.has("sign"));
        assertEquals("{\"id\":12345678901234567,\"page\":1}", signed.get("data").toString());
    }

    @Test
    public void platformPostWithAPercentSignIsSigned() throws Exception {
        // A literal percent sign must come through signing unchanged in the data.
        JsonObject signed = sent("{\"note\":\"50% off\"}");
        assertTrue(signed.has("sign"));
        assertEquals("50% off", signed.getAsJsonObject("data").get("note").getAsString());
    }

    @Test
    public void emptyPlatformPostIsSigned() throws Exception {
        // An empty body still gets the appId and a sign.
        JsonObject signed = sent("");
        assertEquals("app-1", signed.get("appId").getAsString());
        assertTrue(signed.has("sign"));
    }

    @Test
    public void signingLogsNoSecret() {
        // Signs a one-entry map directly, then scans every message ShadowLog captured for the
        // secret.
        HttpRequestParamsUtils.INSTANCE.wrap("app-1", "s3cret", Collections.singletonMap("page", 1));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("s3cret")));
    }
}
