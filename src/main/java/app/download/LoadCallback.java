/*
 * Reports an async load's outcome: an error code or the result.
 */
package app.download;

public interface LoadCallback<T> {

    void onFailed(int errorCode);

    void onLoaded(T result);
}
