/*
 * Converts a SQL method call's command into a map with "sql" and "arguments" entries, and returns
 * null when the call carries no command.
 */
package methodcall;

import java.util.HashMap;
import java.util.Map;

import sql.SqlCommand;

public abstract class SqlCallUtils {

    public static Map toSqlMap(SqlMethodCall call) {
        Map ret = null;
        SqlCommand command = call.getSqlCommand();
        if (command != null) {
            ret = new HashMap();
            ret.put("sql", command.getSql());
            ret.put("arguments", command.getArguments());
        }
        return ret;
    }

}
