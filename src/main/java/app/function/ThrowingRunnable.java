package app.function;

/**
 * Represents an action that takes no arguments and returns no result.
 * This interface allows for exceptions to be thrown from the abstract function
 */
public interface ThrowingRunnable {

    /**
     * Implementations may throw checked exceptions, so callers must catch or declare Exception.
     */
    void run() throws Exception;

}
