package app.function;

/**
 * Represents an operation that accepts a single input argument and returns no
 * result. This interface allows for exceptions to be thrown from the abstract function
 *
 * @param <T> the type of the input to the operation
 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {

    /**
     * Implementations may throw checked exceptions, so callers must catch or declare Exception.
     */
    void accept(T t) throws Exception;
}
