/*
 * Runs the library the way a user's program does. It points DefaultDbConfig at an in-memory
 * HSQLDB, then creates and fills a staff table and prints one page with its count header. Under a
 * fresh temp directory it zips and unzips a folder through FileUtil and scales a drawn PNG to JPEG
 * through ImageUtil. The database settings must be assigned before the first ConnectionFactory is
 * made, because the factory reads them from those static fields.
 */
import com.dalnemex.common.config.DefaultDbConfig;
import com.dalnemex.common.db.ConnectionFactory;
import com.dalnemex.common.util.FileUtil;
import com.dalnemex.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Calls each helper of the library as a user's program does, against an in-memory HSQLDB.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Touching the field first runs DefaultDbConfig's static block, so these assignments
        // replace whatever dbconfig.properties supplied.
        DefaultDbConfig.Default_Jdbc_Driver = "org.hsqldb.jdbc.JDBCDriver";
        DefaultDbConfig.Default_Jdbc_Url = "jdbc:hsqldb:mem:example";
        DefaultDbConfig.Default_Jdbc_User = "SA";

        ConnectionFactory db = new ConnectionFactory();
        db.executeUpdate("create table staff (id int primary key, user_name varchar(20))");
        for (int i = 1; i <= 5; i++) {
            db.executeUpdate("insert into staff values (?, ?)", new Object[]{i, "user" + i});
        }
        // Five rows at two a page: page 2 holds ids 3 and 4, preceded by a header row giving
        // ROWCOUNT 5 and PAGECOUNT ceil(5/2) = 3.
        System.out.println("page 2 (2 rows a page), count header first: "
                + db.doPageQueryWithCount("select id, user_name from staff order by id", 2, 2, null, new Object[0]));

        File dir = Files.createTempDirectory("example").toFile();
        FileUtil files = new FileUtil();
        files.createFile(dir + "/docs/a.txt", "hello from the zip");
        // zip writes docs.zip beside the folder and keeps the folder name inside it, so unzip into
        // out recreates out/docs/a.txt.
        files.zip(dir + "/docs");
        files.unzip(dir + "/docs.zip", dir + "/out");
        System.out.println("unzipped docs/a.txt: " + new String(files.getFileBytes(dir + "/out/docs/a.txt")));

        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillOval(50, 50, 300, 200);
        g.dispose();
        ImageIO.write(image, "png", new File(dir, "drawn.png"));
        ImageUtil images = new ImageUtil();
        // The filled oval gives the scaled JPEG visible content. getImageSize then reports the
        // size that scaleImage actually wrote.
        images.scaleImage(dir + "/drawn.png", dir + "/small.jpg", 100, 100);
        System.out.println("400x300 scaled to fit 100x100: " + Arrays.toString(images.getImageSize(dir + "/small.jpg")));
    }
}
