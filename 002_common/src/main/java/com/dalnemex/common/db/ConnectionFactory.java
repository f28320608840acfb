/*
 * Wraps JDBC work in one class. It gets a connection from the cengrp pool, a JNDI data source or
 * DriverManager, as DefaultDbConfig flags select, then runs plain or parameterised queries and
 * updates. Each result row becomes a Hashtable from lower-cased column name to string, and can be
 * copied onto a value object through its String setters. SQL text and String parameters are
 * re-encoded from the system charset to the database charset before running, and fetched values
 * are re-encoded back. Paged variants jump to the first row of a page on a scrollable result, and
 * the WithCount variants put a ROWCOUNT/PAGECOUNT Hashtable first.
 */
package com.dalnemex.common.db;

import com.dalnemex.cengrp.dbpool.DBPoolFactory;
import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;
import com.dalnemex.common.config.DefaultDbConfig;

import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Title: ConnectionFactory.java<br>
 * Description: 数据库连接池、结果集封装类
 * <p>
 * Methods that take a Connection leave it open for the caller. Their overloads without one
 * open a connection with getConnection() and close it in finally.
 */
public class ConnectionFactory extends Base {

    /**
     * Helper used here for trimNull on incoming SQL text, names, page arguments and connection
     * settings.
     */
    Pub pub = new Pub();

    /**
     * Data source found by JNDI in getConnection(String). Once set, every later call on this
     * instance reuses it, whatever name is passed. It stays null after a failed lookup, so the
     * next call looks it up again.
     */
    private DataSource ds = null;

    /**
     * Charset of the database side. Outgoing SQL and String parameters are encoded toward it, and
     * fetched values are decoded from it. An empty value makes getStrByCharset use the platform
     * default for that side, and when both charsets are empty no conversion happens at all.
     */
    protected String Jdbc_DataBaseCharSet = "";

    /**
     * Charset the calling code works in. It is the source side for outgoing text and the target
     * side for fetched values.
     */
    protected String Jdbc_SysCharSet = "";

    /**
     * Each instance copies its two charsets from DefaultDbConfig when it is built. Reassigning
     * those defaults later does not reach an existing instance; the setters further down change
     * one instance only.
     */
    public ConnectionFactory() {
        Jdbc_DataBaseCharSet = DefaultDbConfig.Default_Jdbc_DataBaseCharSet;
        Jdbc_SysCharSet = DefaultDbConfig.Default_Jdbc_SysCharSet;
    }

    /**                                                                                                                  
     * 取有效的数据库连接
     * 返回可用的数据库连接，若不能获取到可用连接，则返回null
     * <p>1)如果设置中使用cenGrpDbPool数据库连接池，则通过cenGrpDbPool数据库连接池获取数据库连接
     * <p>2)如果不使用cenGrpDbPool数据库连接池，则根据默认设置通过数据源或驱动获取数据库连接
     * @return Connection
     */
    public Connection getConnection() {
        Connection conn = null;
        // Order of choice: the cengrp pool flag wins, then the data source flag, then the plain
        // driver settings. Each flag must equal "true" in any letter case, so "TRUE" counts but
        // "yes" does not. Every path yields null on failure, so callers must test the result
        // before use.
        if (DefaultDbConfig.Default_Jdbc_UseCenGrpDbPoolFlag.equalsIgnoreCase("true")) {
            try {
                conn = DBPoolFactory.getPool().getConnection();
            } catch (Exception e) {
                // Pool errors are caught right here rather than in a helper. The message is
                // recorded, the stack trace goes to standard error, and null is returned at once.
                setMsg("使用cengrp数据库连接池获取数据库链接时发生异常：" + e);
                e.printStackTrace();
                return null;
            }
        } else if (DefaultDbConfig.Default_Jdbc_UseDataSourceFlag.equalsIgnoreCase("true")) {
            conn = getConnection(DefaultDbConfig.Default_Jdbc_DataSourceName);
        } else {
            conn = getConnection(DefaultDbConfig.Default_Jdbc_Driver, DefaultDbConfig.Default_Jdbc_Url, DefaultDbConfig.Default_Jdbc_User, DefaultDbConfig.Default_Jdbc_Pwd);
        }
        return conn;
    }

    /**
     * 根据传入参数获取数据库连接
     * @param driver 驱动类型
     * @param url 数据库地址及其他连接参数
     * @param userName 数据库用户名
     * @param userPwd 数据库用户密码
     * @return Connection
     */
    public Connection getConnection(String driver, String url, String userName, String userPwd) {
        // Null settings become empty strings before use, so an empty driver name fails in
        // Class.forName and lands in the catch below with a message.
        driver = pub.trimNull(driver);
        url = pub.trimNull(url);
        userName = pub.trimNull(userName);
        userPwd = pub.trimNull(userPwd);
        Connection conn = null;
        try {
            // Loading the driver class by name lets it register with DriverManager before the
            // connection is opened with the trimmed url, user and password.
            Class.forName(driver);
            conn = DriverManager.getConnection(url, userName, userPwd);
        } catch (Exception e) {
            // When isRetuanSqlErr is true, the message carries driver, url and user name.
            // Otherwise setMsg gets a short text plus the detailed one as a second argument. The
            // password is put into neither text. Most methods below follow this same two-way
            // pattern with the SQL text as the detail.
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("根据配置信息[driver:" + driver + ";url:" + url + ";userName:" + userName + ";],获取数据库链接时发生异常：" + e);
            } else {
                setMsg("根据配置信息获取数据库链接时发生异常：" + e, "根据配置信息[driver:" + driver + ";url:" + url + ";userName:" + userName + ";],获取数据库链接时发生异常：" + e);
            }
        }
        return conn;
    }

    /**
     * 通过数据源获取数据库连接
     * @param DataSourceName 数据源名称
     * @return Connection
     */
    public Connection getConnection(String DataSourceName) {
        DataSourceName = pub.trimNull(DataSourceName);
        Connection conn = null;
        try {
            if (ds == null) {
                // 通过数据源名称查找数据源，查找结果会被缓存
                Context ctx = new InitialContext();
                ds = (DataSource) ctx.lookup(DataSourceName);
            }
            // A new connection is asked of the data source on each call. The caller owns it and
            // must close it.
            conn = ds.getConnection();
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("根据配置信息[DataSourceName:" + DataSourceName + "]，获取连接池数据库链接失败：" + e);
            } else {
                setMsg("根据配置信息获取连接池数据库链接失败：" + e, "根据配置信息[DataSourceName:" + DataSourceName + "]，获取连接池数据库链接失败：" + e);
            }
            conn = null;
        }
        return conn;
    }

    /**
     * 执行带参数外围select查询,并且根据传入的clazz返回响应的VO
     * 查询出结果后进行编码转换（由JdbcDataBaseCharSet到JdbcSysCharSet）
     * 返回查询到的记录lists，若发生异常则返回null
     *
     * @param conn
     * @param sql
     * @param clazz
     * @param paramValues
     * @return VectorGet({hashtable})
     */
    public Vector doQuery(Connection conn, String sql, Class clazz, Object[] paramValues) {
        // The SQL is trimmed, and a null becomes an empty string. A missing connection is reported
        // with a message and null before anything is prepared.
        String tmp_sql = pub.trimNull(sql);
        if (conn == null) {
            setMsg("数据库连接为空！");
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = conn.prepareStatement(tmp_sql);
            // paramValues must not be null; pass an empty array when the SQL has no placeholders.
            // Parameter i goes to placeholder i+1.
            for (int i = 0; i < paramValues.length; i++) {
                // Binding rules: null goes in as SQL NULL typed VARCHAR. Any java.util.Date,
                // including its java.sql.Date and Timestamp subclasses, becomes a Timestamp with
                // the same milliseconds. A String gets the same charset conversion as the SQL.
                // Anything else goes through setObject, so the driver picks the type.
                if (paramValues[i] == null) {
                    st.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof Date) {
                    st.setTimestamp(i + 1, new Timestamp(((Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {
                    st.setString(i + 1, this.getStrByCharset((String) paramValues[i], Jdbc_SysCharSet, Jdbc_DataBaseCharSet));
                } else {
                    st.setObject(i + 1, paramValues[i]);
                }
            }
            rs = st.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            // Rows are gathered in a plain list first so the same list can feed either the
            // Hashtable Vector or getToObject. The constructor argument is only an initial
            // capacity.
            ArrayList lists = new ArrayList(colCnt);
            Hashtable hashtable;
            while (rs.next()) {
                // One Hashtable per row, keyed by lower-cased column name. If the driver reports
                // the same name for two columns, as with a.id and b.id both named ID, the later
                // column overwrites the earlier under the key "id".
                hashtable = new Hashtable();
                for (int i = 1; i <= colCnt; i++) {
                    String ColumnType = rsmd.getColumnTypeName(i); //列类型
                    String ColumnName = rsmd.getColumnName(i); //列名
                    String tmp = null;
                    // The type name is matched in any case. A NULL CLOB gives null here, and that
                    // null turns into an empty string a few lines below.
                    if (ColumnType.equalsIgnoreCase("clob")) {
                        Clob tmpClob = rs.getClob(i);
                        if (tmpClob != null) {
                            // The CLOB is read whole through its character stream, one char at a
                            // time, so its full text is held in memory as one string.
                            BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                            StringBuffer strbuf = new StringBuffer();
                            int ch = 0;
                            while ((ch = in.read()) != -1) {
                                strbuf.append((char) ch);
                            }
                            tmp = strbuf.toString();
                        } else {
                            tmp = null;
                        }
                    } else {
                        // A failing getString on one column yields an empty string and a console
                        // line. The row is still returned with the rest of its values.
                        try {
                            tmp = rs.getString(i);
                        } catch (Exception e) {
                            tmp = "";
                            System.out.println("cengrp_db_common取值错误：" + e);
                        }
                    }
                    // Nulls become empty strings before the reverse charset step, so no stored
                    // value is null; Hashtable would reject a null value anyway.
                    tmp = tmp == null ? "" : tmp;
                    // Every value comes back as a string whatever the column type, so numbers and
                    // dates arrive in the driver's getString format.
                    tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                    hashtable.put(ColumnName.toLowerCase(), tmp);
                }
                lists.add(hashtable);
            }
            // With no class given, the rows are copied into a Vector of Hashtables. Otherwise each
            // row becomes an instance of clazz through getToObject.
            if (clazz == null) {
                Vector vectors = new Vector();
                for (int i = 0; i < lists.size(); i++) {
                    vectors.add(lists.get(i));
                }
                return vectors;
            } else {
                return getToObject(lists, clazz);
            }
        } catch (Exception e) {
            // Any exception, including a CLOB read failure, ends in null with the SQL appended to
            // the detailed message. No partial result is returned.
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return null;
        } finally {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement close. The connection stays open for the caller.
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Passes the class name on; the overload below resolves it with Class.forName once per row.
     */
    public Vector getToObject(List lists, Class cls) {
        return this.getToObject(lists, cls.getName());
    }

    /**
     * Copies each row Hashtable onto a new instance of the named class, which needs an accessible
     * no-argument constructor. Column keys become setter names by camel-casing on underscores:
     * "create_time" splits into "create" and "time", becomes "createTime" and then
     * "setCreateTime", which is called with the String value. A column without a matching setter
     * is skipped. Any other failure on a row prints a stack trace and leaves that row out, so the
     * result can be shorter than the input list.
     */
    public Vector getToObject(List lists, String clsName) {
        Vector vector = new Vector();
        // An empty list returns an empty Vector without loading the class, so an unknown class
        // name raises nothing in that case.
        if (lists.isEmpty()) {
            return vector;
        }
        for (int i = 0; i < lists.size(); i++) {
            try {
                Class<?> class1 = Class.forName(clsName);
                Object newInstance = class1.newInstance();
                // Each element must be a Hashtable of String to String. The WithCount callers
                // strip their leading count table off before calling.
                for (Map.Entry<String, String> entry : ((Hashtable<String, String>) lists.get(i)).entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // String.split drops trailing empty parts, so "name_" yields just "name" and
                    // maps to setName.
                    String[] keys = key.split("_");
                    key = "";
                    for (int j = 0; j < keys.length; j++) {
                        String k1 = "";
                        // Only the parts after the first are capitalised here. The first part
                        // keeps its case until the whole name's first letter is capitalised below;
                        // "id" alone gives "setId".
                        if (j >= 1) {
                            k1 = keys[j].substring(0, 1).toUpperCase() + keys[j].substring(1);
                        } else {
                            k1 = keys[j];
                        }
                        key = key + k1;
                    }
                    key = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
                    try {
                        // getMethod finds only public methods, inherited ones included, whose
                        // single parameter is exactly String. A setter taking int or Date is not
                        // found, and that column is silently skipped.
                        class1.getMethod(key, String.class).invoke(newInstance, value);
                    } catch (NoSuchMethodException e) {
                    }
                }
                // The instance is added only after all its setters ran. An exception thrown inside
                // a setter comes out of invoke wrapped, is not a NoSuchMethodException, and drops
                // the whole row through the outer catch.
                vector.add(newInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vector;
    }

    /**
     * 使用自有连接，执行带参数外围select查询,并且根据传入的clazz返回响应的VO
     * 返回查询到的记录lists，若获取连接失败或发生异常则返回null
     *
     * @param sql
     * @param clazz
     * @param paramValues
     * @return VectorGet({hashtable})
     */
    public Vector doQuery(String sql, Class clazz, Object[] paramValues) {
        // Opens its own connection for this one query and closes it in finally, even when the
        // inner call throws. Null comes back both when no connection could be had and when the
        // query failed; getMsg holds the reason in either case.
        Vector vectors = new Vector();
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doQuery(conn, sql, clazz, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * Page number and size given as text go through string2Int, where anything unparsable becomes
     * 0. The int overload then turns 0 into its defaults, so ("", "abc") means page 1 with 10
     * rows.
     */
    public Vector doPageQuery(Connection conn, String sql, String pageIndex, String pageSize, Class clazz, Object[] paramValues) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQuery(conn, sql, pageIndexInt, pageSizeInt, clazz, paramValues);
    }

    /**
     * 带参数的分页查询，返回指定页的记录
     *
     * @param conn
     * @param sql
     * @param pageIndex
     * @param pageSize
     * @param clazz
     * @param paramValues
     * @return PagegetVector
     */
    public Vector doPageQuery(Connection conn, String sql, int pageIndex, int pageSize, Class clazz, Object[] paramValues) {
        String tmp_sql = pub.trimNull(sql);
        // Out-of-range arguments are clamped rather than rejected: a pageIndex of 0 or less
        // becomes 1, and a pageSize of 0 or less becomes 10.
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        pageSize = pageSize <= 0 ? 10 : pageSize;
        if (conn == null) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            } else {
                setMsg("错误，执行sql时，数据库连接为空！", "错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            }
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // A scroll-insensitive, read-only statement is needed because absolute() below jumps
            // straight to a row number; a forward-only result set would refuse that call.
            st = conn.prepareStatement(tmp_sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameters are bound by the same rules as in the parameterised doQuery, placeholder
            // i+1 taking element i.
            for (int i = 0; i < paramValues.length; i++) {
                if (paramValues[i] == null) {
                    st.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof Date) {
                    st.setTimestamp(i + 1, new Timestamp(((Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {
                    st.setString(i + 1, this.getStrByCharset((String) paramValues[i], Jdbc_SysCharSet, Jdbc_DataBaseCharSet));
                } else {
                    st.setObject(i + 1, paramValues[i]);
                }
            }
            rs = st.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            ArrayList lists = new ArrayList(colCnt);
            int j = 0;
            Hashtable hashtable;
            // The first row of the page is (pageIndex - 1) * pageSize + 1. For page 3 with size 10
            // that is row 21, and the loop reads rows 21 to 30. absolute() returns false past the
            // last row, so page 4 of a 25-row result gives an empty Vector.
            if (rs.absolute((pageIndex - 1) * pageSize + 1)) {
                int i = 0;
                // i counts the rows already read on this page, so the loop stops after pageSize
                // rows or at the end of the result, whichever comes first.
                do {
                    hashtable = new Hashtable();
                    for (j = 1; j <= colCnt; j++) {
                        String ColumnName = rsmd.getColumnName(j); // 列名
                        String ColumnType = rsmd.getColumnTypeName(j); //列类型
                        String tmp = "";
                        if (ColumnType.equalsIgnoreCase("CLOB")) {
                            Clob tmpClob = rs.getClob(j);
                            if (tmpClob != null) {
                                BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                                StringBuffer strbuf = new StringBuffer();
                                int ch = 0;
                                while ((ch = in.read()) != -1) {
                                    strbuf.append((char) ch);
                                }
                                tmp = strbuf.toString();
                            } else {
                                tmp = null;
                            }
                        } else {
                            // Unlike doQuery, a getString failure is not caught per column here.
                            // It reaches the outer catch, and the whole page comes back as null.
                            tmp = rs.getString(j);
                        }
                        tmp = tmp == null ? "" : tmp;
                        tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                        hashtable.put(ColumnName.toLowerCase(), tmp);
                    }
                    lists.add(hashtable);
                } while (++i < pageSize && rs.next());
            } else {
                return new Vector();
            }
            if (clazz == null) {
                Vector vectors = new Vector();
                for (int i = 0; i < lists.size(); i++) {
                    vectors.add(lists.get(i));
                }
                return vectors;
            } else {
                return getToObject(lists, clazz);
            }
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Parses the text page arguments as doPageQuery does and hands over to the overload that opens
     * its own connection.
     */
    public Vector doPageQueryWithCount(String sql, String pageIndex, String pageSize, Class clazz, Object[] paramValues) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQueryWithCount(sql, pageIndexInt, pageSizeInt, clazz, paramValues);
    }

    public Vector doPageQueryWithCount(String sql, int pageIndex, int pageSize, Class clazz, Object[] paramValues) {
        Vector vectors = new Vector();
        // The connection lives only for this call and is closed in finally. A null result means
        // either no connection or a failed query.
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doPageQueryWithCount(conn, sql, pageIndex, pageSize, clazz, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * 使用第一个 HASHTable 来保存 总条数和共分为多少页.
     * 返回查询到得记录lists，其中第一个元素是 HASHTable。包含总条数和共分为多少页
     * 若发生异常则返回null
     * @param conn
     * @param sql
     * @param pageIndex:当前页
     * @param pageSize:每页显示的记录数
     * @param clazz
     * @param paramValues
     * @return VectorGet({hashtable})
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, String pageIndex, String pageSize, Class clazz, Object[] paramValues) {
        // Same text-to-int conversion as the other String overloads; zero and negative results are
        // replaced by the defaults in the int overload.
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQueryWithCount(conn, sql, pageIndexInt, pageSizeInt, clazz, paramValues);
    }

    /**
     * 使用第一个 HASHTable 来保存 总条数和共分为多少页.
     * 返回查询到得记录lists，其中第一个元素是 HASHTable。包含总条数和共分为多少页
     * 若发生异常则返回null
     * @param conn
     * @param sql
     * @param pageIndex:当前页
     * @param pageSize:每页显示的记录数
     * @param clazz
     * @param paramValues
     * @return VectorGet({hashtable})
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, int pageIndex, int pageSize, Class clazz, Object[] paramValues) {
        String tmp_sql = pub.trimNull(sql);
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        pageSize = pageSize <= 0 ? 10 : pageSize;
        if (conn == null) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            } else {
                setMsg("错误，执行sql时，数据库连接为空！", "错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            }
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        Hashtable hashtable;
        Vector rv = new Vector();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            // Scrollability is needed twice here: last() counts the rows, and absolute() then
            // moves back to the start of the page.
            st = conn.prepareStatement(tmp_sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < paramValues.length; i++) {
                if (paramValues[i] == null) {
                    st.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof Date) {
                    st.setTimestamp(i + 1, new Timestamp(((Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {
                    st.setString(i + 1, this.getStrByCharset((String) paramValues[i], Jdbc_SysCharSet, Jdbc_DataBaseCharSet));
                } else {
                    st.setObject(i + 1, paramValues[i]);
                }
            }
            rs = st.executeQuery();
            // 取记录总数和总页数
            int allRecordCount = 0;
            int allPageCount = 0;
            hashtable = new Hashtable();
            // last() both shows the result is non-empty and, through getRow(), gives the total
            // without a separate count query. The page count rounds up: 25 rows at size 10 gives
            // (25 - 1) / 10 + 1 = 3, 20 rows gives 2, and an empty result leaves both at 0.
            if (rs.last()) {
                allRecordCount = rs.getRow(); //ResultSet 定义一个光标的概念，这个光标一直指向一个记录集中的一行，你可以利用"滚动光标"的方法将它移动至记录集的任何一行。
                allPageCount = (allRecordCount - 1) / pageSize + 1;
            }
            // Counts are stored as strings under upper-case keys, so they never clash with the
            // lower-cased column keys of the row tables.
            hashtable.put("ROWCOUNT", String.valueOf(allRecordCount));
            hashtable.put("PAGECOUNT", String.valueOf(allPageCount));
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            // 读取
            ArrayList lists = new ArrayList(colCnt + 1);
            // The count table goes into both lists. rv is returned when the requested page lies
            // beyond the last row, and lists is the full result otherwise.
            lists.add(hashtable);
            rv.add(hashtable);
            //to  分页开始
            int j = 0;
            //分页
            if (rs.absolute((pageIndex - 1) * pageSize + 1)) {
                int i = 0;
                // Same page walk as doPageQuery: it starts at the computed row and reads at most
                // pageSize rows, stopping early at the end of the result.
                do {
                    // 一行数据，一个hashtable
                    hashtable = new Hashtable();
                    for (j = 1; j <= colCnt; j++) {
                        String ColumnName = rsmd.getColumnName(j); // 列名
                        String ColumnType = rsmd.getColumnTypeName(j); //列类型
                        String tmp = "";
                        if (ColumnType.equalsIgnoreCase("CLOB")) {
                            Clob tmpClob = rs.getClob(j);
                            if (tmpClob != null) {
                                BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                                StringBuffer strbuf = new StringBuffer();
                                int ch = 0;
                                while ((ch = in.read()) != -1) {
                                    strbuf.append((char) ch);
                                }
                                tmp = strbuf.toString();
                            } else {
                                tmp = null;
                            }
                        } else {
                            tmp = rs.getString(j);
                        }
                        tmp = tmp == null ? "" : tmp;
                        tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                        hashtable.put(ColumnName.toLowerCase(), tmp);
                    }
                    lists.add(hashtable);
                    // 分页结束
                } while (++i < pageSize && rs.next());
            } else {
                // A page past the end still returns the count table alone, so callers get the
                // totals even for an empty page. This holds whether or not clazz is set.
                return rv;
            }
            if (clazz == null) {
                Vector vectors = new Vector();
                for (int i = 0; i < lists.size(); i++) {
                    vectors.add(lists.get(i));
                }
                return vectors;
            } else {
                // The count table is not a row, so only the sublist from index 1 is mapped to
                // objects, and the table is then put back at index 0. The returned Vector holds
                // one Hashtable followed by instances of clazz.
                Vector vreturn = getToObject(lists.subList(1, lists.size()), clazz);
                vreturn.add(0, lists.get(0));
                return vreturn;
            }
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * 使用自有连接，执行带参数的分页查询
     * @param sql
     * @param pageIndex
     * @param pageSize
     * @param clazz
     * @param paramValues
     * @return
     */
    public Vector doPageQuery(String sql, String pageIndex, String pageSize, Class clazz, Object[] paramValues) {
        // Text arguments are parsed as in the other String overloads; the work is done by the
        // overload that opens and closes its own connection.
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQuery(sql, pageIndexInt, pageSizeInt, clazz, paramValues);
    }

    /**
     *
     * @param sql
     * @param pageIndex
     * @param pageSize
     * @param clazz
     * @param paramValues
     * @return
     */
    public Vector doPageQuery(String sql, int pageIndex, int pageSize, Class clazz, Object[] paramValues) {
        // Opens a connection for this one page query and closes it in finally, including when the
        // inner call throws.
        Vector vectors = new Vector();
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doPageQuery(conn, sql, pageIndex, pageSize, clazz, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * 执行带参数数据更新语句
     *
     * @param conn
     * @param sql
     * @param paramValues
     * @return
     */
    public boolean executeUpdate(Connection conn, String sql, Object[] paramValues) {
        // Here the SQL is trimmed and null-safe, unlike the overload without parameters, which
        // uses the text as given.
        String tmp_sql = pub.trimNull(sql);
        if (conn == null) {
            setMsg("数据库连接为空！");
            return false;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        PreparedStatement st = null;
        try {
            st = conn.prepareStatement(tmp_sql);
            // Parameters are bound by the same rules as in the parameterised queries, including
            // the charset conversion of String values.
            for (int i = 0; i < paramValues.length; i++) {
                if (paramValues[i] == null) {
                    st.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof Date) {
                    st.setTimestamp(i + 1, new Timestamp(((Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {
                    st.setString(i + 1, this.getStrByCharset((String) paramValues[i], Jdbc_SysCharSet, Jdbc_DataBaseCharSet));
                } else {
                    st.setObject(i + 1, paramValues[i]);
                }

            }
            // Success means the statement ran without an SQLException. The affected-row count is
            // not checked, so an UPDATE that matches no row still returns true. Commit follows the
            // connection's own auto-commit setting, since nothing here commits.
            st.executeUpdate();
            return true;
        } catch (SQLException e) {
            // Only SQLException is caught, and the exception object itself is also passed to
            // setMsg. The error is printed to standard output too, and other runtime exceptions
            // reach the caller.
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql, e);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql, e);
            }
            System.out.println("<ERROR:>" + e.toString());
            return false;
        } finally {
            try {
                st.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * False comes back both when no connection could be had and when the update failed. The
     * connection opened here is closed in finally either way.
     */
    public boolean executeUpdate(String sql, Object[] paramValues) {
        boolean flag = false;
        final Connection conn = this.getConnection();
        if (conn == null) {
            return false;
        }
        try {
            flag = executeUpdate(conn, sql, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return flag;
    }

    /**
     * 执行外围select查询
     * 查询出结果后进行编码转换（由JdbcDataBaseCharSet到JdbcSysCharSet）
     * 返回查询到的记录lists，若发生异常则返回null
     *
     * @param conn
     * @param sql
     * @return
     */
    public Vector doQuery(Connection conn, String sql) {
        // Runs the SQL through a plain Statement, so the text must already contain any values. Row
        // building matches the parameterised doQuery, but rows go straight into the result Vector
        // and no mapping to objects is offered.
        String tmp_sql = pub.trimNull(sql);
        if (conn == null) {
            setMsg("数据库连接为空！");
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        Vector vectors = new Vector();
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement();
            rs = st.executeQuery(tmp_sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            Hashtable hashtable;
            // Each row becomes a Hashtable keyed by lower-cased column name. CLOBs are read whole,
            // and NULLs become empty strings before the charset step.
            while (rs.next()) {
                hashtable = new Hashtable();
                for (int i = 1; i <= colCnt; i++) {
                    String ColumnType = rsmd.getColumnTypeName(i); //列类型
                    String ColumnName = rsmd.getColumnName(i); //列名
                    String tmp = null;
                    if (ColumnType.equalsIgnoreCase("clob")) {
                        Clob tmpClob = rs.getClob(i);
                        if (tmpClob != null) {
                            BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                            StringBuffer strbuf = new StringBuffer();
                            int ch = 0;
                            while ((ch = in.read()) != -1) {
                                strbuf.append((char) ch);
                            }
                            tmp = strbuf.toString();
                        } else {
                            tmp = null;
                        }
                    } else {
                        try {
                            // A getString failure here yields an empty string for that column
                            // only, as in the parameterised doQuery.
                            tmp = rs.getString(i);
                        } catch (Exception e) {
                            tmp = "";
                            System.out.println("cengrp_db_common取值错误：" + e);
                        }
                    }
                    tmp = tmp == null ? "" : tmp;
                    tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                    hashtable.put(ColumnName.toLowerCase(), tmp);
                }
                vectors.add(hashtable);
            }
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            // On error the Vector built so far is dropped and null returned, so a partial result
            // is not handed back.
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * 使用自有连接，查询数据库，返回结果
     *
     * @param sql
     * @return VectorGet({hashtable})
     */
    public Vector doQuery(String sql) {
        // The empty Vector is replaced by the inner result, which can itself be null after a
        // failed query.
        Vector vectors = new Vector();
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doQuery(conn, sql);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * Converts page arguments with string2Int; unparsable text ends up as page 1 or size 10 after
     * clamping.
     */
    public Vector doPageQuery(Connection conn, String sql, String pageIndex, String pageSize) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQuery(conn, sql, pageIndexInt, pageSizeInt);
    }

    /**
     * 分页查询，返回指定页的记录
     *
     * @param conn
     * @param sql
     * @param pageIndex
     * @param pageSize
     * @return PagegetVector
     */
    public Vector doPageQuery(Connection conn, String sql, int pageIndex, int pageSize) {
        // Same clamping and page arithmetic as the parameterised doPageQuery, but with a plain
        // scrollable Statement. A page beyond the last row falls through and returns the empty
        // Vector created before the try.
        String tmp_sql = pub.trimNull(sql);
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        pageSize = pageSize <= 0 ? 10 : pageSize;
        if (conn == null) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            } else {
                setMsg("错误，执行sql时，数据库连接为空！", "错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            }
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        Vector vectors = new Vector();
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = st.executeQuery(tmp_sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            int j = 0;
            Hashtable hashtable;
            if (rs.absolute((pageIndex - 1) * pageSize + 1)) {
                int i = 0;
                do {
                    hashtable = new Hashtable();
                    for (j = 1; j <= colCnt; j++) {
                        String ColumnName = rsmd.getColumnName(j); // 列名
                        String ColumnType = rsmd.getColumnTypeName(j); //列类型
                        String tmp = "";
                        if (ColumnType.equalsIgnoreCase("CLOB")) {
                            Clob tmpClob = rs.getClob(j);
                            if (tmpClob != null) {
                                BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                                StringBuffer strbuf = new StringBuffer();
                                int ch = 0;
                                while ((ch = in.read()) != -1) {
                                    strbuf.append((char) ch);
                                }
                                tmp = strbuf.toString();
                            } else {
                                tmp = null;
                            }
                        } else {
                            // As in the other paged readers, a getString failure is not caught per
                            // column and turns the whole result into null.
                            tmp = rs.getString(j);
                        }
                        tmp = tmp == null ? "" : tmp;
                        tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                        hashtable.put(ColumnName.toLowerCase(), tmp);
                    }
                    vectors.add(hashtable);
                } while (++i < pageSize && rs.next());
            }
            return vectors;
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Text page arguments are parsed and passed to the overload that manages its own connection.
     */
    public Vector doPageQueryWithCount(String sql, String pageIndex, String pageSize) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQueryWithCount(sql, pageIndexInt, pageSizeInt);
    }

    public Vector doPageQueryWithCount(String sql, int pageIndex, int pageSize) {
        Vector vectors = new Vector();
        // Opens a connection for this call only and closes it in finally; null means no connection
        // or a failed query.
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doPageQueryWithCount(conn, sql, pageIndex, pageSize);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * Parses the text page arguments and delegates to the int overload, which clamps them.
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, String pageIndex, String pageSize) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQueryWithCount(conn, sql, pageIndexInt, pageSizeInt);
    }

    /**
     * 使用第一个 HASHTable 来保存 总条数和共分为多少页.
     * 返回查询到得记录lists，其中第一个元素是 HASHTable。包含总条数和共分为多少页
     * 若发生异常则返回null
     * @param conn
     * @param sql
     * @param pageIndex:当前页
     * @param pageSize:每页显示的记录数
     * @return VectorGet({hashtable})
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, int pageIndex, int pageSize) {
        // Builds the same layout as the parameterised variant: the count table first, then one
        // Hashtable per row of the page. No mapping to objects is offered, so the result list is
        // returned directly.
        String tmp_sql = pub.trimNull(sql);
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        pageSize = pageSize <= 0 ? 10 : pageSize;
        if (conn == null) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg("错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            } else {
                setMsg("错误，执行sql时，数据库连接为空！", "错误，执行sql[" + tmp_sql + "]时，数据库连接为空！");
            }
            return null;
        }
        //执行SQL前进行编码转换：由SysCharSet->DataBaseCharSet
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        Vector vectors = new Vector();
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = st.executeQuery(tmp_sql);
            // 取记录总数和总页数
            int allRecordCount = 0;
            int allPageCount = 0;
            Hashtable hashtable = new Hashtable();
            // For example, 7 rows at size 3 gives a ROWCOUNT of 7 and a PAGECOUNT of (7 - 1) / 3 +
            // 1 = 3.
            if (rs.last()) {
                allRecordCount = rs.getRow(); //ResultSet 定义一个光标的概念，这个光标一直指向一个记录集中的一行，你可以利用"滚动光标"的方法将它移动至记录集的任何一行。
                allPageCount = (allRecordCount - 1) / pageSize + 1;
            }
            hashtable.put("ROWCOUNT", String.valueOf(allRecordCount));
            hashtable.put("PAGECOUNT", String.valueOf(allPageCount));
            // Added before any page row, so index 0 of a non-null result holds the totals even
            // when the page itself is empty.
            vectors.add(hashtable);
            ResultSetMetaData rsmd = rs.getMetaData();
            int colCnt = rsmd.getColumnCount();
            //to  分页开始
            int j = 0;
            if (rs.absolute((pageIndex - 1) * pageSize + 1)) {
                int i = 0;
                do {
                    // 一行数据，一个hashtable
                    hashtable = new Hashtable();
                    for (j = 1; j <= colCnt; j++) {
                        String ColumnName = rsmd.getColumnName(j); // 列名
                        String ColumnType = rsmd.getColumnTypeName(j); //列类型
                        String tmp = "";
                        if (ColumnType.equalsIgnoreCase("CLOB")) {
                            Clob tmpClob = rs.getClob(j);
                            if (tmpClob != null) {
                                BufferedReader in = new BufferedReader(tmpClob.getCharacterStream());
                                StringBuffer strbuf = new StringBuffer();
                                int ch = 0;
                                while ((ch = in.read()) != -1) {
                                    strbuf.append((char) ch);
                                }
                                tmp = strbuf.toString();
                            } else {
                                tmp = null;
                            }
                        } else {
                            tmp = rs.getString(j);
                        }
                        tmp = tmp == null ? "" : tmp;
                        tmp = this.getStrByCharset(tmp, Jdbc_DataBaseCharSet, Jdbc_SysCharSet);
                        hashtable.put(ColumnName.toLowerCase(), tmp);
                    }
                    vectors.add(hashtable);
                    // 分页结束
                } while (++i < pageSize && rs.next());
            }
            return vectors;
        } catch (Exception e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Parses the text arguments and delegates to the overload that opens and closes its own
     * connection.
     */
    public Vector doPageQuery(String sql, String pageIndex, String pageSize) {
        int pageIndexInt = this.string2Int(pageIndex);
        int pageSizeInt = this.string2Int(pageSize);
        return doPageQuery(sql, pageIndexInt, pageSizeInt);
    }

    public Vector doPageQuery(String sql, int pageIndex, int pageSize) {
        Vector vectors = new Vector();
        // The connection is used for this single page and closed in finally, whatever the inner
        // call returns.
        final Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            vectors = doPageQuery(conn, sql, pageIndex, pageSize);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return vectors;
    }

    /**
     * 执行数据更新语句
     * 使用字符类型转换（JdbcSysCharSet->JdbcDataBaseCharSet）
     *
     * @param conn
     * @param sql
     * @return
     */
    public boolean executeUpdate(Connection conn, String sql) {
        // No trimNull here: the text is used as given, and a null only becomes an empty string
        // inside getStrByCharset.
        String tmp_sql = sql;
        if (conn == null) {
            setMsg("数据库连接为空！");
            return false;
        }
        tmp_sql = getStrByCharset(tmp_sql, Jdbc_SysCharSet, Jdbc_DataBaseCharSet);
        Statement st = null;
        try {
            st = conn.createStatement();
            // Runs any statement that is not a query, DDL included. The returned update count is
            // ignored, so true means only that no SQLException was thrown.
            st.executeUpdate(tmp_sql);
            return true;
        } catch (SQLException e) {
            if (DefaultDbConfig.isRetuanSqlErr) {
                setMsg(e.toString() + "SQL:" + tmp_sql);
            } else {
                setMsg(e.toString(), e.toString() + "SQL:" + tmp_sql);
            }
            return false;
        } finally {
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Opens and closes its own connection around the update. False covers both a missing
     * connection and a failed statement.
     */
    public boolean executeUpdate(String sql) {
        boolean flag = false;
        final Connection conn = this.getConnection();
        if (conn == null) {
            return false;
        }
        try {
            flag = executeUpdate(conn, sql);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ea) {
            }
        }
        return flag;
    }

    /**
     * 字符类型转换
     * @param srcStr 需要转换的字符串
     * @param srcCharset 原来的字符编码
     * @param rstCharset 转换的字符编码
     * @return
     */
    public String getStrByCharset(String srcStr, String srcCharset, String rstCharset) {
        // A null input yields an empty string rather than null.
        if (srcStr == null) {
            return "";
        }
        // Charset names are made null-safe and trimmed, so " UTF-8 " and "UTF-8" behave alike.
        srcCharset = srcCharset == null ? "" : srcCharset;
        rstCharset = rstCharset == null ? "" : rstCharset;
        srcCharset = srcCharset.trim();
        rstCharset = rstCharset.trim();
        //如果编码设置都为空，则直接返回reportdata
        if (srcCharset.equals("") && rstCharset.equals("")) {
            return srcStr;
        }
        try {
            //根据源编码将字符串转换成byte[]
            byte[] bytes;
            // Encodes with the source charset and decodes with the target; an empty name on either
            // side means the platform default. For example, "é" encoded as UTF-8 is two bytes, and
            // decoding those as ISO-8859-1 gives two characters, so the output depends on the
            // charset pair configured.
            if (srcCharset.equals("")) {
                bytes = srcStr.getBytes();
            } else {
                bytes = srcStr.getBytes(srcCharset);
            }
            //根据目标编码将byte[]转换成字符串
            if (rstCharset.equals("")) {
                return new String(bytes);
            }
            return new String(bytes, rstCharset);
        } catch (Exception e) {
            // An unknown charset name throws here. The input then comes back unchanged, and the
            // problem is only printed to standard output, not recorded through setMsg.
            System.out.println("转换字符集([" + srcStr + "]:[" + srcCharset + "]->[" + rstCharset + "])时发生异常：" + e);
            return srcStr;
        }
    }

    /**
     * Overrides the database charset for this instance only. Null is treated as empty, so leaving
     * both charsets null or empty switches conversion off.
     */
    public void setDataBaseCharSet(String JdbcDataBaseCharSet) {
        this.Jdbc_DataBaseCharSet = JdbcDataBaseCharSet;
    }

    /**
     * This overrides, for this instance only, the system charset taken from the configuration in
     * the constructor.
     */
    public void setSysCharSet(String JdbcSysCharSet) {
        this.Jdbc_SysCharSet = JdbcSysCharSet;
    }

    /**
     * Parses page arguments. Null, blank or non-numeric text and values outside the int range all
     * give 0, which the paging methods then replace with page 1 or size 10.
     */
    private int string2Int(String str) {
        int return_int = 0;
        str = pub.trimNull(str);
        try {
            return_int = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return return_int;
    }

    /**
     * Opens its own connection, asks the connection overload and closes the connection in finally.
     * Null means no connection or a failure, while an empty array means no primary key columns
     * were reported.
     */
    public String[] getTabPrimaryKeyColName(String _tabName) {
        Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        String[] primaryKeyCols = null;
        try {
            primaryKeyCols = getTabPrimaryKeyColName(conn, _tabName);
        } finally {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return primaryKeyCols;
    }

    public String[] getTabPrimaryKeyColName(Connection conn, String _tabName) {
        // The name is upper-cased before the lookup, so "order_item" is searched as "ORDER_ITEM".
        // Catalog and schema are passed as null, which tells the driver not to narrow the search
        // by them.
        String tabName = pub.trimNull(_tabName).toUpperCase();
        if (conn == null) {
            setMsg("根据数据表名称[" + tabName + "]获取主键字段时，数据库连接为null！");
            return null;
        }
        ResultSet pMetaData = null;
        try {
            DatabaseMetaData dbMetaData = conn.getMetaData();
            pMetaData = dbMetaData.getPrimaryKeys(null, null, tabName);
            ArrayList retArr = new ArrayList();
            while (pMetaData.next()) {
                // Column 4 of the getPrimaryKeys result is COLUMN_NAME. Names are kept as the
                // driver returns them, not lower-cased as in getTabColNameAndType.
                retArr.add(pMetaData.getString(4));
            }
            return (String[]) retArr.toArray(new String[retArr.size()]);
        } catch (Exception e) {
            setMsg("根据数据表名称[" + tabName + "]获取主键字段时发生异常：" + e);
            return null;
        } finally {
            try {
                pMetaData.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the connection overload with a connection of its own, closed in finally. Null covers
     * both a missing connection and any failure inside.
     */
    public String[][] getTabColNameAndType(String _tabName) {
        String[][] colNameAndTypes = null;
        Connection conn = this.getConnection();
        if (conn == null) {
            return null;
        }
        try {
            colNameAndTypes = getTabColNameAndType(conn, _tabName);
        } finally {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return colNameAndTypes;
    }

    /**
     * Unlike the primary-key lookup, the table name keeps its case here. The name is checked by
     * isTableName before it is concatenated into SQL, since JDBC cannot bind a table name as a
     * parameter.
     */
    public String[][] getTabColNameAndType(Connection conn, String _tabName) {
        String tabName = pub.trimNull(_tabName);
        if (conn == null) {
            setMsg("根据数据表名称[" + tabName + "]获取字段名称、字段类型时，数据库连接为null！");
            return null;
        }
        ResultSet rs = null;
        Statement st = null;
        try {
            if (!isTableName(conn.getMetaData(), tabName)) {
                setMsg("根据数据表名称[" + tabName + "]获取字段名称、字段类型时，数据表名称无效！");
                return null;
            }
            // The condition 1=2 matches no row, so the query yields only metadata. Each entry is
            // {column name, type name}, both lower-cased, in select order.
            String sqlstr = "select * from " + tabName + " where 1=2";
            st = conn.createStatement();
            rs = st.executeQuery(sqlstr);
            ResultSetMetaData meta = rs.getMetaData();
            String[][] colNameAndTypes = new String[meta.getColumnCount()][2];
            for (int i = 0; i < colNameAndTypes.length; i++) {
                colNameAndTypes[i][0] = meta.getColumnName(i + 1).toLowerCase();
                colNameAndTypes[i][1] = meta.getColumnTypeName(i + 1).toLowerCase();
            }
            return colNameAndTypes;
        } catch (Exception e) {
            setMsg("根据数据表名称[" + tabName + "]获取字段名称、字段类型时发生异常：" + e);
            return null;
        } finally {
            try {
                rs.close();
            } catch (Exception ea) {
            }
            try {
                st.close();
            } catch (Exception ea) {
            }
        }
    }

    /**
     * Accepts a name only if every character is a letter or digit as Character defines them, so
     * non-ASCII letters count, or is an underscore, a dot or one of the driver's extra name
     * characters. "schema.table" passes, while "emp;x" fails at ';' unless the driver lists it as
     * extra. An empty name passes, because there is nothing to check.
     */
    private boolean isTableName(DatabaseMetaData dbMetaData, String tabName) throws SQLException {
        // The driver lists characters beyond letters, digits and underscore that its database
        // allows in unquoted names. Null is treated as none.
        String extra = dbMetaData.getExtraNameCharacters();
        extra = extra == null ? "" : extra;
        for (int i = 0; i < tabName.length(); i++) {
            char c = tabName.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && extra.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Manual check: opens a connection with explicit driver settings, fetches the first page of
     * ten rows from one table, and prints the last message and the rows.
     */
    public static void main(String[] args) {
        ConnectionFactory db = new ConnectionFactory();
        Connection conn = db.getConnection("com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/test1?useUnicode=true&amp;characterEncoding=GBK;", "root", "your_password");
        Vector list = db.doPageQuery(conn, "select id,title from ltinfo", 1, 10);
        System.out.println(db.getMsg());
        System.out.println(list);
    }
}
