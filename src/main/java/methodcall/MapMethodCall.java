/*
 * Describes a method call as a plain Map, with the method name under "method", and records its
 * outcome in a MapResult instead of replying at once. After the call has run, the caller turns
 * that outcome into an error map, a result map or a Flutter error reply. Silent calls add nothing
 * to a collected result list.
 */
package methodcall;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMethodCall extends MethodCallBase {
    final Map arguments;
    final boolean silent;
    final MapResult response = new MapResult();

    public MapMethodCall(Map arguments, boolean silent) {
        this.arguments = arguments;
        this.silent = silent;
    }

    @Override
    public Object getArgument(String key) {
        return arguments.get(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return arguments.containsKey(key);
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public String getMethod() {
        return (String) arguments.get("method");
    }

    @Override
    public MethodResult getResult() {
        return response;
    }

    public Map toErrorMap() {
        // Produces {"error": {"code", "message", "data"}}, with the MapResult details stored under
        // "data"; any field never set stays null.
        Map<String, Object> errorMap = new HashMap<>();
        Map<String, Object> info = new HashMap<>();
        info.put("code", response.code);
        info.put("message", response.message);
        info.put("data", response.details);
        errorMap.put("error", info);
        return errorMap;
    }

    public Map toResultMap() {
        // If success was never called, the map holds a null "result".
        Map<Object,Object> resultMap = new HashMap<>();
        resultMap.put("result", response.result);
        return resultMap;
    }

    public void sendError(MethodChannel.Result result) {
        result.error(response.code, response.message, response.details);
    }

    public void addErrorTo(List ret) {
        if (!isSilent()) {
            ret.add(toErrorMap());
        }
    }

    public void addResultTo(List ret) {
        if (!isSilent()) {
            ret.add(toResultMap());
        }
    }

    /**
     * Each call overwrites earlier values, so the last error or success wins, and an error and a
     * result can both be set.
     */
    public class MapResult implements MethodResult {
        String code;
        String message;
        Object details;
        Object result;

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
        @Override
        public void success(Object result) {
            this.result = result;
        }
    }
}
