/*
 * Stand-in for the old JDK JPEG codec's encoder. It writes through the JDK's javax.imageio JPEG
 * writer and puts the density of its JPEGEncodeParam into the JFIF header. Every byte is written
 * out and the stream is left open for its owner.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;

public class JPEGImageEncoder {
    private static final String JPEG_METADATA = "javax_imageio_jpeg_image_1.0";
    private final OutputStream dest;

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage image) throws IOException {
        encode(image, getDefaultJPEGEncodeParam(image));
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(dest);
        try {
            IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
            Element tree = (Element) metadata.getAsTree(JPEG_METADATA);
            Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);
            jfif.setAttribute("resUnits", String.valueOf(param.densityUnit));
            jfif.setAttribute("Xdensity", String.valueOf(param.xDensity));
            jfif.setAttribute("Ydensity", String.valueOf(param.yDensity));
            metadata.setFromTree(JPEG_METADATA, tree);
            writer.setOutput(out);
            writer.write(new IIOImage(image, null, metadata));
        } finally {
            writer.dispose();
            out.close();
        }
    }
}
