package app.function;

/**
 * Represents a function that accepts one argument and produces a result.
 * This interface allows for exceptions to be thrown from the abstract function
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {

    /**
     * Callers must catch or declare Exception, since implementations may throw any.
     */
    R apply(T t) throws Exception;
}
