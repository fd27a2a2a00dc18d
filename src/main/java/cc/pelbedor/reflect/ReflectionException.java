/*
 * Unchecked exception for reflection failures, optionally wrapping the underlying cause.
 */
package cc.pelbedor.reflect;

public class ReflectionException extends RuntimeException {
    public ReflectionException() {
        super();
    }

    public ReflectionException(Throwable throwable) {
        super(throwable);
    }
}
