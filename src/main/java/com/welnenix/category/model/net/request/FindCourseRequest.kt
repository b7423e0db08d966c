/*
 * Course lookup request holding their and a language id, both null by default.
 */
package com.welnenix.category.model.net.request

public class FindCourseRequest{
    var their:String?=null
    var languageId:String?=null
}
