/*
 * Builds request URLs for a remote device service and serves as the base response type, whose rtn
 * and msg fields subclasses inherit. Each URL builder joins the fixed url host, a slash and an
 * endpoint with its query parameters. Each adds ct=6 and most add v=2, and parameter values are
 * inserted as passed.
 */
package com.alnolia.phone.data.remote;

public class RemoteResponse {
    public static final int TYPE_LISTPEER = 0x0000;

    public static final String url = "http://homecloud.remote.example";

    public static String url_temp = "http://203.0.113.10";

    public static final String uri_listPeer = "listPeer?v=2&type=0&ct=6";

    public final static String URL_BIND_BY_CODE = "bind?";

    public static final String BIND_KEYTYPE_NORMAL = "0";
    public static final String BIND_KEYTYPE_QRCODE = "1";

    public int rtn;
    public String msg;

    /**
     * Only TYPE_LISTPEER maps to a URL, giving the host plus /listPeer?v=2&type=0&ct=6; any other
     * type returns an empty string.
     */
    public static String getUrl(int type) {
        String str = "";
        switch (type) {
            case TYPE_LISTPEER:
                str = url + "/" + uri_listPeer;
                break;

            default:
                break;
        }
        return str;
    }

    /**
     * Example: name box, key 123 and BIND_KEYTYPE_QRCODE yield
     * host/bind?key=123&boxName=box&keyType=1&v=2&ct=6. The local url shadows the static field,
     * hence the qualified RemoteResponse.url.
     */
    public static String bindRemoteDeviceByUrl(String name, String key, String key_type) {
        StringBuffer buffer = new StringBuffer();
        String url = RemoteResponse.url + "/";
        buffer.append(URL_BIND_BY_CODE);
        buffer.append("key").append("=").append(key);
        buffer.append("&boxName").append("=").append(name);
        buffer.append("&keyType").append("=").append(key_type);
        buffer.append("&v=2&ct=6");
        url += buffer.toString();
        return url;
    }

    /**
     * paths is placed last, after pid, v and ct, exactly as given.
     */
    public static String queryDevicesSpaceUrl(String pid, String paths) {
        String path = "boxSpace?pid=" + pid + "&v=2&ct=6&paths=" + paths;
        path = url + "/" + path;
        return path;
    }

    public static String unbindDeviceUrl(String pid) {
        String path = "unbind?pid=" + pid + "&v=2&ct=6";
        path = url + "/" + path;
        return path;
    }

    /**
     * Example: pid p1, pos 0, number 20 and type 1 give
     * host/list?pid=p1&v=2&pos=0&number=20&type=1&needUrl=1&ct=6.
     */
    public static String getTasksUrl(String pid, int pos, int number, int type) {
        String path = "list?pid=" + pid + "&v=2&pos=" + pos + "&number=" + number + "&type=" + type + "&needUrl=1&ct=6";
        path = url + "/" + path;
        return path;
    }

    public static String createTaskUrl(String pid) {
        String path = "createTask?pid=" + pid + "&v=2&ct=6";
        path = url + "/" + path;
        return path;
    }

    /**
     * The company value fills both the company and platform parameters, and the path carries a 2/
     * prefix with no v parameter.
     */
    public static String bindXiaomiDeviceUrl(String deviceName, String deviceId, String userName, String company) {
        String path = "2/bindPeer?deviceId=" + deviceId + "&deviceName=" + deviceName + "&company=" + company
                + "&platform=" + company + "&ct=6";
        path = url + "/" + path;
        return path;
    }
}
