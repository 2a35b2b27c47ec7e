/*
 * Converts a device-check configuration between JSON and SafeConfigBean lists, and narrows it to
 * what is actually found on the device. The parse methods read the "files", "exec" and "property"
 * arrays. filter() then queries ReflectiveDeviceBridge for each entry, removes entries with no
 * finding, and replaces the content or detail of kept entries with the values found. The toJson
 * methods write the remaining entries back out. Bridge checks are reflective static calls, so when
 * there is no implementation class, file, property and exec checks all count as not found and the
 * app list is emptied.
 */
package app.liveness;

import android.content.Context;

import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SafeConfigParser {

    /**
     * Works in place: the lists inside safeConfig are changed and must be mutable, and the same
     * bean is returned.
     */
    public static SafeConfigBean filter(Context cxt, SafeConfigBean safeConfig) {
        List<SafeConfigBean.FilesBean> files = safeConfig.getFiles();
        List<SafeConfigBean.ExecBean> execs = safeConfig.getExec();
        List<String> appList = safeConfig.getAppList();
        List<SafeConfigBean.PropertyBean> properties = safeConfig.getProperty();

        if (files != null && files.size() > 0) {
            // Walking from the end means removing index i never shifts the entries still to be
            // visited; the property loop does the same.
            for (int i = files.size() - 1; i >= 0; i--) {
                // getType() must be non-null. Type "1" checks that the path exists and type "2"
                // checks contents by path; entries of any other type are kept unchanged.
                if (files.get(i).getType().equals("1")) {
                    Class<?> bridgeClass = ReflectiveDeviceBridge.getInstance().implClass;
                    boolean isExists = false;
                    if (bridgeClass != null) {
                        try {
                            // invoke(null, ...) needs checkFileExist to be static; a reflection
                            // failure leaves isExists false, so the entry is removed.
                            isExists = (Boolean) bridgeClass.getMethod("checkFileExist", String.class)
                                    .invoke(null, files.get(i).getPath());
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                            isExists = false;
                        }
                    }
                    if (!isExists) {
                        files.remove(files.get(i));
                    }
                } else if (files.get(i).getType().equals("2")) {
                    Class<?> bridgeClass = ReflectiveDeviceBridge.getInstance().implClass;
                    List<String> values = new ArrayList<>();
                    if (bridgeClass != null) {
                        try {
                            // getDeclaredMethod sees only methods declared on the class itself,
                            // unlike the getMethod lookups elsewhere, which also find public
                            // inherited methods.
                            values = (List<String>) bridgeClass.getDeclaredMethod("checkFilesByPath", String.class, List.class)
                                    .invoke(null, files.get(i).getPath(), files.get(i).getContent());
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        }
                    }
                    if (values == null || values.size() == 0) {
                        files.remove(files.get(i));
                    } else {
                        // A kept entry's content becomes exactly the values the bridge returned.
                        files.get(i).getContent().clear();
                        files.get(i).getContent().addAll(values);
                    }
                }
            }
        }

        if (appList != null && appList.size() > 0) {
            // The app list is replaced with the bridge's result. With no bridge or a failed call
            // the list is emptied, but it is not removed from the bean.
            Class<?> bridgeClass = ReflectiveDeviceBridge.getInstance().implClass;
            List<String> activeListImpl = new ArrayList<>();
            if (bridgeClass != null) {
                try {
                    activeListImpl = (List<String>) bridgeClass.getMethod("checkAppList", Context.class, List.class)
                            .invoke(null, cxt, appList);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                }
            }
            appList.clear();
            if (activeListImpl != null && activeListImpl.size() > 0) {
                appList.addAll(activeListImpl);
            }
        }

        if (properties != null && properties.size() > 0) {
            for (int i = properties.size() - 1; i >= 0; i--) {
                SafeConfigBean.PropertyBean ba = properties.get(i);
                String name = ba.getName();
                List<String> detail = ba.getDetail();

                // FRAME_STACK is recorded before its check, so frameStack still points at the bean
                // even if the entry is removed below.
                if (name.equals("FRAME_STACK")) {
                    frameStack = ba;
                }

                boolean exist = false;
                // Names in SYSTEM_PROPERTY_NAMES are read as system properties; any other name
                // goes to getCustomProperty.
                for (int n = 0; n < SafeConstants.SYSTEM_PROPERTY_NAMES.length; n++) {
                    if (name.equals(SafeConstants.SYSTEM_PROPERTY_NAMES[n])) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    Class<?> bridgeClass = ReflectiveDeviceBridge.getInstance().implClass;
                    // The key is lowercased and underscores become dots, e.g. "ABC_DEF" becomes
                    // "abc.def".
                    String key = name.toLowerCase(Locale.ROOT).replace("_", ".");
                    String val = "";
                    if (bridgeClass != null) {
                        try {
                            val = (String) bridgeClass.getMethod("getProperty", String.class).invoke(null, key);
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        }
                    }

                    boolean hit = false;
                    if (val != null) {
                        // The first detail string found inside the value wins, and detail is then
                        // cut down to the full value. Example: detail ["x", "y"] and value "y-z"
                        // give detail ["y-z"]. An empty detail string matches any value, including
                        // the "" left when no bridge exists.
                        for (String detailStr : detail) {
                            if (val.contains(detailStr)) {
                                detail.clear();
                                detail.add(val);
                                hit = true;
                                break;
                            }
                        }
                    }
                    // continue keeps the entry; falling through to the remove below drops it,
                    // which also happens when the value is null or nothing matched.
                    if (hit) continue;
                } else {
                    List<String> vals = ReflectiveDeviceBridge.getInstance().getCustomProperty(cxt, name, detail);
                    if (vals != null && vals.size() > 0) {
                        detail.clear();
                        detail.addAll(vals);
                        continue;
                    }
                }
                properties.remove(ba);
            }
        }

        if (execs != null && execs.size() > 0) {
            // Iterator.remove drops entries while walking forward without skipping the next one.
            Iterator<SafeConfigBean.ExecBean> execIterator = execs.iterator();
            while (execIterator.hasNext()) {
                SafeConfigBean.ExecBean ba = execIterator.next();
                String name = ba.getName();
                List<String> detail = ba.getDetail();
                Class<?> bridgeClass = ReflectiveDeviceBridge.getInstance().implClass;
                List<String> vals = new ArrayList<>();
                if (bridgeClass != null) {
                    try {
                        // The exec name is passed to exec_cus, and a non-empty result replaces the
                        // entry's detail.
                        vals = (List<String>) bridgeClass.getMethod("exec_cus", Context.class, String.class)
                                .invoke(null, cxt, name);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    }
                }
                if (vals != null && vals.size() > 0) {
                    detail.clear();
                    detail.addAll(vals);
                } else {
                    execIterator.remove();
                }
            }
        }
        return safeConfig;
    }

    public static SafeConfigBean safeConfig;

    /**
     * Set by filter() to the last FRAME_STACK entry it meets, which is the first in list order
     * because that loop runs backwards. It is not cleared when none is found, so it keeps any
     * earlier value.
     */
    public static SafeConfigBean.PropertyBean frameStack;

    /**
     * A missing "files" key or a bad element throws JSONException, which is caught outside the
     * loop, so parsing stops and the beans collected so far are returned. A missing type or path
     * becomes "".
     */
    public static List<SafeConfigBean.FilesBean> parseFiles(JSONObject jsonObject) {
        List<SafeConfigBean.FilesBean> files = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("files");
            for (int i = 0; i < jsonArray.length(); i++) {
                SafeConfigBean.FilesBean bean = new SafeConfigBean.FilesBean();
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                bean.setType(jsonObject2.optString("type"));
                bean.setPath(jsonObject2.optString("path"));
                if (jsonObject2.has("content")) {
                    String cttt = jsonObject2.optString("content", "");
                    // optJSONArray is non-null only when content is an array. A literal
                    // "null" or a plain string leaves content unset.
                    if (!cttt.equals("null") && jsonObject2.optJSONArray("content") != null) {
                        List<String> ctts = new ArrayList<>();
                        JSONArray contents = jsonObject2.getJSONArray("content");
                        for (int j = 0; j < contents.length(); j++) {
                            // optString turns non-string elements, such as numbers, into their
                            // text form.
                            ctts.add(contents.optString(j));
                        }
                        bean.setContent(ctts);
                    }
                }
                files.add(bean);
            }
        } catch (JSONException e) {

        }
        return files;
    }

    /**
     * Same error handling as parseFiles; each element needs a "detail" array, or parsing stops at
     * that element.
     */
    public static List<SafeConfigBean.ExecBean> parseExec(JSONObject jsonObject, boolean z) {
        List<SafeConfigBean.ExecBean> files = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("exec");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                SafeConfigBean.ExecBean bean = new SafeConfigBean.ExecBean();
                bean.setName(jsonObject2.optString("name"));
                "CHECK_USB_CONNECT".equals(bean.getName());
                JSONArray da = jsonObject2.getJSONArray("detail");
                List<String> das = new ArrayList<>();
                for (int j = 0; j < da.length(); j++) {
                    das.add(da.optString(j));
                }
                bean.setDetail(das);
                files.add(bean);
            }
        } catch (JSONException e) {

        }
        return files;
    }

    /**
     * Entries whose detail is null or empty are left out; each kept object is put at its source
     * index i.
     */
    public static JSONArray execToJson(List<SafeConfigBean.ExecBean> src) {
        JSONArray rs = new JSONArray();
        if (src != null && src.size() > 0) {
            try {
                for (int i = 0; i < src.size(); i++) {
                    SafeConfigBean.ExecBean ba = src.get(i);
                    List<String> ds = ba.getDetail();
                    if (ds == null || ds.size() <= 0) continue;
                    JSONObject bb = new JSONObject();
                    JSONArray dds = new JSONArray();
                    for (int j = 0; j < ds.size(); j++) {
                        dds.put(ds.get(j));
                    }
                    bb.put("name", ba.getName());
                    bb.put("detail", dds);
                    rs.put(i, bb);
                }
            } catch (JSONException e) {
            }
        }
        return rs;
    }

    public static List<SafeConfigBean.PropertyBean> parseProperties(JSONObject jsonObject) {
        List<SafeConfigBean.PropertyBean> properties = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("property");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                SafeConfigBean.PropertyBean bean = new SafeConfigBean.PropertyBean();
                bean.setName(jsonObject2.optString("name"));
                JSONArray da = jsonObject2.getJSONArray("detail");
                List<String> das = new ArrayList<>();
                for (int j = 0; j < da.length(); j++) {
                    das.add(da.optString(j));
                }
                bean.setDetail(das);
                properties.add(bean);
            }
        } catch (JSONException e) {

        }
        return properties;
    }

    /**
     * Every file entry is written, and the "content" key is added only when content is non-empty.
     */
    public static JSONArray filesToJson(List<SafeConfigBean.FilesBean> src) {
        JSONArray rs = new JSONArray();
        if (src != null && src.size() > 0) {
            try {
                for (int i = 0; i < src.size(); i++) {
                    SafeConfigBean.FilesBean ba = src.get(i);
                    JSONObject bb = new JSONObject();
                    bb.put("type", ba.getType());
                    bb.put("path", ba.getPath());
                    if (ba.getContent() != null && ba.getContent().size() > 0) {
                        List<String> ctts = ba.getContent();
                        JSONArray ctt2 = new JSONArray();
                        for (int j = 0; j < ctts.size(); j++) {
                            ctt2.put(j, ctts.get(j));
                        }
                        bb.put("content", ctt2);
                    }
                    rs.put(i, bb);
                }
            } catch (JSONException e) {
            }
        }
        return rs;
    }

    /**
     * Same rules as execToJson: an empty or null detail skips the entry, and kept entries go at
     * their source index.
     */
    public static JSONArray propertiesToJson(List<SafeConfigBean.PropertyBean> src) {
        JSONArray rs = new JSONArray();
        if (src != null && src.size() > 0) {
            try {
                for (int i = 0; i < src.size(); i++) {
                    SafeConfigBean.PropertyBean ba = src.get(i);
                    List<String> ds = ba.getDetail();
                    if (ds == null || ds.size() <= 0) continue;
                    JSONObject bb = new JSONObject();
                    JSONArray dds = new JSONArray();
                    for (int j = 0; j < ds.size(); j++) {
                        dds.put(ds.get(j));
                    }
                    bb.put("name", ba.getName());
                    bb.put("detail", dds);
                    rs.put(i, bb);
                }
            } catch (JSONException e) {
            }
        }
        return rs;
    }
}
