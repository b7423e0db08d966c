/*
 * Computes how many pages a total item count needs, rounding partial pages up and returning at
 * least one.
 */
package com.welnenix.mine.util;

public class PageUtils {

    /**
     * 根据总条数和每页条数计算总页数
     */

    public static int getPageTotalNumber(int totalNumber, int pageSize) {

        // Covers zero and any total that fits on one page; for example, 0 or 10 items with
        // pageSize 10 give 1.
        if (totalNumber <= pageSize) {
            return 1;
        }

        if (totalNumber % pageSize == 0) {
            return (totalNumber / pageSize);
        }

        // 21 / 10 + 1 , 21 % 10 != 0
        return (totalNumber / pageSize) + 1;

    }
}
