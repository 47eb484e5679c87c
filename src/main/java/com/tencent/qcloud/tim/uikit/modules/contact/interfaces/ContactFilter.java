/*
 * A single test that reports whether a contact item passes, so callers can filter contact lists
 * with it.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

public interface ContactFilter {

    boolean predicate(ContactItemBean bean);

}
