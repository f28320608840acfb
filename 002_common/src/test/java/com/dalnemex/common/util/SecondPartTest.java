/*
 * Checks DBUtil's length-function name, the JPEG thumbnails and scaling of Test and ImageUtil, and
 * the pixel density written into ImageUtil's JPEGs. The helpers png and pngFile make blank RGB
 * images, either in memory or as src.png in the JUnit temporary folder, which the tmp rule gives
 * each test fresh. size turns a decoded image into {width, height} for assertArrayEquals. The
 * database test swaps the thread's context class loader so that an app.properties written into tmp
 * is found, then restores the old loader in finally so that later tests see the default again.
 */
package com.dalnemex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/** What only the second part has: DBUtil, Test, and the 300 dpi of its JPEGs. */
public class SecondPartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static int[] size(BufferedImage image) {
        return new int[]{image.getWidth(), image.getHeight()};
    }

    /**
     * Encodes a blank image of the given size as PNG bytes, the input that the thumbnail and
     * scaling methods are handed in these tests.
     */
    byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    File pngFile(int width, int height) throws IOException {
        // Every call writes to the same name src.png, so a second call within one test overwrites
        // the first image.
        File file = new File(tmp.getRoot(), "src.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(width, height));
        out.close();
        return file;
    }

    @org.junit.Test
    public void namesTheLengthFunctionOfTheConfiguredDatabase() throws Exception {
        // The test expects length while no app.properties is visible, and len once it names mssql
        // as DB_TYPE.
        assertEquals("length", DBUtil.getLengthFuncStr());
        FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "app.properties"));
        out.write("DB_TYPE=mssql\n".getBytes());
        out.close();
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // With a null parent, the new loader sees only the bootstrap classes and the tmp folder,
        // so app.properties resolves to the file just written.
        thread.setContextClassLoader(new URLClassLoader(new URL[]{tmp.getRoot().toURI().toURL()}, null));
        try {
            assertEquals("len", DBUtil.getLengthFuncStr());
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    @org.junit.Test
    public void makesJpegThumbnailsWithin135x200() throws Exception {
        Test test = new Test();
        // Worked sizes for the 135x200 bound: 270x400 halves to exactly 135x200. 300x100 is
        // width-bound, 135/300 = 0.45, giving 45 high. 1000x300 gives 0.135, so 40.5 rounds down
        // to 40. 100x80 already fits and keeps its size.
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(test.imageChangeSize(png(270, 400))));
        assertArrayEquals(new int[]{135, 200}, size(thumb));
        thumb = ImageIO.read(new ByteArrayInputStream(test.imageChangeSize(png(300, 100))));
        assertArrayEquals(new int[]{135, 45}, size(thumb));
        thumb = ImageIO.read(new ByteArrayInputStream(test.imageChangeSize(png(1000, 300))));
        assertArrayEquals(new int[]{135, 40}, size(thumb));
        thumb = ImageIO.read(new ByteArrayInputStream(test.imageChangeSize(png(100, 80))));
        assertArrayEquals(new int[]{100, 80}, size(thumb));
    }

    @org.junit.Test
    public void reduceImgWritesToItsTarget() throws Exception {
        File dest = new File(tmp.getRoot(), "dest.jpg");
        // The assertion expects the file at dest to keep the 30x20 size of the source, whatever
        // the 10x10 arguments.
        Test.reduceImg(pngFile(30, 20).getPath(), dest.getPath(), 10, 10);
        assertArrayEquals(new int[]{30, 20}, size(ImageIO.read(dest)));
    }

    /** imageTest reads and writes its fixed names c:\1.jpg and c:\11.jpg in the working folder. */
    @org.junit.Test
    public void imageTestWritesAThumbnail() throws Exception {
        File in = new File("c:\\1.jpg");
        File out = new File("c:\\11.jpg");
        try {
            // A 270x400 JPEG as the input makes the expected thumbnail 135x200, the same halving
            // as in the thumbnail test.
            ImageIO.write(ImageIO.read(pngFile(270, 400)), "jpeg", in);
            new Test().imageTest();
            assertArrayEquals(new int[]{135, 200}, size(ImageIO.read(out)));
        } finally {
            // Deleting in finally removes both fixed files even when imageTest or the assertion
            // fails.
            in.delete();
            out.delete();
        }
    }

    @org.junit.Test
    public void writesJpegsAt300Dpi() throws Exception {
        File dest = new File(tmp.getRoot(), "small.jpg");
        // A 40x40 source is fitted into 20x20, and scaleImage reports success by returning true.
        assertTrue(new ImageUtil().scaleImage(pngFile(40, 40).getPath(), dest.getPath(), 20, 20));
        ImageInputStream in = ImageIO.createImageInputStream(dest);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        // In the JDK's native JPEG metadata tree the JFIF header is the app0JFIF node. resUnits 1
        // means dots per inch, so densities of 300 mean 300 dpi.
        Element tree = (Element) reader.getImageMetadata(0).getAsTree("javax_imageio_jpeg_image_1.0");
        Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);
        assertEquals("1", jfif.getAttribute("resUnits"));
        assertEquals("300", jfif.getAttribute("Xdensity"));
        assertEquals("300", jfif.getAttribute("Ydensity"));
        in.close();
    }
}
