/*
 * Item-type lookup request whose only field, their, starts null.
 */
package com.welnenix.category.model.net.request

public class FindItemTypeRequest{
    var their:String?=null
}
