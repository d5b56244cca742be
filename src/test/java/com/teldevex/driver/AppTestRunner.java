package com.teldevex.driver;

import com.teldevex.stub.ApiServer;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app under Robolectric against one API server stand-in for the whole JVM: the app
 * reads its address from the api.url setting when Constance loads. Each test starts from the
 * stand-in's data file.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static ApiServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    public static synchronized ApiServer startServer() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.url", server.baseUrl());
            System.setProperty("push.wake.url", server.baseUrl() + "v1/appawake/status");
        }
        return server;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        server.reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // the stand-in is one server outside the sandboxes (tests reach it as AppTestRunner.server), so
        // tests see the state the app changed
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.teldevex.stub")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
