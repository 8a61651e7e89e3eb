// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

import android.graphics.Color;
import android.graphics.Typeface;

/** A text label on the map. Alignment: 1 left, 2 right, 8 top, 16 bottom, else centre. */
public class TextOptions {
    /**
     * This stub has only getters, unlike the SDK's TextOptions, which also has chaining setters
     * such as position, text and fontColor.
     */
    public LatLng position;
    public String text;
    public boolean visible = true;
    public float zIndex;
    public float rotate;
    public int alignX = 4;
    public int alignY = 32;
    public Typeface typeface = Typeface.DEFAULT;
    public int fontSize = 20;
    public int fontColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotate() {
        return rotate;
    }

    public int getAlignX() {
        return alignX;
    }

    public int getAlignY() {
        return alignY;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
