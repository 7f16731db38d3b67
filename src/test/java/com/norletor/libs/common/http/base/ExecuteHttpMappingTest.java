package com.norletor.libs.common.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galladex.net.ota.OtaTestSupport;

import org.junit.Test;

/** How executeHttp sorts an answer: success (200 or 0) with/without body, failure code, thrown call. */
public class ExecuteHttpMappingTest {
    private final BaseRepository repository = new BaseRepository();

    private ApiResponse<String> run(ApiResponse<String> answer, RuntimeException thrown) throws Exception {
        return OtaTestSupport.await((scope, c) -> repository.executeHttp(k -> {
            if (thrown != null) throw thrown;
            return answer;
        }, c));
    }

    private static ApiResponse<String> answer(String body, int code, String message) {
        return new ApiResponse<>(body, code, message, null, null, null, null);
    }

    @Test
    public void successCodeWithBodyIsSuccessAndWithoutBodyIsEmpty() throws Exception {
        assertEquals(new ApiSuccessResponse<>("v"), run(answer("v", 200, null), null));
        assertTrue(run(answer(null, 0, null), null) instanceof ApiEmptyResponse);
    }

    @Test
    public void otherCodeIsFailureAndThrownCallIsError() throws Exception {
        assertEquals(new ApiFailedResponse<String>(500, "busy"), run(answer("v", 500, "busy"), null));
        RuntimeException offline = new IllegalStateException("offline");
        ApiResponse<String> error = run(null, offline);
        assertSame(offline, ((ApiErrorResponse<String>) error).getThrowable());
    }
}
