/*
 * Keeps a per-course "audition finished" boolean in BasePreferences under the course tag followed
 * by a fixed suffix, so tag "math" uses the key "mathkey_audition". An unset key reads as false.
 */
package com.welnenix.category.model.provider;

import com.welnenix.component.base.BasePreferences;

//本地存储
public class CategoryPreferences extends BasePreferences {

    private static final String KEY_AUDITION = "key_audition";
    private static final String KEY_AUDITION_COURSE = "key_audition_course";

    public static boolean isAuditionComplete(String course_tag) {
        return (boolean) get(course_tag + KEY_AUDITION, false);
    }

    public static void putAuditionCompleteStatus(String course_tag, boolean isFinish) {
        put(course_tag + KEY_AUDITION, isFinish);
    }

    /**
     * Removes only the single key_audition_course entry; the per-course flags live under different
     * keys and are left untouched.
     */
    public void removeCache() {
        remove(KEY_AUDITION_COURSE);
    }
}
