/*
 * Scales and re-encodes images as JPEG. The main method prints the writer formats ImageIO
 * supports, then calls reduceImg, which decodes a source file and writes it back out as JPEG.
 * imageChangeSize fits an image held as bytes into a 135x200 box, keeping its aspect ratio, and
 * encodes the result as JPEG. imageTest reads a file into memory, passes it through
 * imageChangeSize, writes the result out, and reads it back to print its size.
 */
package com.dalnemex.common.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Test {
	public static void main(String[] args) {
		

		String[] formats = ImageIO.getWriterFormatNames();
		
		for (int i = 0; i < formats.length; i++) {
			System.out.println(formats[i]);
		}
		reduceImg("c:/1.jpg", "c:/11.jpg", 562, 828);
	}
	
	/**
	 * Returns without output if the source file is absent; IOExceptions are printed, not thrown.
	 */
	public static void reduceImg(String imgsrc, String imgdist,
			   int widthdist, int heightdist) {
		try {
			File srcfile = new File(imgsrc);
			if (!srcfile.exists()) {
				return;
			}
			ImageIO.write(ImageIO.read(srcfile), "jpeg", new File(imgdist));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Images within both limits keep their size. For example, a 100x400 source skips the width
	 * branch and takes the height branch: height 200, width (int)(200 * 0.25) = 50.
	 */
	public byte[] imageChangeSize(byte[] data) throws IOException {
		int maxWidth = 135;
		int maxHeight = 200;
		int width = maxWidth;
		int height = maxHeight;
		BufferedImage bufImg = ImageIO.read(new ByteArrayInputStream(data));
		int oldWidth = bufImg.getWidth();
		int oldHeight = bufImg.getHeight();
		float ratio = (float) oldWidth / oldHeight;
		// Comparing cross-products in integers avoids division; for 300x100, 30000 > 13500.
		if (oldWidth > maxWidth && oldWidth * maxHeight > oldHeight * maxWidth) { // the width limit binds
			width = maxWidth;
			// The cast truncates, so a 300x100 source gives 135 / 3.0 = 45.
			height = (int) (width / ratio);
		} else if (oldHeight > maxHeight) { // the height exceeds the limit
			height = maxHeight;
			width = (int) (height * ratio);
		} else if (oldHeight <= maxHeight && oldWidth <= maxWidth) {
			width = oldWidth;
			height = oldHeight;
		}
		System.out.println(bufImg.getWidth() + "_" + bufImg.getHeight() + "_"
				+ ratio);
		// TYPE_INT_RGB has no alpha channel, so transparency is not kept.
		BufferedImage buffImg = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		buffImg.getGraphics().drawImage(
				bufImg.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0,
				0, width, height, null);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(bo);
		jpeg.encode(buffImg);
		return bo.toByteArray();
	}

	
	public void imageTest() {
		String filepath1 = "c:\\1.jpg";
		String picpath = "c:\\11.jpg";

		try {
			FileInputStream in = new FileInputStream(filepath1);
			byte[] b0 = new byte[100 * 1024];
			int temp1 = 0;
			byte[] b = new byte[0];
			// Each pass copies into a new array sized to the bytes read so far. Only the temp1
			// bytes actually read are appended, and the loop ends when read returns -1 at end of
			// file.
			while ((temp1 = in.read(b0)) > 0) {
				byte[] tmp = new byte[b.length + temp1];
				System.arraycopy(b, 0, tmp, 0, b.length);
				System.arraycopy(b0, 0, tmp, b.length, temp1);
				b = tmp;
			}
			in.close();
			FileOutputStream outs = new FileOutputStream(picpath);
			outs.write(imageChangeSize(b));
			outs.flush();
			outs.close();
			// Decoding the written file again confirms it is a readable image and shows its new
			// dimensions.
			BufferedImage buffImg = ImageIO.read(new File(picpath));
			System.out.println(buffImg.getWidth() + "_" + buffImg.getHeight());
			System.out.println("\u5b8c\u6210\u4fee\u6539!");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
