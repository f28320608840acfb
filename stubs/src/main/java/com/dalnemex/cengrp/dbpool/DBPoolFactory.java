/*
 * Stand-in for the maker's cengrp connection pool, which is not served by any registry. It hands
 * on to commons-dbcp2: one shared pool, built on first use from the driver settings in
 * DefaultDbConfig.
 */
package com.dalnemex.cengrp.dbpool;

import com.dalnemex.common.config.DefaultDbConfig;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class DBPoolFactory {
    private static BasicDataSource pool = null;

    public static synchronized DataSource getPool() {
        if (pool == null) {
            BasicDataSource ds = new BasicDataSource();
            ds.setDriverClassName(DefaultDbConfig.Default_Jdbc_Driver);
            ds.setUrl(DefaultDbConfig.Default_Jdbc_Url);
            ds.setUsername(DefaultDbConfig.Default_Jdbc_User);
            ds.setPassword(DefaultDbConfig.Default_Jdbc_Pwd);
            pool = ds;
        }
        return pool;
    }
}
