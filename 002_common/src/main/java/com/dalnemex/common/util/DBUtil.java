/*
 * Returns the SQL string-length function name for the configured database: "len" when the DB_TYPE
 * application property equals the SQL Server value, otherwise "length".
 */
package com.dalnemex.common.util;

import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;
import com.dalnemex.lanting.util.LtConf;

public class DBUtil extends Base {

	public static String SQLSERVERLENTH = "len";
	public static String NORMALLENTH = "length";

	public static String MYSQLTYPE = "mysql";
	public static String DB2TYPE = "db2";
	public static String SQLSERVERTYPE = "mssql";
	public static String ORACLETYPE = "oracle";

	public static String getLengthFuncStr() {
		Pub pub = new Pub();
		try {
			String dbType = pub.trimNull(LtConf.getAppProperty("DB_TYPE"));
			// The comparison is exact and case-sensitive, so "MSSQL" gets "length".
			if (SQLSERVERTYPE.equals(dbType))
				return SQLSERVERLENTH;
			else
				return NORMALLENTH;
		} catch (Exception e) {
			// Any failure while reading the setting falls back to "length".
			return NORMALLENTH;
		}
	}

}
