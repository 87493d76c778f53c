/*
 * Only these four verbs exist, so a request can use no other method.
 */
package network.request;

/**
 * HTTP method of a {@link Request}.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
