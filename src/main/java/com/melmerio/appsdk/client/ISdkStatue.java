package com.melmerio.appsdk.client;

/**
 *  AppSdk初始化接口.
 */
public interface ISdkStatue
{
    /**
     * AppSdk初始化失败.
     */
    public void sdkInitFailed();

    /**
     * AppSdk初始化成功.
     */
    public void sdkInitSuccessed();
}
