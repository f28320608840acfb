/*
 * Runs SQL against a database and turns each result row into a map from lower-cased column name to
 * String value, or into an object filled through its String setters. Most query and update methods
 * come in pairs: one takes a caller's Connection and leaves it open, and the other obtains one
 * through getConnection(), delegates to the first, and closes it in a finally block.
 * getConnection() picks a cengrp pool, a JNDI DataSource or plain DriverManager from
 * DefaultDbConfig flags. SQL text and String parameters are re-encoded from the system charset to
 * the database charset, and every fetched value is re-encoded back, using the two charset fields.
 * Failures are reported through setMsg and signalled by a null or false return rather than by an
 * exception.
 */
package com.dalnemex.common.db;

import com.dalnemex.cengrp.dbpool.DBPoolFactory;
import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;
import com.dalnemex.common.config.DefaultDbConfig;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionFactory extends Base {
    /**
     * Charset on the database side of every conversion: outgoing text is decoded with it and
     * fetched text is encoded with it. A blank value makes getStrByCharset use the JVM default
     * charset on that side; when both fields are blank no conversion happens at all.
     */
    protected String Jdbc_DataBaseCharSet = "";// 数据库字符集
    /**
     * Charset on the application side, the mirror of Jdbc_DataBaseCharSet; the same blank-value
     * rules apply.
     */
    protected String Jdbc_SysCharSet = "";// 系统字符集
    /**
     * DataSource from the first successful JNDI lookup on this instance; getConnection(String)
     * reuses it for every later call, whatever name that call passes.
     */
    private DataSource ds = null;
    /**
     * Helper whose trimNull is applied to incoming SQL text, JDBC settings, table names and
     * numeric page text before they are used.
     */
    Pub pub = new Pub();

    /**
     * Both charset fields start from the DefaultDbConfig defaults; setDataBaseCharSet and
     * setSysCharSet can replace them later, for this instance only.
     */
    public ConnectionFactory() {
        this.Jdbc_DataBaseCharSet = DefaultDbConfig.Default_Jdbc_DataBaseCharSet;// 数据库字符集
        this.Jdbc_SysCharSet = DefaultDbConfig.Default_Jdbc_SysCharSet;// 系统字符集
    }

    /**
     * Chooses the source from DefaultDbConfig flags, each compared case-insensitively with "true":
     * the cengrp pool flag is checked first, the DataSource flag second, and plain JDBC is used
     * when neither is set. Returns null on failure, and every wrapper method below stops on that
     * null before running any SQL.
     */
    public Connection getConnection() {
        Connection conn = null;
        /* 如果使用cengrp连接池 */
        if (DefaultDbConfig.Default_Jdbc_UseCenGrpDbPoolFlag.equalsIgnoreCase("true")) {
            try {
                // A pool failure is caught here, recorded through setMsg and printed, so the
                // caller only ever sees a null connection.
                conn = DBPoolFactory.getPool().getConnection();
            } catch (Exception ex) {
                this.setMsg("使用cengrp数据库连接池获取数据库链接时发生异常：" + ex);
                ex.printStackTrace();
                conn = null;
            }
        }
        /* 如果使用jndi获取数据库连接池 */
        else if (DefaultDbConfig.Default_Jdbc_UseDataSourceFlag.equalsIgnoreCase("true")) {
            // The DataSource name is read from configuration on each call, but only the first
            // successful lookup uses it, because the DataSource is cached in ds.
            conn = this.getConnection(DefaultDbConfig.Default_Jdbc_DataSourceName);
        }
        /* 使用jdbc获取数据库链接 */
        else {
            // Each call on this path opens a new connection from the configured driver settings;
            // the caller owns it and has to close it.
            conn = this.getConnection(DefaultDbConfig.Default_Jdbc_Driver, DefaultDbConfig.Default_Jdbc_Url,
                    DefaultDbConfig.Default_Jdbc_User, DefaultDbConfig.Default_Jdbc_Pwd);
        }
        return conn;
    }

    /**
     * 通过JDBC方式获取数据库连接
     *
     * @param jdbcDriver
     * @param jdbcUrl
     * @param jdbcUsername
     * @param jdbcPassword
     * @return
     */
    public Connection getConnection(String jdbcDriver, String jdbcUrl, String jdbcUsername, String jdbcPassword) {
        // All four settings pass through pub.trimNull before they are used and before they appear
        // in an error message.
        jdbcDriver = pub.trimNull(jdbcDriver);
        jdbcUrl = pub.trimNull(jdbcUrl);
        jdbcUsername = pub.trimNull(jdbcUsername);
        jdbcPassword = pub.trimNull(jdbcPassword);
        Connection conn = null;
        try {
            // Loading the driver class by name lets drivers that register themselves in a static
            // initializer become visible to DriverManager; a missing class ends in the catch
            // below, like any connection error.
            Class.forName(jdbcDriver);
            conn = DriverManager.getConnection(jdbcUrl, jdbcUsername, jdbcPassword);
        } catch (Exception e) {
            // With isRetuanSqlErr set, the single message names the driver, URL and user;
            // otherwise setMsg gets a short text plus a detailed one. Neither text includes the
            // password.
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("根据配置信息[driver:"+jdbcDriver+";url:"+jdbcUrl+";userName:"+jdbcUsername+";],获取数据库链接时发生异常：" + e);
            }else{
                this.setMsg("根据配置信息获取数据库链接时发生异常：" + e,"根据配置信息[driver:"+jdbcDriver+";url:"+jdbcUrl+";userName:"+jdbcUsername+";],获取数据库链接时发生异常：" + e);
            }
            conn = null;
        }

        return conn;
    }

    /**
     * 通过JNDI方式从配置文件中获取数据库链接
     *
     * @param DataSourceName
     * @return
     */
    public Connection getConnection(String DataSourceName) {
        Connection conn = null;
        // The name is normalized before the lookup and before it appears in an error message.
        DataSourceName = pub.trimNull(DataSourceName);
        InitialContext ict = null;
        try {
            // The lookup runs only while ds is null. A failed lookup leaves ds null, so the next
            // call tries again. After a success, the DataSourceName of later calls is ignored.
            if (ds == null) {
                ict = new InitialContext();
                ds = (DataSource) ict.lookup(DataSourceName);
            }
            // Each call asks the cached DataSource for its own Connection; the caller must close
            // it.
            conn = ds.getConnection();
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("根据配置信息[DataSourceName:"+DataSourceName+"]，获取连接池数据库链接失败：" + e);
            }else{
                this.setMsg("根据配置信息获取连接池数据库链接失败：" + e,"根据配置信息[DataSourceName:"+DataSourceName+"]，获取连接池数据库链接失败：" + e);
            }
            // Returning null here leaves the ds cache as it was, whether or not the lookup
            // succeeded.
            return null;
        }
        return conn;
    }


    /********************************************************************************************
     * ******************************************************************************************
     * 以下为查询相关
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    /**
     * 根据sql语句（该语句不能为存储过程调用语句）,参数，参数类型，将查询结果编成Vector数组</br>
     * return Vector[Hashtable[index_colName{fieldValue}]]</br>
     * 如：有一条sql语句select x1,x2,x3 from tableName</br>
     * 返回Vector[Hashtable[(x1{x1的值})(x2{x2的值})(x3{x3的值})]]
     * @param conn  外层使用conn
     * @param sql  sql语句
     * @param pojoClass pojo对象,如果为null，则返回Vector<Hashtable>
     * @param paramValues 参数
     * @return
     */
    public Vector doQuery(Connection conn, String sql,Class pojoClass, Object[] paramValues) {
        sql = this.pub.trimNull(sql);
        // This check comes after trimNull but before any charset work, so a missing connection
        // fails fast with a fixed message that does not include the SQL.
        if (conn == null) {
            this.setMsg("数据库连接为空！");
            return null;
        }
        /** **************************** 更改语句部分，下 ********************************************* */

        String rtnSql = getStrByCharset(sql,this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet);
        /******* 字符强制转换 处理修改结束 */
        ArrayList Row_Arr = null;
        try {
            // The SQL is prepared from the converted text rtnSql; the original sql is no longer
            // used after this point.
            PreparedStatement ps = conn.prepareStatement(rtnSql);
            /******* 设定参数部分 处理修改开始 */
            for (int i = 0; i < paramValues.length; i++) {
                // A null parameter is always bound with Types.VARCHAR, whatever the real type of
                // the column.
                if (paramValues[i] == null) {
                    ps.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof java.util.Date) {// 如果是date类型
                    // Any java.util.Date, including java.sql.Date and Timestamp values, is bound
                    // as a Timestamp built from its millisecond value, so the time of day is kept.
                    ps.setTimestamp(i + 1,
                            new Timestamp(((java.util.Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {// 如果是String类型
                    // String parameters get the same system-to-database conversion as the SQL
                    // text; every other type goes to setObject unchanged.
                    ps.setString(i + 1, this.getStrByCharset((String) paramValues[i],this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet));
                } else {
                    ps.setObject(i + 1, paramValues[i]);
                }
            }
            /******* 设定参数部分 处理修改结束 */

            ResultSet rs = ps.executeQuery();
            // The metadata is read once and reused for every row; column indexes in JDBC start at
            // 1.
            ResultSetMetaData metaData = rs.getMetaData();
            int colCount = metaData.getColumnCount();// 字段数量
            // The argument is only an initial capacity; the list grows with the number of rows,
            // not with the number of columns.
            Row_Arr = new ArrayList(colCount);
            while (rs.next()) {
                Hashtable Row_values = new Hashtable();
                for (int i = 1; i <= colCount; i++) {
                    // The driver's type name is compared case-insensitively with "clob". A column
                    // the driver reports under another type name takes the getString branch.
                    String colType = metaData.getColumnTypeName(i);
                    String colName = metaData.getColumnName(i);
                    String tmpValue = null;
                    /** ********************对取值错误的进行修改 开始 ****************************** */
                    if(colType.equalsIgnoreCase("clob")){
                        Clob colValue = rs.getClob(i);
                        if (colValue != null) {
                            // The CLOB is copied one char at a time until read() returns -1. A
                            // null CLOB leaves tmpValue null, which becomes "" below.
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        }
                    }else{
                        try {
                            // In this method a getString failure is handled per column: the value
                            // becomes "", the error is printed, and the rest of the row is still
                            // read.
                            tmpValue = rs.getString(i);
                        } catch (Exception ex) {
                            tmpValue = "";
                            System.out.println("cengrp_db_common取值错误：" + ex);
                        }

                    }
                    // SQL NULL, a null CLOB and a failed read all end up as "", so callers cannot
                    // tell NULL from an empty string.
                    if(tmpValue==null){
                        tmpValue = "";
                    }
                    /** ********************对取值错误的进行修改 结束 ****************************** */
                    String outValue = getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);
                    //已经强制转换成小写
                    Row_values.put(colName.toLowerCase(), outValue);
                }
                // Keys are lower-cased column names in a Hashtable. Two columns whose names differ
                // only by case, or that repeat in a join, leave a single entry holding the later
                // column's value.
                Row_Arr.add(Row_values);
            }
            rs.close();
            ps.close();
            /** **************************** 更改语句部分，上 ********************************************* */
        } catch (Exception e) {
            // With isRetuanSqlErr set, the converted SQL is appended to the single message;
            // otherwise setMsg gets the bare exception text plus a detailed version that includes
            // the SQL.
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        // With a null pojoClass the maps are copied into a Vector<Hashtable>. Otherwise
        // getToObject turns each map into an object, and that path can return fewer entries than
        // there were rows.
        if(pojoClass==null){
//		使用vector<hashtable>返回数据
            Vector<Hashtable> row = new Vector<Hashtable>();
            for (int i = 0; i < Row_Arr.size(); i++) {
                row.add((Hashtable) Row_Arr.get(i));
            }
            return row;
        }else{
//		使用vector<pojo>返回数据
            return getToObject(Row_Arr,pojoClass);
        }
    }
    /**
     * 将list<hashtable>转换成vector<pojo>
     * @param Row_Arr
     * @param pojoClass
     * @return
     */
    public Vector getToObject(List Row_Arr,Class pojoClass){
        // Delegates by class name, so the String overload resolves the class again through
        // Class.forName.
        return getToObject(Row_Arr,pojoClass.getName());
    }
    /**
     * 将list<hashtable>转换成vector<pojo>
     * @param Row_Arr
     * @param pojoClassName
     * @return
     */
    public Vector getToObject(List Row_Arr,String pojoClassName){
        // Builds one object per row map by calling the no-argument constructor and then, for each
        // column, a public setter that takes one String. Column names become camel case at
        // underscores: "user_name" splits into "user" and "name", giving "userName" and then
        // "setUserName". A column with no matching setter is skipped. Any other failure while
        // building a row prints the stack trace and drops only that row.
        Vector vector = new Vector();
        // An empty input returns an empty Vector before any class loading, so a bad class name
        // goes unnoticed when there are no rows.
        if(Row_Arr.isEmpty()){
            return vector;
        }
        for(int i=0;i<Row_Arr.size();i++){
            try {
                // The class is loaded and instantiated once per row. If it cannot be found or
                // created, every row fails the same way and the result is empty.
                Class pojoClass = Class.forName(pojoClassName);
                Object obj = pojoClass.newInstance();
                for (Iterator iter = ((Hashtable)Row_Arr.get(i)).entrySet().iterator(); iter.hasNext();) {
                    Map.Entry field = (Map.Entry)iter.next();
                    String fieldName = (String)field.getKey();
                    // The value is cast to String; maps built by the query methods here hold only
                    // String values.
                    String fieldValue = (String)field.getValue();

                    /**
                     * 将字段名称处理成驼峰模式
                     */
                    String tmpstr = "";
                    // split drops trailing empty pieces, so "name_" becomes "name". An empty
                    // middle piece, as in "a__b", makes substring(0,1) throw, and the outer catch
                    // then drops the whole row.
                    String[] fieldNames=fieldName.split("_");
                    for(int j=0;j<fieldNames.length;j++){
                        String fieldNameTmp = "";
                        if(j>=1){
                            // Only pieces after the first get an upper-case initial; the first
                            // letter of the whole name is raised when the method name is built.
                            fieldNameTmp = fieldNames[j].substring(0,1).toUpperCase() + fieldNames[j].substring(1);
                        }else{
                            fieldNameTmp = fieldNames[j];
                        }
                        tmpstr = tmpstr + fieldNameTmp;
                    }
                    /**
                     * 将第一个字母处理成大写
                     */
                    String methodName = "set" + tmpstr.substring(0,1).toUpperCase() + tmpstr.substring(1);
                    // getMethod finds only public methods, inherited ones included, with exactly
                    // one String parameter; a setter that takes int or Date is not matched and its
                    // column is skipped.
                    try {
                        //根据字段名称获取到对应的方法名称
                        Method met = pojoClass.getMethod(methodName, String.class);
                        // An exception thrown by the setter itself passes this inner catch, which
                        // handles only NoSuchMethodException, and drops the row in the outer
                        // catch.
                        met.invoke(obj, fieldValue);
                    } catch (NoSuchMethodException ex) {

                    }
                }
                // An object is added only after all its columns were handled without an uncaught
                // error.
                vector.add(obj);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return vector;
    }



    /**
     * 根据sql语句（该语句不能为存储过程调用语句）,参数，参数类型，将查询结果编成Vector数组</br>
     * return Vector[Hashtable[index_colName{fieldValue}]]</br>
     * 如：有一条sql语句select x1,x2,x3 from tableName</br>
     * 返回Vector[Hashtable[(x1{x1的值})(x2{x2的值})(x3{x3的值})]]
     * @param sql
     * @param paramValues
     * @return
     */
    public Vector doQuery(String sql,Class pojoClass, Object[] paramValues) {
        // The initial empty Vector is replaced by whatever the delegate returns.
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doQuery(conn, sql,pojoClass, paramValues);
        } finally {
            // Closing happens even when the delegate throws; an exception from close() itself is
            // ignored.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }





    /********************************************************************************************
     * ******************************************************************************************
     * 以下方法为分页查询
     * ******************************************************************************************
     * *****************************************************************************************
     **/

    public Vector doPageQuery(Connection conn, String sql, String strPageNo,String strPageSize,Class pojoClass, Object[] paramValues) {
        // Text page arguments go through string2Int, so unparsable text becomes 0 and the delegate
        // treats it as page 1 or page size 10.
        return doPageQuery(conn, sql,this.string2Int(strPageNo),this.string2Int(strPageSize),pojoClass, paramValues);
    }
    /**
     * Returns one page of a parameterized query. A scrollable cursor is placed directly on the
     * page's first row with absolute(). Rows come back as maps of lower-cased column names to
     * Strings, or as objects from getToObject when pojoClass is given. A page past the end gives
     * an empty Vector; a null connection or any error gives null, with the reason left in setMsg.
     */
    public Vector doPageQuery(Connection conn, String sql, int PageNo,
                              int PageSize,Class pojoClass, Object[] paramValues) {
        // trimNull runs before the null-connection check, so the error message below shows the
        // normalized SQL.
        sql = this.pub.trimNull(sql);

        /** 判断页码，如果小于1，设为1； */
        if (PageNo <= 0) {
            // string2Int returns 0 for bad text, and this check turns that 0 into the first page.
            PageNo = 1;
        }
        /** 判断页面显示条数，如果小于1，设定为10 */
        if (PageSize <= 0) {
            PageSize = 10;
        }
        // The page defaults are applied before this check, and the message includes the SQL only
        // when isRetuanSqlErr is set.
        if (conn == null) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("错误，执行sql[" + sql + "]时，数据库连接为空！");
            }else{
                this.setMsg("错误，执行sql时，数据库连接为空！","错误，执行sql[" + sql + "]时，数据库连接为空！");
            }
            return null;
        }
        /******* 字符强制转换 处理修改开始 */
        String rtnSql = getStrByCharset(sql, this.Jdbc_SysCharSet, this.Jdbc_DataBaseCharSet);
        /******* 字符强制转换 处理修改结束 */

        ArrayList Row_Arr = null;
        try {
            /***************************** PerpareStatement 参数设置 开始 */
            PreparedStatement ps = conn.prepareStatement(rtnSql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            /******* 设定参数部分 处理修改开始 */
            for (int i = 0; i < paramValues.length; i++) {
                // Parameters bind exactly as in doQuery, so the same query text gives the same
                // rows in both methods.
                if (paramValues[i] == null) {
                    ps.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof java.util.Date) {// 如果是date类型
                    ps.setTimestamp(i + 1,
                            new Timestamp(((java.util.Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {// 如果是String类型
                    ps.setString(i + 1, getStrByCharset((String) paramValues[i], this.Jdbc_SysCharSet, this.Jdbc_DataBaseCharSet));
                } else {
                    ps.setObject(i + 1, paramValues[i]);
                }
            }
            /******* 设定参数部分 处理修改结束 */

            /***************************** PerpareStatement 参数设置 结束 */

            /***************************** 获取查询结果集信息 开始 */
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData metaData = rs.getMetaData();
            int colCount = metaData.getColumnCount();// 字段数量
            // Capacity hint only; at most PageSize rows are added.
            Row_Arr = new ArrayList(colCount);
            /******* 跳到指定位置 */
            boolean cusR = rs.absolute((PageNo - 1) * PageSize + 1);
            // absolute() returns false when the position lies past the last row, for example page
            // 4 with size 10 on 25 rows, so an empty Vector is returned rather than null.
            if(!cusR){//如果移动失败，则跳出
                rs.close();
                ps.close();
                return new Vector();
            }
            /*******
             * 处理相关数据
             * **************************************************
             */
            for (int i = (PageNo - 1) * PageSize; i < (PageNo - 1) * PageSize
                    + PageSize; i++) {
                // The counter only caps the page at PageSize rows; the cursor moves through
                // rs.next() at the end of each pass. For page 3 with size 10 on 25 rows, rows 21
                // to 25 are read, and the loop breaks when next() returns false after row 25.
                Hashtable Row_values = new Hashtable();
                /******* 对第i个循环中的字段处理开始 */
                for (int k = 1; k <= colCount; k++) {
                    String colNameTmp = metaData.getColumnName(k);        //数据库得到的字段名称
                    String sqlType = metaData.getColumnTypeName(k);
                    // tmpValue is always overwritten below; for a null CLOB it is set to null
                    // explicitly and then turned into "".
                    String tmpValue = "";
                    if(sqlType.equalsIgnoreCase("CLOB")){
                        Clob colValue = rs.getClob(k);
                        if (colValue != null) {
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        } else {
                            tmpValue = null;
                        }
                    }else{
                        // Unlike doQuery, a getString failure here is not caught per column, so it
                        // aborts the whole page and the method returns null.
                        tmpValue =rs.getString(k);
                    }
                    if(tmpValue==null){
                        tmpValue = "";
                    }

                    // Values are converted from the database charset back to the system charset,
                    // the opposite direction from the parameters.
                    tmpValue=getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);

                    /**已经强制转换成小写*/
                    Row_values.put(colNameTmp.toLowerCase(), tmpValue);
                }
                /******* 判断行是否结束，如果结束，则跳出循环 */
                Row_Arr.add(Row_values);
                // The cursor moves after the row is stored. On a full page, the last next() lands
                // on the first row of the following page, which is not read; otherwise it reports
                // the end of the data.
                boolean rr = rs.next();
                if (!rr) {
                    break;
                }
            }
            rs.close();
            ps.close();
            /***************************** 获取查询结果集信息 结束 */
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        // Row_Arr is never null here: every path that leaves it null returns earlier.
        if(pojoClass==null){
            Vector<Hashtable> row = new Vector<Hashtable>();
            for (int i = 0; i < Row_Arr.size(); i++) {
                row.add((Hashtable) Row_Arr.get(i));
            }
            return row;
        }else{
            return getToObject(Row_Arr,pojoClass);
        }
    }

    /**
     * Text arguments become ints through string2Int; bad text gives 0, which the delegate replaces
     * with page 1 or size 10.
     */
    public Vector doPageQueryWithCount(String sql, String strPageNo,String strPageSize,Class pojoClass, Object[] paramValues) {
        return doPageQueryWithCount(sql,this.string2Int(strPageNo),this.string2Int(strPageSize),pojoClass, paramValues);
    }
    /**
     * Returns null when no connection is available; the connection it opens is closed in finally,
     * after the count and the page have both been read.
     */
    public Vector doPageQueryWithCount(String sql, int PageNo,
                                       int PageSize,Class pojoClass, Object[] paramValues) {
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doPageQueryWithCount(conn, sql, PageNo, PageSize,pojoClass, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }
    /**
     * Same string2Int conversion as the other text overloads.
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, String strPageNo,String strPageSize,Class pojoClass, Object[] paramValues) {
        return doPageQueryWithCount(conn, sql,this.string2Int(strPageNo),this.string2Int(strPageSize),pojoClass, paramValues);
    }
    /**
     * Same paging as doPageQuery, but on success element 0 of the result is a Hashtable holding
     * the total row count under "ROWCOUNT" and the page count under "PAGECOUNT", both as Strings;
     * the page's rows follow from index 1. The count comes from moving the cursor to the last row,
     * so the full result is counted on every call.
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, int PageNo,
                                       int PageSize,Class pojoClass, Object[] paramValues) {
        sql = this.pub.trimNull(sql);
         /******** 判断页码，如果小于1，设为1； */
        if (PageNo <= 0) {
            PageNo = 1;
        }
        /******** 判断页面显示条数，如果小于1，设定为10 */
        if (PageSize <= 0) {
            PageSize = 10;
        }
        if (conn == null) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("错误，执行sql[" + sql + "]时，数据库连接为空！");
            }else{
                this.setMsg("错误，执行sql时，数据库连接为空！","错误，执行sql[" + sql + "]时，数据库连接为空！");
            }
            return null;
        }
        /******** 字符强制转换 处理修改开始 */
        String rtnSql = getStrByCharset(sql, this.Jdbc_SysCharSet, this.Jdbc_DataBaseCharSet);
        /******** 字符强制转换 处理修改结束 */
        Vector Row_vector = new Vector();
        ArrayList Row_Arr = null;
        try {
            // The cursor must be scrollable here: it jumps to the last row for the count and then
            // back to the start of the page.
            PreparedStatement ps = conn.prepareStatement(rtnSql,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
             /******** 设定参数部分 处理修改开始 */
            for (int i = 0; i < paramValues.length; i++) {
                if (paramValues[i] == null) {
                    ps.setNull(i + 1, Types.VARCHAR);
                } else if (paramValues[i] instanceof java.util.Date) {// 如果是date类型
                    ps.setTimestamp(i + 1,
                            new Timestamp(((java.util.Date) paramValues[i]).getTime()));
                } else if (paramValues[i] instanceof String) {// 如果是String类型
                    ps.setString(i + 1, this.getStrByCharset((String) paramValues[i],this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet));
                } else {
                    ps.setObject(i + 1, paramValues[i]);
                }
            }
            /********* 设定参数部分 处理修改结束 */

            ResultSet rs = ps.executeQuery();
            /********* 计算总记录数和页数 */
            int crsRecord = 0;
            int crsPage = 0;
            Hashtable pageCount = new Hashtable();
            // rs.last() is false on an empty result, which leaves both counts at 0. Otherwise
            // getRow gives the total, and the page count rounds up: 25 rows with size 10 gives
            // (25-1)/10+1 = 3, while 20 rows gives 19/10+1 = 2.
            if (rs.last()) {
                crsRecord = rs.getRow();
                crsPage = (crsRecord - 1) / PageSize + 1;
            }
            // The counts are stored as Strings, like every row value, so callers have to parse
            // them back into numbers.
            pageCount.put("ROWCOUNT", String.valueOf(crsRecord));
            pageCount.put("PAGECOUNT", String.valueOf(crsPage));
            ResultSetMetaData metaData = rs.getMetaData();
            int colCount = metaData.getColumnCount();// 字段数量
            // The count map goes into both lists. Row_vector serves only the early return below;
            // Row_Arr builds the normal result.
            Row_Arr = new ArrayList(colCount + 1);
            Row_Arr.add(pageCount);
            Row_vector.add(pageCount);
             /********* 跳到指定位置 */
            boolean cusR = rs.absolute((PageNo - 1) * PageSize + 1);
            if(!cusR){//如果移动失败，则跳出
                rs.close();
                ps.close();
                return Row_vector;
            }

            // Same page loop as doPageQuery: at most PageSize rows, stopping early when next()
            // reports the end.
            for (int i = (PageNo - 1) * PageSize; i < (PageNo - 1) * PageSize
                    + PageSize; i++) {
                Hashtable Row_values = new Hashtable();
                for (int k = 1; k <= colCount; k++) {
                    String colNameTmp = metaData.getColumnName(k); // 数据库得到的字段名称
                    String sqlType = metaData.getColumnTypeName(k);
                    String tmpValue = "";
                    if (sqlType.equalsIgnoreCase("CLOB")) {
                        Clob colValue = rs.getClob(k);
                        if (colValue != null) {
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        } else {
                            tmpValue = null;
                        }
                    } else {
                        // A getString failure here is not caught per column, so the whole call
                        // returns null.
                        tmpValue = rs.getString(k);
                    }
                    if(tmpValue==null){
                        tmpValue = "";
                    }
                    tmpValue=getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);
                    /******** 将字段名称全部转换为小写 */
                    Row_values.put(colNameTmp.toLowerCase(),tmpValue);
                }
                Row_Arr.add(Row_values);
                boolean rr = rs.next();
                if (rr == false){
                    break;
                }
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        if(pojoClass==null){
//		使用vector<hashtable>返回数据
            Vector<Hashtable> row = new Vector<Hashtable>();
            // In the map form the count map stays at index 0 and the row maps follow.
            for (int i = 0; i < Row_Arr.size(); i++) {
                row.add((Hashtable) Row_Arr.get(i));
            }
            return row;
        }else{
//		使用vector<pojo>返回数据
            Vector vector = getToObject(Row_Arr.subList(1,Row_Arr.size()),pojoClass);
            // The count map is left out of conversion through subList(1, …) and then put back at
            // index 0, so the object form keeps the same layout, with counts first and objects
            // after.
            vector.add(0, Row_Arr.get(0));
            return vector;
        }
    }
    /**
     * Text overload; string2Int turns bad text into 0, and the page defaults then apply.
     */
    public Vector doPageQuery(String sql, String strPageNo,String strPageSize,Class pojoClass, Object[] paramValues) {
        return doPageQuery(sql,this.string2Int(strPageNo),this.string2Int(strPageSize),pojoClass, paramValues);
    }
    /**
     * Returns null when no connection can be opened; otherwise the connection is closed in finally
     * after the delegate returns.
     */
    public Vector doPageQuery(String sql, int PageNo,
                              int PageSize,Class pojoClass, Object[] paramValues) {
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doPageQuery(conn, sql, PageNo, PageSize,pojoClass, paramValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }

    /********************************************************************************************
     * ******************************************************************************************
     * 以下为数据库更改相关
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    public boolean executeUpdate(Connection conn,String sql, Object[] preValues) {
        sql = this.pub.trimNull(sql);
        if (conn == null) {
            this.setMsg("数据库连接为空！");
            return false;
        }

        // The statement text gets the same system-to-database conversion as query SQL.
        String rtnSql = getStrByCharset(sql,this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet);

        /** **************************** 更改语句部分，下 ********************************************* */

        try {
            PreparedStatement ps = conn.prepareStatement(rtnSql);
            for (int i = 0; i < preValues.length; i++) {
                if (preValues[i] == null) {
                    ps.setNull(i + 1, Types.VARCHAR);
                } else if (preValues[i] instanceof java.util.Date) {// 如果是date类型
                    ps.setTimestamp(i + 1,new Timestamp(((java.util.Date) preValues[i]).getTime()));
                } else if (preValues[i] instanceof String) {// 如果是String类型
                    ps.setString(i + 1, this.getStrByCharset((String) preValues[i],this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet));
                } else {
                    ps.setObject(i + 1, preValues[i]);
                }
            }
            ps.executeUpdate();
            ps.close();
            /** **************************** 更改语句部分，上 ********************************************* */
        } catch (SQLException e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                // In both branches the exception object itself is also passed to setMsg, and the
                // error is printed to standard output as well.
                this.setMsg(e.toString() + "SQL:" + rtnSql,e);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql,e);
            }
            System.out.println("<ERROR:>" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns false both when no connection is available and when the statement fails; getMsg
     * tells the two apart.
     */
    public boolean executeUpdate(String sql, Object[] preValues) {
        boolean result = false;
        Connection conn = this.getConnection();
        if (conn == null){
            return false;
        }
        try {
            result = this.executeUpdate(conn, sql, preValues);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /********************************************************************************************
     * ******************************************************************************************
     * 以下为查询相关
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    public Vector doQuery(Connection conn, String sql) {
        sql = this.pub.trimNull(sql);
        if (conn == null) {
            this.setMsg("数据库连接为空！");
            return null;
        }
        /** **************************** 更改语句部分，下 ********************************************* */

        String rtnSql = getStrByCharset(sql,this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet);
        /******* 字符强制转换 处理修改结束 */
        Vector Row_vector = new Vector();
        try {
            // createStatement with no arguments gives a forward-only cursor, which is enough for a
            // single pass through next().
            Statement stm = conn.createStatement();
            ResultSet rs = stm.executeQuery(rtnSql);

            // 列
            ResultSetMetaData metaData = rs.getMetaData();

            // 获取字段数量（字段下标从1开始，而不是0）
            int colCount = metaData.getColumnCount();

            while (rs.next()) {
                Hashtable Row_values = new Hashtable();
                for (int i = 1; i <= colCount; i++) {
                    String colType = metaData.getColumnTypeName(i);
                    String colName = metaData.getColumnName(i);
                    String tmpValue = null;
                    /** ********************对取值错误的进行修改 开始 ****************************** */
                    if(colType.equalsIgnoreCase("clob")){
                        Clob colValue = rs.getClob(i);
                        if (colValue != null) {
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        }
                    }else{
                        try {
                            // A per-column read error is swallowed here as well, giving "" for
                            // that value only.
                            tmpValue = rs.getString(i);
                        } catch (Exception ex) {
                            tmpValue = "";
                            System.out.println("cengrp_db_common取值错误：" + ex);
                        }

                    }
                    if(tmpValue==null){
                        tmpValue = "";
                    }
                    /** ********************对取值错误的进行修改 结束 ****************************** */
                    String outValue = getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);
                    //已经强制转换成小写
                    Row_values.put(colName.toLowerCase(), outValue);
                }
                // The row maps go straight into the returned Vector; there is no intermediate list
                // and no getToObject step.
                Row_vector.add(Row_values);
            }
            rs.close();
            stm.close();
            /** **************************** 更改语句部分，上 ********************************************* */
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        return Row_vector;
    }
    /**
     * Returns null when no connection is available or when the query fails.
     */
    public Vector doQuery(String sql) {
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doQuery(conn, sql);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }
    /********************************************************************************************
     * ******************************************************************************************
     * 以下为分页查询
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    public Vector doPageQuery(Connection conn, String sql, String strPageNo,String strPageSize) {
        // Text overload; string2Int maps bad text to 0, which becomes page 1 or size 10.
        return doPageQuery(conn, sql,this.string2Int(strPageNo),this.string2Int(strPageSize));
    }
    /**
     * Statement-based twin of the parameterized doPageQuery: the page arithmetic and cursor
     * handling are the same, but rows go straight into Row_vector, and a page past the end returns
     * it still empty.
     */
    public Vector doPageQuery(Connection conn, String sql, int PageNo, int PageSize) {
        sql = this.pub.trimNull(sql);

        /** 判断页码，如果小于1，设为1； */
        if (PageNo <= 0) {
            PageNo = 1;
        }
        /** 判断页面显示条数，如果小于1，设定为10 */
        if (PageSize <= 0) {
            PageSize = 10;
        }
        if (conn == null) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("错误，执行sql[" + sql + "]时，数据库连接为空！");
            }else{
                this.setMsg("错误，执行sql时，数据库连接为空！","错误，执行sql[" + sql + "]时，数据库连接为空！");
            }
            return null;
        }
        /******* 字符强制转换 处理修改开始 */
        String rtnSql = getStrByCharset(sql, this.Jdbc_SysCharSet, this.Jdbc_DataBaseCharSet);
        /******* 字符强制转换 处理修改结束 */

        Vector Row_vector = new Vector();
        try {
            /***************************** Statement 设置 开始 */
            Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery(rtnSql);
            /***************************** 获取查询结果集信息 开始 */
            ResultSetMetaData metaData = rs.getMetaData();
            int colCount = metaData.getColumnCount();// 字段数量
            /******* 跳到指定位置 */
            boolean cusR = rs.absolute((PageNo - 1) * PageSize + 1);
            if(!cusR){//如果移动失败，则跳出
                rs.close();
                stmt.close();
                return Row_vector;
            }
            /*******
             * 处理相关数据
             * **************************************************
             */
            for (int i = (PageNo - 1) * PageSize; i < (PageNo - 1) * PageSize
                    + PageSize; i++) {
                Hashtable Row_values = new Hashtable();
                /******* 对第i个循环中的字段处理开始 */
                for (int k = 1; k <= colCount; k++) {
                    String colNameTmp = metaData.getColumnName(k);        //数据库得到的字段名称
                    String sqlType = metaData.getColumnTypeName(k);
                    String tmpValue = "";
                    if(sqlType.equalsIgnoreCase("CLOB")){
                        Clob colValue = rs.getClob(k);
                        if (colValue != null) {
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        } else {
                            tmpValue = null;
                        }
                    }else{
                        // No per-column catch here: a getString failure makes the method return
                        // null.
                        tmpValue =rs.getString(k);
                    }
                    if(tmpValue==null){
                        tmpValue = "";
                    }

                    tmpValue=getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);

                    /**已经强制转换成小写*/
                    Row_values.put(colNameTmp.toLowerCase(), tmpValue);
                }
                /******* 判断行是否结束，如果结束，则跳出循环 */
                Row_vector.add(Row_values);
                // next() after storing the row either brings the next row into view for the
                // following pass or ends the page early.
                boolean rr = rs.next();
                if (!rr){
                    break;
                }
            }
            rs.close();
            stmt.close();
            /***************************** 获取查询结果集信息 结束 */
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        return Row_vector;
    }
    /**
     * Text overload using string2Int, so bad text gives the default page and size.
     */
    public Vector doPageQueryWithCount(String sql, String strPageNo,String strPageSize) {
        return doPageQueryWithCount(sql,this.string2Int(strPageNo),this.string2Int(strPageSize));
    }
    /**
     * Returns null when no connection is available; otherwise the result of the connection form,
     * which starts with the count map.
     */
    public Vector doPageQueryWithCount(String sql, int PageNo, int PageSize) {
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doPageQueryWithCount(conn, sql, PageNo, PageSize);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }
    /**
     * Text overload; the same 0-to-default handling applies.
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, String strPageNo,String strPageSize){
        return doPageQueryWithCount(conn, sql,this.string2Int(strPageNo),this.string2Int(strPageSize));
    }
    /**
     * Statement-based twin of the parameterized counting query: Row_vector receives the count map
     * first, so on success index 0 holds the counts, and a page past the end returns just that
     * map.
     */
    public Vector doPageQueryWithCount(Connection conn, String sql, int PageNo, int PageSize) {
        sql = this.pub.trimNull(sql);
         /******** 判断页码，如果小于1，设为1； */
        if (PageNo <= 0) {
            PageNo = 1;
        }
        /******** 判断页面显示条数，如果小于1，设定为10 */
        if (PageSize <= 0) {
            PageSize = 10;
        }
        if (conn == null) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg("错误，执行sql[" + sql + "]时，数据库连接为空！");
            }else{
                this.setMsg("错误，执行sql时，数据库连接为空！","错误，执行sql[" + sql + "]时，数据库连接为空！");
            }
            return null;
        }
        /******** 字符强制转换 处理修改开始 */
        String rtnSql = getStrByCharset(sql, this.Jdbc_SysCharSet, this.Jdbc_DataBaseCharSet);
        /******** 字符强制转换 处理修改结束 */
        Vector Row_vector = new Vector();

        try {
            // The scrollable cursor allows the jump to the last row for counting and then the jump
            // back to the page start.
            Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery(rtnSql);

             /********* 计算总记录数和页数 */
            int crsRecord = 0;//总行数
            int crsPage = 0;//总页数
            Hashtable pageCount = new Hashtable();//分页数据
            //游标最后一条数据位置
            if (rs.last()) {
                // getRow on the last row gives the total: 7 rows with size 3 gives (7-1)/3+1 = 3
                // pages.
                crsRecord = rs.getRow();
                crsPage = (crsRecord - 1) / PageSize + 1;
            }
            pageCount.put("ROWCOUNT", String.valueOf(crsRecord));
            pageCount.put("PAGECOUNT", String.valueOf(crsPage));
            // The count map is added before any row, which keeps index 0 reserved for it.
            Row_vector.add(pageCount);
            ResultSetMetaData metaData = rs.getMetaData();
            int colCount = metaData.getColumnCount();// 字段数量
             /********* 跳到指定位置 */
            boolean cusR = rs.absolute((PageNo - 1) * PageSize + 1);
            if(!cusR){//如果移动失败，则跳出
                rs.close();
                stmt.close();
                return Row_vector;
            }

            for (int i = (PageNo - 1) * PageSize; i < (PageNo - 1) * PageSize
                    + PageSize; i++) {
                Hashtable Row_values = new Hashtable();
                for (int k = 1; k <= colCount; k++) {
                    String colNameTmp = metaData.getColumnName(k); // 数据库得到的字段名称
                    String sqlType = metaData.getColumnTypeName(k);
                    String tmpValue = "";
                    if (sqlType.equalsIgnoreCase("CLOB")) {
                        Clob colValue = rs.getClob(k);
                        if (colValue != null) {
                            BufferedReader bufferRead = new BufferedReader(colValue.getCharacterStream());
                            StringBuffer sb = new StringBuffer();
                            int s1 = 0;
                            while ((s1 = bufferRead.read()) != -1) {
                                sb.append((char) s1);
                            }
                            tmpValue = sb.toString();
                        } else {
                            tmpValue = null;
                        }
                    } else {
                        // No per-column catch: a read failure on any value makes the method return
                        // null.
                        tmpValue = rs.getString(k);
                    }
                    if(tmpValue==null){
                        tmpValue = "";
                    }
                    tmpValue=getStrByCharset(tmpValue,this.Jdbc_DataBaseCharSet,this.Jdbc_SysCharSet);
                    /******** 将字段名称全部转换为小写 */
                    Row_values.put(colNameTmp.toLowerCase(), tmpValue);
                }
                Row_vector.add(Row_values);
                boolean rr = rs.next();
                if (rr == false){
                    break;
                }
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return null;
        }
        return Row_vector;
    }

    /**
     * Text overload; string2Int gives 0 for bad text and the defaults replace it.
     */
    public Vector doPageQuery(String sql, String strPageNo, String strPageSize) {
        return doPageQuery(sql,this.string2Int(strPageNo),this.string2Int(strPageSize));
    }

    /**
     * Returns null when no connection is available; the opened connection is closed in finally.
     */
    public Vector doPageQuery(String sql, int PageNo, int PageSize) {
        Vector vResult = new Vector();
        Connection conn = this.getConnection();
        if (conn == null){
            return null;
        }
        try {
            vResult = this.doPageQuery(conn, sql, PageNo, PageSize);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return vResult;
    }

    /********************************************************************************************
     * ******************************************************************************************
     * 以下为数据库更改相关
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    public boolean executeUpdate(Connection conn, String sql) {
        if (conn == null) {
            this.setMsg("数据库连接为空！");
            return false;
        }
        /** **************************** 更改语句部分，下 ********************************************* */
        String rtnSql = getStrByCharset(sql,this.Jdbc_SysCharSet,this.Jdbc_DataBaseCharSet);
        try {
            Statement stm = conn.createStatement();
            // The affected-row count is ignored, and any SQLException is turned into false with a
            // message.
            stm.executeUpdate(rtnSql);
            stm.close();
            /** **************************** 更改语句部分，上 ********************************************* */
        } catch (SQLException e) {
            if(DefaultDbConfig.isRetuanSqlErr){
                this.setMsg(e.toString() + "SQL:" + rtnSql);
            }else{
                this.setMsg(e.toString(),e.toString() + "SQL:" + rtnSql);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false both when no connection is available and when the statement fails.
     */
    public boolean executeUpdate(String sql) {
        boolean result = false;
        Connection conn = this.getConnection();
        if (conn == null){
            return false;
        }
        try {
            result = this.executeUpdate(conn, sql);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }
    /********************************************************************************************
     * ******************************************************************************************
     * 以下为字符转换相关
     * ******************************************************************************************
     * *****************************************************************************************
     **/
    /**
     * 根据传入字符集将字符串转换成另一个字符集
     */
    public String getStrByCharset(String srcStr, String srcCharset,String rstCharset) {
        String rtnStr = "";
        if (srcStr == null){
            return "";
        }
        if (srcCharset == null){
            srcCharset = "";
        }
        if (rstCharset == null){
            rstCharset = "";
        }
        // Trimming here means a name of only spaces counts as blank, like an empty one.
        srcCharset = srcCharset.trim();
        rstCharset = rstCharset.trim();
        if (srcCharset.equals("") && rstCharset.equals("")) {
            return srcStr;
        }
        try {
            byte[] b = null;
            if (srcCharset.equals("")) {
                // getBytes() and new String(byte[]) with no charset argument both use the JVM
                // default charset.
                b = srcStr.getBytes();
            } else {
                b = srcStr.getBytes(srcCharset);
            }
            if (rstCharset.equals("")) {
                rtnStr = new String(b);
            } else {
                rtnStr = new String(b, rstCharset);
            }
        } catch (Exception e) {
            System.out.println("转换字符集([" + srcStr + "]:[" + srcCharset +"]->["+rstCharset+
                    "])时发生异常：" + e);
            // On failure the original text is returned, so callers always get a non-null String.
            rtnStr = srcStr;
        }
        return rtnStr;
    }

    /**
     * Takes effect for later calls on this instance; a null value is treated as blank by
     * getStrByCharset.
     */
    public void setDataBaseCharSet(String databaseCharSet){
        this.Jdbc_DataBaseCharSet = databaseCharSet;
    }
    /**
     * Same rules as setDataBaseCharSet, for the system side of the conversion.
     */
    public void setSysCharSet(String sysCharSet){
        this.Jdbc_SysCharSet = sysCharSet;
    }
    /**
     * Parses page numbers given as text. Null, non-numeric or out-of-range text all give 0, which
     * the paging methods replace with page 1 or size 10.
     */
    private int string2Int(String str){
        int rst = 0;
        str = pub.trimNull(str);
        try {
            rst =Integer.parseInt(str);
        }catch(Exception ex){

        }
        return rst;
    }
    /**
     * 根据表名称，返回主键列
     * @param TableName
     * @return 主键名称
     */
    public String[] getTabPrimaryKeyColName(String TableName) {
        Connection connection = this.getConnection();
        if (connection == null){
            return null;
        }
        try {
            return this.getTabPrimaryKeyColName(connection, TableName);
        }
        finally {
            try {
                connection.close();
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     *
     * 根据表名称，返回主键列
     * @param TableName String
     * @return String[]
     */
    public String[] getTabPrimaryKeyColName(Connection conn,String TableName) {
        TableName = pub.trimNull(TableName).toUpperCase();
        if (conn == null) {
            this.setMsg("根据数据表名称[" + TableName + "]获取主键字段时，数据库连接为null！");
            return null;
        }
        try {
            java.sql.DatabaseMetaData meta = conn.getMetaData();
            ResultSet trs = meta.getPrimaryKeys(null, null,TableName);
            ArrayList trsList = new ArrayList();
            while (trs.next()){
                trsList.add(trs.getString(4));
            }
            trs.close();
            // The key column names come back in the order the driver's metadata result lists them.
            return (String[])trsList.toArray(new String[trsList.size()]);
        } catch (Exception e) {
            this.setMsg("根据数据表名称[" + TableName + "]获取主键字段时发生异常：" + e);
            return null;
        }
    }

    /**
     * 根据表名称，返回字段名称、字段类型，按照二维数组返回
     * @param TableName
     * @return
     */
    public String[][] getTabColNameAndType(String TableName) {
        Connection connection = this.getConnection();
        if (connection == null){
            return null;
        }
        try {
            return this.getTabColNameAndType(connection, TableName);
        }
        finally {
            try {
                connection.close();
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Returns one {name, type} pair per column, both lower-cased, in the order select * gives
     * them. The table name is checked by isTableName before it is concatenated into the SQL,
     * because a table name cannot be bound as a parameter.
     */
    public String[][] getTabColNameAndType(Connection conn,String TableName){
        TableName = pub.trimNull(TableName);
        if(conn==null){
            this.setMsg("根据数据表名称[" + TableName + "]获取字段名称、字段类型时，数据库连接为null！");
            return null;
        }
        if(!isTableName(TableName)){
            this.setMsg("根据数据表名称[" + TableName + "]获取字段名称、字段类型时，数据表名称不合法！");
            return null;
        }
        try{
            // The condition 1=2 is never true, so no rows are fetched, but the result set metadata
            // still describes every column.
            String tsql = "select * from "+TableName+" where 1=2";
            Statement stmt = conn.createStatement();
            ResultSetMetaData metaData = stmt.executeQuery(tsql).getMetaData();
            String[][] rtnStr = new String[metaData.getColumnCount()][2];
            for(int i=0;i<rtnStr.length;i++){
                // Both entries are lower-cased to match the key style used by the row maps.
                rtnStr[i][0] = metaData.getColumnName(i+1).toLowerCase();
                rtnStr[i][1] = metaData.getColumnTypeName(i+1).toLowerCase();
            }
            stmt.close();
            return rtnStr;
        }catch(Exception ex){
            this.setMsg("根据数据表名称[" + TableName + "]获取字段名称、字段类型时发生异常：" + ex);
            return null;
        }
    }

    /**
     * 判断是否为数据表名称（可带模式名，如 schema.table）
     */
    private boolean isTableName(String name){
        if(name == null || name.length() == 0){
            return false;
        }
        String[] parts = name.split("\\.", -1);
        for(int i=0;i<parts.length;i++){
            if(parts[i].length() == 0){
                return false;
            }
            for(int j=0;j<parts[i].length();j++){
                char c = parts[i].charAt(j);
                if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#')){
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Manual check: opens a JDBC connection with fixed settings, fetches the primary keys of one
     * table, prints the connection and the last message, then prints the cname value of each row
     * on the first page of ten.
     */
    public static void main(String[] args){
        ConnectionFactory dbc = new ConnectionFactory();
        String sql = "select cname from demo_schema.ims_our_staff";
        Connection conn = dbc.getConnection("com.ibm.db2.jcc.DB2Driver",
                "jdbc:db2://203.0.113.10:50000/b_pmi", "administrator",
        "<password>");
        String[] cols = dbc.getTabPrimaryKeyColName(conn,"T_10027");
        System.out.println("conn:"+conn);
        System.out.println(dbc.getMsg());
        // Page 1 with size 10 reads rows 1 to 10 at most; a null result means an error, whose text
        // is then printed through getMsg.
        Vector vector = dbc.doPageQuery(conn,sql,1,10);

        if(vector==null){
            System.out.println(dbc.getMsg());
            return;
        }
        for(int i=0;i<vector.size();i++){
            // Row maps use lower-cased column names as keys, so "cname" matches whatever case the
            // database reports for the column.
            String tmpStr = (String)(((Hashtable)vector.elementAt(i)).get("cname"));
            System.out.println(tmpStr);
        }
    }
}
