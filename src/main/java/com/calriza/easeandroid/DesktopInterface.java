package com.calriza.easeandroid;

/**
 * What a screen provides: its layout resource, and the setup that runs once the layout is set.
 */
public interface DesktopInterface {
    int getLayout();

    void initialize();
}
