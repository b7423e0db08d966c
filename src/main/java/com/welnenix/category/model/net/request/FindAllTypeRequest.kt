/*
 * Request carrying only a language id for fetching all types; it starts null.
 */
package com.welnenix.category.model.net.request

public class FindAllTypeRequest{
    var languageId:String?=null
}
