/*
 * Five sort choices for search, from SORT_ZONGHE to price ascending and descending.
 */
package com.welnenix.category.model.entity

public enum class SearchSortEnum{

    SORT_ZONGHE,SORT_HOT,SORT_SCORE,SORT_PRICE_ASC,SORT_PRICE_DESC

}
