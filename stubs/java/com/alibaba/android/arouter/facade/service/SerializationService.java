// Stand-in for ARouter's SerializationService (no implementation is registered in this app).
package com.alibaba.android.arouter.facade.service;

/**
 * Empty here; ARouter's declares JSON conversion methods.
 */
public interface SerializationService {
}
