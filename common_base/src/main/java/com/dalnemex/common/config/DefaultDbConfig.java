package com.dalnemex.common.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The default database settings, read once from the classpath resource dbconfig.properties, where
 * each key is the name of a field. The fields are not final, so a program may change them before
 * it connects.
 */
public class DefaultDbConfig {
    public static String Default_Jdbc_Driver;
    public static String Default_Jdbc_Url;
    public static String Default_Jdbc_User;
    public static String Default_Jdbc_Pwd;
    public static String Default_Jdbc_DataSourceName;
    /** "true": getConnection() looks up the DataSource Default_Jdbc_DataSourceName through JNDI */
    public static String Default_Jdbc_UseDataSourceFlag;
    /** "true": getConnection() takes its connections from the cengrp pool */
    public static String Default_Jdbc_UseCenGrpDbPoolFlag;
    public static String Default_Jdbc_DataBaseCharSet;
    public static String Default_Jdbc_SysCharSet;
    /** true: the message of a failure carries the SQL or the connection settings */
    public static boolean isRetuanSqlErr;

    static {
        Properties props = new Properties();
        try (InputStream in = DefaultDbConfig.class.getResourceAsStream("/dbconfig.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (Exception e) {
            System.out.println("读取dbconfig.properties时发生异常：" + e);
        }
        Default_Jdbc_Driver = props.getProperty("Default_Jdbc_Driver", "").trim();
        Default_Jdbc_Url = props.getProperty("Default_Jdbc_Url", "").trim();
        Default_Jdbc_User = props.getProperty("Default_Jdbc_User", "").trim();
        Default_Jdbc_Pwd = props.getProperty("Default_Jdbc_Pwd", "").trim();
        Default_Jdbc_DataSourceName = props.getProperty("Default_Jdbc_DataSourceName", "").trim();
        Default_Jdbc_UseDataSourceFlag = props.getProperty("Default_Jdbc_UseDataSourceFlag", "false").trim();
        Default_Jdbc_UseCenGrpDbPoolFlag = props.getProperty("Default_Jdbc_UseCenGrpDbPoolFlag", "false").trim();
        Default_Jdbc_DataBaseCharSet = props.getProperty("Default_Jdbc_DataBaseCharSet", "").trim();
        Default_Jdbc_SysCharSet = props.getProperty("Default_Jdbc_SysCharSet", "").trim();
        isRetuanSqlErr = Boolean.parseBoolean(props.getProperty("isRetuanSqlErr", "false").trim());
    }
}
