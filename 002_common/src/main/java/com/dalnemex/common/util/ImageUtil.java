/*
 * Reads images with ImageIO and scales them proportionally, crops their bottom-left region, crops
 * and then scales, or stretches them to a fixed size; every produced image is written as JPEG with
 * 300 dpi density through the com.sun JPEG codec, to a file or to a caller's stream. Every
 * operation validates its arguments first and reports failure by returning false after storing a
 * message through the inherited setMsg, so callers read getMsg after a false result. The String
 * overloads pass paths through trimNull and delegate to the File versions, where all the work
 * happens. The pub helper is the only state shared between calls.
 */
package com.dalnemex.common.util;

import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageUtil  extends Base {

	/**
	 * Helper whose trimNull is applied to every format and path argument before it is compared
	 * with "" or turned into a File.
	 */
	Pub pub = new Pub();
	
	/**
	 * Scales the source by one factor for both axes so it fits within the given bounds, and
	 * encodes the result into dest, which this method does not close. A bound of 0 leaves that
	 * axis unconstrained. The image is never enlarged, because a factor stays 1 when the source
	 * side is already within its bound.
	 */
	public boolean showScaleImage(File sourceFile, String format,
			int destWidth, int destHeight,
			OutputStream dest) {
		
		// Defaults of 1 mean "no change" for any side that does not exceed its bound.
		double scaleWidth = 1;
		double scaledHeight = 1;
		double rate = 1;
		BufferedImage scaledImg = null;
		
		if (sourceFile == null) {
			super.setMsg("错误，源图片参数为null!");
			return false;
		}
		
		if (!sourceFile.isFile()) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		// Here an empty format falls back to "jpg" instead of failing.
		format = pub.trimNull(format);
		if (format.equals("")) {
			format = "jpg";
		}
		
		if (destWidth < 0) {
			super.setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		
		if (destHeight < 0) {
			super.setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		
		// At least one bound must be positive, or there would be no factor to scale by.
		if (destWidth == 0 && destHeight == 0) {
			super.setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}
		
		//
		// 原图片实例
		//
		BufferedImage bufsrc;
		try {
			bufsrc = ImageIO.read(sourceFile);
		} catch (Exception e) {
			
			super.setMsg("读取源文件时发生异常：" + e);
			return false;
		}
		// ImageIO.read returns null rather than throwing when no installed reader recognises the
		// file, so this check covers non-image files.
		if (bufsrc == null) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		
		// With destWidth 0 this branch still runs (any width > 0) and sets scaleWidth to 0, but
		// the rate selection below ignores it in that case.
		if (bufsrc.getWidth() > destWidth) {
			scaleWidth = (destWidth * 1.0) / bufsrc.getWidth();
		} 
		
		if (bufsrc.getHeight() > destHeight) {
			scaledHeight = (destHeight * 1.0) / bufsrc.getHeight();
		} 
		
		//
		// 计算源图片在目标图片中的比例
		//
		
		if (destWidth == 0) {
			// Width unconstrained: only the height factor counts. Example: a 1600x1200 source with
			// height bound 300 gives 0.25, so the output is 400x300.
			rate = scaledHeight;
		} else if (destHeight == 0) {
			rate = scaleWidth; 
		} else {
			// Both bounds given: the smaller factor keeps both sides inside. Example: 1600x1200
			// into 400x400 gives scaleWidth 0.25 and scaledHeight 0.333, so the rate is 0.25 and
			// the output is 400x300.
			rate = scaleWidth;
			if (rate > scaledHeight) {
				rate = scaledHeight;
			}
		}
		
		//
		// 进行等比缩放
		//
	    AffineTransform transform = AffineTransform.getScaleInstance(rate, rate);
	    // With null rendering hints, AffineTransformOp uses nearest-neighbour interpolation.
	    AffineTransformOp op = new AffineTransformOp(transform, null);
	    // A null destination makes filter allocate a new image sized to the transformed bounds.
	    scaledImg = op.filter(bufsrc, null);
	    
	    try {
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(dest);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImg);
		    // Density unit 1 means dots per inch in the JFIF header; this only sets metadata, and
		    // the pixel size is unchanged.
		    param.setDensityUnit(1);
		    param.setXDensity(300);
		    param.setYDensity(300);
		    encoder.encode(scaledImg, param);
	    
	    } catch (Exception e) {
	    	super.setMsg("缩小文件时发生异常：" + e);
	    	return false;
	    }
	    
		return true;
	}

	/**
	 * Same proportional scaling as showScaleImage, but the encoder writes into destFile, which is
	 * created or overwritten.
	 */
	public boolean scaleImage(File sourceFile, File destFile, String format,
			                  int destWidth, int destHeight) {
		
		double scaleWidth = 1;
		double scaledHeight = 1;
		double rate = 1;
		BufferedImage scaledImg = null;
		
		
		
		if (sourceFile == null) {
			super.setMsg("错误，源图片参数为null!");
			return false;
		}
		
		if (!sourceFile.isFile()) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		if (destFile == null) {
			super.setMsg("错误，目标图片参数为null!");
			return false;
		}
		
		
		// When no format is given, it is taken from the destination name's extension. "a.png"
		// gives "png", while "a" or "a." fails here before the source is read.
		format = pub.trimNull(format);
		if (format.equals("")) {
			String name = destFile.getName();
			int p = name.lastIndexOf(".");
			if (p == -1 || p == name.length() - 1) {
				super.setMsg("错误，未指定目标文件的文件格式！");
				return false;
			}
			format = name.substring(p + 1);
		}
		
		if (destWidth < 0) {
			super.setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		
		if (destHeight < 0) {
			super.setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		
		if (destWidth == 0 && destHeight == 0) {
			super.setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}
		
		//
		// 原图片实例
		//
		BufferedImage bufsrc;
		try {
			bufsrc = ImageIO.read(sourceFile);
		} catch (Exception e) {
			
			super.setMsg("读取源文件时发生异常：" + e);
			return false;
		}
		if (bufsrc == null) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		
		if (bufsrc.getWidth() > destWidth) {
			scaleWidth = (destWidth * 1.0) / bufsrc.getWidth();
		} 
		
		if (bufsrc.getHeight() > destHeight) {
			scaledHeight = (destHeight * 1.0) / bufsrc.getHeight();
		} 
		
		//
		// 计算源图片在目标图片中的比例
		//
		
		if (destWidth == 0) {
			rate = scaledHeight;
		} else if (destHeight == 0) {
			rate = scaleWidth; 
		} else {
			rate = scaleWidth;
			if (rate > scaledHeight) {
				rate = scaledHeight;
			}
		}
		
		//
		// 进行等比缩放
		//
	    AffineTransform transform = AffineTransform.getScaleInstance(rate, rate);
	    AffineTransformOp op = new AffineTransformOp(transform, null);
	    scaledImg = op.filter(bufsrc, null);
	    
	    try {
		    
		    // The stream is opened only after scaling has succeeded, so validation failures leave
		    // destFile untouched.
		    FileOutputStream out = new FileOutputStream(destFile);
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImg);
		    param.setDensityUnit(1);
		    param.setXDensity(300);
		    param.setYDensity(300);
		    encoder.encode(scaledImg, param);
	    
		    out.close();
	    } catch (Exception e) {
	    	super.setMsg("缩小文件时发生异常：" + e);
	    	return false;
	    }
	    
		return true;
	    
	}

	public boolean scaleImage(String src, String dest, String format,
                              int destWidth, int destHeight) {
		// Wraps the path strings as Files, so a blank path becomes a File that fails the isFile or
		// open checks downstream.
		return scaleImage( new File(pub.trimNull(src)), new File(pub.trimNull(dest)), format, destWidth, destHeight);	
	}
	
	public boolean showScaleImage(String src, String format,
                              int destWidth, int destHeight, OutputStream os) {
		// Stream variant of the same wrapper; the caller keeps ownership of os.
		return showScaleImage(new File(pub.trimNull(src)), format, destWidth, destHeight, os);
	}

	public boolean scaleImageByHeight(String src, String dest, String format,
                                      int destHeight) {
		// A width of 0 makes the scale depend on height alone.
		return scaleImage( new File(pub.trimNull(src)), new File(pub.trimNull(dest)), format, 0, destHeight);
	}
	
	public boolean showScaleImageByHeight(String src, String format,
                                      int destHeight, OutputStream os) {
		// Height-only scaling into a caller's stream.
		return showScaleImage(new File(pub.trimNull(src)), format, 0, destHeight, os);
	}

	public boolean scaleImageByWidth(String src, String dest, String format,
                                     int destWidth) {
		// A height of 0 makes the scale depend on width alone.
		return scaleImage( new File(pub.trimNull(src)), new File(pub.trimNull(dest)), format, destWidth, 0);
	}
	
	public boolean showScaleImageByWidth(String src, String format,
                                     int destWidth, OutputStream os) {
		// Width-only scaling into a caller's stream.
		return showScaleImage(new File(pub.trimNull(src)), format, destWidth, 0, os);
	}

	public boolean scaleImage(String src, String dest, int destWidth,
                              int destHeight) {
		// Passes an empty format, so the destination path must carry an extension or the call
		// fails.
		return scaleImage( new File(pub.trimNull(src)), new File(pub.trimNull(dest)), "", destWidth, destHeight);
	}
	
	public boolean showScaleImage(String src, int destWidth, int destHeight, OutputStream os) {
		// Passes an empty format, which showScaleImage turns into "jpg".
		return showScaleImage(new File(pub.trimNull(src)), "", destWidth, destHeight, os);
	}

	/**
	 * 裁切图片的左下部分
	 * @param sourceFile
	 * @param destFile
	 * @param format
	 * @param destWidth
	 * @param destHeight
	 * @return
	 */
	public boolean cutImage(File sourceFile, File destFile, String format,
			                  int destWidth, int destHeight) {
		
		// Cuts a region of at most destWidth x destHeight anchored at the image's bottom-left
		// corner and writes it without any scaling.
		if (sourceFile == null) {
			super.setMsg("错误，源图片参数为null!");
			return false;
		}
		
		if (!sourceFile.isFile()) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		if (destFile == null) {
			super.setMsg("错误，目标图片参数为null!");
			return false;
		}
		
		format = pub.trimNull(format);
		if (format.equals("")) {
			String name = destFile.getName();
			int p = name.lastIndexOf(".");
			if (p == -1 || p == name.length() - 1) {
				super.setMsg("错误，未指定目标文件的文件格式！");
				return false;
			}
			format = name.substring(p + 1);
		}
		
		if (destWidth < 0) {
			super.setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		
		if (destHeight < 0) {
			super.setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		
		if (destWidth == 0 && destHeight == 0) {
			super.setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}
		
		//
		// 原图片实例
		//
		BufferedImage bufsrc;
		try {
			bufsrc = ImageIO.read(sourceFile);
		} catch (Exception e) {
			
			super.setMsg("读取源文件时发生异常：" + e);
			return false;
		}
		if (bufsrc == null) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		// Clamping keeps the crop rectangle inside the source. Using ">=" for height gives the
		// same result as ">", since equal values are left as they are.
		if (destWidth > bufsrc.getWidth()) {
			destWidth = bufsrc.getWidth();
		}
		
		if (destHeight >= bufsrc.getHeight()) {
			destHeight = bufsrc.getHeight();
		}
		
		//
		// 进行裁切
		//
		try {
			
			// Requesting the source's own size yields an Image whose producer can be fed through
			// the crop filter below.
			Image img = bufsrc.getScaledInstance(bufsrc.getWidth(), bufsrc.getHeight(), Image.SCALE_SMOOTH);		
			
			// Choosing y = height - destHeight anchors the crop at the bottom. Example: a 1000x800
			// source cut to 400x536 keeps x 0..400 and y 264..800.
			CropImageFilter cropFilter = new CropImageFilter(0, bufsrc.getHeight()-destHeight, destWidth, destHeight);
	    	
	    	 
	    	img =
	    		    Toolkit.getDefaultToolkit().createImage(
	    		        new FilteredImageSource(img.getSource(), cropFilter));
	    	// A zero width or height reaches this constructor, which rejects it with
	    	// IllegalArgumentException; the catch below turns that into false. TYPE_INT_RGB also
	    	// discards any alpha channel.
	    	BufferedImage scaledImg = new BufferedImage(destWidth, destHeight, BufferedImage.TYPE_INT_RGB);
	    	Graphics graphics = scaledImg.getGraphics();
	    	graphics.drawImage(img, 0, 0, null);
	    	graphics.dispose();
	    	
		    FileOutputStream out = new FileOutputStream(destFile);
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImg);
		    param.setDensityUnit(1);
		    param.setXDensity(300);
		    param.setYDensity(300);
		    encoder.encode(scaledImg, param);
	    
		    out.close();
	    } catch (Exception e) {
	    	super.setMsg("切割图片时发生未知异常："+ e);
	    	return false;
	    }
	    
		return true;
	}
	
	/**
	 * Stream variant of the bottom-left crop; an empty format falls back to "JPEG", and os is left
	 * open for the caller.
	 */
	public boolean cutImage(File sourceFile, String format,
                      int destWidth, int destHeight, OutputStream os) {
		
		if (sourceFile == null) {
			super.setMsg("错误，源图片参数为null!");
			return false;
		}
		
		if (!sourceFile.isFile()) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		format = pub.trimNull(format);
		if (format.equals("")) {
			format = "JPEG";
		}
		
		if (destWidth < 0) {
			super.setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		
		if (destHeight < 0) {
			super.setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		
		if (destWidth == 0 && destHeight == 0) {
			super.setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}
		
		//
		// 原图片实例
		//
		BufferedImage bufsrc;
		try {
			bufsrc = ImageIO.read(sourceFile);
		} catch (Exception e) {
			
			super.setMsg("读取源文件时发生异常：" + e);
			return false;
		}
		if (bufsrc == null) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		if (destWidth > bufsrc.getWidth()) {
			destWidth = bufsrc.getWidth();
		}
		
		if (destHeight >= bufsrc.getHeight()) {
			destHeight = bufsrc.getHeight();
		}
		
		//
		// 进行裁切
		//
		if (destWidth != 0 && destHeight != 0) {
			// When either clamped side is 0, nothing is written to os and the method still returns
			// true.
			try {
				
				Image img = bufsrc.getScaledInstance(bufsrc.getWidth(), bufsrc.getHeight(), Image.SCALE_SMOOTH);		
				CropImageFilter cropFilter = new CropImageFilter(0, bufsrc.getHeight()-destHeight, destWidth, destHeight);
		    	 
		    	img =
		    		    Toolkit.getDefaultToolkit().createImage(
		    		        new FilteredImageSource(img.getSource(), cropFilter));
		    	BufferedImage scaledImg = new BufferedImage(destWidth, destHeight, BufferedImage.TYPE_INT_RGB);
		    	Graphics graphics = scaledImg.getGraphics();
		    	graphics.drawImage(img, 0, 0, null);
		    	graphics.dispose();
		    	
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImg);
			    param.setDensityUnit(1);
			    param.setXDensity(300);
			    param.setYDensity(300);
			    encoder.encode(scaledImg, param);
		    } catch (Exception e) {
		    	super.setMsg("切割图片时发生未知异常："+ e);
		    	return false;
		    }
		}
		
	    
		return true;
	}
	
	/**
	 * Crops the largest bottom-left region that has the destination's aspect ratio, then scales
	 * that region down to the destination bounds. When neither a format nor an extension is
	 * available, "JPEG" is used.
	 */
	public boolean cutAndScaleImage(File sourceFile, File destFile, String format,
            int destWidth, int destHeight) {

		if (sourceFile == null) {
			super.setMsg("错误，源图片参数为null!");
			return false;
		}
		
		if (!sourceFile.isFile()) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		if (destFile == null) {
			super.setMsg("错误，目标图片参数为null!");
			return false;
		}
		
		format = pub.trimNull(format);
		if (format.equals("")) {
			String name = destFile.getName();
			int p = name.lastIndexOf(".");
			if (p == -1 || p == name.length() - 1) {
				format = "JPEG";
			} else {
				format = name.substring(p + 1);
			}
		}
		
		if (destWidth < 0) {
			super.setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		
		if (destHeight < 0) {
			super.setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		
		if (destWidth == 0 && destHeight == 0) {
			super.setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}
		
		//
		// 原图片实例
		//
		BufferedImage bufsrc;
		try {
			bufsrc = ImageIO.read(sourceFile);
		} catch (Exception e) {
			
			super.setMsg("读取源文件时发生异常：" + e);
			return false;
		}
		if (bufsrc == null) {
			super.setMsg("错误，源图片["+ sourceFile.getName() +"]不是合法文件！");
			return false;
		}
		
		if (destWidth > bufsrc.getWidth()) {
			destWidth = bufsrc.getWidth();
		}
		
		if (destHeight >= bufsrc.getHeight()) {
			destHeight = bufsrc.getHeight();
		}
		
		//
		// 按目标宽高的比例计算裁切区域
		//
		
		int realWidth = destWidth;
		int realHeight = destHeight;
		
		// Each proportion is a bound divided by the source side; dividing both bounds by the
		// larger one enlarges the target box until one side meets the source. Example: a 1000x800
		// source with a 400x400 target gives 0.4 and 0.5, so the crop is 800x800 and is then
		// scaled by 0.5 to 400x400.
		double proportion1 = (destWidth * 1.0) / bufsrc.getWidth();
		double proportion2 = (destHeight * 1.0) / bufsrc.getHeight();
		
		// When the two proportions are equal, the real size stays at the destination size, so the
		// crop already has the target dimensions and the later rate is 1.
		if (proportion1 > proportion2) {
			realWidth  = (int) (destWidth / proportion1);
			realHeight = (int) (destHeight / proportion1);
		} else if (proportion2 > proportion1) {
			realWidth  = (int) (destWidth / proportion2);
			realHeight = (int) (destHeight / proportion2);
		}
		
		//
		// 进行裁切
		//
		if (realWidth != 0 && realHeight != 0) {
			try {
				
				Image img = bufsrc.getScaledInstance(bufsrc.getWidth(), bufsrc.getHeight(), Image.SCALE_SMOOTH);		
				CropImageFilter cropFilter = new CropImageFilter(0, bufsrc.getHeight()-realHeight, realWidth, realHeight);
		    	 
		    	img =
		    		    Toolkit.getDefaultToolkit().createImage(
		    		        new FilteredImageSource(img.getSource(), cropFilter));
		    	// Replacing bufsrc makes the scaling step below operate on the cropped region
		    	// rather than the original.
		    	bufsrc = new BufferedImage(realWidth, realHeight, BufferedImage.TYPE_INT_RGB);
		    	Graphics graphics = bufsrc.getGraphics();
		    	graphics.drawImage(img, 0, 0, null);
		    	graphics.dispose();
		    } catch (Exception e) {
		    	super.setMsg("切割图片时发生未知异常："+ e);
		    	return false;
		    }
		}
		
		//
		// 缩放
		//
		
		double scaleWidth = 1;
		double scaledHeight = 1;
		double rate = 1;
		BufferedImage scaledImg = null;
		
		// The same fit-within-bounds factor computation as in scaleImage, now applied to the
		// cropped image.
		if (bufsrc.getWidth() > destWidth) {
			scaleWidth = (destWidth * 1.0) / bufsrc.getWidth();
		} 
		
		if (bufsrc.getHeight() > destHeight) {
			scaledHeight = (destHeight * 1.0) / bufsrc.getHeight();
		} 
		
		//
		// 计算源图片在目标图片中的比例
		//
		
		if (destWidth == 0) {
			rate = scaledHeight;
		} else if (destHeight == 0) {
			rate = scaleWidth; 
		} else {
			rate = scaleWidth;
			if (rate > scaledHeight) {
				rate = scaledHeight;
			}
		}
		
		//
		// 进行等比缩放
		//
	    AffineTransform transform = AffineTransform.getScaleInstance(rate, rate);
	    AffineTransformOp op = new AffineTransformOp(transform, null);
	    scaledImg = op.filter(bufsrc, null);
	    
	    try {
		    
		    // The output file is opened only after both cropping and scaling have succeeded.
		    FileOutputStream out = new FileOutputStream(destFile);
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImg);
		    param.setDensityUnit(1);
		    param.setXDensity(300);
		    param.setYDensity(300);
		    encoder.encode(scaledImg, param);
	    
		    out.close();
	    } catch (Exception e) {
	    	super.setMsg("缩小文件时发生异常：" + e);
	    	return false;
	    }
		
		return true;

	}


	/**
	 * Returns {width, height}, or {0, 0} when the path does not exist or cannot be decoded.
	 */
	public int[] getImageSize(String path) {
		
		path = pub.trimNull(path);
		int[] size = {0, 0};
		File f = new File(path);
		if (f.exists()) {
			try {
				BufferedImage img = ImageIO.read(f);
				// For an unreadable image ImageIO.read returns null, so this line throws
				// NullPointerException; the catch records a message and the zeros remain.
				size[0] = img.getWidth();
				size[1] = img.getHeight();
			} catch (Exception e) {
				super.setMsg("获取图片尺寸时发生异常：" + e);
			}
		}
		return size;
	}

	/**
	 * Stretches the source to exactly widthdist x heightdist without keeping its proportions, then
	 * writes it as JPEG to imgdist.
	 */
	public boolean reduceImg(String imgsrc, String imgdist, int widthdist,
                             int heightdist) {
		
		imgsrc = pub.trimNull(imgsrc);
		imgdist = pub.trimNull(imgdist);
		
		try {
			File file = new File(imgsrc);
			if (!file.exists()) {
				super.setMsg("压缩图片时，文件[" + imgsrc + "]不存在！");
				return false;
			}
			// A missing file is reported above, before reading; a null result here means the file
			// exists but no reader decoded it.
			Image src = ImageIO.read(file);
			if (src == null) {
				super.setMsg("错误，源图片["+ file.getName() +"]不是合法文件！");
				return false;
			}
			// Non-positive sizes make this constructor throw IllegalArgumentException. That
			// exception is not an IOException, so it propagates to the caller instead of being
			// turned into false.
			BufferedImage image = new BufferedImage(widthdist, heightdist,
					BufferedImage.TYPE_INT_RGB);
			// SCALE_SMOOTH resampling is done by getScaledInstance and then painted onto the RGB
			// buffer, so any transparency is lost.
			image.getGraphics().drawImage(
					src.getScaledInstance(widthdist, heightdist,
							Image.SCALE_SMOOTH), 0, 0, null);
			
			FileOutputStream out = new FileOutputStream(imgdist);
		    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
		    param.setDensityUnit(1);
		    param.setXDensity(300);
		    param.setYDensity(300);
		    encoder.encode(image, param);
		    
			
			out.close();
			return true;
		} catch (IOException e) {
			// This two-argument setMsg also receives the exception object along with the message.
			super.setMsg("压缩图片[" + imgsrc + "]时发生未知异常：" + e, e);
			return false;
		}
	}
	
	


	/**
	 * Runs one bottom-left crop on local sample files and prints the resulting message, which
	 * stays empty on success unless Base sets one itself.
	 */
	public static void main(String[] args) {
		ImageUtil util = new ImageUtil();
		
		util.cutImage(new File("d:/1369732502359_1.JPG"), new File("d:/800_2.jpg"), "", 400, 536);
		System.out.println(util.getMsg());
		

	}

}
