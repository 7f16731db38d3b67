/*
 * Robolectric test of CLiveRepository.requestVersionCheck against the local version server. check
 * runs the suspend call through OtaTestSupport.await, asserts a success response and unwraps the
 * VersionDTO. With 1.0.0.apk and 1.0.1.apk served, a 1.0.0 client is offered 1.0.1 without force,
 * while a 1.0.1 client gets no offer.
 */
package com.galladex.net.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galladex.net.CLiveRepository;
import com.galladex.net.VersionDTO;
import com.norletor.libs.common.http.base.ApiSuccessResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version check against the version server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private static VersionDTO check(String version) throws Exception {
        Object response = OtaTestSupport.await((scope, c) -> CLiveRepository.INSTANCE.requestVersionCheck("common", version, c));
        // The response's text is the assertion message, so a failed check shows what came back.
        assertTrue(String.valueOf(response), response instanceof ApiSuccessResponse);
        return (VersionDTO) ((ApiSuccessResponse<?>) response).getResponse();
    }

    @Test
    public void newerPackageIsOfferedAndSameVersionIsNot() throws Exception {
        String url = OtaTestSupport.serve("1.0.0.apk", new byte[1], "1.0.1.apk", new byte[1]);

        VersionDTO offer = check("1.0.0");
        assertTrue(offer.getNeedUpdate());
        assertEquals("1.0.1", offer.getNewVersion());
        // The download URL is the served base URL followed by /apk/ and the file name.
        assertEquals(url + "/apk/1.0.1.apk", offer.getNewVersionDownloadUrl());
        assertFalse(offer.getForce());

        // 1.0.1 is the newest file served, so there is nothing newer to offer.
        assertFalse(check("1.0.1").getNeedUpdate());
    }
}
