/*
 * Stand-in for the app's REST backend: the shared endpoints (app version, hot cities, the
 * account's level, the IM token, and the upload token for the storage that Uploads stands in for).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommonApi {
    /** The IM token of an account; the IM stand-in takes it back to the user id. */
    static String imToken(User u) {
        return "im-" + u.id;
    }

    private CommonApi() {
    }

    static void register(Api api) {
        // 版本更新: os, type. msg = the release note, data {versionCode, version} (bean EdiitonBean).
        api.add("/api/common/getAbout", r -> Api.ok(r.store.versionNote,
                Api.map("versionCode", r.store.versionCode, "version", r.store.version,
                        "os", r.num("os", 2), "type", r.num("type", 2))));
        // 热门城市 (GET, no parameters): data [{cityName}] (bean HotCity).
        api.add("/api/common/getHotCity", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (User u : r.store.users.values()) {
                if (u.role == User.ROLE_COUNSELOR && !u.city.isEmpty()) {
                    counts.put(u.city, counts.getOrDefault(u.city, 0) + 1);
                }
            }
            List<String> cities = new ArrayList<>(counts.keySet());
            cities.sort((a, b) -> counts.get(b) - counts.get(a));
            for (String c : r.store.defaultHotCities) {
                if (!cities.contains(c)) {
                    cities.add(c);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < cities.size() && i < 10; i++) {
                data.add(Api.map("id", i + 1, "cityName", cities.get(i)));
            }
            return Api.ok(data);
        });
        // 用户等级: token. data {level, start, end, integral} as text (bean IntegralBean); integral
        // is what is still needed for the next level, end is where the next level starts.
        api.add("/api/common/getUserLevel", r -> {
            User u = r.user();
            int[] lv = r.store.level(u);
            return Api.ok(String.valueOf(lv[0]), Api.map("level", String.valueOf(lv[0]),
                    "start", String.valueOf(lv[1]), "end", String.valueOf(lv[2]),
                    "integral", String.valueOf(lv[3]), "total", String.valueOf(u.integral)));
        });
        // IM token: token. msg = the IM token (bean ImToken.getMsg()), data the same text.
        api.add("/api/common/getIMToken", r -> {
            User u = r.user();
            return Api.ok(imToken(u), imToken(u));
        });
        // 获取七牛key (GET, no parameters): msg = upload token, data = the URL prefix of stored files.
        api.add("/api/file/uptoken", r -> Api.ok(r.store.newUploadToken("ymgw", 3600), r.origin() + "/files/"));
    }
}
