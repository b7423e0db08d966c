/*
 * Callbacks through which a view receives one item-type search response or a list of all-type
 * entries.
 */
package com.welnenix.category.view;

import com.welnenix.category.model.net.response.FindAllTypeResponse;
import com.welnenix.category.model.net.response.FindItemTypeResponse;

import java.util.ArrayList;

public interface ItemSearchIView {
    void searchItemResult(FindItemTypeResponse categoryTypeResponse);

    void searchAllTypeResult(ArrayList<FindAllTypeResponse.AllType> allTypeList);
}
