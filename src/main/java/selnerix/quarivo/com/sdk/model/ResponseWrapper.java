/*
 * Generic holder for a single public, mutable body of type T.
 */
package selnerix.quarivo.com.sdk.model;

public class ResponseWrapper<T> {

    public T body;
}
