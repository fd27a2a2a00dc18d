/*
 * Checks isSuccess at the edges of its range: codes 0 and 399 count as success, while -1, 400 and
 * 600 do not.
 */
package cc.pelbedor.locker.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseTest {

    @Test
    public void successIsCodeZeroTo399() {
        BaseResponse<Object> response = new BaseResponse<>();
        int[] codes = {-1, 0, 399, 400, 600};
        boolean[] success = {false, true, true, false, false};
        for (int i = 0; i < codes.length; i++) {
            response.code = codes[i];
            // The message names the code, so a failing case shows which code broke.
            assertEquals("code " + codes[i], success[i], response.isSuccess());
        }
    }
}
