/*
 * Copies the "extra_from" and "extra_type" int extras from the launching intent into a
 * SearchActivity's fields when ARouter's inject is called on it.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchActivity substitute = (SearchActivity) target;
        // Each field's current value is the fallback, so a missing extra leaves the field
        // unchanged, which is 0 before anything sets it.
        substitute.extraFrom = substitute.getIntent().getIntExtra("extra_from", substitute.extraFrom);
        substitute.extraType = substitute.getIntent().getIntExtra("extra_type", substitute.extraType);
    }
}
