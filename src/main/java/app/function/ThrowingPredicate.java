package app.function;

/**
 * Represents a function that accepts one argument and produces a boolean value.
 * This interface allows for exceptions to be thrown from the abstract function.
 * @param <T> Type of the argument
 */
public interface ThrowingPredicate<T> extends io.reactivex.functions.Predicate<T> {
    /**
     * Implementations may throw checked exceptions, so callers must catch or declare Exception.
     */
    boolean test(T t) throws Exception;
}
