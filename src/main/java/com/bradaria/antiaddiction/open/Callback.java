/*
 * A two-outcome listener: onPass with no data, or onFail with a code and message.
 */
package com.bradaria.antiaddiction.open;

public interface Callback {
    void onPass();
    void onFail(String code, String msg);
}
