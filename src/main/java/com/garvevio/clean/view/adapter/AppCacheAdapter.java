/*
 * Fills list rows of per-app cache data with an icon, a name and the cache text, and can reset
 * every row after a clean. getData returns the list passed to the constructor, so afterClear edits
 * those same objects.
 */
package com.garvevio.clean.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvevio.clean.R;
import com.garvevio.clean.view.bean.AppCacheData;

import java.util.List;

public class AppCacheAdapter extends BaseQuickAdapter<AppCacheData, BaseViewHolder> {
    public AppCacheAdapter(int layoutResId, List<AppCacheData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppCacheData appCacheData) {
        // Rows for system apps are left blank, also in a reused holder.
        if (!appCacheData.getIsSystem()) {
            helper.setImageDrawable(R.id.icon,appCacheData.getIcon());
            helper.setText(R.id.app_name,appCacheData.getName());
            helper.setText(R.id.cache,appCacheData.getCache());
        } else {
            helper.setImageDrawable(R.id.icon, null);
            helper.setText(R.id.app_name, "");
            helper.setText(R.id.cache, "");
        }
    }

    /**
     * Writes "0b" into every item, system apps included, then redraws the whole list. System rows
     * stay blank because convert never shows their cache.
     */
    public void afterClear(){
        for(AppCacheData appCacheData:getData()){
            appCacheData.setCache("0b");
        }
        notifyDataSetChanged();
    }
}
