package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test under Robolectric (the Android host) with the backend stand-in already up when the app starts.
 * This package and Gson stay outside the sandbox, so the tests reach the one running server.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final BackendServer server = start();

    private static BackendServer start() {
        try {
            return new BackendServer().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin").doNotAcquirePackage("com.google.gson").build();
    }

    /** After each test its game process ends (Unity.endGame), so the next test's application starts as a new one. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.unity3d.player.Unity").getMethod("endGame").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
