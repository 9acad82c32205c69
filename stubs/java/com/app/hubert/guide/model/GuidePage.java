package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide; served by no registry): 
 * one page of a guide: the views it highlights and its layout.
 */
public class GuidePage {
    public final List<View> highLights = new ArrayList<>();
    public int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highLights.add(view);
        return this;
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        return addHighLight(view);
    }

    /**
     * Ignores clickToDismissIds; NewbieGuide dismisses the page when one of them is clicked.
     */
    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        return this;
    }
}
