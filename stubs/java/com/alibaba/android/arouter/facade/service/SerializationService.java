// Stand-in for ARouter's SerializationService (no implementation is registered in this app).
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}
