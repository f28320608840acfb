/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), gone since Java 7 and not
 * served by any registry. It hands on to the JDK's javax.imageio JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
