package com.app.hubert.guide.core;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide; served by no registry): 
 * shows the pages one at a time as a layer over the activity's content: a dim layer with the
 * page's layout and a frame around each highlighted view.
 */
public class Controller {
    private final Builder builder;
    private final ViewGroup content;
    private int current = -1;
    private View layer;

    Controller(Builder builder) {
        this.builder = builder;
        content = builder.activity.findViewById(android.R.id.content);
    }

    void show() {
        content.post(new Runnable() {
            @Override
            public void run() {
                showNextOrRemove();
                if (builder.listener != null) {
                    builder.listener.onShowed(Controller.this);
                }
            }
        });
    }

    /**
     * Runs once and the layer takes no clicks, so later pages never show; in NewbieGuide a click
     * moves to the next page.
     */
    private void showNextOrRemove() {
        if (current + 1 >= builder.pages.size()) {
            remove();
            return;
        }
        current++;
        GuidePage page = builder.pages.get(current);
        FrameLayout frame = new FrameLayout(builder.activity);
        frame.setBackgroundColor(0xB3000000);
        for (View highLight : page.highLights) {
            if (highLight == null) continue;
            int[] at = new int[2];
            int[] origin = new int[2];
            highLight.getLocationInWindow(at);
            content.getLocationInWindow(origin);
            View hole = new View(builder.activity);
            // A translucent white box marks the highlight; NewbieGuide cuts a clear hole in the
            // dim layer instead.
            hole.setBackgroundColor(Color.argb(60, 255, 255, 255));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(highLight.getWidth(), highLight.getHeight());
            lp.leftMargin = at[0] - origin[0];
            lp.topMargin = at[1] - origin[1];
            frame.addView(hole, lp);
        }
        if (page.layoutRes != 0) {
            LayoutInflater.from(builder.activity).inflate(page.layoutRes, frame, true);
        }
        layer = frame;
        content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** takes the page that shows away */
    public void remove() {
        if (layer != null) {
            content.removeView(layer);
            layer = null;
            if (builder.listener != null) {
                builder.listener.onRemoved(this);
            }
        }
    }
}
