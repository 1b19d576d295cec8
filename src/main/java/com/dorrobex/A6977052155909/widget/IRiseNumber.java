/*
 * Contract for a view that animates a number from a start value to an end value over a set
 * duration, with int and float forms and an end callback.
 */
package com.dorrobex.A6977052155909.widget;

public interface IRiseNumber {

    public void setDuration(long duration);
    
    public void start();

    public void stop();

    public void setFromAndEndNumber(float fromNumber, float endNumber);

    public void setFromAndEndNumber(int fromNumber, int endNumber);

    public void setOnEndListener(NumberScrollTextView.EndListener callback);

    public void withNumber(float number);

    public void withNumber(int number);
}
