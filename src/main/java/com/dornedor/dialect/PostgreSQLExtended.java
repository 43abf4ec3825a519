/*
 * Hibernate dialect for PostgreSQL 10 that gives CLOB columns the text type and binds CLOB values
 * as long varchar, so entity fields mapped as CLOB use plain text columns.
 */
package com.dornedor.dialect;

import java.sql.Types;

import org.hibernate.dialect.PostgreSQL10Dialect;
import org.hibernate.type.descriptor.sql.LongVarcharTypeDescriptor;
import org.hibernate.type.descriptor.sql.SqlTypeDescriptor;

public class PostgreSQLExtended extends PostgreSQL10Dialect {
	public PostgreSQLExtended() {
		registerColumnType(Types.CLOB, "text");
	}

	@Override
	public SqlTypeDescriptor remapSqlTypeDescriptor(SqlTypeDescriptor sqlTypeDescriptor) {
        // Only CLOB is remapped; every other type falls through to the PostgreSQL 10 dialect's
        // mapping.
        if (sqlTypeDescriptor.getSqlType() == Types.CLOB) {
            return LongVarcharTypeDescriptor.INSTANCE;
        }
        return super.remapSqlTypeDescriptor(sqlTypeDescriptor);
    }
}
