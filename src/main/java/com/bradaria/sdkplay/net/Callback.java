package com.bradaria.sdkplay.net;

/**
 * http回调，与防沉迷模块的回调相同
 */
public abstract class Callback<T> extends com.bradaria.antiaddiction.network.callback.Callback<T> {
}
