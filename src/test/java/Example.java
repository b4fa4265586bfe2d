import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The README's start: runs ExampleRun (the game's part) under Robolectric and exits with its result. */
public class Example {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
