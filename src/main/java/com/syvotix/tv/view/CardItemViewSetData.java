/*
 * Lets callers fill either card size from a video list bean.
 */
package com.syvotix.tv.view;

import com.syvotix.tv.bean.GetCategoryInfoBeanNew;

public interface CardItemViewSetData {
    void setData(GetCategoryInfoBeanNew.BodyBean.VideoListBean bean);
}
