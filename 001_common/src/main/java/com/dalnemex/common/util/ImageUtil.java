/*
 * Reads images with ImageIO and resizes, crops or reports their size, writing results to a File or
 * to a caller's OutputStream. Scaling shrinks by one uniform ratio so the image fits a maximum
 * box, and never enlarges. Cropping keeps a region anchored at the bottom-left corner, and
 * cutAndScaleImage crops to the target aspect ratio before scaling. The String-path and
 * single-bound overloads only wrap their arguments and delegate to the File-based methods. Each
 * boolean method calls setMsg before returning false, and main reads the reason back with getMsg;
 * reduceImg instead stretches to an exact size and encodes JPEG.
 */
package com.dalnemex.common.util;

import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 切割并缩放图片
 */

public class ImageUtil extends Base {
	/**
	 * Helper whose trimNull normalises every String argument before it is checked or turned into a
	 * File.
	 */
	Pub pub = new Pub();

	/**
	 * 按最大宽度、高度缩小图片，并输出到指定的输出流
	 * 
	 * @param srcFile
	 *            源文件
	 * @param formatName
	 *            缩略图文件格式，如果不指定，使用jpg
	 * @param intMaxWidth
	 *            缩略图的最大宽度，如果为0，表示不限制宽度
	 * @param intMaxHeight
	 *            缩略图的最大高度，如果为0，表示不限制高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean showScaleImage(File srcFile, String formatName,
			int intMaxWidth, int intMaxHeight, OutputStream out) {
		// Normalised first so that the empty test below can pick the default format.
		formatName = pub.trimNull(formatName);
		// 判断传入参数是否合法
		if (srcFile == null) {
			setMsg("错误，源图片参数为null!");
			return false;
		} else if (!srcFile.isFile()) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}
		// With no destination file name to take an extension from, the stream variant falls back
		// to jpg.
		if (formatName.equals("")) {
			formatName = "jpg";
		}
		if (intMaxWidth < 0) {
			setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		if (intMaxHeight < 0) {
			setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		// A single zero bound is allowed and means that side is unlimited, but at least one side
		// must limit the result.
		if (intMaxWidth == 0 && intMaxHeight == 0) {
			setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}

		// 图片缩放比例
		double dblScaleRatio = 1, dblWidthRatio = 1, dblHeightRatio = 1;

		BufferedImage bi = null;
		// 读入图片
		try {
			bi = ImageIO.read(srcFile);
		} catch (Exception ex) {
			setMsg("读取源文件时发生异常：" + ex);
			return false;
		}
		// ImageIO.read returns null instead of throwing when no installed reader recognises the
		// data, so this check covers files that exist but are not images.
		if (bi == null) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}

		// 计算缩放比例
		if (bi.getWidth() > intMaxWidth) {
			// Each ratio stays 1 when the image already fits that bound, so nothing is ever
			// enlarged. Example: an 800x600 source with max 200x200 gives width ratio 0.25 and
			// height ratio 0.333.
			dblWidthRatio = intMaxWidth * 1.0 / bi.getWidth();
		}
		if (bi.getHeight() > intMaxHeight) {
			dblHeightRatio = intMaxHeight * 1.0 / bi.getHeight();
		}
		// A zero bound always yields ratio 0 above because any width exceeds 0, so that side's
		// ratio must be ignored. Example: max width 0 and max height 300 on 800x600 uses 0.5 and
		// gives 400x300.
		if (intMaxWidth == 0) {
			dblScaleRatio = dblHeightRatio;
		} else if (intMaxHeight == 0) {
			dblScaleRatio = dblWidthRatio;
		} else {
			// The smaller ratio keeps both sides inside their bounds while keeping the aspect
			// ratio. In the 800x600 into 200x200 example, 0.25 wins and the result is 200x150.
			dblScaleRatio = dblWidthRatio;
			if (dblScaleRatio > dblHeightRatio) {
				dblScaleRatio = dblHeightRatio;
			}
		}

		// 对图片进行缩放
		AffineTransformOp op = new AffineTransformOp(AffineTransform
				.getScaleInstance(dblScaleRatio, dblScaleRatio), null);
		// A null destination makes the op allocate an image scaled by the ratio. The null hints
		// mean nearest-neighbour interpolation.
		bi = op.filter(bi, null);

		// 保存缩放后的图片
		try {
			// ImageIO.write returns false when no writer exists for the format name. The stream is
			// not closed here and stays with the caller.
			if (!ImageIO.write(bi, formatName, out)) {
				setMsg("错误，不能按[" + formatName + "]格式写入图片！");
				return false;
			}
		} catch (Exception ex) {
			setMsg("缩小文件时发生异常：" + ex);
			return false;
		}

		return true;

	}

	/**
	 * Same validation and scaling as showScaleImage, but the result goes to destFile. An empty
	 * format is taken from the destination's extension instead of defaulting.
	 */
	public boolean scaleImage(File srcFile, File destFile, String formatName,
			int intMaxWidth, int intMaxHeight) {
		formatName = pub.trimNull(formatName);
		// 判断传入参数是否合法
		if (srcFile == null) {
			setMsg("错误，源图片参数为null!");
			return false;
		} else if (!srcFile.isFile()) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}
		if (destFile == null) {
			setMsg("错误，目标图片参数为null!");
			return false;
		}
		if (formatName.equals("")) {
			// Only the final name component is examined, so a dot in a directory name does not
			// count.
			String strDstFileName = destFile.getName();
			int intIdx = strDstFileName.lastIndexOf(".");
			// Example: a.b.png gives png, while names like photo or photo. carry no extension and
			// are rejected.
			if (intIdx == -1 || intIdx == strDstFileName.length() - 1) {
				setMsg("错误，未指定目标文件的文件格式！");
				return false;
			}
			formatName = strDstFileName.substring(intIdx + 1);
		}
		if (intMaxWidth < 0) {
			setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		if (intMaxHeight < 0) {
			setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		if (intMaxWidth == 0 && intMaxHeight == 0) {
			setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}

		// 图片缩放比例
		double dblScaleRatio = 1, dblWidthRatio = 1, dblHeightRatio = 1;

		BufferedImage bi = null;
		// 读入图片
		try {
			bi = ImageIO.read(srcFile);
		} catch (Exception ex) {
			setMsg("读取源文件时发生异常：" + ex);
			return false;
		}
		if (bi == null) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}

		// 计算缩放比例
		if (bi.getWidth() > intMaxWidth) {
			dblWidthRatio = intMaxWidth * 1.0 / bi.getWidth();
		}
		if (bi.getHeight() > intMaxHeight) {
			dblHeightRatio = intMaxHeight * 1.0 / bi.getHeight();
		}
		if (intMaxWidth == 0) {
			dblScaleRatio = dblHeightRatio;
		} else if (intMaxHeight == 0) {
			dblScaleRatio = dblWidthRatio;
		} else {
			dblScaleRatio = dblWidthRatio;
			if (dblScaleRatio > dblHeightRatio) {
				dblScaleRatio = dblHeightRatio;
			}
		}

		// 对图片进行缩放
		AffineTransformOp op = new AffineTransformOp(AffineTransform
				.getScaleInstance(dblScaleRatio, dblScaleRatio), null);
		bi = op.filter(bi, null);

		// 保存缩放后的图片
		try {
			// Writing to a File lets ImageIO create or overwrite it. Any failure comes back as
			// false with a message.
			if (!ImageIO.write(bi, formatName, destFile)) {
				setMsg("错误，不能按[" + formatName + "]格式写入图片！");
				return false;
			}
		} catch (Exception ex) {
			setMsg("缩小文件时发生异常：" + ex);
			return false;
		}

		return true;

	}

	/**
	 * 根据指定的文件格式和最大宽度、高度，将srcPath图片缩小，并存为destPath的图片。如果超出最大范围，将按比例缩放图片。
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param destPath
	 *            缩略后的图片路径
	 * @param formatName
	 *            缩小后的图片文件格式，如果为空串（""），则和目标文件的格式一致
	 * @param intMaxWidth
	 *            缩略图的最大宽度，如果为0，表示不限制宽度
	 * @param intMaxHeight
	 *            缩略图的最大高度，如果为0，表示不限制高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean scaleImage(String srcPath, String destPath,
			String formatName, int intMaxWidth, int intMaxHeight) {
		// Paths are normalised before wrapping. An empty path fails the isFile check in the
		// delegate rather than throwing here.
		srcPath = pub.trimNull(srcPath);
		destPath = pub.trimNull(destPath);

		return scaleImage(new File(srcPath), new File(destPath), formatName,
				intMaxWidth, intMaxHeight);
	}

	/**
	 * Path form of the stream variant. An empty or missing file is reported by the File overload.
	 */
	public boolean showScaleImage(String srcPath, String formatName,
			int intMaxWidth, int intMaxHeight, OutputStream out) {
		srcPath = pub.trimNull(srcPath);

		return showScaleImage(new File(srcPath), formatName, intMaxWidth,
				intMaxHeight, out);
	}

	/**
	 * 根据指定的文件格式和最大高度，将srcPath图片缩小，并存为destPath的图片。如果超出最大范围，将按比例缩放图片。
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param destPath
	 *            缩略后的图片路径
	 * @param formatName
	 *            缩小后的图片文件格式，如果为空串（""），则和目标文件的格式一致
	 * @param intMaxHeight
	 *            缩略图的最大高度，如果为0，表示不限制高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean scaleImageByHeight(String srcPath, String destPath,
			String formatName, int intMaxHeight) {
		// Passing 0 as the width bound makes the delegate scale by height alone.
		srcPath = pub.trimNull(srcPath);
		destPath = pub.trimNull(destPath);

		return scaleImage(new File(srcPath), new File(destPath), formatName,
				0, intMaxHeight);
	}

	/**
	 * Stream form of height-only scaling, delegating with width bound 0.
	 */
	public boolean showScaleImageByHeight(String srcPath, String formatName,
			int intMaxHeight, OutputStream out) {
		srcPath = pub.trimNull(srcPath);

		return showScaleImage(new File(srcPath), formatName, 0, intMaxHeight,
				out);
	}

	/**
	 * 根据指定的文件格式和最大宽度，将srcPath图片缩小，并存为destPath的图片。如果超出最大范围，将按比例缩放图片。
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param destPath
	 *            缩略后的图片路径
	 * @param formatName
	 *            缩小后的图片文件格式，如果为空串（""），则和目标文件的格式一致
	 * @param intMaxWidth
	 *            缩略图的最大宽度，如果为0，表示不限制宽度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean scaleImageByWidth(String srcPath, String destPath,
			String formatName, int intMaxWidth) {
		// Passing 0 as the height bound makes the delegate scale by width alone.
		srcPath = pub.trimNull(srcPath);
		destPath = pub.trimNull(destPath);

		return scaleImage(new File(srcPath), new File(destPath), formatName,
				intMaxWidth, 0);
	}

	/**
	 * Stream form of width-only scaling, delegating with height bound 0.
	 */
	public boolean showScaleImageByWidth(String srcPath, String formatName,
			int intMaxWidth, OutputStream out) {
		srcPath = pub.trimNull(srcPath);

		return showScaleImage(new File(srcPath), formatName, intMaxWidth, 0,
				out);
	}

	/**
	 * 将srcPath图片缩小，并存为destPath的图片
	 * 
	 * @param srcPath
	 *            源图片路径
	 * @param destPath
	 *            缩略后的图片路径
	 * @param intMaxWidth
	 *            缩略图的最大宽度，如果为0，表示不限制宽度
	 * @param intMaxHeight
	 *            缩略图的最大高度，如果为0，表示不限制高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean scaleImage(String srcPath, String destPath, int intMaxWidth,
			int intMaxHeight) {
		// An empty format makes the delegate take the output format from the destination's
		// extension.
		srcPath = pub.trimNull(srcPath);
		destPath = pub.trimNull(destPath);

		return scaleImage(new File(srcPath), new File(destPath), "", intMaxWidth, intMaxHeight);
	}
	
	/**
	 * An empty format makes the stream delegate fall back to jpg.
	 */
	public boolean showScaleImage(String srcPath, int intMaxWidth, int intMaxHeight, OutputStream out) {
		srcPath = pub.trimNull(srcPath);

		return showScaleImage(new File(srcPath), "", intMaxWidth, intMaxHeight, out);
	}	

	/**
	 * 按指定的尺寸，切割图片
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 * @param formatName
	 *            图片文件格式，如果不指定，从目标文件名中取得
	 * @param intWidth
	 *            要切割图片的宽度
	 * @param intHeight
	 *            要切割图片的高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean cutImage(File srcFile, File destFile, String formatName,
			int intWidth, int intHeight) {
		// Unlike the scaling methods, the sizes here are the exact crop size rather than upper
		// bounds.
		formatName = pub.trimNull(formatName);
		// 判断传入参数是否合法
		if (srcFile == null) {
			setMsg("错误，源图片参数为null!");
			return false;
		} else if (!srcFile.isFile()) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}
		if (destFile == null) {
			setMsg("错误，目标图片参数为null!");
			return false;
		}
		if (formatName.equals("")) {
			String strDstFileName = destFile.getName();
			int intIdx = strDstFileName.lastIndexOf(".");
			if (intIdx == -1 || intIdx == strDstFileName.length() - 1) {
				setMsg("错误，未指定目标文件的文件格式！");
				return false;
			}
			formatName = strDstFileName.substring(intIdx + 1);
		}
		if (intWidth < 0) {
			setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		if (intHeight < 0) {
			setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		if (intWidth == 0 && intHeight == 0) {
			setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}

		BufferedImage bi = null;
		// 读入图片
		try {
			bi = ImageIO.read(srcFile);
		} catch (Exception ex) {
			setMsg("读取源文件时发生异常：" + ex);
			return false;
		}
		if (bi == null) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}

		// Crop sizes are clamped to the source, so asking for more than the image has returns the
		// whole side.
		if (intWidth > bi.getWidth()) {
			intWidth = bi.getWidth();
		}
		if (intHeight >= bi.getHeight()) {
			intHeight = bi.getHeight();
		}

		// 进行补切
		try {
			// 加载原图
			Image image = bi.getScaledInstance(bi.getWidth(), bi.getHeight(),
					Image.SCALE_SMOOTH);
			// 设置要切割的宽和高
			ImageFilter cropFilter = new CropImageFilter(0, bi.getHeight()
					- intHeight, intWidth, intHeight);
			// 切割图片
			Image img = Toolkit.getDefaultToolkit().createImage(
					new FilteredImageSource(image.getSource(), cropFilter));
			// The crop rectangle starts at x 0 and y equal to source height minus crop height, so
			// the bottom-left part is kept. Example: 800x600 cut to 300x200 keeps the rectangle
			// from (0,400). With one side 0, this constructor throws, the catch below runs and
			// false is returned. TYPE_INT_RGB also drops any alpha channel.
			bi = new BufferedImage(intWidth, intHeight, BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			g.drawImage(img, 0, 0, null);
			// The graphics context is released once the pixels are copied and before the image is
			// encoded.
			g.dispose();
			// 保存补切后的图片
			if (!ImageIO.write(bi, formatName, destFile)) {
				setMsg("错误，不能按[" + formatName + "]格式写入图片！");
				return false;
			}
			return true;
		} catch (Exception e) {
			setMsg("切割图片时发生未知异常：" + e);
			return false;
		}
	}
	
	/**
	 * Stream variant of cutImage. An empty format defaults to JPEG here, not jpg as in
	 * showScaleImage.
	 */
	public boolean cutImage(File srcFile, String formatName, int intWidth, int intHeight,OutputStream out) {
		formatName = pub.trimNull(formatName);
		// 判断传入参数是否合法
		if (srcFile == null) {
			setMsg("错误，源图片参数为null!");
			return false;
		} else if (!srcFile.isFile()) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}
		if (formatName.equals("")) {
			formatName = "JPEG";
		}
		if (intWidth < 0) {
			setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		if (intHeight < 0) {
			setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		if (intWidth == 0 && intHeight == 0) {
			setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}

		BufferedImage bi = null;
		// 读入图片
		try {
			bi = ImageIO.read(srcFile);
		} catch (Exception ex) {
			setMsg("读取源文件时发生异常：" + ex);
			return false;
		}
		if (bi == null) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}

		if (intWidth > bi.getWidth()) {
			intWidth = bi.getWidth();
		}
		if (intHeight >= bi.getHeight()) {
			intHeight = bi.getHeight();
		}

		// 进行补切,如果intWidth，intHeight为0，就不必进行切割
		if (intWidth != 0 && intHeight != 0)
		{
			// When either side is 0 after clamping, nothing is written to out, yet the method
			// still returns true.
			try {
				// 加载原图
				Image image = bi.getScaledInstance(bi.getWidth(), bi.getHeight(),
						Image.SCALE_SMOOTH);
				// 设置要切割的宽和高
				ImageFilter cropFilter = new CropImageFilter(0, bi.getHeight()
						- intHeight, intWidth, intHeight);
				// 切割图片
				Image img = Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(image.getSource(), cropFilter));
				bi = new BufferedImage(intWidth, intHeight, BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.getGraphics();
				g.drawImage(img, 0, 0, null);
				g.dispose();
				// 保存补切后的图片
				if (!ImageIO.write(bi, formatName, out)) {
					setMsg("错误，不能按[" + formatName + "]格式写入图片！");
					return false;
				}
			} catch (Exception e) {
				setMsg("切割图片时发生未知异常：" + e);
				return false;
			}
		}

		return true;
	}

	/**
	 * 按指定的尺寸，切割、缩放图片。超过的部分要求切割时，按比例进行，以内容为主。
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 * @param formatName
	 *            图片文件格式，如果不指定，从目标文件名中取得，取不到时使用JPEG
	 * @param intWidth
	 *            要切割图片的宽度，如果为0，表示不切割宽度
	 * @param intHeight
	 *            要切割图片的高度，如果为0，表示不切割高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean cutAndScaleImage(File srcFile, File destFile,
			String formatName, int intWidth, int intHeight) {

		// 判断传入参数是否合法
		if (srcFile == null) {
			setMsg("错误，源图片参数为null!");
			return false;
		} else if (!srcFile.isFile()) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}
		if (destFile == null) {
			setMsg("错误，目标图片参数为null!");
			return false;
		}
		// Unlike cutImage, a destination name without a usable extension falls back to JPEG
		// instead of failing.
		formatName = pub.trimNull(formatName);
		if (formatName.equals("")) {
			String strDstFileName = destFile.getName();
			int intIdx = strDstFileName.lastIndexOf(".");
			if (intIdx == -1 || intIdx == strDstFileName.length() - 1) {
				formatName = "JPEG";
			} else {
				formatName = strDstFileName.substring(intIdx + 1);
			}
		}
		if (intWidth < 0) {
			setMsg("错误，目标图片的宽度不能小于0!");
			return false;
		}
		if (intHeight < 0) {
			setMsg("错误，目标图片的高度不能小于0!");
			return false;
		}
		if (intWidth == 0 && intHeight == 0) {
			setMsg("错误，目标图片宽度、高度不能全部为0!");
			return false;
		}

		BufferedImage bi = null;
		// 读入图片
		try {
			bi = ImageIO.read(srcFile);
		} catch (Exception ex) {
			setMsg("读取源文件时发生异常：" + ex);
			return false;
		}
		if (bi == null) {
			setMsg("错误，源图片[" + srcFile.getName() + "]不是合法文件！");
			return false;
		}

		if (intWidth > bi.getWidth()) {
			intWidth = bi.getWidth();
		}
		if (intHeight >= bi.getHeight()) {
			intHeight = bi.getHeight();
		}

		// 计算切割的边长
		int dstWidth, dstHeight;

		// The crop keeps the target aspect ratio and spans the source along the side that
		// constrains most. Example: main's 800x600 source to 100x200 gives ratios 0.125 and 0.333,
		// so the height ratio divides both and the crop is 300x600. When the ratios are equal,
		// such as 400x300 from 800x600, the crop is exactly the target and later scaling leaves it
		// unchanged.
		dstWidth = intWidth;
		dstHeight = intHeight;
		double dblWidthSrc = intWidth * 1.0 / bi.getWidth();
		double dblHeightSrc = intHeight * 1.0 / bi.getHeight();
		if (dblWidthSrc > dblHeightSrc) {
			dstWidth = (int) (dstWidth / dblWidthSrc);
			dstHeight = (int) (intHeight / dblWidthSrc);
		} else if (dblHeightSrc > dblWidthSrc) {
			dstWidth = (int) (intWidth / dblHeightSrc);
			dstHeight = (int) (dstHeight / dblHeightSrc);
		}
		// 进行补切,如果dstWidth，dstHeight为0，就不必进行切割
		if (dstWidth != 0 && dstHeight != 0)
		{
			// A zero target side gives a zero ratio, which makes the computed crop side 0. In that
			// case cropping is skipped and only the scaling below runs.
			try {
				// 加载原图
				Image image = bi.getScaledInstance(bi.getWidth(), bi.getHeight(),
						Image.SCALE_SMOOTH);
				// 设置要切割的宽和高
				ImageFilter cropFilter = new CropImageFilter(0, bi.getHeight()
						- dstHeight, dstWidth, dstHeight);
				// 切割图片
				Image img = Toolkit.getDefaultToolkit().createImage(
						new FilteredImageSource(image.getSource(), cropFilter));
				bi = new BufferedImage(dstWidth, dstHeight, BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.getGraphics();
				g.drawImage(img, 0, 0, null);
				g.dispose();

			} catch (Exception e) {
				setMsg("切割图片时发生未知异常：" + e);
				return false;
			}
		}

		// 图片缩放比例
		double dblScaleRatio = 1, dblWidthRatio = 1, dblHeightRatio = 1;

		// 计算缩放比例
		if (bi.getWidth() > intWidth) {
			// Ratios are measured against the cropped image. In the 300x600 example both are
			// 0.333, so the output is exactly 100x200; zero bounds are skipped as in
			// showScaleImage.
			dblWidthRatio = intWidth * 1.0 / bi.getWidth();
		}
		if (bi.getHeight() > intHeight) {
			dblHeightRatio = intHeight * 1.0 / bi.getHeight();
		}
		if (intWidth == 0) {
			dblScaleRatio = dblHeightRatio;
		} else if (intHeight == 0) {
			dblScaleRatio = dblWidthRatio;
		} else {
			dblScaleRatio = dblWidthRatio;
			if (dblScaleRatio > dblHeightRatio) {
				dblScaleRatio = dblHeightRatio;
			}
		}

		// 对图片进行缩放
		AffineTransformOp op = new AffineTransformOp(AffineTransform
				.getScaleInstance(dblScaleRatio, dblScaleRatio), null);
		// Scales the cropped image, or the original when cropping was skipped, by one uniform
		// ratio.
		bi = op.filter(bi, null);

		// 保存缩放后的图片
		try {
			// Written in the format resolved above, which may be the JPEG fallback even when the
			// destination has another extension.
			if (!ImageIO.write(bi, formatName, destFile)) {
				setMsg("错误，不能按[" + formatName + "]格式写入图片！");
				return false;
			}
		} catch (Exception ex) {
			setMsg("缩小文件时发生异常：" + ex);
			return false;
		}

		return true;
	}

	/**
	 * 获取图片长度和宽度
	 * 
	 * @param imgPath
	 *            源图片路径
	 * 
	 * @return 返回图片宽度和高度的数组，宽度在数组的第一位，高度在数组的第二位，如果图片不存在，返回的高和宽都是0
	 */
	public int[] getImageSize(String imgPath) {
		// Both entries start at 0, so a missing file returns {0,0} without setting a message.
		imgPath = pub.trimNull(imgPath);
		int[] intSize = new int[2];

		intSize[0] = 0;
		intSize[1] = 0;

		File f = new File(imgPath);
		if (f.exists()) {
			try {
				// If ImageIO.read returns null for a non-image, getWidth throws
				// NullPointerException. The catch below then sets a message and the sizes stay 0.
				BufferedImage bi = ImageIO.read(f);

				intSize[0] = bi.getWidth();
				intSize[1] = bi.getHeight();
			} catch (Exception ex) {
				setMsg("获取图片尺寸时发生异常：" + ex);
			}

		}

		return intSize;
	}

	/**
	 * 缩小图片
	 * 
	 * @param strSrcPath
	 *            源图片的地址
	 * @param strDstPath
	 *            缩小后的图片地址
	 * @param intWidth
	 *            图片的宽度
	 * @param intHeight
	 *            图片的高度
	 * 
	 * @return 如果操作成功，返回true；否则返回false，用getMsg获得描述信息。
	 */
	public boolean reduceImg(String strSrcPath, String strDstPath,
			int intWidth, int intHeight) {
		// Stretches to exactly intWidth by intHeight without keeping the aspect ratio, and always
		// encodes JPEG whatever the destination's extension.
		strSrcPath = pub.trimNull(strSrcPath);
		strDstPath = pub.trimNull(strDstPath);
		try {
			// 获得源文件

			File file = new File(strSrcPath);

			if (!file.exists()) {
				setMsg("压缩图片时，文件[" + strSrcPath + "]不存在！");
				return false;
			}

			// Unlike the other methods, only existence is checked, so a directory path reaches
			// ImageIO.read.
			Image img = ImageIO.read(file);
			if (img == null) {
				setMsg("错误，源图片[" + file.getName() + "]不是合法文件！");
				return false;
			}

			// 构造图片对象

			BufferedImage tag = new BufferedImage(intWidth, intHeight,
					BufferedImage.TYPE_INT_RGB);

			// 绘制新图

			tag.getGraphics().drawImage(
					img.getScaledInstance(intWidth, intHeight,
							Image.SCALE_SMOOTH), 0, 0, null);

			// 输出到文件流

			FileOutputStream newimage = new FileOutputStream(strDstPath);

			// 创建JPEG编码对象

			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(newimage);

			// Encodes through the com.sun JPEG codec rather than ImageIO. Only IOException is
			// caught, so a non-positive size makes the BufferedImage constructor throw out of this
			// method.
			encoder.encode(tag);

			// 关闭输出流

			newimage.close();

		} catch (IOException e) {

			// This two-argument setMsg form also receives the exception object itself.
			setMsg("压缩图片时发生未知异常：" + e, e);
			return false;

		}

		return true;

	}

	/**
	 * Sample run that crops and scales one file to 100x200 and prints the resulting message.
	 */
	public static void main(String[] args) {
		ImageUtil i = new ImageUtil();
		i.cutAndScaleImage(new File("c:/12345.jpg"), new File("c:/12345_new.jpg"), "JPEG", 100,
				200);
		System.out.println(i.getMsg());
	}
}
