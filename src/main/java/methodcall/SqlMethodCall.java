/*
 * Contract for a SQL call that exposes its command, its transaction and batch context, its
 * arguments and its silent flag, and that can receive results.
 */
package methodcall;

import sql.SqlCommand;

public interface SqlMethodCall extends MethodResult {


    Boolean getInTransaction();

    SqlCommand getSqlCommand();

    boolean isInBatch();

    Integer getBatchId();


    boolean isSilent();

    String getMethod();

    boolean hasArgument(String s);

    Object getArgument(String s);
}
