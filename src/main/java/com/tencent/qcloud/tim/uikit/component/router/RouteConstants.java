/*
 * Shared extra keys and int codes that routes pass to their target screens and use as request
 * codes. The IntDef annotations let lint check that annotated int parameters take only the listed
 * values.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RouteConstants {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_RESTART = "extra_restart";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * 0x150 is 336. The Activity overload of navigateToSearch starts the search with this code, so
     * the caller's onActivityResult must compare against it.
     */
    public static final int REQUEST_CODE_SEARCH = 0x150;

    public static final int TYPE_PERSON = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * SOURCE retention means the check exists only at build time; at runtime any int is accepted.
     */
    @IntDef({TYPE_PERSON, TYPE_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    public @interface Type {
    }

    public static final int SEARCH_FROM_LOOKUP = 0;
    public static final int SEARCH_FROM_CONTACTS = 1;
    public static final int SEARCH_FROM_MEMBERS = 2;
    public static final int SEARCH_CARD_FROM_CONTACTS = 3;

    /**
     * Unlike Type, this annotation cannot be placed on fields, only on parameters and methods.
     */
    @IntDef({SEARCH_FROM_LOOKUP, SEARCH_FROM_CONTACTS, SEARCH_FROM_MEMBERS, SEARCH_CARD_FROM_CONTACTS})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface SearchFrom {
    }
}
