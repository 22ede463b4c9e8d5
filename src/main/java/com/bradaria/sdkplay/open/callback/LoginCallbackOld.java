package com.bradaria.sdkplay.open.callback;

import org.json.JSONObject;

/**
 * @类描述：原登录回调接口
 * 功能描述：
 * 回调信息键值定义如下:
 * 1. <p>succeed: code,info</p>
 * 2. <p>canceled: code,msg</p>
 * 3. <p>failed: code,msg</p>
 */
public interface LoginCallbackOld {

    /**
     * 登录成功回调
     *
     * @param code 返回码
     * @param info 用户登录成功后返回的json
     */
    void succeed(String code, JSONObject info);


    /**
     * 用户取消登录
     *
     * @param msg  提示语
     * @param code 返回码
     */
    void canceled(String code, String msg);

    /**
     * 登录失败回调
     *
     * @param code 返回码
     * @param msg  提示语
     */
    void failed(String code, String msg);
}
