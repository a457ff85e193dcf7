package com.selrorix.galtenex.lib.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Server codes map to their constants; a code the app does not know is an error. */
public class ResponseCodeTest {

    @Test
    public void everyCodeMapsBackAndAnUnknownCodeThrows() {
        for (ResponseCode code : ResponseCode.values()) {
            assertEquals(code, ResponseCode.getResponseCodeByCode(code.getCode()));
        }
        for (int unknown : new int[]{0, 8, 22, 25, 101}) {
            try {
                ResponseCode.getResponseCodeByCode(unknown);
                fail("code " + unknown);
            } catch (RuntimeException e) {
                assertEquals("no_have_code:" + unknown, e.getMessage());
            }
        }
    }
}
