package com.dorrobex.A6977052155909.widget.chart;

/**
 * One slice of a PieGraph: its colour and its value, which sets its share of the ring.
 */
public class PieSlice {
    int color;
    float value;

    public void setColor(int color) {
        this.color = color;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
