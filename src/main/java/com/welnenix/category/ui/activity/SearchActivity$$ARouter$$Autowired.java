/*
 * Copies route extras from the launching Intent into the matching fields of a SearchActivity when
 * ARouter injects it. Each string field takes whatever getStringExtra returns, which is null when
 * that extra is absent.
 */
package com.welnenix.category.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchActivity substitute = (SearchActivity) target;
        // The field's current value is passed as the default, so a missing searchType extra keeps
        // 0.
        substitute.searchType = substitute.getIntent().getIntExtra("searchType", substitute.searchType);

        substitute.keyWord = substitute.getIntent().getStringExtra("keyword");
        substitute.typeId = substitute.getIntent().getStringExtra("typeId");
        substitute.termId = substitute.getIntent().getStringExtra("termId");
        substitute.gradeId = substitute.getIntent().getStringExtra("gradeId");
        substitute.courseId = substitute.getIntent().getStringExtra("courseId");

    }
}
