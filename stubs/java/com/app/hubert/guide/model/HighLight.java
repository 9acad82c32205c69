package com.app.hubert.guide.model;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide; served by no registry): 
 * the shapes of a highlight.
 */
public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
