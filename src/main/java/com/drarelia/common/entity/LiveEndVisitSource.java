/*
 * An intent extra key and two int values describing where a live-end visit came from, 0 for buzz
 * and 1 for resource, plus a source-only annotation for marking ints that carry these values.
 */
package com.drarelia.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveEndVisitSource {

    public static final String KEY_INTENT_LIVE_END_VISIT_TYPE = "live_end_visit_type";
    public static final int VISIT_SOURCE_TYPE_BUZZ = 0;
    public static final int VISIT_SOURCE_TYPE_RESOURCE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveEndVisitType {}
}
