/*
 * Holds the framework's single instance, which keeps the application context and chooses the
 * module callers talk to. init must run before SkyPlayerController is first created, because that
 * controller builds its database helper on getContext(). getCommonApi reads the static
 * PlayerApplication.type on every call, so a type change switches the returned module from the
 * next call on.
 */
package com.elraro.framework.player;

import android.content.Context;

import com.elraro.framework.player.module.video.SkyVideoLocal;
import com.elraro.framework.player.module.video.interfaces.ISkyVideoLocal;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Entry point of the player framework: keeps the application context and hands out the module of
 * the current player type.
 */
public class SkyPlayer {
    /**
     * Created lazily by the synchronized getInstance, so two threads never make two instances.
     */
    private static SkyPlayer instance = null;

    /**
     * Stands for the module while no player type is set (SkyVideoLocalDirector.init stops the
     * current module before it sets the type): every call does nothing and returns false, 0 or
     * null. A Proxy spares writing out each method of the interface.
     */
    private static final ISkyVideoLocal IDLE_API = (ISkyVideoLocal) Proxy.newProxyInstance(
            ISkyVideoLocal.class.getClassLoader(), new Class<?>[] {ISkyVideoLocal.class},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // The proxy decides by return type alone: boolean methods give false, int
                    // methods 0, and void and every object type null.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    return null;
                }
            });

    private Context context;

    public static synchronized SkyPlayer getInstance() {
        if (instance == null)
            instance = new SkyPlayer();
        return instance;
    }

    /**
     * Keeps the application context, on which the history store and the preferences live.
     */
    public void init(Context context) {
        // Only the application context is kept, so this process-long singleton holds no activity;
        // a null argument throws here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The module of PlayerApplication.type; the do-nothing module for any other type, as only
     * local video has a module.
     */
    public ISkyVideoLocal getCommonApi() {
        if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_LOCAL)
            return SkyVideoLocal.getInstance();
        return IDLE_API;
    }

    public SkyVideoLocal getVideoLocalApi() {
        return SkyVideoLocal.getInstance();
    }
}
