/*
 * Exercises ImageUtil against a generated PNG: before each test a 400x300 blue image with a red
 * 100x100 square in its bottom-left corner is written to a temporary folder. Each test then checks
 * scaled, cut, cut-and-scaled or reduced output by its size and by sampling pixels for red.
 * Failures are checked through the boolean results and the text read from getMsg right after a
 * failing call. JUnit builds a new instance for each test, so neither ImageUtil state nor the
 * temporary folder is shared between tests.
 */
package com.dalnemex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ImageUtil iu = new ImageUtil();
    File src;

    /** A blue 400x300 image whose bottom-left 100x100 square is red. */
    @Before
    public void drawSource() throws IOException {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 400, 300);
        g.setColor(Color.RED);
        g.fillRect(0, 200, 100, 100);
        g.dispose();
        // The rule deletes its folder after each test, so output names built by path(), such as
        // a.jpg, can be reused across tests.
        src = new File(tmp.getRoot(), "src.png");
        ImageIO.write(image, "png", src);
    }

    String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    static int[] size(BufferedImage image) {
        return new int[]{image.getWidth(), image.getHeight()};
    }

    static BufferedImage read(ByteArrayOutputStream out) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Thresholds rather than exact colour equality, so a pixel still counts as red after lossy
     * JPEG encoding shifts its colour.
     */
    static boolean red(BufferedImage image, int x, int y) {
        Color c = new Color(image.getRGB(x, y));
        return c.getRed() > 200 && c.getBlue() < 60;
    }

    @Test
    public void scalesToFitWithoutEnlarging() throws Exception {
        // Fitting 400x300 into 200x200 uses the smaller ratio, min(0.5, 0.667) = 0.5, giving
        // 200x150; getMsg supplies the failure text if the call returns false.
        assertTrue(iu.getMsg(), iu.scaleImage(src.getPath(), path("a.jpg"), 200, 200));
        assertArrayEquals(new int[]{200, 150}, iu.getImageSize(path("a.jpg")));
        assertTrue(iu.scaleImageByWidth(src.getPath(), path("b.jpg"), "", 100));
        assertArrayEquals(new int[]{100, 75}, iu.getImageSize(path("b.jpg")));
        assertTrue(iu.scaleImageByHeight(src.getPath(), path("c.jpg"), "jpg", 60));
        assertArrayEquals(new int[]{80, 60}, iu.getImageSize(path("c.jpg")));
        // Bounds larger than the source leave it at 400x300, so scaling never enlarges the image.
        assertTrue(iu.scaleImage(src.getPath(), path("d.jpg"), "", 800, 800));
        assertArrayEquals(new int[]{400, 300}, iu.getImageSize(path("d.jpg")));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 400x150 box gives min(1.0, 0.5) = 0.5, so the stream receives 200x150 instead of a
        // file being written.
        assertTrue(iu.showScaleImage(src.getPath(), 400, 150, out));
        assertArrayEquals(new int[]{200, 150}, size(read(out)));
        out.reset();
        assertTrue(iu.showScaleImageByWidth(src.getPath(), "", 40, out));
        assertArrayEquals(new int[]{40, 30}, size(read(out)));
        out.reset();
        assertTrue(iu.showScaleImageByHeight(src.getPath(), "jpg", 30, out));
        assertArrayEquals(new int[]{40, 30}, size(read(out)));

        // No writer serves webp: true only if a file was written (the second part writes JPEG).
        File webp = new File(path("a.webp"));
        assertEquals(iu.scaleImage(src, webp, "", 100, 100), webp.exists());
    }

    @Test
    public void refusesBadArguments() {
        // A negative width fails without output and leaves the width error text in getMsg.
        assertFalse(iu.scaleImage(src.getPath(), path("a.jpg"), -1, 10));
        assertEquals("错误，目标图片的宽度不能小于0!", iu.getMsg());
        assertFalse(iu.cutImage(src, new File(path("a.jpg")), "", 10, -1));
        assertEquals("错误，目标图片的高度不能小于0!", iu.getMsg());
        assertFalse(iu.cutAndScaleImage(src, new File(path("a.jpg")), "", 0, 0));
        assertEquals("错误，目标图片宽度、高度不能全部为0!", iu.getMsg());
        // For a missing source the message names only the file name, none.png, not its full
        // temporary path.
        assertFalse(iu.showScaleImage(path("none.png"), 10, 10, new ByteArrayOutputStream()));
        assertEquals("错误，源图片[none.png]不是合法文件！", iu.getMsg());
        assertFalse(iu.cutImage(null, "", 10, 10, new ByteArrayOutputStream()));
        assertEquals("错误，源图片参数为null!", iu.getMsg());
        assertFalse(iu.scaleImage(src, null, "", 10, 10));
        assertEquals("错误，目标图片参数为null!", iu.getMsg());
        // A trailing dot leaves an empty extension, and a blank format argument such as " " does
        // not supply one either, so both report the missing-format error.
        assertFalse(iu.scaleImage(src.getPath(), path("noext."), 10, 10));
        assertEquals("错误，未指定目标文件的文件格式！", iu.getMsg());
        assertFalse(iu.cutImage(src, new File(path("noext")), " ", 10, 10));
        assertEquals("错误，未指定目标文件的文件格式！", iu.getMsg());
    }

    @Test
    public void refusesAFileThatIsNoImage() throws Exception {
        File text = tmp.newFile("text.png");
        Files.write(text.toPath(), "not an image".getBytes());
        File dest = new File(path("a.jpg"));
        // Every entry point, whether writing to a stream or a file, rejects content that cannot be
        // decoded despite the .png name; the last message and the absent dest show that nothing
        // was written.
        assertFalse(iu.showScaleImage(text, "", 10, 10, new ByteArrayOutputStream()));
        assertFalse(iu.scaleImage(text, dest, "", 10, 10));
        assertFalse(iu.cutImage(text, dest, "", 10, 10));
        assertFalse(iu.cutImage(text, "", 10, 10, new ByteArrayOutputStream()));
        assertFalse(iu.cutAndScaleImage(text, dest, "", 10, 10));
        assertFalse(iu.reduceImg(text.getPath(), dest.getPath(), 10, 10));
        assertEquals("错误，源图片[text.png]不是合法文件！", iu.getMsg());
        assertFalse(dest.exists());
    }

    @Test
    public void cutsTheBottomLeftPart() throws Exception {
        // A 100x100 cut is anchored at the bottom-left corner, so it matches the red square
        // exactly and both sampled points are red.
        assertTrue(iu.getMsg(), iu.cutImage(src, new File(path("cut.png")), "", 100, 100));
        BufferedImage cut = ImageIO.read(new File(path("cut.png")));
        assertArrayEquals(new int[]{100, 100}, size(cut));
        assertTrue(red(cut, 10, 10) && red(cut, 90, 90));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width 1000 exceeds the source and is clamped to 400, while the bottom 150 rows are kept:
        // cut y=100 maps to source y=250 (red), y=20 maps to 170 (blue), and x=200 lies right of
        // the square.
        assertTrue(iu.cutImage(src, "", 1000, 150, out));
        cut = read(out);
        assertArrayEquals(new int[]{400, 150}, size(cut));
        assertTrue(red(cut, 50, 100));
        assertFalse(red(cut, 50, 20) || red(cut, 200, 100));
    }

    @Test
    public void cutsToTheTargetShapeThenScales() throws Exception {
        // Ratio 1:2 crops a bottom-left 150x300 region (300*100/200), then scales it by 2/3 to
        // 100x200; the square becomes x 0..66, y 133..200, so (30,180) is red while (90,180) maps
        // to source x 135 and (30,100) to source y 150.
        assertTrue(iu.getMsg(), iu.cutAndScaleImage(src, new File(path("cs.jpg")), "", 100, 200));
        BufferedImage result = ImageIO.read(new File(path("cs.jpg")));
        assertArrayEquals(new int[]{100, 200}, size(result));
        assertTrue(red(result, 30, 180));
        assertFalse(red(result, 90, 180) || red(result, 30, 100));

        // A zero width keeps the aspect ratio, so height 30 gives 40x30; the call succeeds even
        // though the name has no extension and the format argument is empty.
        assertTrue(iu.cutAndScaleImage(src, new File(path("noext")), "", 0, 30));
        assertArrayEquals(new int[]{40, 30}, iu.getImageSize(path("noext")));
    }

    @Test
    public void readsSizesAndReducesToAnExactJpeg() throws Exception {
        // Spaces around the path are tolerated, and a missing file yields {0,0}.
        assertArrayEquals(new int[]{400, 300}, iu.getImageSize(" " + src.getPath() + " "));
        assertArrayEquals(new int[]{0, 0}, iu.getImageSize(path("none.png")));

        // reduceImg stretches to exactly 50x70, ignoring aspect, and writes JPEG despite the .png
        // name, so the format is taken from the file's content by the first matching reader.
        assertTrue(iu.getMsg(), iu.reduceImg(src.getPath(), path("r.png"), 50, 70));
        ImageInputStream in = ImageIO.createImageInputStream(new File(path("r.png")));
        ImageReader reader = ImageIO.getImageReaders(in).next();
        assertEquals("jpeg", reader.getFormatName().toLowerCase());
        reader.setInput(in);
        assertArrayEquals(new int[]{50, 70}, size(reader.read(0)));
        in.close();

        assertFalse(iu.reduceImg(path("none.png"), path("r2.jpg"), 50, 70));
        assertTrue(iu.getMsg().contains("none.png"));
    }
}
