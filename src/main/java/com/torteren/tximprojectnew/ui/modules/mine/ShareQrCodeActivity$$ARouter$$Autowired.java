/*
 * Copies the launch intent's extras into a ShareQrCodeActivity: the int under "extra_type" goes
 * into type and the serializable under "extra_data" is cast into groupInfo.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class ShareQrCodeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareQrCodeActivity substitute = (ShareQrCodeActivity)target;
    // The current field value is the default, so a missing extra leaves type as it was.
    substitute.type = substitute.getIntent().getIntExtra("extra_type", substitute.type);
    // Yields null when the extra is absent; a value of another class throws ClassCastException.
    substitute.groupInfo = (GroupInfo) substitute.getIntent().getSerializableExtra("extra_data");
  }
}
