/*
 * Tags a list load as the initial load, a refresh, or a load of more items.
 */
package com.welnenix.component.common;

public enum  RefreshStatus {
    LOAD_INIT, LOAD_REFRESH, LOAD_MORE
}
