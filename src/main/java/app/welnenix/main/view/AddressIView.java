package app.welnenix.main.view;

/**
 * Marker view for the address screen; it declares no callbacks.
 */
public interface AddressIView {
}
