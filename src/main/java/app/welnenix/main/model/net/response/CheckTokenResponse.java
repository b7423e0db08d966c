/*
 * No setter: result starts false and changes only when filled in from outside the class.
 */
package app.welnenix.main.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * Whether the token sent is still valid.
 */
public class CheckTokenResponse extends BaseResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
