/*
 * Adapts a Flutter MethodCall and its MethodChannel.Result to MethodCallBase. Arguments and the
 * method name come straight from the call, and replies go straight back to Dart through a wrapping
 * MethodResult.
 */
package methodcall;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ChannelMethodCall extends  MethodCallBase{
    final MethodCall call;
    public ChannelMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        this.call = methodCall;
        this.result = new ResultWrapper(result);
    }

    /**
     * Forwards error and success unchanged, so each call replies over the channel at once.
     */
    class ResultWrapper implements MethodResult {
        final MethodChannel.Result delegate;
        ResultWrapper(MethodChannel.Result delegate) {
            this.delegate = delegate;
        }
        @Override
        public void error(String code, String message, Object details) {
            delegate.error(code, message, details);
        }
        @Override
        public void success(Object result) {
            delegate.success(result);
        }
    }

    @Override
    public Object getArgument(String key) {
        return call.argument(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return call.hasArgument(key);
    }

    @Override
    public String getMethod() {
        return call.method;
    }

    public final ResultWrapper  result;

    @Override
    public MethodResult getResult() {
        return result;
    }

}
