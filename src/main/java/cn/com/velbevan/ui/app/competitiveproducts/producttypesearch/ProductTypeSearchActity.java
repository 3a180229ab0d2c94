package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import cn.com.velbevan.ui.corelib.app.BaseActivity;

/**
 * Placeholder so that the knowledge repository compiles: its callers only name this class; the owning module's version replaces it.
 */
public class ProductTypeSearchActity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
