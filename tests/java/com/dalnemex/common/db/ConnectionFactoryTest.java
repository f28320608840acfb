/*
 * Exercises ConnectionFactory against in-memory HSQLDB databases. It covers the three ways of
 * getting a connection (driver settings, a JNDI DataSource, the cengrp pool), queries returning
 * Hashtables or setter-mapped objects, and paging with and without a count header. It also covers
 * failure messages, table metadata, closing of statements and charset conversion. All tests share
 * the staff table that createTable fills once with ids 1 to 25, so tests that write rows use their
 * own ids (4, 5, 6, 7) and put names back where other tests read them. Tests change the static
 * DefaultDbConfig fields freely, and restore resets them after every test so that no setting leaks
 * into the next one.
 */
package com.dalnemex.common.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnemex.cengrp.dbpool.DBPoolFactory;
import com.dalnemex.common.config.DefaultDbConfig;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.commons.dbcp2.BasicDataSource;
import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionFactoryTest {
    static final String URL = "jdbc:hsqldb:mem:cf";
    static final String ALL = "select id, user_name from staff order by id";
    /**
     * An empty parameter array selects the parameter-binding overloads while binding nothing.
     */
    static final Object[] NONE = new Object[0];

    /** Plays the container's JNDI: "jdbc/test" names an HSQLDB DataSource. */
    public static class Jndi implements InitialContextFactory {
        /**
         * InitialContext calls this once the system property names this class. The proxy answers
         * lookup("jdbc/test") with the DataSource and returns null for every other name or method.
         */
        public Context getInitialContext(Hashtable<?, ?> env) {
            final JDBCDataSource ds = new JDBCDataSource();
            ds.setUrl("jdbc:hsqldb:mem:jndi");
            ds.setUser("SA");
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[]{Context.class},
                    (proxy, method, args) -> method.getName().equals("lookup") && "jdbc/test".equals(args[0]) ? ds : null);
        }
    }

    /** Rows mapped through String setters. */
    public static class Staff {
        /**
         * Both fields are Strings because the factory hands every column value to the setters as
         * text.
         */
        String id;
        String userName;

        public void setId(String id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /** Wraps real as type and keeps each statement and result set that it or its metadata opens. */
    static Object tracked(final Object real, Class<?> type, final List<Object> opened) {
        // Every call goes through to real. A returned DatabaseMetaData is wrapped again, so result
        // sets opened through metadata are recorded as well.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Object result = method.invoke(real, args);
            if (result instanceof DatabaseMetaData) {
                return tracked(result, DatabaseMetaData.class, opened);
            }
            if (result instanceof Statement || result instanceof ResultSet) {
                opened.add(result);
            }
            return result;
        });
    }

    @BeforeClass
    public static void createTable() {
        useDriverSettings();
        ConnectionFactory db = new ConnectionFactory();
        // Passing db.getMsg() as the failure text shows why creation failed. The note and born
        // columns start null for every row, which later tests rely on.
        assertTrue(db.getMsg(), db.executeUpdate("create table staff (id int primary key, user_name varchar(20), note clob, born timestamp)"));
        for (int i = 1; i <= 25; i++) {
            assertTrue(db.executeUpdate("insert into staff (id, user_name) values (?, ?)", new Object[]{i, "user" + i}));
        }
    }

    /**
     * Sets every field ConnectionFactory reads to plain driver access to URL, with no JNDI, no
     * pool, no charset conversion and no SQL in messages.
     */
    static void useDriverSettings() {
        DefaultDbConfig.Default_Jdbc_Driver = "org.hsqldb.jdbc.JDBCDriver";
        DefaultDbConfig.Default_Jdbc_Url = URL;
        DefaultDbConfig.Default_Jdbc_User = "SA";
        DefaultDbConfig.Default_Jdbc_Pwd = "";
        DefaultDbConfig.Default_Jdbc_UseDataSourceFlag = "false";
        DefaultDbConfig.Default_Jdbc_UseCenGrpDbPoolFlag = "false";
        DefaultDbConfig.Default_Jdbc_DataBaseCharSet = "";
        DefaultDbConfig.Default_Jdbc_SysCharSet = "";
        DefaultDbConfig.isRetuanSqlErr = false;
    }

    @After
    public void restore() {
        useDriverSettings();
    }

    @Test
    public void connectsByDriverSettings() throws Exception {
        Connection conn = new ConnectionFactory().getConnection();
        assertEquals(URL, conn.getMetaData().getURL());
        conn.close();
    }

    @Test
    public void connectsThroughJndi() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
        // Upper-case TRUE is expected to switch on the JNDI path just as true does.
        DefaultDbConfig.Default_Jdbc_UseDataSourceFlag = "TRUE";
        DefaultDbConfig.Default_Jdbc_DataSourceName = "jdbc/test";
        Connection conn = new ConnectionFactory().getConnection();
        assertEquals("jdbc:hsqldb:mem:jndi", conn.getMetaData().getURL());
        conn.close();

        // The Jndi proxy returns null for an unknown name. doQuery then yields null, and the
        // message starts with the text for failing to get a pooled connection from the settings.
        DefaultDbConfig.Default_Jdbc_DataSourceName = "jdbc/none";
        ConnectionFactory db = new ConnectionFactory();
        assertNull(db.doQuery(ALL));
        assertTrue(db.getMsg().startsWith("根据配置信息获取连接池数据库链接失败"));
    }

    @Test
    public void connectsThroughThePool() throws Exception {
        DefaultDbConfig.Default_Jdbc_UseCenGrpDbPoolFlag = "true";
        ConnectionFactory db = new ConnectionFactory();
        Connection conn = db.getConnection();
        // A borrowed connection shows as one active in the shared dbcp2 pool. After close and a
        // full doQuery the count is back to 0, so doQuery returns its connection to the pool.
        assertEquals(1, ((BasicDataSource) DBPoolFactory.getPool()).getNumActive());
        conn.close();
        assertEquals(25, db.doQuery(ALL).size());
        assertEquals(0, ((BasicDataSource) DBPoolFactory.getPool()).getNumActive());
    }

    @Test
    public void badDriverOrUrlGivesNullAndMessage() {
        ConnectionFactory db = new ConnectionFactory();
        // A driver class that cannot load gives null and a message naming ClassNotFoundException.
        // Without isRetuanSqlErr the message carries no url: detail.
        assertNull(db.getConnection("no.such.Driver", URL, "SA", ""));
        assertTrue(db.getMsg().contains("ClassNotFoundException"));
        assertFalse(db.getMsg().contains("url:"));

        // With isRetuanSqlErr on and an unreachable URL, executeUpdate fails, and the message
        // lists the settings in the form url:...;userName:...;.
        DefaultDbConfig.isRetuanSqlErr = true;
        DefaultDbConfig.Default_Jdbc_Url = "jdbc:nothing:here";
        assertFalse(db.executeUpdate("delete from staff"));
        assertTrue(db.getMsg().contains("url:jdbc:nothing:here;userName:SA;"));
    }

    @Test
    public void queriesRowsAsLowerCasedStrings() {
        // Column names come back lower-cased and every value as a String, so id 3 reads as "3".
        Vector rows = new ConnectionFactory().doQuery("select id, user_name from staff where id = 3");
        assertEquals(1, rows.size());
        Hashtable row = (Hashtable) rows.get(0);
        assertEquals("3", row.get("id"));
        assertEquals("user3", row.get("user_name"));
    }

    @Test
    public void bindsNullDateStringAndOtherParameters() {
        ConnectionFactory db = new ConnectionFactory();
        // A java.util.Date is bound as a timestamp, so the 1000000 ms stored here matches the
        // Timestamp(1000000) in the query below.
        assertTrue(db.executeUpdate("update staff set born = ? where id = ?", new Object[]{new java.util.Date(1000000L), 4}));
        // The cast gives the null parameter a type, and the row matches only if null was bound as
        // SQL NULL.
        Vector rows = db.doQuery("select id from staff where born = ? and user_name = ? and cast(? as varchar(5)) is null",
                null, new Object[]{new Timestamp(1000000L), "user4", null});
        assertEquals(1, rows.size());
        assertEquals("4", ((Hashtable) rows.get(0)).get("id"));
    }

    @Test
    public void readsClobAsStoredAndNullAsEmpty() {
        ConnectionFactory db = new ConnectionFactory();
        // The CRLF has to survive the clob round trip unchanged.
        assertTrue(db.executeUpdate("update staff set note = ? where id = 5", new Object[]{"a\r\nb"}));
        String sql = "select note, born from staff where id = 5";
        Hashtable row = (Hashtable) db.doQuery(sql).get(0);
        assertEquals("a\r\nb", row.get("note"));
        // A null column reads as an empty string, and the three other query overloads must give an
        // equal row.
        assertEquals("", row.get("born"));
        assertEquals(row, db.doQuery(sql, null, NONE).get(0));
        assertEquals(row, db.doPageQuery(sql, 1, 1).get(0));
        assertEquals(row, db.doPageQuery(sql, 1, 1, null, NONE).get(0));
    }

    @Test
    public void mapsRowsOntoAClassThroughItsSetters() {
        // Passing Staff.class maps each row onto a new Staff through setId and setUserName. born
        // has no setter and is passed over without failing. id < 3 gives ids 1 and 2, so element 1
        // is id 2.
        Vector rows = new ConnectionFactory().doQuery("select id, user_name, born from staff where id < ? order by id",
                Staff.class, new Object[]{3});
        assertEquals(2, rows.size());
        Staff staff = (Staff) rows.get(1);
        assertEquals("2", staff.id);
        assertEquals("user2", staff.userName);
    }

    @Test
    public void pagesWithDefaultsAndPastTheEnd() {
        ConnectionFactory db = new ConnectionFactory();
        // Page 3 of 10-row pages over 25 rows holds rows 21 to 25: five rows, the first with id
        // 21. The String overload must give the same page from "3" and "10".
        Vector page = db.doPageQuery(ALL, 3, 10);
        assertEquals(5, page.size());
        assertEquals("21", ((Hashtable) page.get(0)).get("id"));
        assertEquals(page, db.doPageQuery(ALL, "3", "10", null, NONE));

        // Unparseable or null page text falls back to page 1 of 10 rows, the same result that page
        // 0 with size -1 gives in the int overload.
        page = db.doPageQuery(ALL, "x", null);
        assertEquals(10, page.size());
        assertEquals("1", ((Hashtable) page.get(0)).get("id"));
        assertEquals(page, db.doPageQuery(ALL, 0, -1, null, NONE));

        // Page 4 would start at row 31, past the 25 rows, so the result is empty rather than null.
        assertEquals(0, db.doPageQuery(ALL, 4, 10).size());
        assertEquals(0, db.doPageQuery(ALL, "4", "10", null, NONE).size());
    }

    @Test
    public void pagesWithTheCountHeaderFirst() {
        ConnectionFactory db = new ConnectionFactory();
        // Element 0 is a header holding ROWCOUNT and PAGECOUNT as strings, 25 rows at 10 a page
        // giving ceil(25/10) = 3 pages. The ten rows of page 2 follow, starting at id 11.
        Vector page = db.doPageQueryWithCount(ALL, "2", "10");
        assertEquals(11, page.size());
        assertEquals("25", ((Hashtable) page.get(0)).get("ROWCOUNT"));
        assertEquals("3", ((Hashtable) page.get(0)).get("PAGECOUNT"));
        assertEquals("11", ((Hashtable) page.get(1)).get("id"));
        assertEquals(page, db.doPageQueryWithCount(ALL, 2, 10, null, NONE));

        // With Staff.class the data rows become Staff objects after the header: page 3 gives the
        // header plus 5 rows.
        page = db.doPageQueryWithCount(ALL, 3, 10, Staff.class, NONE);
        assertEquals(6, page.size());
        assertEquals("21", ((Staff) page.get(1)).id);

        // ids 21 to 25 match id > 20, so 5 rows make a single page of 5 and page 2 holds only the
        // header. A query matching nothing gives PAGECOUNT 0.
        page = db.doPageQueryWithCount("select id from staff where id > ?", 2, 5, null, new Object[]{20});
        assertEquals(1, page.size());
        assertEquals("5", ((Hashtable) page.get(0)).get("ROWCOUNT"));
        assertEquals("1", ((Hashtable) page.get(0)).get("PAGECOUNT"));
        assertEquals("0", ((Hashtable) db.doPageQueryWithCount("select id from staff where id < 0", 1, 5).get(0)).get("PAGECOUNT"));
    }

    @Test
    public void failingStatementGivesFalseAndMessageWithSqlOnlyWhenAsked() {
        ConnectionFactory db = new ConnectionFactory();
        // Without isRetuanSqlErr the message never carries SQL:, whether the failing call is a
        // plain update, a bound update or a query.
        assertFalse(db.executeUpdate("insert into nowhere values (1)"));
        assertFalse(db.getMsg().contains("SQL:"));
        assertFalse(db.executeUpdate("insert into nowhere values (?)", new Object[]{1}));
        assertFalse(db.getMsg().contains("SQL:"));
        assertNull(db.doQuery("select * from nowhere"));
        assertFalse(db.getMsg().contains("SQL:"));

        // With the flag on, the message ends in SQL: followed by the failing statement.
        DefaultDbConfig.isRetuanSqlErr = true;
        assertFalse(db.executeUpdate("insert into nowhere values (1)"));
        assertTrue(db.getMsg().endsWith("SQL:insert into nowhere values (1)"));
        assertNull(db.doPageQueryWithCount("select * from nowhere", 1, 1));
        assertTrue(db.getMsg().endsWith("SQL:select * from nowhere"));

        // Updates that change nothing, or match no row at all, still return true, since only a
        // failure makes the result false.
        assertTrue(db.executeUpdate("update staff set user_name = 'user6' where id = 6"));
        assertTrue(db.executeUpdate("update staff set user_name = ? where id = 0", new Object[]{"nobody"}));
    }

    @Test
    public void readsTableMetadataAndRefusesUnsafeNames() {
        ConnectionFactory db = new ConnectionFactory();
        // HSQLDB stores unquoted names in upper case, so the key column comes back as ID. Column
        // names come back lower-cased with their type names, and the table name is trimmed before
        // use.
        assertArrayEquals(new String[]{"ID"}, db.getTabPrimaryKeyColName("staff"));
        String[][] cols = db.getTabColNameAndType(" staff ");
        assertEquals(4, cols.length);
        assertArrayEquals(new String[]{"user_name", "varchar"}, cols[1]);
        assertArrayEquals(new String[]{"note", "clob"}, cols[2]);

        // Names carrying extra SQL or a quote are refused with null and a message repeating the
        // name. The 25 rows counted afterwards show that no statement ran.
        assertNull(db.getTabColNameAndType("staff where 1=1; drop table staff"));
        assertTrue(db.getMsg().contains("staff where 1=1; drop table staff"));
        assertNull(db.getTabColNameAndType("staff'"));
        assertEquals(25, db.doQuery(ALL).size());
    }

    @Test
    public void closesWhatItOpensOnTheCallersConnection() throws Exception {
        List<Object> opened = new ArrayList<Object>();
        // The wrapped connection records every statement and result set opened on it or through
        // its metadata. The six calls below open six such objects, and each must be closed by the
        // time the call returns, while the caller's own connection stays open until real.close.
        Connection real = new ConnectionFactory().getConnection();
        Connection conn = (Connection) tracked(real, Connection.class, opened);
        ConnectionFactory db = new ConnectionFactory();
        assertArrayEquals(new String[]{"ID"}, db.getTabPrimaryKeyColName(conn, "staff"));
        assertEquals(4, db.getTabColNameAndType(conn, "staff").length);
        assertEquals(0, db.doPageQuery(conn, ALL, 4, 10).size());
        assertEquals(0, db.doPageQuery(conn, ALL, 4, 10, null, NONE).size());
        assertEquals(1, db.doPageQueryWithCount(conn, ALL, 4, 10).size());
        assertEquals(1, db.doPageQueryWithCount(conn, ALL, 4, 10, null, NONE).size());
        assertEquals(6, opened.size());
        for (Object o : opened) {
            assertTrue(o.toString(), o instanceof Statement ? ((Statement) o).isClosed() : ((ResultSet) o).isClosed());
        }
        real.close();
    }

    @Test
    public void convertsCharsetsBothWays() throws Exception {
        ConnectionFactory plain = new ConnectionFactory();
        // getStrByCharset encodes the text in the first charset and decodes it in the second: é is
        // two bytes in UTF-8, which read as ISO-8859-1 show as Ã©. Empty charsets leave the text
        // unchanged, and null becomes empty.
        assertEquals("Ã©", plain.getStrByCharset("é", "UTF-8", "ISO-8859-1"));
        assertEquals("é", plain.getStrByCharset("é", "", ""));
        assertEquals("", plain.getStrByCharset(null, "UTF-8", "ISO-8859-1"));

        // With database charset ISO-8859-1 and system charset UTF-8, db converts on writing and
        // reading, so it reads back é. plain does no conversion and sees the stored form Ã©.
        DefaultDbConfig.Default_Jdbc_DataBaseCharSet = "ISO-8859-1";
        DefaultDbConfig.Default_Jdbc_SysCharSet = "UTF-8";
        ConnectionFactory db = new ConnectionFactory();
        assertTrue(db.executeUpdate("update staff set user_name = ? where id = 7", new Object[]{"é"}));
        String sql = "select user_name from staff where id = 7";
        assertEquals("é", ((Hashtable) db.doQuery(sql).get(0)).get("user_name"));
        assertEquals("Ã©", ((Hashtable) plain.doQuery(sql).get(0)).get("user_name"));

        // The setters give one instance the same conversion without touching the static defaults.
        plain.setDataBaseCharSet("ISO-8859-1");
        plain.setSysCharSet("UTF-8");
        assertEquals("é", ((Hashtable) plain.doPageQuery(sql, 1, 1).get(0)).get("user_name"));
        // Puts user7 back so the row reads as createTable left it.
        assertTrue(db.executeUpdate("update staff set user_name = 'user7' where id = 7"));
    }
}
