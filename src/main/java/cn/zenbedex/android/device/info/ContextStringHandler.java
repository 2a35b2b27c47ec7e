package cn.zenbedex.android.device.info;

import android.content.Context;

 /**
  * Task2 handler that defers the value query on the stored context until invoke runs. It is built
  * only through create.
  */
 final class ContextStringHandler implements Task2.Handler {

    private final Context context;

    static ContextStringHandler create(Context context) {
        return new ContextStringHandler(context);
    }

    private ContextStringHandler(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke() {
        return ContextQueries.queryValue(context);
    }
}
