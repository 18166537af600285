/*
 * Keeps cookies in memory, one list per host name. get creates an empty list the first time a host
 * is seen and hands back a copy. It tops that copy up with cookies stored under the shared login
 * host or the SMS-verification host when the requested host matches. add merges new cookies into
 * the stored list by name, so it needs get to have run first for that host, since only get creates
 * the list.
 */
package com.quavelio.starspace.http.internal;

import com.zhy.http.okhttp.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SZCookies implements CookieStore {

    private final HashMap<String, List<Cookie>> allCookies;

    public SZCookies() {
        this.allCookies = new HashMap<String, List<Cookie>>();
    }

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        List<Cookie> existingCookies = allCookies.get(uri.host());

        List<Cookie> cookieList = new ArrayList<Cookie>();

        for (Cookie cookie : cookies) {
            // Collects stored cookies whose names match an incoming one; e.g. stored a=1,b=2 plus
            // incoming b=3 leaves a=1,b=3.
            for (Cookie existingCookie : existingCookies) {
                if (cookie.name().equals(existingCookie.name())) {
                    cookieList.add(existingCookie);
                }
            }
        }
        String url = uri.url().toString();
        // Responses from the SMS-sending endpoint are never stored, so their cookies do not
        // replace the existing ones.
        if (!url.contains("http://dynamic.aq.alnolia.com/interface/sms?m=find_send")) {
            existingCookies.removeAll(cookieList);
            existingCookies.addAll(cookies);
        }

    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        List<Cookie> cookies = allCookies.get(uri.host());
        if (cookies == null) {
            cookies = new ArrayList<Cookie>();
            allCookies.put(uri.host(), cookies);
        }
        cookies = new ArrayList<Cookie>(cookies);

        String url = uri.host();
        if(url.contains("ilogin.alnolia.com")
                || url.contains("login.i.alnolia.com")
                || url.contains("u.alnolia.com")){
            // The extra cookies are appended to a copy, not to this host's stored list itself.
            List<Cookie>  ilogincookies = allCookies.get("ilogin.alnolia.com");
            // The login host's own request skips this step, as its list is already in the copy.
            if(ilogincookies != null && !uri.host().equals("ilogin.alnolia.com")){
                cookies.addAll(ilogincookies);
            }
        }
        if(url.contains("dynamic.aq.alnolia.com")){
            // 为短信验证码增加cookie
            List<Cookie> pubCookies = allCookies.get("iverify2.alnolia.com");
            if(pubCookies != null && !pubCookies.isEmpty()){
                cookies.addAll(pubCookies);
            }
        }
        return cookies;
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> allCookieList = new ArrayList<Cookie>();
        for (String cookieId : allCookies.keySet()) {
            allCookieList.addAll(allCookies.get(cookieId));
        }
        return allCookieList;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        List<Cookie> cookies = this.allCookies.get(uri.host());
        // A null cookie clears every cookie of that host and reports false.
        if (cookie != null) {
            return cookies.remove(cookie);
        } else {
            if (cookies != null) {
                cookies.clear();
            }

            return false;
        }
    }

    @Override
    public boolean removeAll() {
        allCookies.clear();
        return true;
    }
}
