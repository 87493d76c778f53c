/*
 * Marker interface with no methods, typed by the kind of result T.
 */
package prirador.callback;

public interface Callback<T> {
}
