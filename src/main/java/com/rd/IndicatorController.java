/*
 * Owns an indicator's Attributes and an AnimationManager built on the attributes' RenderConfig,
 * and registers itself as that manager's update listener. Each update is passed into the
 * attributes, and then the host view is invalidated so it redraws.
 */
package com.rd;

import animation.AnimationManager;
import attributes.Attributes;
import config.RenderConfig;
import controller.ValueController;
import render.RenderState;

/**
 * IndicatorController
 * Connects the indicator attributes and animations with the View
 */
public class IndicatorController implements ValueController.UpdateListener {

    interface IndicatorHost { }

    private IndicatorHost host;

    private AnimationManager animationManager;
    private Attributes attributes;

    IndicatorController(IndicatorHost host) {
        this.host = host;

        this.attributes = new Attributes();
        // The attributes must already exist at this point, because the manager receives their
        // config together with this controller as its listener.
        this.animationManager = new AnimationManager(attributes.getConfig(), this);
    }

    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public RenderConfig getConfig() {
        return attributes.getConfig();
    }

    @Override
    public void onIndicatorUpdated(RenderState renderState) {
        attributes.updateConfig(renderState);

        // Any host passed in must be a PageIndicatorView, because it is cast to that type here to
        // call invalidate.
        if (host != null) {
            ((PageIndicatorView) host).invalidate();
        }
    }
}
