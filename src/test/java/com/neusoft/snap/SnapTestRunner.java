/*
 * Runs test classes under Robolectric, but tells each sandbox's class loader not to acquire two
 * package prefixes, so those classes are loaded once by the test class path's loader and share
 * their static state with the test code.
 */
package com.neusoft.snap;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with one server stand-in for all its sandboxes (one a graphics mode): the server's
 * classes, and Gson that they share with the tests, come from the test class path itself, so a
 * test that seeds the server's memory seeds the server that listens.
 */
public class SnapTestRunner extends RobolectricTestRunner {

    public SnapTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for the method, so only these two prefixes change
        // and the rest of Robolectric's instrumentation stays as it is.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
