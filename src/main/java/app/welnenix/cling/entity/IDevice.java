/*
 * Gives access to the underlying device object of type T.
 */
package app.welnenix.cling.entity;

public interface IDevice<T> {
    T getDevice();
}
