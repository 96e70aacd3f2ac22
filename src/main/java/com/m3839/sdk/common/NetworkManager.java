/*
 * Holds one process-wide environment and HTTP client, both created once when the singleton is
 * first requested.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.env.BaseEnvironment;
import com.m3839.sdk.common.http.base.BaseHttpClient;

import java.util.Map;

/**
 * {@link NetworkManager}类负责管理网络环境和HTTP客户端的初始化。
 * 该类采用单例模式，确保在应用程序的整个生命周期中只有一个实例存在。
 *
 */
public class NetworkManager {

    private BaseEnvironment environment; // 网络环境的核心对象
    private BaseHttpClient httpClient; // HTTP客户端，用于处理HTTP请求

    /**
     * 单例持有者类，用于实现线程安全的懒加载。
     */
    public static class NetworkManagerHolder {
        /**
         * The JVM initializes the holder class only on first access, so getInstance builds the
         * manager lazily, and class initialization makes that build happen only once.
         */
        public static final NetworkManager instance = new NetworkManager();
    }

    /**
     * 获取{@link NetworkManager}的单例实例。
     *
     * @return {@link NetworkManager}的唯一实例
     */
    public static NetworkManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    /**
     * 私有构造函数，防止外部实例化。
     * 初始化环境和HTTP客户端。
     */
    private NetworkManager() {
        // Both fields are set before getInstance returns, so getEnvironment and getHttpClient
        // never return null for the singleton.
        initEnvironment(); // 初始化环境
        initHttpClient(); // 初始化HTTP客户端
    }

    /**
     * 获取当前的网络环境。
     *
     * @return {@link BaseEnvironment}的实例
     */
    public BaseEnvironment getEnvironment() {
        return environment;
    }

    /**
     * 获取当前的HTTP客户端。
     *
     * @return {@link BaseHttpClient}的实例
     */
    public BaseHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 如果传入的配置为null，则不进行任何操作。
     *
     * @param config 配置Map
     */
    public void prepare(Map<String, String> config) {
        if (config == null) {
            return; // 如果配置为空，直接返回
        }
        NetworkManager manager = NetworkManager.getInstance();
        manager.getEnvironment();
    }

    /**
     * 初始化HTTP客户端。
     * 使用默认的HTTP客户端实现。
     */
    public void initHttpClient() {
        // This is the shared static client, so every caller of getHttpClient uses the same object.
        httpClient = DefaultHttpClient.INSTANCE;
    }

    /**
     * 初始化环境配置。
     * 使用默认的环境实现。
     */
    public void initEnvironment() {
        // A fresh DefaultEnvironment is built here, but this runs only from the constructor of the
        // single instance.
        environment = new DefaultEnvironment();
    }
}
