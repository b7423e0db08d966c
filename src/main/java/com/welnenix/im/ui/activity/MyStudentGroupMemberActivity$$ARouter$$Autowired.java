/*
 * Fills a MyStudentGroupMemberActivity's groupName, groupId and easemobGroupId from the intent
 * string extras "groupName", "groupId" and "easemob_groupid". inject casts its argument, so any
 * other target type throws ClassCastException. A missing extra leaves its field null.
 */
package com.welnenix.im.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyStudentGroupMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyStudentGroupMemberActivity substitute = (MyStudentGroupMemberActivity)target;
    substitute.groupName = substitute.getIntent().getStringExtra("groupName");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.easemobGroupId = substitute.getIntent().getStringExtra("easemob_groupid");
  }
}
