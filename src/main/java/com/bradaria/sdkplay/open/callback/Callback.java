package com.bradaria.sdkplay.open.callback;

import org.json.JSONObject;

/**
 * 实名认证请求回调
 */
public interface Callback {

    /**
     * 请求成功回调
     *
     * @param jsonObject 返回的数据
     */
    void succeed(JSONObject jsonObject);

    /**
     * 请求失败回调
     *
     * @param code 返回码
     * @param msg  提示语
     */
    void failed(String code, String msg);
}
