/*
 * Checks FileUtil's handling of files and folders, deletion by list and by extension, zip and
 * unzip, byte and string slicing, and the servlet download, each test in a fresh JUnit temporary
 * folder. path builds forward-slash names under that folder, and read returns a file's whole
 * content as text through getFileBytes. The download test fakes HttpServletResponse with a proxy.
 * The proxy hands out an in-memory ServletOutputStream and records every other call's last
 * argument under the method name, with the first argument appended for calls taking more than one.
 */
package com.dalnemex.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    FileUtil fu = new FileUtil();

    String path(String name) {
        // Backslashes become slashes so that the names built here use one separator on every
        // platform.
        return tmp.getRoot().getPath().replace('\\', '/') + "/" + name;
    }

    String read(String name) throws IOException {
        return new String(fu.getFileBytes(path(name)));
    }

    @Test
    public void managesFilesAndFolders() throws Exception {
        // checkDir trims, adds a slash only when the name lacks a trailing separator of either
        // kind, and gives an empty string for null.
        assertEquals("a/", fu.checkDir(" a "));
        assertEquals("a\\", fu.checkDir("a\\"));
        assertEquals("", fu.checkDir(null));

        // createFile makes missing folders and appends to an existing file, so writing one and
        // then two reads onetwo.
        assertTrue(fu.createFile(path("d/a.txt"), "one"));
        assertTrue(fu.createFile(path("d/a.txt"), "two"));
        assertEquals("onetwo", read("d/a.txt"));
        assertTrue(fu.copyFile(path("d/a.txt"), path("d/b.txt")));
        assertEquals("onetwo", read("d/b.txt"));
        assertFalse(fu.copyFile(path("d/none.txt"), path("d/c.txt")));

        // writeFile writes length bytes from the offset: offset 1 and length 3 of xabcx give abc.
        fu.writeFile(path("d/c.txt"), "xabcx".getBytes(), 1, 3);
        assertEquals("abc", read("d/c.txt"));
        fu.writeFile(path("d/plain"), "xabcx".getBytes(), 1, 3);
        // renameTo creates the missing target folder f and can change the name along the way.
        fu.renameTo(path("d/plain"), path("f/plain2"));
        assertEquals("abc", read("f/plain2"));
        // moveFile takes a folder as the target and keeps the file name; movefile does the same
        // for an array of names.
        assertTrue(fu.moveFile(path("d/c.txt"), path("e")));
        assertFalse(fu.fileExists(path("d/c.txt")));
        assertEquals("abc", read("e/c.txt"));
        fu.movefile(new String[]{path("d/b.txt")}, path("e/"));
        assertEquals("onetwo", read("e/b.txt"));

        fu.mkdirs(path("f/g"));
        assertTrue(new File(path("f/g")).isDirectory());
        fu.renameTo(path("e/b.txt"), path("f/h/b2.txt"));
        assertEquals("onetwo", read("f/h/b2.txt"));

        // getDirFiles lists each file as {name, absolute path}. Only c.txt is left in e after
        // b.txt moved on.
        List files = fu.getDirFiles(path("e"));
        assertEquals(1, files.size());
        assertArrayEquals(new String[]{"c.txt", new File(path("e/c.txt")).getAbsolutePath()}, (String[]) files.get(0));

        // delFile returns true only when a file was removed, so a second delete and a folder both
        // give false.
        assertTrue(fu.delFile(path("e/c.txt")));
        assertFalse(fu.delFile(path("e/c.txt")));
        assertFalse(fu.delFile(path("f/g")));

        // A bare name with no folder part must also work. The file lands in the working folder and
        // is deleted in finally.
        File bare = new File("createFile-bare.txt");
        try {
            assertTrue(fu.createFile(bare.getName(), "x"));
            assertTrue(bare.isFile());
        } finally {
            bare.delete();
        }
    }

    @Test
    public void movesOverAnExistingTargetAndCountsAMissingSourceAsDone() throws Exception {
        fu.createFile(path("a.txt"), "new");
        fu.createFile(path("t/a.txt"), "old");
        // Moving over an existing target replaces its content.
        assertTrue(fu.moveFile(path("a.txt"), path("t")));
        assertEquals("new", read("t/a.txt"));

        // A source that is already gone counts as done, giving true with a message that starts
        // with the not-found text. A blank source or a null target gives false.
        assertTrue(fu.moveFile(path("a.txt"), path("t")));
        assertTrue(fu.getMsg().startsWith("未发现文件"));
        assertFalse(fu.moveFile(" ", path("t")));
        assertFalse(fu.moveFile(path("t/a.txt"), null));
    }

    @Test
    public void deletesManyAndByExtension() {
        String[] names = {path("a.txt"), path("b.TXT"), path("c.rar"), path("d.doc")};
        for (int i = 0; i < names.length; i++) {
            fu.createFile(names[i], "x");
        }
        // The extension filter ignores case, so b.TXT goes, and it accepts the extension with or
        // without the dot.
        fu.delFile(new String[]{names[0], names[1], names[2], names[3]}, ".txt");
        assertFalse(fu.fileExists(names[0]));
        assertFalse(fu.fileExists(names[1]));
        assertTrue(fu.fileExists(names[2]));

        // false inverts the filter, deleting what does not match: d.doc goes and c.rar stays.
        fu.delFile(new String[]{names[2], names[3]}, "rar", false);
        assertTrue(fu.fileExists(names[2]));
        assertFalse(fu.fileExists(names[3]));

        Vector many = new Vector();
        many.add(names[2]);
        // A Vector of names deletes each one with no filter.
        fu.delFile(many);
        assertFalse(fu.fileExists(names[2]));
    }

    @Test
    public void zipsAndUnzipsAFolderAndAFile() throws Exception {
        fu.createFile(path("docs/a.txt"), "alpha");
        fu.createFile(path("docs/sub/b.txt"), "beta");
        new File(path("docs/empty")).mkdirs();
        // Zipping a folder writes name.zip beside it and keeps the folder name inside, empty
        // subfolders included, so unzip rebuilds it under out.
        fu.zip(path("docs"));
        fu.unzip(path("docs.zip"), path("out"));
        assertEquals("alpha", read("out/docs/a.txt"));
        assertEquals("beta", read("out/docs/sub/b.txt"));
        assertTrue(new File(path("out/docs/empty")).isDirectory());

        // Zipping a file writes a.zip beside it by default, or the given target. Its entry holds
        // the bare name, and a target folder with or without a trailing slash unzips alike.
        fu.zip(path("docs/a.txt"));
        fu.zip(path("docs/sub/b.txt"), path("b.zip"));
        fu.unzip(path("docs/a.zip"), path("one"));
        fu.unzip(path("b.zip"), path("one/"));
        assertEquals("alpha", read("one/a.txt"));
        assertEquals("beta", read("one/b.txt"));
    }

    @Test
    public void refusesAnUnzipEntryThatLeavesTheTarget() throws Exception {
        // The entry ../evil.txt would resolve beside out, so unzip must throw IOException and
        // leave no file outside the target.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path("evil.zip")));
        zip.putNextEntry(new ZipEntry("../evil.txt"));
        zip.write("x".getBytes());
        zip.close();
        try {
            fu.unzip(path("evil.zip"), path("out"));
            fail();
        } catch (IOException expected) {
        }
        assertFalse(fu.fileExists(path("evil.txt")));
    }

    @Test
    public void readsAndSlicesBytesAndNames() throws Exception {
        fu.createFile(path("n.txt"), "0123456789");
        // With one length, getFileBytes reads the first bytes. With an offset it stops at the end,
        // so offset 7 and length 5 on ten bytes give 789.
        assertEquals("0123", new String(fu.getFileBytes(path("n.txt"), 4)));
        assertEquals("789", new String(fu.getFileBytes(path("n.txt"), 7, 5)));
        // A missing file yields null but is then created empty, with or without an extension.
        assertNull(fu.getFileBytes(path("new.txt")));
        assertTrue(fu.fileExists(path("new.txt")));
        assertNull(fu.getFileBytes(path("new.txt"), 0, 5));
        assertNull(fu.getFileBytes(path("fresh")));
        assertTrue(new File(path("fresh")).isFile());

        // Slightly over 3 MB, with its last byte set, checks that 0 means no limit and the stream
        // is read to its final byte. A limit of 10000 cuts the result, a limit beyond the data
        // returns what there is, and a null stream gives null.
        byte[] big = new byte[3 * 1024 * 1024 + 5];
        big[big.length - 1] = 7;
        assertArrayEquals(big, fu.getStreamByte(new ByteArrayInputStream(big), 0));
        assertEquals(10000, fu.getStreamByte(new ByteArrayInputStream(big), 10000).length);
        assertArrayEquals("abc".getBytes(), fu.getStreamByte(new ByteArrayInputStream("abc".getBytes()), 10));
        assertNull(fu.getStreamByte(null, 1));

        byte[] ten = "0123456789".getBytes();
        // midBytes clamps a negative start to 0 and an overlong length to the end. A start at the
        // end or a zero length gives null.
        assertArrayEquals("012".getBytes(), fu.midBytes(ten, -2, 3));
        assertArrayEquals("789".getBytes(), fu.midBytes(ten, 7, 5));
        assertNull(fu.midBytes(ten, 10, 1));
        assertNull(fu.midBytes(ten, 0, 0));

        // mid trims first, so " abcdef " becomes abcdef and three chars from index 2 are cde. Null
        // gives an empty string; a start past the end or a zero length gives null.
        assertEquals("cde", fu.mid(" abcdef ", 2, 3));
        assertEquals("ef", fu.mid("abcdef", 4, 10));
        assertEquals("", fu.mid(null, 0, 1));
        assertNull(fu.mid("abc", 4, 1));
        assertNull(fu.mid("abc", 0, 0));
        // nMid gives bcd for start 1 of the trimmed text, an empty string for a blank one, and
        // null for a start at the end.
        assertEquals("bcd", fu.nMid(" abcdef", 1, 3));
        assertEquals("", fu.nMid(" ", 1, 3));
        assertNull(fu.nMid("abc", 3, 1));

        // The extension is what follows the last dot, and a name whose only dot comes first has
        // none, so .bashrc stays whole as its view name.
        assertEquals("gz", fu.getExtendName("a.tar.gz"));
        assertEquals("", fu.getExtendName(".bashrc"));
        assertEquals("a.tar", fu.getViewName("a.tar.gz"));
        assertEquals(".bashrc", fu.getViewName(".bashrc"));
    }

    @Test
    public void sendsBytesAsADownload() throws Exception {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                body.write(b);
            }

            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }
        };
        final Map<String, Object> calls = new HashMap<String, Object>();
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getOutputStream")) {
                        return out;
                    }
                    calls.put(method.getName() + (args.length > 1 ? args[0] : ""), args[args.length - 1]);
                    return null;
                });
        // Only the part after the last backslash goes into Content-Disposition, with octet-stream
        // as the type, status 200 and the bytes as the body.
        fu.writeFile(response, "c:\\files\\report.pdf", "%PDF".getBytes());
        assertEquals("attachment; filename=report.pdf", calls.get("setHeaderContent-Disposition"));
        assertEquals("application/octet-stream", calls.get("setContentType"));
        assertEquals(200, calls.get("setStatus"));
        assertEquals("%PDF", body.toString());
    }
}
