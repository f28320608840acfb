/*
 * Stand-in for the old JDK JPEG codec's encoding parameters: the pixel density written into the
 * JFIF header (unit 0: aspect ratio only, 1: dots per inch, 2: dots per cm).
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    int densityUnit = 0;
    int xDensity = 1;
    int yDensity = 1;

    public void setDensityUnit(int unit) {
        this.densityUnit = unit;
    }

    public void setXDensity(int density) {
        this.xDensity = density;
    }

    public void setYDensity(int density) {
        this.yDensity = density;
    }
}
