/*
 * Contract for list items that expose a view type and an identifier.
 */
package com.welnenix.component.base.model;

public interface BaseAdapterBeanI {
    public int getItemType();
    public String get_Id();
}
