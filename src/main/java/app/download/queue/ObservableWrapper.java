/*
 * Wraps a stream Source so it can be handed around and turned into a Feed on demand.
 */
package app.download.queue;

import java.util.Objects;

import adapter.SourceObservable;
import stream.Feed;
import stream.Source;

public final class ObservableWrapper<T> {
    private final Source<T> source;

    public ObservableWrapper(Source<T> source) {
        super();
        this.source = source;
    }

    public final Source<T> getSource() {
        return this.source;
    }

    /**
     * A null source fails fast here with a NullPointerException. Otherwise each call builds a new
     * SourceObservable around the same source.
     */
    public final Feed<T> toObservable() {
        Objects.requireNonNull(this.source);
        return new SourceObservable<>(this.source);
    }
}
