/*
 * Reply carrying the report categories as result, each with id and type text behind getters only;
 * result is null when the reply has none.
 */
package com.welnenix.component.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

public class ReportTypeResponse extends BaseResult {

    private ArrayList<ReportType> result;

    public ArrayList<ReportType> getResult() {
        return result;
    }

    public static class ReportType {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
