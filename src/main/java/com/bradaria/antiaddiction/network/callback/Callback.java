/*
 * Abstract listener for the network helpers. Its constructor throws when the instance's direct
 * superclass is written without a type argument, so instances must come from parameterized
 * subclasses such as new Callback<JSONObject>() {}.
 */
package com.bradaria.antiaddiction.network.callback;

import java.lang.reflect.Type;

/**
 * http回调
 */
public abstract class Callback<T> {

    public abstract void onSucc(T data);

    public abstract void onFailed(String code, String msg);

    public abstract void onNetworkDisconnect();

    public Callback() {
        getSuperClassType(getClass());
    }

    private static Type getSuperClassType(Class<?> clazz){
        if(clazz.getGenericSuperclass() instanceof Class) {
            throw new RuntimeException("Missing Class Type");
        }
        return clazz;
    }
}
