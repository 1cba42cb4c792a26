/*
 * Binds each circle list item into the top-row layout, showing only its title; the layout id comes
 * from the constructor.
 */
package com.lorlezo.module_forum.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.module_forum.R;

public class CircleItemTopAdapter extends BaseQuickAdapter<CircleBean.ListBean, BaseViewHolder> {

    public CircleItemTopAdapter() {
        super(R.layout.item_fragment_circle_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean.ListBean item) {
        if (item != null) {
            // A null or empty title leaves tv_title_top with whatever text the view already had.
            if (!StringUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title_top, item.getTitle());
            }
        }
    }

}
