/*
 * Callbacks giving a view search results alongside their key, and a list of course types.
 */
package com.welnenix.category.view;

import com.welnenix.category.model.net.response.FindCourseTypeResponse;
import com.welnenix.category.model.net.response.SearchResponse;

import java.util.ArrayList;

public interface SearchIView {
    void searchResult(String key, ArrayList<SearchResponse.Search> list);

    void courseItems(ArrayList<FindCourseTypeResponse.CourseType> categoryListBeans);
}
